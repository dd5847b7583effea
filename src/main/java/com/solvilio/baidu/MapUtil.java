/*
 * Static helpers for a map view: the distance between two points, and centring the map on a point
 * with a marker.
 */
package com.solvilio.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.solvilio.ant.R;

/**
 * 百度地图工具
 */
public class MapUtil {

    /**
     * 两点间距离（米），经度在前
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // LatLng takes latitude first, so the longitude-first arguments are swapped here.
        return DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }

    /**
     * 地图移到该点为中心，并在该点标注
     */
    public static void Callout(MapView mapView, double lat, double lng) {
        LatLng point = new LatLng(lat, lng);
        BaiduMap baiduMap = mapView.getMap();
        // Each call adds another marker without removing earlier ones, and only the centre moves,
        // not the zoom.
        baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_my)));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }
}
