/*
 * Shows the processed photo stored under ZHENG_JIAN_ZHAO_IMAGE_PATH and, when the print area is
 * tapped, uploads it and then sends a second request that depends on the upload result. uploadFile
 * posts the image, and requestSuccess saves the returned path under
 * UPLOADED_ZHENG_JIAN_ZHAO_IMAGE_PATH. It then calls retakeUpdate when IS_RETAKE_PHOTO is set, or
 * checkoutOrder otherwise. A checkout result is stored and opens the order-filling screen. A
 * remake result returns to MainActivity and broadcasts to the receipt-order fragment. All state
 * shared with other screens goes through ParamHelper keys.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.BaseEntity;
import com.bradano.easyphotoclient.bean.UploadImageEntity;
import com.bradano.easyphotoclient.model.OrderModel;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.fragment.ReturnReceiptOrderFragment;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.utilslibrary.FileUtils;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.yanzhenjie.nohttp.FileBinary;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack {
    /**
     * Built with this screen as both context and callback, so every request's outcome comes back
     * to requestSuccess, requestFailed and requestFinish, where the tag fields tell the three
     * requests apart.
     */
    private OrderModel orderModel;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;
    protected ImageView iv;
    protected LinearLayout llPrint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        initData();
        // initParams sets text on tvTitle, so it has to run after initView has looked the views
        // up.
        initView();
        initParams();
    }

    @Override
    public void initData() {
        orderModel = new OrderModel(this, this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        tvExtra = findViewById(R.id.tv_extra);
        iv = findViewById(R.id.iv);

        llPrint = findViewById(R.id.ll_print);
        llPrint.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText("效果预览");
        ImageUtils.getInstance().loadImage("file://" + ParamHelper.getString("ZHENG_JIAN_ZHAO_IMAGE_PATH"), iv, ImageUtils.getInstance().imageloaderDefaultOptions);
    }

    private void uploadFile() {
        // Dropping the listener stops a second tap from starting a duplicate upload while this
        // chain is in flight.
        llPrint.setOnClickListener(null);
        // The parameters are signed before sending. The TreeMap keeps the keys in sorted order.
        Map<String, String> params = new TreeMap<>();
        params.put("act", "update_img");
        Md5SignUtils.signParamsMap(params);
        Map<String, FileBinary> binaryMap = new TreeMap<>();
        File file = new File(ParamHelper.getString("ZHENG_JIAN_ZHAO_IMAGE_PATH"));
        // The image goes out as the multipart part "img", with its own file name and a MIME type
        // taken from the file.
        FileBinary binary = new FileBinary(file, file.getName(), FileUtils.getFileMimeType(file));
        binaryMap.put("img", binary);
        String path = "https://photo-api.example/index.php/Image/index";
        orderModel.request(CustomizeRequest.POST, path, orderModel.uploadImageTag, params, null, binaryMap);
    }

    private void checkoutOrder() {
        String userid = new ShareUtil(this).GetContent("userid");
        String commonlyId = ParamHelper.getString("COMMONLY_ID");
        Map<String, String> params = new TreeMap<>();
        params.put("act", "fill_order");
        params.put("commonly_id", commonlyId);
        params.put("store_id", ParamHelper.getString("CHOSEN_SHOP_ID"));
        params.put("user_id", userid);
        if (TextUtils.equals(commonlyId, "0")) {//自定义尺寸需要传width和height
            params.put("width", ParamHelper.getString("PHOTO_WIDTH_MM"));
            params.put("height", ParamHelper.getString("PHOTO_HEIGHT_MM"));
        }
        String path = "https://photo-api.example/index.php/Credentials/fill_order";
        // The reply arrives in requestSuccess under checkoutZhengJianZhaoOrderTag.
        orderModel.request(CustomizeRequest.POST, path, orderModel.checkoutZhengJianZhaoOrderTag, params);
    }

    @Override
    public void requestSuccess(int tag, Object response) {
        if (tag == orderModel.uploadImageTag) {
            // This must be saved before retakeUpdate runs, because retakeUpdate reads this key
            // back to fill img_src.
            ParamHelper.putString("UPLOADED_ZHENG_JIAN_ZHAO_IMAGE_PATH", ((UploadImageEntity) response).getData());
            if (ParamHelper.getBoolean("IS_RETAKE_PHOTO")) {
                retakeUpdate();
            } else {
                checkoutOrder();
            }
        } else if (tag == orderModel.checkoutZhengJianZhaoOrderTag) {
            // The whole checkout response is kept in ParamHelper before the order-filling screen
            // is opened.
            ParamHelper.putObject("checkoutZhengJianZhaoOrderTag", response);
            ActivityManager.getInstance().openActivity(this, FillInZhengJianZhaoOrderActivity.class);
        } else if (tag == orderModel.retakeCardPhotoTag) {
            Toast.makeText(this, ((BaseEntity) response).getMessage(), Toast.LENGTH_SHORT).show();
            // Closes the screens above MainActivity, then broadcasts with the fragment's simple
            // class name as the action.
            ActivityManager.getInstance().finishToActivity(MainActivity.class.getSimpleName());
            sendBroadcast(new Intent(ReturnReceiptOrderFragment.class.getSimpleName()));
        }
    }

    private void retakeUpdate() {
        Map<String, String> params = new TreeMap<>();
        params.put("act", "remake");
        params.put("order_id", ParamHelper.getString("ORDER_ID"));
        // Reads the path requestSuccess stored just before calling this method.
        params.put("img_src", ParamHelper.getString("UPLOADED_ZHENG_JIAN_ZHAO_IMAGE_PATH"));
        String path = "https://photo-api.example/index.php/Order/remake";
        orderModel.request(CustomizeRequest.POST, path, orderModel.retakeCardPhotoTag, params);
    }

    @Override
    public void requestFailed(int tag, String msg) {
        // A failure only shows a toast. The print button comes back here for a failed upload and
        // through requestFinish for the rest.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        if (tag == orderModel.uploadImageTag) llPrint.setOnClickListener(this);
    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestFinish(int tag) {
        // A successful upload goes on to the checkout or remake request, so print stays off
        // until that one finishes.
        if (tag != orderModel.uploadImageTag) llPrint.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.ll_print) {
            uploadFile();
        }
    }

    @Override
    public void handlerMessage(Message msg) {

    }
}
