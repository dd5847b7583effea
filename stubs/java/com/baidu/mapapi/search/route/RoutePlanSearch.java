/*
 * Stand-in for the Baidu Map SDK's RoutePlanSearch (driving only): answers one line straight from
 * the start to the end; no road data exists here. Answers later on the main looper; a node
 * without a point answers RESULT_NOT_FOUND; once destroyed it answers no one.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * This stub returns nothing; the SDK's drivingSearch returns a boolean saying whether the
     * request was sent.
     */
    public void drivingSearch(DrivingRoutePlanOption option) {
        LatLng start = option.from.getLocation();
        LatLng end = option.to.getLocation();
        List<DrivingRouteLine> lines = null;
        if (start != null && end != null) {
            lines = Collections.singletonList(new DrivingRouteLine(RouteNode.location(start), RouteNode.location(end)));
        }
        final DrivingRouteResult result = new DrivingRouteResult(lines);
        main.post(() -> {
            if (listener != null) {
                listener.onGetDrivingRouteResult(result);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
