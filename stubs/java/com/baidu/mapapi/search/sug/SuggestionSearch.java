/*
 * Stand-in for the Baidu Map SDK's SuggestionSearch: the suggestions for the typed words are the
 * addresses the host's Geocoder finds by that name (key = feature name or first address line,
 * city, district, pt). Answers later on the main looper; none found answers an empty list with
 * RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.sug;

import android.location.Address;

import com.baidu.mapapi.HostGeocoder;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private static final int MAX_SUGGESTIONS = 10;
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /**
     * This stub never reads the option's city and returns nothing; the SDK's requestSuggestion
     * returns whether the request was sent.
     */
    public void requestSuggestion(SuggestionSearchOption option) {
        HostGeocoder.fromLocationName(option.keyword, MAX_SUGGESTIONS, addresses -> {
            List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
            for (Address found : addresses) {
                String line = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : null;
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = found.getFeatureName() != null ? found.getFeatureName() : line;
                if (info.key == null) {
                    continue;
                }
                info.city = found.getLocality();
                info.district = found.getSubLocality();
                if (found.hasLatitude() && found.hasLongitude()) {
                    info.pt = new LatLng(found.getLatitude(), found.getLongitude());
                }
                suggestions.add(info);
            }
            if (listener != null) {
                listener.onGetSuggestionResult(new SuggestionResult(suggestions));
            }
        });
    }

    // Answers still on their way after this are dropped.
    public void destroy() {
        listener = null;
    }
}
