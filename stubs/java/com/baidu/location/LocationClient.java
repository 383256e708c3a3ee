// Stand-in for Baidu location (com.baidu.location): the device's position service. The position is
// the system property "device.location" ("latitude,longitude", BD-09), by default 39.915,116.404;
// after start() the registered listeners get it once, on the main thread, after a second (a fix
// takes time), unless stop() comes first.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    private volatile int fix;

    public void start() {
        String[] position = System.getProperty("device.location", "39.915,116.404").split(",");
        final BDLocation location = new BDLocation(Double.parseDouble(position[0].trim()), Double.parseDouble(position[1].trim()));
        final int started = fix;
        Thread gps = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started != fix)
                            return;
                        for (BDAbstractLocationListener listener : new ArrayList<>(listeners))
                            listener.onReceiveLocation(location);
                    }
                });
            }
        });
        gps.setDaemon(true);
        gps.start();
    }

    public void stop() {
        fix++;
    }
}
