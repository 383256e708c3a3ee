package com.bradano.easyphotoclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bradano.easyphotoclient.tools.ShareUtil;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the jobs' tests share: the stand-in server, a user, the main looper and the screens. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server with its seed state and forgets what earlier tests left in static state. */
    public static void fresh() throws Exception {
        StubServer.start();
        StubServer.reset();
        clearStatic("com.dalmebex.framelibrary.frame.tools.ParamHelper", "instance");
    }

    private static void clearStatic(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Sends a server request directly (not through the app) and returns its "data" as JSON text. */
    public static String call(String route, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return StubServer.call(route, params, null);
    }

    /** Registers an account on the server and returns its user id. */
    public static String register(String phone, String password) {
        String codeId = new JsonParser().parse(call("User/index", "act", "send_message", "mobile_phone", phone, "send_type", "1"))
                .getAsJsonObject().getAsJsonObject("data").get("code_id").getAsString();
        String answer = call("User/index", "act", "register", "mobile_phone", phone, "password", password, "confirm_password", password,
                "mobile_code", StubServer.lastCode(phone), "code_id", codeId);
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data").get("user_id").getAsString();
    }

    /** Registers an account and logs it in on the device, as LoginUtil.LoginOK does. */
    public static String loggedIn() {
        String userId = register("13800138000", "abc123");
        ShareUtil shareUtil = new ShareUtil(RuntimeEnvironment.getApplication());
        shareUtil.SetStatus("Login", true);
        shareUtil.SetContent("userid", userId);
        return userId;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            sleep(20);
        }
    }

    /** Runs the main looper for a while, for answers that may or may not come. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens a screen with these extras (null for none), as ActivityManager.openActivity does. */
    public static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of the next screen that this one started, or a failure. */
    public static Intent nextIntent(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Opens the next screen that this one started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = nextIntent(from);
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
