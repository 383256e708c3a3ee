/*
 * Parses responses for the request tags it exposes and reports them through the callback passed to
 * the constructor. Each response arrives in onSucceed with its tag. The face++ tag is parsed
 * directly. Every other tag is first read as a BaseEntity whose status must be "200", then parsed
 * again into the entity type its tag selects. Malformed JSON shows a toast and reports a failure
 * with the same message.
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
import com.bradano.easyphotoclient.bean.FacePPEntity;
import com.bradano.easyphotoclient.bean.LocationEntity;
import com.bradano.easyphotoclient.bean.RegionEntity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.nohttplibrary.RequestQueueHelper;
import com.yanzhenjie.nohttp.rest.Response;

public class CommonModel extends BaseModel {


    /**
     * Tags are drawn per instance when the model is created, so callers must use this instance's
     * fields to match responses.
     */
    public int loadProvinceTag = RequestQueueHelper.createRandomRequestTag();//加载省份
    public int loadCityTag = RequestQueueHelper.createRandomRequestTag();//加载城市
    public int loadDistrictTag = RequestQueueHelper.createRandomRequestTag();//加载地区
    public int regionTag = RequestQueueHelper.createRandomRequestTag();//加载地区

    public int getFacePPImageTag = RequestQueueHelper.createRandomRequestTag();//使用face++的接口获取脸部修图地址

    public CommonModel(Context context, @NonNull ResultCallBack resultCallBack) {
        super(context, resultCallBack);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        super.onSucceed(what, response);
        String result = response.get();
        try{
            // The face++ reply skips the status check below, so it is delivered whatever status it
            // carries.
            if (what==getFacePPImageTag){
                FacePPEntity data=new Gson().fromJson(result,FacePPEntity.class);
                resultCallBack.requestSuccess(what,data);
                return;
            }
            BaseEntity basicData=new Gson().fromJson(result,BaseEntity.class);
            if (!TextUtils.equals(basicData.getStatus(), "200")){//失败的情况
                resultCallBack.requestFailed(what, basicData.getMessage());
                return;
            }
            // A "200" reply whose tag matches none of these branches produces no callback.
            if (what == loadProvinceTag || what == loadCityTag || what == loadDistrictTag){
                LocationEntity data=new Gson().fromJson(result,LocationEntity.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what == regionTag){
                RegionEntity data=new Gson().fromJson(result,RegionEntity.class);
                resultCallBack.requestSuccess(what,data);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.json_error), Toast.LENGTH_SHORT).show();
            resultCallBack.requestFailed(what, context.getString(R.string.json_error));
        }
    }
}
