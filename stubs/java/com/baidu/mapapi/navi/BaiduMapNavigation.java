/*
 * Stand-in for the Baidu Map SDK's BaiduMapNavigation: opens the Baidu Maps app's driving directions
 * through its baidumap:// URI; throws when no installed app takes it.
 */
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

public class BaiduMapNavigation {
    public static void openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
        Uri uri = Uri.parse("baidumap://map/direction?origin=" + place(para.startName, para.startPoint)
                + "&destination=" + place(para.endName, para.endPoint) + "&coord_type=bd09ll&mode=driving");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new BaiduMapAppNotSupportNaviException("Baidu Maps app not installed or too old");
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String place(String name, LatLng point) {
        return Uri.encode("name:" + name + "|latlng:" + point.latitude + "," + point.longitude);
    }
}
