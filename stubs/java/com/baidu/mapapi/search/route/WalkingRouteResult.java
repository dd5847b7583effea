/* Stand-in for the Baidu Map SDK's WalkingRouteResult: only the type the app's listeners name (never searched). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
