/*
 * Posts a signed request for the common sizes of a category and turns the JSON replies for its
 * tags into beans sent to the result callback. load_data builds the parameters, signs them and
 * sends the request with this model as listener, so the reply comes back to onSucceed under the
 * load_data tag. Replies here are delivered without checking any status field.
 */
package com.bradano.easyphotoclient.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.IndexBannerBean;
import com.bradano.easyphotoclient.bean.IndexBean;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.nohttplibrary.RequestQueueHelper;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;
import java.util.TreeMap;

public class IndexModel extends BaseModel {


    public IndexModel(Context context, @NonNull ResultCallBack resultCallBack) {
        super(context, resultCallBack);
    }

    public final int load_data = RequestQueueHelper.createRandomRequestTag();
    public final int LOADBANNER = RequestQueueHelper.createRandomRequestTag();
    public final int ACTIVENUMBER = RequestQueueHelper.createRandomRequestTag();

    public void load_data(String cat_id) {

        // A TreeMap keeps the parameters in key order, and signing runs only after every parameter
        // is in place.
        Map<String, String> stringMap = new TreeMap<>();
        stringMap.put("act","commonly_size");
        stringMap.put("cat_id", cat_id);
        Md5SignUtils.signParamsMap(stringMap);
        CustomizeRequest request = new CustomizeRequest("https://photoapp.example/index.php/Site/index", cancelTag, load_data, this);
        request.paramsMap = stringMap;
        request.requestPost();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        super.onSucceed(what, response);
        String result = response.get();
        try{
            if (what==load_data){
                IndexBean data=new Gson().fromJson(result,IndexBean.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==LOADBANNER){
                IndexBannerBean data=new Gson().fromJson(result,IndexBannerBean.class);
                resultCallBack.requestSuccess(what,data);
            }else if (what==ACTIVENUMBER){
                // This tag passes the raw response text on rather than a parsed bean.
                resultCallBack.requestSuccess(what,result);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(context, context.getString(R.string.json_error), Toast.LENGTH_SHORT).show();
            resultCallBack.requestFailed(what, context.getString(R.string.json_error));
        }
    }

    /**
     * Failures get only the base class handling, and nothing extra is reported here.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        super.onFailed(what, response);


    }
}
