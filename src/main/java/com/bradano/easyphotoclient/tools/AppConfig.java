/*
 * Holds the preference key under which LoginUtil stores the logged-in user's ID.
 */
package com.bradano.easyphotoclient.tools;

/**
 * <p/>
 * 管理类
 */
public class AppConfig {

    public static final String userid = "userid";
}
