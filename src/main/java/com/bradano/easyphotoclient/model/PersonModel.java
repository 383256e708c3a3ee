/*
 * Builds and sends the personal-center and shipping-address requests, and turns their JSON replies
 * into beans for the caller. Each public request method fills a TreeMap of parameters and signs it
 * with Md5SignUtils. It then sends the map through a CustomizeRequest that carries one of this
 * instance's int tags and has this model as listener. The reply comes back to onSucceed, which
 * picks a bean type by comparing the tag with those fields and hands the parsed bean to the
 * inherited resultCallBack. Replies for status-only actions also show their message as a toast.
 */
package com.bradano.easyphotoclient.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bradano.easyphotoclient.bean.AboutUsBean;
import com.bradano.easyphotoclient.bean.AddressListBean;
import com.bradano.easyphotoclient.bean.LocationEntity;
import com.bradano.easyphotoclient.bean.MsgBean;
import com.bradano.easyphotoclient.bean.PersonBean;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.tools.ToastUtil;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.nohttplibrary.RequestQueueHelper;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Map;
import java.util.TreeMap;

/**
 * Describe:个人中心页面请求的接口model
 */

public class PersonModel extends BaseModel {


    /**
     * Request tags, one per endpoint action, are created per instance when the model is
     * constructed. onSucceed compares the incoming what against these fields, so a reply is routed
     * only by the tag its request carried.
     */
    public final int person = RequestQueueHelper.createRandomRequestTag();//个人中心
    public final int address_list = RequestQueueHelper.createRandomRequestTag();//收货地址列表
    public final int province = RequestQueueHelper.createRandomRequestTag();//省
    public final int city = RequestQueueHelper.createRandomRequestTag();//省级下的市列表
    public final int district = RequestQueueHelper.createRandomRequestTag();//市级下的区列表
    public final int is_default = RequestQueueHelper.createRandomRequestTag();//设为默认收货地址
    public final int add_or_edit = RequestQueueHelper.createRandomRequestTag(); //添加或编辑收货地址
    public final int delete = RequestQueueHelper.createRandomRequestTag();  //删除收货地址
    public final int about_us = RequestQueueHelper.createRandomRequestTag(); //关于
    public final int tucao_products = RequestQueueHelper.createRandomRequestTag(); //吐槽产品

    public PersonModel(Context context, @NonNull ResultCallBack callBack) {
        super(context, callBack);
    }

    /**
     * 加载数据
     */
    public void load_data() {
        // Posts act=userInfo with the user id read from ShareUtil under the key userid. The reply
        // comes back under the person tag and is parsed as PersonBean.
        Map<String, String> map = new TreeMap<>();
        map.put("act", "userInfo");
        map.put("user_id", new ShareUtil(context).GetContent("userid"));
        // Signing happens only after every parameter has been put. The signed map is then attached
        // to the request, which is the same order used by each method here.
        Md5SignUtils.signParamsMap(map);
        // The request is built with the inherited cancelTag, the person tag and this model as
        // listener, so its reply reaches onSucceed with what == person.
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/User/index", cancelTag, person, this);
        request.paramsMap = map;
        request.requestPost();
    }


    /**
     * 收货地址列表
     */
    public void address_list() {
        // Shares the Address/index URL with is_default, delete and add_or_edit. The act parameter
        // and the request tag are what tell these four calls apart.
        Map<String, String> map = new TreeMap<>();
        map.put("act", "list");
        map.put("user_id", new ShareUtil(context).GetContent("userid"));
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/Address/index", cancelTag, address_list, this);
        request.paramsMap = map;
        request.requestPost();

    }

    /**
     * 省级信息
     */
    public void province() {
        // The province list adds no parameters of its own, yet the empty map is still signed. It
        // is sent by GET, like city and district.
        TreeMap<String, String> map = new TreeMap<>();
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/Site/province", cancelTag, province, this);
        request.paramsMap = map;
        request.requestGet();
    }

    /**
     * 市级信息
     */
    public void city(String id) {
        // Requests the cities under the province whose id the caller passes. The reply uses the
        // same LocationEntity shape as province and district.
        Map<String, String> map = new TreeMap<>();
        map.put("id", id);
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/Site/city", cancelTag, city, this);
        request.paramsMap = map;
        request.requestGet();
    }

    /**
     * 区级信息
     */
    public void district(String id) {
        Map<String, String> map = new TreeMap<>();
        map.put("id", id);
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/Site/district", cancelTag, district, this);
        request.paramsMap = map;
        request.requestGet();
    }

