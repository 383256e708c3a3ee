// Stand-in for Baidu map (com.baidu.mapapi): the map of a MapView, its status and info window.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

public class BaiduMap {
    private final MapView mapView;
    MapStatus status = new MapStatus.Builder().build();
    InfoWindow infoWindow;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null)
            mapView.removeView(infoWindow.view);
        infoWindow = window;
        mapView.addView(window.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Takes the new status at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
        mapView.requestLayout();
    }
}
