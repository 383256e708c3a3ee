package com.bradano.easyphotoclient;

import android.os.Process;

import com.tencent.bugly.beta.Beta;

/**
 * The app's BaseApplication as the host (Robolectric) runs it, for the tests and the start. Bugly
 * reads this process's name from /proc/PID/cmdline, which the host lacks, and then takes the process
 * for another one than the app's, where Beta (the update check) doesn't start. So Beta is told to
 * start in this process, as it would in the app's own on a device.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        Beta.initProcessName = String.valueOf(Process.myPid());
        super.onCreate();
    }
}
