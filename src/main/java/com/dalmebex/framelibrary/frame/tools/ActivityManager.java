package com.dalmebex.framelibrary.frame.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import java.util.Stack;

/**
 * Keeps the stack of open activities (BaseActivity adds itself in onCreate and leaves in onDestroy)
 * and opens new ones, handing a Bundle over as the intent's extras.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Called from onDestroy, so the activity is already going away and is only taken off the stack.
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void openActivity(Context context, Class<?> cls) {
        openActivity(context, cls, null);
    }

    public void openActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an activity (e.g. the application's) can only start a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openActivityForResult(int requestCode, Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Finishes every activity above the topmost one whose simple class name is activityName; that
     * one stays open. Without such an activity the whole stack is finished.
     */
    public void finishToActivity(String activityName) {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.peek();
            if (activity.getClass().getSimpleName().equals(activityName)) {
                return;
            }
            activityStack.pop().finish();
        }
    }

    public void finishAllActivity() {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    /**
     * 退出应用
     */
    public void exitApp(Context context) {
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}
