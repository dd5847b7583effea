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
    private static Location instance;
    private final Context context;
    private final LocationClient client;
    private BaseCallBack callBack;

    private Location(Context context) {
        this.context = context;
        client = new LocationClient(context);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (callBack != null) {
                    callBack.callback(location);
                }
            }
        });
    }

    // 每个应用一个实例（应用换了，如每个测试新建的应用，就重建）
    public static synchronized Location getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new Location(application);
        }
        return instance;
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
