/*
 * Runs the ID-photo camera screen. It copies the chosen photo size into ParamHelper, starts the
 * camera once camera permission is granted, and takes or flips pictures on button taps. A taken
 * picture comes back as a file path message on baseHandler and is rotated by RotateImageASyncTask
 * while a loading dialog shows. The resulting path is then passed to ImageProcessActivity. The
 * camera is stopped in onStop and started again in onRestart.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.ZhengJianZhaoSizeEntity;
import com.bradano.easyphotoclient.impl.CameraViewCallback;
import com.bradano.easyphotoclient.runnable.CameraViewGetImageDataRunnable;
import com.bradano.easyphotoclient.runnable.RotateImageASyncTask;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseHandler;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.LoadingDialogHelper;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.google.android.cameraview.CameraView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.List;

/**
 * 证件照拍照页面：照片尺寸由打开本页的页面放在ParamHelper中，拍照后旋转校正，再交给ImageProcessActivity处理
 */
public class CameraActivity extends BaseActivity implements RotateImageASyncTask.OnActionCallback {

    protected CameraView cameraView;
    protected TextView tvCancel;
    protected TextView tvTakePicture;
    protected TextView tvSwitchCamera;

    /**
     * Created in initData, before initParams hands it to the camera callback.
     */
    private BaseHandler baseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // initData must come first because initParams passes baseHandler to the callback, and
        // initView must come before initParams because that method uses cameraView.
        initData();
        initView();
        initParams();
    }

    @Override
    public void initData() {
        baseHandler = new BaseHandler(this);
        // 首页的尺寸入口只放了尺寸实体，这里转成后续页面读取的参数；用后清除，以免影响之后的流程
        ZhengJianZhaoSizeEntity sizeEntity = (ZhengJianZhaoSizeEntity) ParamHelper.getObject("ZHENG_JIAN_ZHAO_SIZE_ENTITY");
        // Without a size entity, the size and retake parameters already in ParamHelper are left as
        // they are.
        if (sizeEntity != null) {
            ParamHelper.putObject("ZHENG_JIAN_ZHAO_SIZE_ENTITY", null);
            ParamHelper.putString("PHOTO_WIDTH_MM", sizeEntity.width);
            ParamHelper.putString("PHOTO_HEIGHT_MM", sizeEntity.height);
            ParamHelper.putString("COMMONLY_ID", sizeEntity.commonlyId);
            ParamHelper.putBoolean("IS_RETAKE_PHOTO", false);
        }
    }

    @Override
    public void initView() {
        cameraView = findViewById(R.id.camera_view);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvTakePicture = findViewById(R.id.tv_take_picture);
        tvTakePicture.setOnClickListener(this);
        tvSwitchCamera = findViewById(R.id.tv_switch_camera);
        tvSwitchCamera.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        // 照片数据经CameraViewGetImageDataRunnable写入缓存文件后，以IMAGE_PROCESS消息回到handlerMessage
        cameraView.addCallback(new CameraViewCallback(baseHandler));
        // The camera is first started from the permission callback, not from a lifecycle method; a
        // denial opens the settings dialog and leaves the preview off.
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        cameraView.start();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        AndPermission.defaultSettingDialog(CameraActivity.this).show();
                    }
                })
                .start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从处理页面或设置页面回来时重新打开相机
        if (AndPermission.hasPermission(this, Manifest.permission.CAMERA)) {
            cameraView.start();
        }
    }

    @Override
    protected void onStop() {
        // Stopped before super.onStop so the camera is not kept running while another page is on
        // top.
        cameraView.stop();
        super.onStop();
    }

    @Override
    public void handlerMessage(Message msg) {
        // For this message type, msg.obj carries the path of the cached picture file.
        if (msg.what == CameraViewGetImageDataRunnable.IMAGE_PROCESS) {
            // The current facing is passed so the rotation can depend on which camera took the
            // picture.
            new RotateImageASyncTask((String) msg.obj, cameraView.getFacing(), this).execute();
        }
    }

    @Override
    public void onRotateBitmapPreExecute() {
        LoadingDialogHelper.getInstance().showLoadingDialog(this);
    }

    @Override
    public void onRotateBitmapPostExecute(String imgPath) {
        LoadingDialogHelper.getInstance().dismissLoadingDialog();
        Bundle bundle = new Bundle();
        // ImageProcessActivity must read the path under this same key, filePath.
        bundle.putString("filePath", imgPath);
        ActivityManager.getInstance().openActivity(this, ImageProcessActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_take_picture) {
            // The picture arrives later through CameraViewCallback, not as a return value.
            cameraView.takePicture();
        } else if (v.getId() == R.id.tv_switch_camera) {
            // Front becomes back and any other facing becomes front, e.g. FACING_BACK turns into
            // FACING_FRONT.
            cameraView.setFacing(cameraView.getFacing() == CameraView.FACING_FRONT
                    ? CameraView.FACING_BACK : CameraView.FACING_FRONT);
        }
    }
}
