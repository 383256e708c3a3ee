/*
 * Wraps a single Baidu LocationClient behind a lazily created singleton and routes each location
 * fix to one caller-supplied callback. Callers must call getInstance, then init with a Context,
 * before start, stop or unRegister, because those methods use the client that init creates. start
 * swaps the callback held by the shared static listener and starts the client. Fixes reach the
 * callback through CustomListener.onReceiveLocation. unRegister detaches the listener and clears
 * it, so the next getInstance attaches a fresh one.
 */
package com.bradano.easyphotoclient.tools;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度地图定位工具类
 * <p/>
 */
public class BaiduLocationHelper {

    private static BaiduLocationHelper instance;
    private LocationClient locationClient;
    /**
     * Static, and null only after unRegister; getInstance tests this to decide whether to register
     * a new listener.
     */
    private static CustomListener customListener;
    private BaiduLocationHelper() {
        customListener = new CustomListener();
    }


    /**
     * Builds the instance on the first call. The constructor already creates the listener, so the
     * re-register branch runs only after unRegister, and by then init must have set
     * locationClient.
     */
    public static BaiduLocationHelper getInstance() {
        if (instance == null) {
            instance = new BaiduLocationHelper();
        }
        if(customListener==null)
            instance.locationClient.registerLocationListener(customListener=new CustomListener());
        return instance;
    }

    public void init(Context context) {

        // Each call makes a new client and registers the current listener on it. A second init
        // replaces the client held here, and any earlier client is no longer reachable.
        locationClient = new LocationClient(context); // 实例化LocationClient类
        locationClient.registerLocationListener(customListener); // 注册监听函数

        initClient(); // 设置定位参数

    }

    /**
     * Applies the options once to the client from init. These options only take effect for the
     * client they are set on.
     */
    private void initClient() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
        option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
        option.setOpenGps(true);
        option.setLocationNotify(true); // 设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true); // 设置是否需要位置描述
        option.setIsNeedLocationPoiList(true); // 设置是否需要返回位置POI信息(根据坐标点获取到的附近的信息)
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false); // 设置是否收集Crash信息
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);

    }

    /**
     * 开始定位
     *
     * callback ：定位的回调的对象
     */
    public void start(BDLocationCallback callback) {
        // Replaces any earlier callback, so only the most recent caller of start receives fixes.
        customListener.setBdLocationCallback(callback);
        locationClient.start();
    }

    /**
     * 停止定位
     */
    public void stop() {
        locationClient.stop();
    }

    public void unRegister() {
        locationClient.unRegisterLocationListener(customListener);
        // The next getInstance makes a new listener and registers it with the client.
        customListener=null;
    }


    /**
     * Static nested listener that forwards each fix to whichever callback start last set. Fixes
     * are dropped while no callback is set.
     */
    private static class CustomListener extends BDAbstractLocationListener {

        private BDLocationCallback bdLocationCallback;

        public BDLocationCallback getBdLocationCallback() {
            return bdLocationCallback;
        }

        public void setBdLocationCallback(BDLocationCallback bdLocationCallback) {
            this.bdLocationCallback = bdLocationCallback;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocationCallback != null)
                bdLocationCallback.onReceiveLocation(bdLocation);
        }
    }

    /**
     * 定位回调
     */
    public interface BDLocationCallback {
        void onReceiveLocation(BDLocation bdLocation);
    }
}
