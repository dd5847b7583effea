/*
 * Draws a driving route on a map as a start marker, an end marker and a line between them. It
 * keeps each overlay it adds so it can later remove them or fit the camera around them. setData
 * must come before addToMap, and zoomToSpan needs addToMap to have run so there are markers to
 * bound.
 */
package com.solvilio.baidu.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.solvilio.ant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 驾车路线图层：起点、终点标注和路线
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    private DrivingRouteLine routeLine;
    /**
     * Holds the overlays that addToMap added to the map, in the order line, start marker, end
     * marker.
     */
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine line) {
        routeLine = line;
    }

    /**
     * 起点图标，可覆写
     */
    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_1);
    }

    /**
     * 终点图标，可覆写
     */
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.icon_2_1);
    }

    /**
     * 将路线和起终点添加到地图
     */
    public void addToMap() {
        LatLng start = routeLine.getStarting().getLocation();
        LatLng end = routeLine.getTerminal().getLocation();
        // The line joins only the start and end points, not the route's steps.
        overlays.add(baiduMap.addOverlay(new PolylineOptions().points(Arrays.asList(start, end))));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(start).icon(getStartMarker())));
        overlays.add(baiduMap.addOverlay(new MarkerOptions().position(end).icon(getTerminalMarker())));
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        // Clearing lets addToMap be called again without the list still holding removed overlays.
        overlays.clear();
    }

    /**
     * 地图移到能看到整条路线的位置
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : overlays) {
            // Only markers are bounded; they sit at both ends of the line, so the line is covered
            // too.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * 点到本图层的标注时由本图层处理
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // True only for a marker this overlay added, which marks the click as handled.
        return overlays.contains(marker);
    }
}
