// Stand-in for Baidu map (com.baidu.mapapi): a plain view for the map, without map tiles. It places
// the info window at its position, projected (Web Mercator, 256 pixels a tile) around the centre
// and at the zoom of the map's status.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
        removeAllViews();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        InfoWindow window = map.infoWindow;
        if (window == null)
            return;
        LatLng centre = map.status.target != null ? map.status.target : window.position;
        double worldSize = 256 * Math.pow(2, map.status.zoom);
        int x = (int) ((right - left) / 2 + (x(window.position) - x(centre)) * worldSize);
        int y = (int) ((bottom - top) / 2 + (y(window.position) - y(centre)) * worldSize);
        View view = window.view;
        int l = x - view.getMeasuredWidth() / 2;
        int b = y - window.yOffset;
        view.layout(l, b - view.getMeasuredHeight(), l + view.getMeasuredWidth(), b);
    }

    private static double x(LatLng position) {
        return (position.longitude + 180) / 360;
    }

    private static double y(LatLng position) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
