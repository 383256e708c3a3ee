/*
 * Sends the account requests and routes their replies by tag: verification code, registration,
 * password login, code login, password reset and the service agreement. Each method fills a
 * TreeMap, signs it with Md5SignUtils and posts a CustomizeRequest. The request carries one of
 * this instance's int tags and has this model as listener. onSucceed parses the agreement reply as
 * ServiceRulesBean and every other reply as a MsgBean whose message is toasted; both beans then go
 * to resultCallBack.
 */
package com.bradano.easyphotoclient.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.bradano.easyphotoclient.bean.MsgBean;
import com.bradano.easyphotoclient.bean.ServiceRulesBean;
import com.bradano.easyphotoclient.tools.ToastUtil;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.nohttplibrary.RequestQueueHelper;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;
import java.util.TreeMap;

/**
 * 注册页面的model
 */

public class RegisterModel extends BaseModel{

    /**
     * These are per-instance request tags. onSucceed checks only service_rules explicitly, so any
     * other tag, listed here or not, falls into the MsgBean branch.
     */
    public final int send_code = RequestQueueHelper.createRandomRequestTag();//发送验证码
    public final int register = RequestQueueHelper.createRandomRequestTag();  //注册

    public final int login = RequestQueueHelper.createRandomRequestTag();  //登录

    public final int fast_login = RequestQueueHelper.createRandomRequestTag();  //快速登录

    public final int reset_pwd = RequestQueueHelper.createRandomRequestTag();//重置密码

    public final int service_rules = RequestQueueHelper.createRandomRequestTag(); //服务条款

    public RegisterModel(Context context, @NonNull ResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 发送验证码
     */
    public void send_code(String mobilePhone,String sendType){
        // Posts act=send_message with the phone and a send_type chosen by the caller. The reply is
        // a toasted MsgBean.
        Map<String,String> map = new TreeMap<String,String>();
        map.put("act","send_message");
        map.put("mobile_phone",mobilePhone);
        map.put("send_type",sendType);
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/User/index", cancelTag, send_code,this);
        request.paramsMap = map;
        request.requestPost();
    }

    /**
     * 注册
     */
    public void register(String mobilePhone,String mobileCode,String password,
                         String confirm_password,String codeId){
        // Posts the phone, the code and its code_id together with both password fields. No
        // comparison of password and confirm_password happens here; the values are sent as given.
        Map<String,String> map = new TreeMap<String, String>();
        map.put("act","register");
        map.put("mobile_phone",mobilePhone);
        map.put("mobile_code",mobileCode);
        map.put("password",password);
        map.put("confirm_password",confirm_password);
        map.put("code_id",codeId);
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/User/index",cancelTag,register,this);
        request.paramsMap = map;
        request.requestPost();
    }

    /**
     * 登录
     */
    public void login(String mobilePhone,String password){
        // Password login sends only the phone and password under act=login. It shares User/index
        // with the other account actions and is told apart by act and the login tag.
        Map<String,String> map = new TreeMap<String, String>();
        map.put("act","login");
        map.put("mobile_phone",mobilePhone);
        map.put("password",password);
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/User/index",cancelTag,login,this);
        request.paramsMap = map;
        request.requestPost();
    }

    /**
     * 快速登录
     */
    public void fast_login(String mobilePhone,String mobileCode,String codeId){
        // Code login sends mobile_code and code_id in place of a password.
        Map<String,String> map = new TreeMap<String, String>();
        map.put("act","fast_login");
        map.put("mobile_phone",mobilePhone);
        map.put("mobile_code",mobileCode);
        map.put("code_id",codeId);
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/User/index",cancelTag,fast_login,this);
        request.paramsMap = map;
        request.requestPost();
    }

    /**
     *重置密码
     */
    public void reset_pwd(String mobilePhone, String mobileCode, String codeId, String password, String confirmPassword){
        // act is reset_passwd while the method and tag are named reset_pwd. Both password fields
        // are posted as given.
        Map<String,String> map = new TreeMap<String, String>();
        map.put("act","reset_passwd");
        map.put("mobile_phone",mobilePhone);
        map.put("mobile_code",mobileCode);
        map.put("code_id",codeId);
        map.put("password",password);
        map.put("confirm_password",confirmPassword);
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/User/index",cancelTag,reset_pwd,this);
        request.paramsMap = map;
        request.requestPost();
    }

    /**
     * 服务条款的接口请求
     */
    public void service_rules() {
        // The agreement is fetched from Index/index with act=agreement, unlike the other requests
        // here, which go to User/index.
        Map<String,String> map = new TreeMap<String, String>();
        map.put("act","agreement");
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/Index/index", cancelTag, service_rules, this);
        request.paramsMap = map;
        request.requestPost();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Calls the base handler first. For example, a reply tagged login skips the first branch
        // and is parsed as MsgBean. Its message is then toasted, and the bean is forwarded.
        super.onSucceed(what, response);
        String json = response.get();
        if (what == service_rules) {
            ServiceRulesBean serviceRulesBean = new Gson().fromJson(json, ServiceRulesBean.class);
            resultCallBack.requestSuccess(what, serviceRulesBean);
        }else {
            MsgBean msgBean = new Gson().fromJson(json, MsgBean.class);
            ToastUtil.showToast(context,msgBean.getMessage());
            resultCallBack.requestSuccess(what, msgBean);
        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Failures are left entirely to BaseModel; no toast or callback happens here.
        super.onFailed(what, response);
    }
}
