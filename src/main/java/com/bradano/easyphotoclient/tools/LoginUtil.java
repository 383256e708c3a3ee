/*
 * Keeps login state in ShareUtil preferences, under the "Login" flag and the AppConfig.userid key.
 * openLoginActivity stores a one-shot follow-up action and starts the given login screen. When
 * LoginOK runs later, it saves the state and fires that action once. isLogin reads false when
 * nothing was ever saved.
 */
package com.bradano.easyphotoclient.tools;

import android.content.Context;
import android.content.Intent;

/**
 * 登录流程 工具类
 * <p/>
 * 1、传入context 判断用户时候登录
 * 2、判读是否过期
 */
public class LoginUtil {

    public static Boolean isLogin(Context context) {
        return new ShareUtil(context).GetStatus("Login");
    }

    public interface onLoginListener {
        void login(String userID);
    }

    public static onLoginListener onLoginLisetener;
    /**
     * Set by openLoginActivity and run once by LoginOK, which clears it.
     */
    public static onLoginAfterToDoListener onLoginAfterToDoListener;

    public static void setOnLoginLisetener(onLoginListener Lisetener) {
        onLoginLisetener = Lisetener;
    }

    public static void LoginOK(Context context, String userID) {
        ShareUtil shareUtil = new ShareUtil(context);
        shareUtil.SetStatus("Login", true);
        shareUtil.SetContent(AppConfig.userid, userID);
        // Copied and cleared before the call. If the listener opens another login flow, the new
        // action it stores is therefore not wiped afterwards.
        onLoginAfterToDoListener listener = onLoginAfterToDoListener;
        onLoginAfterToDoListener = null;
        if (listener != null)
            listener.login();
    }

    /**
     * Only clears the flag; the stored user ID stays in preferences.
     */
    public static void Logout(Context context) {
        ShareUtil shareUtil = new ShareUtil(context);
        shareUtil.SetStatus("Login", false);
    }

    public static boolean CheckLoginOutTime(Context context) {
        ShareUtil shareUtil = new ShareUtil(context);
        shareUtil.GetStatus("Login");

        return true;
    }


    // 判断登陆信息
    public static void openLoginActivity(Context context, Class loginActivity
            , onLoginAfterToDoListener onLoginAfterToDoListener) {
        LoginUtil.onLoginAfterToDoListener = onLoginAfterToDoListener;
        context.startActivity(new Intent(context, loginActivity));
    }

    public interface onLoginAfterToDoListener {
        void login();
    }
}
