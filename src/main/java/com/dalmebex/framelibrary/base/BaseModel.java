package com.dalmebex.framelibrary.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalmebex.framelibrary.frame.tools.LoadingDialogHelper;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.nohttplibrary.RequestQueueHelper;
import com.dalmebex.utilslibrary.LogUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.tools.NetUtils;

import java.util.Map;

/**
 * Sends requests tagged with cancelTag, drives the shared loading dialog, and reports through
 * ResultCallBack.
 */
public abstract class BaseModel implements OnResponseListener<String> {

    /**
     * 请求结果回调
     */
    public ResultCallBack resultCallBack;
    public Context context;
    /**
     * 添加取消Tag，在activity销毁时销毁请求
     */
    public String cancelTag;
    public BaseModel(Context context,@NonNull ResultCallBack resultCallBack) {
        this.context = context;
        this.resultCallBack = resultCallBack;
        // Must equal the sign that BaseActivity.onDestroy cancels with, which is the activity's
        // toString().
        this.cancelTag = context.toString();
    }

    /**
     * 发起网络请求
     * @param mode 网络请求的方式，0为POST，1为GET
     * @param url 网络请求的Url地址
     * @param what 用于标记一个请求
     * @param paramsMap post请求的参数
     */
    public void request(int mode, String url, int what,@Nullable Map<String, String> paramsMap) {
        // 根据请求方式创建网络请求
        CustomizeRequest request;
        request = new CustomizeRequest(url, cancelTag, what, this);
        request.paramsMap = paramsMap;
        // Any mode other than 0 or 1 builds the request but never sends it.
        if (mode == CustomizeRequest.POST)
            request.requestPost();
        else if (mode == CustomizeRequest.GET)
            request.requestGet();
    }

    /**
     * @param mode 网络请求的方式，0为POST，1为GET
     * @param url 网络请求的Url地址
     * @param what 用于标记一个请求
     * @param paramsMap post请求的数据
     * @param headerMap 自定义request的header
     * @param filesMap 要上传的文件
     */
    public void request(int mode, String url, int what, @Nullable Map<String, String> paramsMap, @Nullable Map<String, String> headerMap, @Nullable Map<String, ?> filesMap) {
        CustomizeRequest request;
        // headerMap and filesMap may be null, like paramsMap.
        request = new CustomizeRequest(url, cancelTag, what, this);
        request.paramsMap = paramsMap;
        request.headerMap = headerMap;
        request.filesMap = filesMap;
        if (mode == CustomizeRequest.POST)
            request.requestPost();
        else if (mode == CustomizeRequest.GET)
            request.requestGet();
    }

    /**
     * 开始请求
     * @param what 请求标志
     */
    @Override
    public void onStart(int what) {
        // context must be an Activity. When it is finishing, neither the dialog nor requestStart
        // is triggered.
        Activity activity = (Activity) context;
        if (context != null&&!activity.isFinishing())
            LoadingDialogHelper.getInstance().showLoadingDialog(context);
        else
            return;
        resultCallBack.requestStart(what);
    }

    /**
     * 请求成功
     * @param response 响应
     * @param what 请求标志
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        // The loading dialog closes only when no request is left unfinished, so concurrent
        // requests share one dialog.
        LogUtils.i(response.get());
        // 关闭网络请求对话框
        if (RequestQueueHelper.getInstance().noHttpRequestQueue.unFinishSize() == 0)
            LoadingDialogHelper.getInstance().dismissLoadingDialog();
    }

    /**
     * 请求失败
     * @param response 响应
     * @param what 请求标志
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        // 第一步，判断是否还要关闭请求对话框
        if (RequestQueueHelper.getInstance().noHttpRequestQueue.unFinishSize() == 0)
            LoadingDialogHelper.getInstance().dismissLoadingDialog();
        // 第二步：网络问题
        if (!NetUtils.isNetworkAvailable())
            resultCallBack.requestFailed(what, "出错了，请检查网络");
        else
            resultCallBack.requestFailed(what,"出错了，请稍后重试");
    }

    /**
     * 请求结束
     * @param what 请求标志
     */
    @Override
    public void onFinish(int what) {
        // Called for every request, whether it succeeded or failed.
        resultCallBack.requestFinish(what);
    }

    public interface ResultCallBack {
        /**
         * 开始请求
         * @param what 请求标志
         */
        void requestStart(int what);

        /**
         * 请求成功
         * @param what 请求标志
         * @param result 请求结果
         */
        void requestSuccess(int what, Object result);

        /**
         * 请求失败
         * @param what 请求标志
         * @param msg 返回信息
         */
        void requestFailed(int what, String msg);

        /**
         * 请求结束
         * @param what 请求标志
         */
        void requestFinish(int what);
    }
}
