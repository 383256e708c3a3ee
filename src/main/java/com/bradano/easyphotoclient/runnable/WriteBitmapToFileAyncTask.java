/*
 * Encodes a bitmap as JPEG into a given file on a worker thread. After a successful write, it
 * records the file's absolute path with ParamHelper under ZHENG_JIAN_ZHAO_IMAGE_PATH. The callback
 * is told before and after, on the UI thread.
 */
package com.bradano.easyphotoclient.runnable;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dalmebex.framelibrary.frame.tools.ParamHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 根据Bitmap写入File的线程
 *
 */

public class WriteBitmapToFileAyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * 转化结果File文件
     */
    private File file;
    /**
     * 需要写入的Bitmap
     */
    private Bitmap bitmap;
    /**
     * OnActionCallback回调接口
     */
    private OnActionCallback onActionCallback;

    /**
     * 构造函数，传入File文件和Bitmap
     *
     * @param file             File文件
     * @param bitmap           Bitmap
     * @param onActionCallback 回调接口
     */
    public WriteBitmapToFileAyncTask(File file, Bitmap bitmap, OnActionCallback onActionCallback) {
        this.file = file;
        this.bitmap = bitmap;
        this.onActionCallback = onActionCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onActionCallback.writeFileOnPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A null file or bitmap skips the write silently, and writeFileOnPostExecute is still
        // called.
        if (file != null && bitmap != null) {
            try (BufferedOutputStream bos =
                         new BufferedOutputStream(new FileOutputStream(file))) {
                // Quality 90. The bitmap is not recycled here, so the caller keeps ownership of
                // it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                // The path is saved only after flush returns without an IOException, so a failed
                // write leaves any previously stored path in place.
                bos.flush();
                // 保存证件照路径
                ParamHelper.putString("ZHENG_JIAN_ZHAO_IMAGE_PATH", file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // writeFileOnPostExecute carries no result, so it is called the same way after success,
        // failure or a skipped write.
        onActionCallback.writeFileOnPostExecute();
    }

    /**
     * 回调接口
     */
    public interface OnActionCallback {

        /**
         * AsyncTask前执行
         */
        void writeFileOnPreExecute();

        /**
         * AsyncTask后执行
         */
        void writeFileOnPostExecute();

    }

}
