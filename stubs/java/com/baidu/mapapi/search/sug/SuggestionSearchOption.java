/* Stand-in for the Baidu Map SDK's SuggestionSearchOption: the typed words and the city they are typed in. */
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword;
    String city;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    // Like the SDK without citylimit, the city only hints; answers are not limited to it.
    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }
}