    /**
     * 设置默认地址
     */
    public void is_default(String address_id) {
        // Marks address_id as the default for the stored user, using act=is_mo. The reply is a
        // MsgBean whose message is shown as a toast.
        Map<String, String> map = new TreeMap<>();
        map.put("act", "is_mo");
        map.put("address_id", address_id);
        map.put("user_id", new ShareUtil(context).GetContent("userid"));
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/Address/index", cancelTag, is_default, this);
        request.paramsMap = map;
        request.requestPost();
    }

    /**
     * 删除收货地址
     */
    public void delete(String address_id) {
        // Deletion sends only act=del_address and address_id, with no user_id.
        Map<String, String> map = new TreeMap<>();
        map.put("act", "del_address");
        map.put("address_id", address_id);
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/Address/index", cancelTag, delete, this);
        request.paramsMap = map;
        request.requestPost();

    }

    /**
     * 添加 和编辑 收货地址
     */
    public void add_or_edit(String act, String user_id, String phone, String name, String province,
                            String city, String district, String address, String address_id) {

        // act comes from the caller, so one method serves both add and edit. user_id and
        // address_id are added only when non-empty, since TextUtils.isEmpty is true for null and
        // "". For example, an empty address_id yields a request without that key. The other six
        // fields are put unconditionally, even when null, because TreeMap accepts null values.
        Map<String, String> map = new TreeMap<>();
        map.put("act", act);
        if (!TextUtils.isEmpty(user_id)) {
            map.put("user_id", user_id);
        }
        map.put("phone", phone);
        map.put("name", name);
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        map.put("address", address);
        if (!TextUtils.isEmpty(address_id)) {
            map.put("address_id", address_id);
        }
        // TreeMap iterates in ascending key order, so the log lists act, address, address_id,
        // city, district, name, phone, province, user_id in that order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.e("Response", "key:" + entry.getKey() + "  value:" + entry.getValue());
        }

        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/Address/index", cancelTag, add_or_edit, this);
        request.paramsMap = map;
        request.requestPost();

    }

    /**
     * 关于我们的请求
     */
    public void about_us(){
        // Sends act=about with no user data. The reply is parsed as AboutUsBean.
        Map<String, String> map = new TreeMap<>();
        map.put("act","about");
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/About/index", cancelTag, about_us, this);
        request.paramsMap = map;
        request.requestPost();
    }

    /**
     * 吐槽页面的 产品不符合要求的提交
     */
    public void tucao_products(String phone,String content){
        // Posts the feedback phone and content with act=message to Message/index. The reply is
        // toasted and forwarded like the address actions.
        Map<String, String> map = new TreeMap<>();
        map.put("act","message");
        map.put("phone",phone);
        map.put("content",content);
        Md5SignUtils.signParamsMap(map);
        CustomizeRequest request = new CustomizeRequest("https://api.example/index.php/Message/index", cancelTag, tucao_products, this);
        request.paramsMap = map;
        request.requestPost();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Runs the base handler first, then parses response.get() according to the tag. A tag
        // matching none of the branches is neither parsed nor forwarded.
        super.onSucceed(what, response);
        String json = response.get();

        if (what == person) {
            PersonBean personBean = new Gson().fromJson(json, PersonBean.class);
            resultCallBack.requestSuccess(what, personBean);
        } else if (what == address_list) {
            //把"data":{}替换为"data":[],否则会解析错误
            json = json.replaceAll("\"data\":\\{\\}","\"data\":[]");
            // The replaceAll above matches only the exact text "data":{} with no spaces. For
            // example, {"code":1,"data":{}} becomes {"code":1,"data":[]}, while "data": {} is left
            // unchanged.
            AddressListBean addressListBean = new Gson().fromJson(json, AddressListBean.class);
            resultCallBack.requestSuccess(what, addressListBean);

        } else if (what == province || what == city || what == district) {
            // Province, city and district share one bean type, so the callback tells them apart
            // only by what.
            LocationEntity locationEntity = new Gson().fromJson(json, LocationEntity.class);
            resultCallBack.requestSuccess(what, locationEntity);
        } else if (what == about_us){
            AboutUsBean aboutUsBean = new Gson().fromJson(json, AboutUsBean.class);
            resultCallBack.requestSuccess(what,aboutUsBean);
        }else if (what == tucao_products || what == is_default || what == delete||what == add_or_edit) {
            // For status-only replies the message is toasted here before the bean reaches the
            // callback, so the toast appears whether or not the callback handles it.
            MsgBean msgBean = new Gson().fromJson(json, MsgBean.class);
            ToastUtil.showToast(context, msgBean.getMessage());
            resultCallBack.requestSuccess(what, msgBean);
        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Failures are only passed on to BaseModel; no bean or toast is produced here.
        super.onFailed(what, response);
    }
}
