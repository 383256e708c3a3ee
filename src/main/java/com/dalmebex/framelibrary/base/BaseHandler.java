/*
 * Forwards each message to its BaseActivity's handlerMessage on the handler's thread. The activity
 * is held weakly, so queued messages don't keep a destroyed activity alive.
 */
package com.dalmebex.framelibrary.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class BaseHandler extends Handler{
    private final WeakReference<BaseActivity> activityWeakReference;

    public BaseHandler (BaseActivity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    public Activity getActivity(){
        return activityWeakReference.get();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        BaseActivity activity = activityWeakReference.get();
        // Messages that arrive after the activity has been collected are dropped.
        if (activity != null) {
            activity.handlerMessage(msg);
        }
    }

}
