/*
 * Builds one NoHttp string request from an instance's fields and adds it to the shared request
 * queue held by RequestQueueHelper. The constructor fixes the URL, cancel sign, callback tag and
 * listener. The header, parameter and file maps are public and are filled before calling
 * requestGet or requestPost. Each call builds a new request from the maps as they stand at that
 * moment, so one instance can be sent more than once.
 */
package com.dalmebex.nohttplibrary;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yanzhenjie.nohttp.BitmapBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.Map;

public class CustomizeRequest {
    public static final int POST = 0;
    public static final int GET = 1;
    /**
     * Passed to setCancelSign on every request built here, so all requests sharing this sign can
     * be cancelled together through the queue.
     */
    public String cancelSign;
    public String url;
    public OnResponseListener<String> onResponseListener;
    public Map<String, String> headerMap;
    public Map<String, String> paramsMap;
    /**
     * Only FileBinary and BitmapBinary values are sent, by requestPost; a value of any other type,
     * such as a String, is skipped.
     */
    public Map<String, ?> filesMap;
    /**
     * Given as the "what" argument when queuing, so a listener shared by several requests can tell
     * which request a response belongs to.
     */
    public Integer callbackTag;

    public CustomizeRequest(@NonNull String url,
                            @NonNull String cancelSign,
                            @NonNull Integer callbackTag,
                            @NonNull OnResponseListener<String> onResponseListener) {
        this.url = url;
        this.cancelSign = cancelSign;
        this.callbackTag = callbackTag;
        this.onResponseListener = onResponseListener;
    }

    public void requestGet() {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.setCancelSign(cancelSign);
        if (headerMap != null && !headerMap.isEmpty()) {
            for (String key : headerMap.keySet()) {
                // A key whose value is null or "" adds nothing, so mapping a header to "" does not
                // send an empty header.
                if (!TextUtils.isEmpty(headerMap.get(key))) {
                    request.addHeader(key, headerMap.get(key));
                }
            }
        }
        if (paramsMap != null && !paramsMap.isEmpty()) {
            for (String key : paramsMap.keySet()) {
                if (!TextUtils.isEmpty(paramsMap.get(key))) {
                    request.add(key, paramsMap.get(key));
                }
            }
        }
        // RequestQueueHelper.init must have run first, because getInstance alone creates a holder
        // whose noHttpRequestQueue is null.
        RequestQueueHelper.getInstance().noHttpRequestQueue.add(callbackTag, request, onResponseListener);
    }

    public void requestPost() {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setCancelSign(cancelSign);

        if (headerMap != null && !headerMap.isEmpty()) {
            for (String key : headerMap.keySet()) {
                if (!TextUtils.isEmpty(headerMap.get(key))) {
                    request.addHeader(key, headerMap.get(key));
                }
            }
        }
        // File parts are added before the text parameters; the GET path has no equivalent, so
        // files are sent only by POST.
        if (filesMap != null && !filesMap.isEmpty()) {
            for (String key : filesMap.keySet()) {
                if (filesMap.get(key) instanceof FileBinary) {
                    request.add(key, (FileBinary) filesMap.get(key));
                } else if (filesMap.get(key) instanceof BitmapBinary) {
                    request.add(key, (BitmapBinary) filesMap.get(key));
                }
            }
        }
        if (paramsMap != null && !paramsMap.isEmpty()) {
            for (String key : paramsMap.keySet()) {
                // Null or empty parameter values are dropped the same way as headers.
                if (!TextUtils.isEmpty(paramsMap.get(key))) {
                    request.add(key, paramsMap.get(key));
                }
            }
        }
        RequestQueueHelper.getInstance().noHttpRequestQueue.add(callbackTag, request, onResponseListener);
    }
}
