/*
 * Lets the user pick photos for printing, compresses them off the main thread, then uploads them
 * one at a time and collects each returned value. The adapter's AlbumFile list and
 * compressedImagePathList are kept in step: uploadImage always sends the head of the compressed
 * list, and requestSuccess removes the head of both before sending the next, so the loop ends when
 * the adapter list is empty. A failed photo is retried up to RETRY_CHANCE_MAX_COUNT times, then a
 * dialog offers to keep going or skip to the order form. The print click must reset
 * compressedImagePathList before compress runs, because the compression callbacks read it.
 */
package com.bradano.easyphotoclient.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.ChooseShengHuoZhaoImageRVAdapter;
import com.bradano.easyphotoclient.bean.UploadImageEntity;
import com.bradano.easyphotoclient.constants.ParamConstant;
import com.bradano.easyphotoclient.model.OrderModel;
import com.bradano.easyphotoclient.runnable.CompressShengHuoZhaoAsyncTask;
import com.bradano.easyphotoclient.ui.dialog.UploadImageProcessingDialog;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.LoadingDialogHelper;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;
import com.dalmebex.framelibrary.frame.tools.ThreadPoolHelper;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.FullVerGLRVDecoration;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.utilslibrary.FileUtils;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.nohttp.FileBinary;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 生活照冲印：选择、压缩并上传照片
 */

public class ShengHuoZhaoChooseImageActivity extends BaseActivity implements ChooseShengHuoZhaoImageRVAdapter.OnActionCallback, Action<ArrayList<AlbumFile>>, BaseModel.ResultCallBack, CompressShengHuoZhaoAsyncTask.OnActionCallback {

