// Stand-in for NoHttp's listener (com.yanzhenjie.nohttp.rest): called on the main thread with the
// request's what, in the order onStart, onSucceed or onFailed, onFinish.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
