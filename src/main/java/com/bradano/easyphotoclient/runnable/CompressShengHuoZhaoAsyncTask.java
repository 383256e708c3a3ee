/*
 * Batch form of the 600 DPI limit. For each picked album file it decodes the image, scales it down
 * when it is denser than 600 DPI for the given print size, and re-encodes it as JPEG into a cache
 * file. The new paths are collected in list order and handed to the callback on the UI thread, and
 * the source files are not rewritten. The Context is held through a weak reference, so the task
 * does not keep it alive.
 */
package com.bradano.easyphotoclient.runnable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.dalmebex.utilslibrary.CacheUtils;
import com.yanzhenjie.album.AlbumFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明：通过尺寸压缩Bitmap的异步类
 */
public class CompressShengHuoZhaoAsyncTask extends AsyncTask<Void, Void, List<String>> {

    /**
     * 寸转英寸的常量
     */
    private static final double CUN_TO_INCH_CONSTANT = 1.31;
    /**
     * 目标DPI
     */
    private static final int TARGET_DPI = 600;

    /**
     * 生活照的图片集合
     */
    private List<AlbumFile> imgList;
    /**
     * 对角线长度，单位为英寸
     */
    private double inch;
    /**
     * 上下文的弱引用
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * OnActionCallback回调
     */
    private OnActionCallback onActionCallback;

    /**
     * 构造函数，传入图片集合，尺寸，上下文和回调
     *
     * @param imgList            生活照图片文件集合
     * @param inch               照片尺寸，单位为寸
     * @param onActionCallback   OnActionCallback回调
     */
    public CompressShengHuoZhaoAsyncTask(List<AlbumFile> imgList, double inch, Context context, OnActionCallback onActionCallback) {
        this.imgList = imgList;
        // The size is multiplied by 1.31 to give the diagonal in inches; for example, 2 becomes
        // 2.62.
        this.inch = inch * CUN_TO_INCH_CONSTANT;
        this.contextWeakReference = new WeakReference<>(context);
        this.onActionCallback = onActionCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onActionCallback.onCompressPreExecute();
    }

    @Override
    protected List<String> doInBackground(Void... voids) {
        List<String> filePaths = new ArrayList<>();
        // An empty list yields an empty path list. Each entry is written and its bitmap recycled
        // before the next begins, so at most the decoded and scaled bitmaps of one entry are alive
        // together.
        for (AlbumFile bean : imgList) {
            String filePath = bean.getPath();

            // 解码图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap originalBitmap = BitmapFactory.decodeFile(filePath, options);

            int w = options.outWidth;
            int h = options.outHeight;
            // diagonal对角线长度
            double diagonal = Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));
            // dpi每英寸像素点
            double dpi = diagonal / inch;
            // For example, 3000 x 4000 px at 2.62 inches is 5000 / 2.62 ≈ 1908 DPI, giving a scale
            // of about 0.31. Unlike the single-image task, resampling here passes false for
            // filtering.
            if (dpi > TARGET_DPI) {
                // 压缩scale
                double scale = TARGET_DPI / dpi;
                Matrix matrix = new Matrix();
                matrix.setScale((float) scale, (float) scale);
                Bitmap scaleBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                        originalBitmap.getHeight(), matrix, false);
                originalBitmap.recycle();
                // From here on, originalBitmap names whichever bitmap is to be written, so the
                // finally block below also recycles the scaled copy.
                originalBitmap = scaleBitmap;
            }

            File file = new File(filePath);
            // The output is named after its place in the list and the source file's name.
            File newFile = CacheUtils.createCacheFile(contextWeakReference.get(), filePaths.size() + "_" + file.getName());
            try (BufferedOutputStream bos =
                         new BufferedOutputStream(new FileOutputStream(newFile))) {
                // Re-encoded as JPEG at quality 90, whatever the source format was.
                originalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                bos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                originalBitmap.recycle();
            }

            // The path is added even if the write threw. This keeps one entry per processed input
            // and advances the index used in the next file name.
            filePaths.add(newFile.getAbsolutePath());
        }
        return filePaths;
    }

    @Override
    protected void onPostExecute(List<String> filePaths) {
        super.onPostExecute(filePaths);
        // onPostExecute runs on the UI thread, so the callback may touch views directly; it is not
        // null-checked.
        onActionCallback.onCompressPostExecute(filePaths);
    }

    /**
     * 图片压缩回调接口
     */
    public interface OnActionCallback {

        /**
         * 图片压缩前执行方法
         */
        void onCompressPreExecute();

        /**
         * 图片压缩后执行方法
         *
         * @param filePaths 压缩后的图片路径集合
         */
        void onCompressPostExecute(List<String> filePaths);

    }

}
