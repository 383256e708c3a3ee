/*
 * Decodes an image file and, when its pixel density for a given print size is above 600 DPI,
 * scales it down to exactly 600 DPI on a worker thread. The print size is reduced to a diagonal in
 * inches at construction. doInBackground compares that diagonal with the pixel diagonal, and the
 * callback receives the resulting bitmap on the UI thread.
 */
package com.bradano.easyphotoclient.runnable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

/**
 * 说明：通过尺寸压缩Bitmap的异步类
 */

public class CompressBitmapByInchAyncTask extends AsyncTask<Void, Void, Bitmap> {

    /**
     * 厘米转英寸的常量
     */
    private static final double CM_TO_INCH_CONSTANT = 0.39;
    /**
     * 寸转英寸的常量
     */
    private static final double CUN_TO_INCH_CONSTANT = 1.31;
    /**
     * 目标DPI
     */
    private static final int TARGET_DPI = 600;

    /**
     * 图片文件路径
     */
    private String imgFilePath;
    /**
     * 对角线长度，单位为英寸
     */
    private double inch;
    /**
     * 图片压缩回调
     */
    private OnCompressBitmapCallback onCompressBitmapCallback;

    /**
     * 构造函数，传入图片文件路径，长度高度，和回调
     *
     * @param imgFilePath              图片文件路径
     * @param width
     * @param height
     * @param onCompressBitmapCallback
     */
    public CompressBitmapByInchAyncTask(String imgFilePath, double width, double height, OnCompressBitmapCallback onCompressBitmapCallback) {
        this.imgFilePath = imgFilePath;
        // Width and height are taken as centimetres: their diagonal times 0.39 gives inches. For
        // example, 3.5 x 4.9 has a diagonal of about 6.02, and 6.02 x 0.39 ≈ 2.35 inches.
        this.inch = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2)) * CM_TO_INCH_CONSTANT;
        this.onCompressBitmapCallback = onCompressBitmapCallback;
    }

    /**
     * 构造函数，传入图片文件路径，对角线长度，和回调
     *
     * @param imgFilePath              图片文件路径
     * @param inch
     * @param onCompressBitmapCallback
     */
    public CompressBitmapByInchAyncTask(String imgFilePath, double inch, OnCompressBitmapCallback onCompressBitmapCallback) {
        this.imgFilePath = imgFilePath;
        // Here the diagonal comes in the unit named by CUN_TO_INCH_CONSTANT and is multiplied by
        // 1.31 to give inches, so 2 becomes 2.62.
        this.inch = inch * CUN_TO_INCH_CONSTANT;
        this.onCompressBitmapCallback = onCompressBitmapCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The callback is called without a null check, so it must be supplied.
        onCompressBitmapCallback.onCompressBitmapPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The full image is decoded in RGB_565, two bytes per pixel with no alpha, which halves
        // memory compared with ARGB_8888.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap originalBitmap = BitmapFactory.decodeFile(imgFilePath, options);

        int w = options.outWidth;
        int h = options.outHeight;
        // diagonal
        double diagonal = Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));
        // dpi
        double dpi = diagonal / inch;
        double scale = 1f;
        // Images at or below 600 DPI are returned as decoded. Only denser ones are resampled, here
        // with filtering on.
        if (dpi > TARGET_DPI) {
            // 压缩scale
            scale = TARGET_DPI / dpi;
            Matrix matrix = new Matrix();
            matrix.setScale((float) scale, (float) scale);
            Bitmap scaleBitmap =
                    Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                            originalBitmap.getHeight(), matrix, true);
            // The source is recycled once the scaled copy exists, so only one full-size bitmap
            // stays alive and the caller gets just the scaled one.
            originalBitmap.recycle();
            return scaleBitmap;
        } else {
            return originalBitmap;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        onCompressBitmapCallback.onCompressBitmapPostExecute(bitmap);
    }

    /**
     * 图片压缩回调接口
     */
    public interface OnCompressBitmapCallback {

        /**
         * 图片压缩前执行方法
         */
        void onCompressBitmapPreExecute();

        /**
         * 图片压缩后执行方法
         *
         * @param bitmap 压缩后的图片
         */
        void onCompressBitmapPostExecute(Bitmap bitmap);

    }

}
