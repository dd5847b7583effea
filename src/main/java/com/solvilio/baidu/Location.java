/*
 * Wraps a location client that passes each fix it receives, as a BDLocation, to one settable
 * callback; start and stop turn the client on and off.
 */
package com.solvilio.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.solvilio.common.base.BaseCallBack;

/**
 * 定位：每次定位结果以 BDLocation 回调
 */
public class Location {
    private final LocationClient client;
    private BaseCallBack callBack;

    private Location(Context context) {
        client = new LocationClient(context);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // There is no null check here, so setCallBack must be called before start.
                callBack.callback(location);
            }
        });
    }

    public static Location getInstance(Context context) {
        // Each call builds a new client on the application context.
        return new Location(context.getApplicationContext());
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public void setCallBack(BaseCallBack callBack) {
        this.callBack = callBack;
    }
}
