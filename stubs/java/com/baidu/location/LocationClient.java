/*
 * Stand-in for the Baidu Location SDK's LocationClient (one fix per start): reports the newest
 * position the host's LocationManager knows (gps, network, passive) with the address its Geocoder
 * gives (null fields when none), on the main looper. Nothing known: no report, as with no fix.
 */
package com.baidu.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.HostGeocoder;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        main.post(this::locate);
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
    }

    private void locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location newest = null;
        for (String provider : PROVIDERS) {
            android.location.Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        if (newest == null) {
            return;
        }
        final double latitude = newest.getLatitude();
        final double longitude = newest.getLongitude();
        HostGeocoder.fromLocation(latitude, longitude, 1, addresses -> {
            android.location.Address found = addresses.isEmpty() ? null : addresses.get(0);
            Address address = found == null ? new Address(null, null)
                    : new Address(found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : null, found.getLocality());
            if (started) {
                BDLocation location = new BDLocation(latitude, longitude, address);
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
