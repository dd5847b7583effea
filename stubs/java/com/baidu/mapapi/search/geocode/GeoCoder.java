/*
 * Stand-in for the Baidu Map SDK's GeoCoder (reverse geocoding only): the places at the asked point
 * are the addresses the host's Geocoder gives for it, each a PoiInfo (name, address, location).
 * Answers later on the main looper; none found answers RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.HostGeocoder;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private static final int MAX_POIS = 10;
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * This stub returns nothing; the SDK's reverseGeoCode returns a boolean saying whether the
     * request was sent.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng point = option.location;
        HostGeocoder.fromLocation(point.latitude, point.longitude, MAX_POIS, addresses -> {
            List<PoiInfo> pois = new ArrayList<PoiInfo>();
            for (Address found : addresses) {
                String line = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : null;
                String name = found.getFeatureName() != null ? found.getFeatureName() : line;
                if (name == null) {
                    continue;
                }
                PoiInfo poi = new PoiInfo();
                poi.name = name;
                poi.address = line != null ? line : name;
                poi.location = found.hasLatitude() && found.hasLongitude()
                        ? new LatLng(found.getLatitude(), found.getLongitude()) : point;
                pois.add(poi);
            }
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(pois));
            }
        });
    }

    // Answers still on their way after this are dropped.
    public void destroy() {
        listener = null;
    }
}
