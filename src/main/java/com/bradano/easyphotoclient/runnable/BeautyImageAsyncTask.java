/*
 * Applies skin smoothing and whitening to a bitmap off the UI thread. The caller passes two
 * integers to execute, doInBackground filters a copy, and the callback hears before and after on
 * the UI thread.
 */
package com.bradano.easyphotoclient.runnable;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dalmebex.framelibrary.frame.tools.LoadingDialogHelper;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

/**
 * 美颜处理AsyncTask
 *
 */
public class BeautyImageAsyncTask extends AsyncTask<Integer, Void, Bitmap> {

    // 原始Bitmap
    private Bitmap originalBitmap;
    // 回调监听
    private OnActionCallback onActionCallback;

    /**
     * 构造函数，传入原始Bitmap和回调监听
     *
     * @param originalBitmap   原始Bitmap
     * @param onActionCallback 回调监听
     */
    public BeautyImageAsyncTask(Bitmap originalBitmap, OnActionCallback onActionCallback) {
        super();
        this.originalBitmap = originalBitmap;
        this.onActionCallback = onActionCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onActionCallback != null) {
            onActionCallback.onImageProcessPreExecute();
        }
    }

    @Override
    protected Bitmap doInBackground(Integer... voids) {
        // The filter calls below work on outputBitmap, and their result is read back from it, so a
        // mutable ARGB_8888 copy is made and the caller's bitmap is left unchanged.
        Bitmap outputBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // execute must receive at least two values, smoothing first and whitening second; fewer
        // throws ArrayIndexOutOfBoundsException.
        int buffing = voids[0];
        int whiting = voids[1];
        // Two separate passes: smoothing alone with whitening 0, then whitening alone with
        // smoothing 0. Whitening is turned into a fraction, so 50 becomes 0.5f.
        PhotoProcessing.handleSmoothAndWhiteSkin(outputBitmap, buffing, 0);
        PhotoProcessing.handleSmoothAndWhiteSkin(outputBitmap, 0, whiting / 100f);
        return outputBitmap;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // A cancelled task never reaches onPostExecute, so the shared loading dialog is dismissed
        // here instead.
        LoadingDialogHelper.getInstance().dismissLoadingDialog();
    }

    @Override
    protected void onPostExecute(Bitmap outBitmap) {
        super.onPostExecute(outBitmap);
        if (onActionCallback != null) {
            onActionCallback.onImageProcessPostExecute(outBitmap);
        }
    }

    /**
     * 回调监听接口
     */
    public interface OnActionCallback {
        /**
         * 图片处理前回调
         */
        void onImageProcessPreExecute();

        /**
         * 图片处理后回调
         *
         * @param outBitmap 输出Bitmap
         */
        void onImageProcessPostExecute(Bitmap outBitmap);
    }

}
