/*
 * Sends signed user-profile requests (nickname change, mobile message, mobile change) to the user
 * endpoint and reports their replies. Each request puts its fields into a sorted map, adds the
 * user id stored under "userid" through ShareUtil, signs the map and posts it with this model as
 * listener. Every request method here is sent under the change_nike tag, so all replies reach the
 * same branch in onSucceed, which requires a "200" status before it parses a MsgBean and shows its
 * message.
 */
package com.bradano.easyphotoclient.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.BaseEntity;
import com.bradano.easyphotoclient.bean.MsgBean;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.tools.ToastUtil;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.nohttplibrary.RequestQueueHelper;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;
import java.util.TreeMap;

public class MyInfoModel extends BaseModel {


    public MyInfoModel(Context context, @NonNull ResultCallBack resultCallBack) {
        super(context, resultCallBack);
    }

    public final int change_nike = RequestQueueHelper.createRandomRequestTag();
    public final int upload_photo = RequestQueueHelper.createRandomRequestTag();

    public void change_nike(String nike_name) {

        Map<String, String> stringMap = new TreeMap<>();
        stringMap.put("act","update_nickname");
        stringMap.put("nickname", nike_name);
        stringMap.put("user_id", new ShareUtil(context).GetContent("userid"));
        Md5SignUtils.signParamsMap(stringMap);
        CustomizeRequest request = new CustomizeRequest("https://photoapp.example/index.php/User/index", cancelTag, change_nike, this);
        request.paramsMap = stringMap;
        request.requestPost();

    }

    /**
     * Requests a message to the given mobile number, passing send_type as is; the reply is handled
     * as a change_nike response.
     */
    public void test_mobile(String mobile) {

        Map<String, String> stringMap = new TreeMap<>();
        stringMap.put("act","send_message");
        stringMap.put("mobile_phone", mobile);
        stringMap.put("send_type", "3");
        stringMap.put("user_id", new ShareUtil(context).GetContent("userid"));
        Md5SignUtils.signParamsMap(stringMap);
        CustomizeRequest request = new CustomizeRequest("https://photoapp.example/index.php/User/index", cancelTag, change_nike, this);
        request.paramsMap = stringMap;
        request.requestPost();
    }

    /**
     * Submits the new number with the given code and code id; the reply is handled like the other
     * requests here.
     */
    public void change_mobile(String mobile, String mobileCode, String codeId) {

        Map<String, String> stringMap = new TreeMap<>();
        stringMap.put("act","update_phone");
        stringMap.put("mobile_phone", mobile);
        stringMap.put("mobile_code", mobileCode);
        stringMap.put("code_id", codeId);
        stringMap.put("user_id", new ShareUtil(context).GetContent("userid"));
        Md5SignUtils.signParamsMap(stringMap);
        CustomizeRequest request = new CustomizeRequest("https://photoapp.example/index.php/User/index", cancelTag, change_nike, this);
        request.paramsMap = stringMap;
        request.requestPost();

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        super.onSucceed(what, response);
        String result = response.get();
        try{
            BaseEntity basicData=new Gson().fromJson(result,BaseEntity.class);
            // A status other than "200" reports the server message as the failure and skips
            // parsing.
            if (!TextUtils.equals(basicData.getStatus(), "200")){//失败的情况
                resultCallBack.requestFailed(what, basicData.getMessage());
                return;
            }
            if (what == change_nike || what==upload_photo){
                MsgBean data=new Gson().fromJson(result, MsgBean.class);
                resultCallBack.requestSuccess(what,data);
                // The server message is also shown as a toast after the callback returns.
                ToastUtil.showToast(context,data.getMessage());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.json_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        super.onFailed(what, response);
    }
}
