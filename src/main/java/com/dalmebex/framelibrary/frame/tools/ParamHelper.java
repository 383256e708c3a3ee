/*
 * Shares values between parts of the app through one in-memory map behind static methods, keyed by
 * string with values of any type. Nothing is persisted, so values last only while the process
 * runs.
 */
package com.dalmebex.framelibrary.frame.tools;

import java.util.HashMap;
import java.util.Map;

public class ParamHelper {
    private static ParamHelper instance;
    /**
     * All typed put methods write to this one map, so a key written as one type and read as
     * another is cast as it stands; getBoolean or getInt on a value of another type throws
     * ClassCastException.
     */
    private Map<String, Object> paramsMap = new HashMap<>();

    private ParamHelper() {
    }

    private static ParamHelper getInstance() {
        if (instance == null) {
            instance = new ParamHelper();
        }
        return instance;
    }

    public static void putString(String key, String value) {
        getInstance().paramsMap.put(key, value);
    }

    public static String getString(String key, String defaultValue) {
        Object value = getInstance().paramsMap.get(key);
        // Any stored object is turned into text through toString, so a value stored with putInt
        // can be read here. A missing key or a stored null gives the default.
        return value != null ? value.toString() : defaultValue;
    }

    public static String getString(String key) {
        Object value = getInstance().paramsMap.get(key);
        return value != null ? value.toString() : "";
    }

    public static void putBoolean(String key, Boolean value) {
        getInstance().paramsMap.put(key, value);
    }

    public static Boolean getBoolean(String key, Boolean defaultValue) {
        Object value = getInstance().paramsMap.get(key);
        return value != null ? (Boolean) value : defaultValue;
    }

    public static Boolean getBoolean(String key) {
        Object value = getInstance().paramsMap.get(key);
        return value == null?false: (Boolean) value;
    }

    public static void putObject(String key,Object object){
        getInstance().paramsMap.put(key,object);
    }

    public static Object getObject(String key){
        return getInstance().paramsMap.get(key);
    }

    public static void putInt(String key, Integer value) {
        getInstance().paramsMap.put(key, value);
    }

    public static Integer getInt(String key) {
        Object value = getInstance().paramsMap.get(key);
        // A missing key gives -1, which cannot be told apart from a stored -1.
        return value == null ? -1 : (Integer) value;
    }

}
