/* Stand-in for the Baidu Map SDK's PolylineOptions. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    @Override
    Overlay getOverlay() {
        // Builds a line from any points value, null or a single point included, unlike the Baidu
        // SDK, which refuses fewer than two points with an exception.
        return new Polyline(points);
    }
}
