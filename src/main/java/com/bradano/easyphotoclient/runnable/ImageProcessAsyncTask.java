/*
 * Optionally repaints masked pixels of a photo with a solid colour, then applies skin smoothing
 * and whitening, off the UI thread. The mask comes from a second bitmap: wherever its pixel is
 * below 200 on all three colour channels, the output pixel takes the chosen colour. The caller
 * passes the smoothing value, the whitening value and a colour code to execute, and the callback
 * receives the processed copy.
 */
package com.bradano.easyphotoclient.runnable;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.dalmebex.framelibrary.frame.tools.LoadingDialogHelper;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

/**
 * 相机图片加美颜异步类
 *
 */
public class ImageProcessAsyncTask extends AsyncTask<Integer, Void, Bitmap> {

    /**
     * Codes for the third execute argument; ORIGINAL skips the recolouring step.
     */
    public static int WHITE = 1;
    public static int BLUE = 2;
    public static int RED = 3;
    public static int GRAY = 4;
    public static int ORIGINAL = 0;

    // 原始Bitmap
    private Bitmap originalBitmap;
    //人脸识别后的Bitmap
    private Bitmap facePPBitmap;
    // 回调监听
    private OnActionCallback onActionCallback;

    /**
     * 构造函数，传入原始Bitmap和回调监听
     *
     * @param originalBitmap   原始Bitmap
     * @param onActionCallback 回调监听
     */
    public ImageProcessAsyncTask(Bitmap originalBitmap, Bitmap facePPBitmap, OnActionCallback onActionCallback) {
        super();
        this.originalBitmap = originalBitmap;
        this.facePPBitmap = facePPBitmap;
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

        // The mask is read from facePPBitmap and writes go to this mutable copy, so neither input
        // bitmap is changed.
        Bitmap outputBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int buffing = voids[0];
        int whiting = voids[1];
        // execute needs three values, in the order smoothing, whitening, colour code; fewer throws
        // ArrayIndexOutOfBoundsException.
        int color = voids[2];
        if (color != ORIGINAL) {
            // An unrecognised non-zero code keeps this default and paints white.
            int hiddenColor = Color.rgb(255, 255, 255);
            if (color == WHITE) {
                hiddenColor = Color.rgb(255, 255, 255);
            } else if (color == BLUE) {
                hiddenColor = Color.rgb(60, 140, 220);
            } else if (color == RED) {
                hiddenColor = Color.rgb(255, 10, 0);
            } else if (color == GRAY) {
                hiddenColor = Color.rgb(102, 102, 102);
            }
            int w = originalBitmap.getWidth();
            int h = originalBitmap.getHeight();
            // facePPBitmap is indexed with originalBitmap's dimensions, so it must be at least as
            // large, or getPixel throws.
            for (int i = 0; i < w - 1; i++) {
                for (int j = 0; j < h - 1; j++) {
                    int pixel = facePPBitmap.getPixel(i, j);
                    //得到Red颜色通道的值
                    int red = Color.red(pixel);
                    //得到Green颜色通道的值
                    int green = Color.green(pixel);
                    //得到Blue颜色通道的值
                    int blue = Color.blue(pixel);
                    // For example, a mask pixel of (180, 190, 10) is painted, while (210, 0, 0) is
                    // not because red is 200 or more. Alpha is not looked at.
                    if (red < 200 && green < 200 && blue < 200) {
                        outputBitmap.setPixel(i, j, hiddenColor);
                    }
                }
            }
        }

        // Unlike the beauty task, whitening is passed here as the raw integer rather than divided
        // by 100.
        PhotoProcessing.handleSmoothAndWhiteSkin(outputBitmap, buffing, 0);
        PhotoProcessing.handleSmoothAndWhiteSkin(outputBitmap, 0, whiting);
        return outputBitmap;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // The post-execute callback does not run for a cancelled task, so the shared loading
        // dialog is dismissed here.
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
