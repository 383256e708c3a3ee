/*
 * Reports on the UI thread whether Android's FaceDetector finds a face in a bitmap. The detection
 * itself runs on a worker thread against an RGB_565 copy.
 */
package com.bradano.easyphotoclient.runnable;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.os.AsyncTask;

/**
 * 说明：检测图片中是否有人脸的异步类
 */
public class FaceDetectAyncTask extends AsyncTask<Void, Void, Boolean> {

    // 最大检测人脸数
    private int MAX_FACES = 1;
    // 原始Bitmap
    private Bitmap originalBitmap;
    // OnActionCallback回调监听
    private FaceDetectAyncTask.OnActionCallback onActionCallback;

    /**
     * 构造函数，传入原始Bitmap和OnActionCallback回调监听
     * @param originalBitmap 原始Bitmap
     * @param onActionCallback OnActionCallback回调监听
     */
    public FaceDetectAyncTask(Bitmap originalBitmap, FaceDetectAyncTask.OnActionCallback onActionCallback) {
        super();
        this.originalBitmap = originalBitmap;
        this.onActionCallback = onActionCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(onActionCallback != null) {
            onActionCallback.onFaceDetectPreExe();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // FaceDetector works on RGB_565 bitmaps, so a copy in that format is made. The copy is
        // recycled right after detection, and the caller's bitmap is not touched.
        Bitmap temp = originalBitmap.copy(Bitmap.Config.RGB_565, true);
        FaceDetector detector = new FaceDetector(temp.getWidth(), temp.getHeight(), MAX_FACES);
        FaceDetector.Face[] detectFaces = new FaceDetector.Face[MAX_FACES];
        detector.findFaces(temp, detectFaces);
        // 回收图像
        temp.recycle();

        // findFaces fills the array from index 0, so a non-null first slot means at least one face
        // was found.
        return detectFaces[0] != null;
    }

    @Override
    protected void onPostExecute(Boolean isFaceDetected) {
        super.onPostExecute(isFaceDetected);
        if(onActionCallback != null) {
            onActionCallback.onFaceDetectPostExe(isFaceDetected);
        }
    }

    /**
     * 回调监听接口
     */
    public interface OnActionCallback {

        /**
         * 人脸检测前回调方法
         */
        void onFaceDetectPreExe();

        /**
         * 人脸检测后回调方法
         *
         * @param isFaceDetected 是否检测出人脸
         */
        void onFaceDetectPostExe(boolean isFaceDetected);

    }

}
