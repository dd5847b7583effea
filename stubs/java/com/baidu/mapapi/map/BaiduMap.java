/*
 * Stand-in for the Baidu Map SDK's BaiduMap: keeps the map status, the overlays added and the
 * listeners. A status change tells the status listener at once (start, change, finish).
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    // The SDK opens a map at zoom level 12.
    private MapStatus status = new MapStatus.Builder().zoom(12).build();
    final List<Overlay> overlays = new ArrayList<Overlay>();
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(update.status.target != null ? update.status.target : status.target);
        builder.zoom(Float.isNaN(update.status.zoom) ? status.zoom : update.status.zoom);
        status = builder.build();
        if (statusListener != null) {
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.getOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }
}
