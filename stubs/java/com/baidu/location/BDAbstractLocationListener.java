// Stand-in for Baidu location (com.baidu.location): gets the device's position (see LocationClient).
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
