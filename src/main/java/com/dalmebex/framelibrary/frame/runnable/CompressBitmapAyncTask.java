/*
 * Decodes an image from a file path or a byte array on a background thread, downsampling it by a
 * power of two until its pixel count fits a budget given as the task's first argument. A first
 * pass reads only the dimensions, then a second pass decodes the bitmap with the chosen sample
 * size. The optional callback is told before the work starts and afterwards receives the result,
 * or null, on the main thread.
 */
package com.dalmebex.framelibrary.frame.runnable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

public class CompressBitmapAyncTask extends AsyncTask<Integer,Void,Bitmap> {
    private String imageFilePath;
    private byte[] imageData;
    private OnProgressCallback onProgressCallback;
    /**
     * Each constructor sets one source; doInBackground checks the path before the byte array.
     */
    public CompressBitmapAyncTask(String imageFilePath,OnProgressCallback onProgressCallback) {
        this.imageFilePath = imageFilePath;
        this.onProgressCallback = onProgressCallback;
    }

    public CompressBitmapAyncTask(byte[] imageData,OnProgressCallback onProgressCallback) {
        this.imageData = imageData;
        this.onProgressCallback = onProgressCallback;
    }

    private Bitmap decode(byte[] data, BitmapFactory.Options options) {
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private Bitmap decode(String pathName, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(pathName,options);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (onProgressCallback!=null){
            onProgressCallback.onCompressBitmapPreExecute();
        }
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decode returns no bitmap and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        if (imageFilePath!=null){
            decode(imageFilePath,options);
        } else if (imageData!=null){
            decode(imageData,options);
        } else {
            return null;
        }
        //图片原始宽高
        int bitmapW = options.outWidth;
        int bitmapH = options.outHeight;
        int reSize = 1;
        //图片压缩目标
        long targetB = params[0] * 1024;
        // Example: 4000x3000 with params[0] of 200 gives a target of 204800; halving gives
        // 2000x1500, 1000x750, then 500x375 = 187500, which fits, so reSize ends at 8.
        while(true){
            if (bitmapH * bitmapW <= targetB){
                break;
            }
            bitmapH /= 2;
            bitmapW /= 2;
            reSize *= 2;
        }
        //重新decode
        options.inJustDecodeBounds = false;
        // reSize is always a power of two, which inSampleSize takes as the step between kept
        // pixels.
        options.inSampleSize = reSize;
        if (imageFilePath!=null){
            return decode(imageFilePath,options);
        } else if (imageData!=null){
            return decode(imageData,options);
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (onProgressCallback!=null){
            onProgressCallback.onCompressBitmapPostExecute(bitmap);
        }
    }

    public interface OnProgressCallback{
        void onCompressBitmapPreExecute();
        void onCompressBitmapPostExecute(Bitmap bitmap);
    }
}