    /**
     * Most photos the album picker lets the user select at once.
     */
    public static final int IMG_MAX_COUNT = 100;
    public static final int RETRY_CHANCE_MAX_COUNT = 3;//最大上传重试次数
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;
    protected LinearLayout llPrint;
    private OrderModel orderModel;
    private List<String> compressedImagePathList;//压缩后的照片
    private ChooseShengHuoZhaoImageRVAdapter rvAdapter;
    private UploadImageProcessingDialog uploadImageProcessingDialog;
    /**
     * Set once per upload run in initUpload from the selection size; used for the progress text
     * and the remaining count in the failure dialog.
     */
    private int imgTotalCount = 0;//需上传的图片总数
    /**
     * One-based index of the photo being sent, e.g. 3 of 5 means two are done; it advances only on
     * success.
     */
    private int uploadImgIndex = 1;//当前上传的图片序号
    /**
     * Counts down on each failed attempt; -1 marks that automatic retries ran out, which hides the
     * retry line in the progress text.
     */
    private int retryChanceCount = RETRY_CHANCE_MAX_COUNT;//重传次数
    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheng_huo_zhao_choose_image);

        initData();
        initView();
        initParams();
    }

    @Override
    public void initData() {
        orderModel = new OrderModel(this, this);
        uploadImageProcessingDialog = new UploadImageProcessingDialog(this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        llPrint = findViewById(R.id.ll_print);
        llPrint.setOnClickListener(this);
        tvExtra = findViewById(R.id.tv_extra);
        tvExtra.setOnClickListener(this);
        rv = findViewById(R.id.rv);

    }

    @Override
    public void initParams() {
        tvTitle.setText("生活照冲印");
        tvExtra.setText("编辑");

        // Starts with no entries; the picker result fills the list later.
        rvAdapter = new ChooseShengHuoZhaoImageRVAdapter(null, false, this);
        rv.addItemDecoration(new FullVerGLRVDecoration(this, getResources().getDimensionPixelSize(R.dimen.spacing_small), android.R.color.transparent));
        rv.setAdapter(rvAdapter);
    }

    @Override
    public void onAddClick(int noNeedTransType) {
        Widget widget = Widget.newDarkBuilder(this)
                .title("生活照冲印")
                .statusBarColor(ContextCompat.getColor(this, R.color.red_df))
                .toolBarColor(ContextCompat.getColor(this, R.color.red_df))
                .build();

        // The current selection is passed as the checked list so reopening the picker keeps
        // earlier choices; the cast relies on the adapter list being an ArrayList.
        Album.image(this)
                .multipleChoice()
                .checkedList((ArrayList<AlbumFile>) rvAdapter.getEntityList())
                .selectCount(IMG_MAX_COUNT)
                .columnCount(4)
                .camera(false)
                .onResult(this)
                .widget(widget)
                .start();
    }

    @Override
    public void onAction(int type, @NonNull ArrayList<AlbumFile> result) {
        // The picker returns the full selection, which replaces the adapter's list rather than
        // adding to it.
        rvAdapter.setEntityList(result);
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(int position) {
        // Removes by adapter position and redraws the whole list.
        rvAdapter.getEntityList().remove(position);
        rvAdapter.notifyDataSetChanged();
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int requestCode) {

    }

    @Override
    public void requestSuccess(int requestCode, Object obj) {
        if (requestCode == orderModel.uploadImageTag) {
            //上传图片
            UploadImageEntity uploadImageEntity = (UploadImageEntity) obj;
            // Appends the returned value to the shared UPLOADED_IMAGE_LIST, which initUpload
            // resets to an empty list at the start of each run.
            List<String> imgList = (List<String>) ParamHelper.getObject("UPLOADED_IMAGE_LIST");
            imgList.add(uploadImageEntity.getData());
            ParamHelper.putObject("UPLOADED_IMAGE_LIST", imgList);
            // Both lists drop their head together, since uploadImage always sends index 0;
            // removing from only one would send the wrong file or never finish.
            compressedImagePathList.remove(0);
            rvAdapter.getEntityList().remove(0);
            rvAdapter.notifyDataSetChanged();
            uploadImgIndex++;
            // Each new photo starts with a full set of retries.
            retryChanceCount = RETRY_CHANCE_MAX_COUNT;
            if (rvAdapter.getEntityList().isEmpty()) {
                //所有照片上传完毕，关闭弹窗并完成业务
                uploadImageProcessingDialog.dismiss();
                Toast.makeText(this, "上传完毕", Toast.LENGTH_SHORT).show();
                ActivityManager.getInstance().openActivity(this, FillInShengHuoZhaoOrderActivity.class);
            } else {
                //继续上传图片
                uploadImage();
            }

        }
    }

    @Override
    public void requestFailed(int requestCode, String failedMsg) {
        if (requestCode == orderModel.uploadImageTag) {
            //图片上传失败，自动重传N次，所有重传尝试均失败后要询问是否重传并提供跳过按钮
            if (retryChanceCount > 0) {
                retryChanceCount--;
                uploadImage();
            } else {
                retryChanceCount = -1;//重试次数已用尽，之后不再显示重试进度
                uploadImageProcessingDialog.dismiss();//先关闭上传进度弹窗
                invokeUploadFailedHint();
            }
        } else {
            Toast.makeText(this, failedMsg, Toast.LENGTH_SHORT).show();
        }
    }

    private void invokeUploadFailedHint() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("上传失败");
        // The remaining count includes the photo that failed, e.g. 5 total with index 3 gives 5 -
        // 3 + 1 = 3.
        builder.setMessage("还有" + (imgTotalCount - uploadImgIndex + 1) + "张图片上传失败，是否还要继续上传？");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Resends the same head photo; with the count at -1 no retry line is shown, and
                // another failure reopens this dialog at once.
                uploadImage();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Skipping goes straight to the order form and leaves the remaining photos unsent.
                ActivityManager.getInstance().openActivity(ShengHuoZhaoChooseImageActivity.this, FillInShengHuoZhaoOrderActivity.class);
            }
        });
        builder.show();
    }

    @Override
    public void requestFinish(int requestCode) {

    }

    /**
     * 上传图片，该方法会不断地执行自己，直至完成上传任务
     */
    private void uploadImage() {
        Map<String, String> requestMap = new TreeMap<>();
        requestMap.put("act", "update_img");
        // The signed parameters carry only the action; the file travels separately under the part
        // name img.
        Md5SignUtils.signParamsMap(requestMap);

        Map<String, FileBinary> imgMap = new TreeMap<>();
        File file = new File(compressedImagePathList.get(0));
        FileBinary fileBinary = new FileBinary(file, file.getName(), FileUtils.getFileMimeType(file));
        imgMap.put("img", fileBinary);
        // The result comes back to requestSuccess or requestFailed with uploadImageTag, and those
        // handlers decide whether to call this method again.
        orderModel.request(CustomizeRequest.POST, "https://photoapp.example/index.php/Image/index", orderModel.uploadImageTag, requestMap, null, imgMap);

        // The progress dialog is reused across photos, so it is shown only when not already
        // visible.
        if (!uploadImageProcessingDialog.isShowing())
            uploadImageProcessingDialog.show();
        String text = "正在上传：" + uploadImgIndex + "/" + imgTotalCount;
        // The retry line appears only while automatic retries are running, i.e. the count is 0, 1
        // or 2 with the maximum of 3.
        if (retryChanceCount < RETRY_CHANCE_MAX_COUNT && retryChanceCount >= 0) {
            text += "\n上传失败，正在重试：" + (RETRY_CHANCE_MAX_COUNT - retryChanceCount) + "/" + RETRY_CHANCE_MAX_COUNT;
        }
        uploadImageProcessingDialog.updateTextHint(text);
    }

    /**
     * 压缩照片的耗时操作，是在子线程中执行
     */
    private void compress() {
        // An empty selection stops here with a toast, so no compression or upload starts.
        if (rvAdapter.getEntityList() == null || rvAdapter.getEntityList().isEmpty()) {
            Toast.makeText(this, "请至少选择1张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The stored size value must be a numeric string; the parsed ratio goes to the compression
        // task together with the selected files.
        double backgroundWidthHeightRatio = Double.parseDouble(ParamHelper.getString(ParamConstant.CHOSEN_PHOTO_CUN));//所选背景的尺寸比例
        new CompressShengHuoZhaoAsyncTask(rvAdapter.getEntityList(), backgroundWidthHeightRatio, this, this).executeOnExecutor(ThreadPoolHelper.getInstance().getExecutorService());
    }

    /**
     * 子线程压缩照片的前置方法
     */
    @Override
    public void onCompressPreExecute() {
        // The loading dialog appears only if it is not already showing and fewer compressed paths
        // exist than selected photos.
        if (!LoadingDialogHelper.getInstance().isShowing() && compressedImagePathList.size() < rvAdapter.getEntityList().size()) {
            LoadingDialogHelper.getInstance().showLoadingDialog(this);
        }
    }

    /**
     * 子线程压缩照片的后置方法
     *
     * @param result
     */
    @Override
    public void onCompressPostExecute(List<String> result) {
        // The task's output replaces the list and the upload run starts straight away.
        compressedImagePathList = result;
        initUpload();
    }

    private void initUpload() {
        // Resets the shared result list, total, index and retries so each run starts from the
        // first photo with full retries.
        ParamHelper.putObject("UPLOADED_IMAGE_LIST", new ArrayList<String>());
        imgTotalCount = rvAdapter.getEntityList().size();
        uploadImgIndex = 1;
        retryChanceCount = RETRY_CHANCE_MAX_COUNT;
        uploadImage();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_extra) {
            // Toggles the adapter's edit mode and redraws so every item reflects it.
            rvAdapter.isEditMode = !rvAdapter.isEditMode;
            rvAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.ll_print) {
            // A fresh empty list is set before compress, since onCompressPreExecute reads its size
            // and the upload later fills it from the task result.
            compressedImagePathList = new ArrayList<>();
            compress();
        }
    }

}
