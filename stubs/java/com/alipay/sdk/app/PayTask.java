// Stand-in for Alipay's PayTask (com.alipay.sdk.app), the billing SDK. The served SDK's payV2 can
// block for good under Robolectric (it waits on a condition timed by the device clock, which stands
// still there). No Alipay is installed on this device, so the cashier is left unpaid, as when the
// user backs out: resultStatus 6001. It never answers paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
