// Stand-in for UMeng share (com.umeng.weixin): the screen WeChat returns to after a share. No share
// platform is installed on this device, so it has no answer to read and closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
