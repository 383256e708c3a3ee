/*
 * Rotates a saved photo by the angle ImageUtils reads for it and overwrites the same file as JPEG,
 * on a worker thread. The unchanged path is then passed to the callback on the UI thread.
 */
package com.bradano.easyphotoclient.runnable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.dalmebex.framelibrary.frame.tools.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 异步旋转图片的类
 *
 */

public class RotateImageASyncTask extends AsyncTask<Void, Void, String> {

    /**
     * 图片路径
     */
    private String imgPath;
    /**
     * 摄像头朝向
     */
    private int facing;
    /**
     * OnActionCallback回调
     */
    private OnActionCallback onActionCallback;

    /**
     * 构造函数，传入图片路径，回调监听
     *
     * @param imgPath          图片路径
     * @param onActionCallback OnActionCallback回调
     */
    public RotateImageASyncTask(String imgPath, OnActionCallback onActionCallback) {
        // Delegates with facing set to 0.
        this(imgPath, 0, onActionCallback);
    }

    /**
     * 构造函数，传入图片路径，回调监听
     *
     * @param imgPath          图片路径
     * @param facing           摄像头
     * @param onActionCallback OnActionCallback回调
     */
    public RotateImageASyncTask(String imgPath, int facing, OnActionCallback onActionCallback) {
        this.imgPath = imgPath;
        this.facing = facing;
        this.onActionCallback = onActionCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onActionCallback.onRotateBitmapPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        Bitmap resultBitmap = BitmapFactory.decodeFile(imgPath);
        // The angle is read from the file before it is overwritten below, so this order must be
        // kept.
        int angle = ImageUtils.readPictureDegree(imgPath);
        resultBitmap = ImageUtils.rotateBitmap(resultBitmap, angle, facing);

        File file = new File(imgPath);
        // The source file is replaced in place at JPEG quality 100, whatever its format was.
        // Bitmap.compress writes pixel data only, so metadata of the original file is not carried
        // over.
        try (FileOutputStream out = new FileOutputStream(file)) {
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The rotated bitmap is recycled whether or not the write succeeded; only the path
            // reaches the caller.
            resultBitmap.recycle();
        }

        // The same path is returned even if writing failed, so the callback cannot tell success
        // from failure.
        return imgPath;
    }

    @Override
    protected void onPostExecute(String imgPath) {
        super.onPostExecute(imgPath);
        onActionCallback.onRotateBitmapPostExecute(imgPath);
    }

    /**
     * 回调接口
     */
    public interface OnActionCallback {

        /**
         * 旋转前执行方法
         */
        void onRotateBitmapPreExecute();

        /**
         * 旋转后执行方法
         *
         * @param imgPath 旋转后的图片路径
         */
        void onRotateBitmapPostExecute(String imgPath);

    }

}
