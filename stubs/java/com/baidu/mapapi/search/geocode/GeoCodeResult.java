/* Stand-in for the Baidu Map SDK's GeoCodeResult: only the type the app's listener names (no geocode is asked). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
