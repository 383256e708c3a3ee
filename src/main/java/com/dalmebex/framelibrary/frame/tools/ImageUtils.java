package com.dalmebex.framelibrary.frame.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.google.android.cameraview.CameraView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;

/**
 * Loads images through Universal-Image-Loader (init must run once, from the application) and
 * turns camera pictures upright.
 */
public class ImageUtils {
    private static ImageUtils instance;

    /**
     * For http:// and file:// images: kept in memory and, for network images, on disk.
     */
    public DisplayImageOptions imageloaderDefaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    /**
     * For drawable:// images, which are already in the app and need no disk cache.
     */
    public DisplayImageOptions drawableImageDisplayImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .build();

    private ImageUtils() {
    }

    public static synchronized ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    public void init(Context context) {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(imageloaderDefaultOptions)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    public void loadImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /**
     * 读取图片的旋转角度
     *
     * @return 0, 90, 180 or 270, read from the file's EXIF orientation
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 旋转图片
     *
     * @param facing the camera that took it; a front camera's (1, CameraView.FACING_FRONT) picture
     *               is also mirrored, so it looks like the preview did
     * @return the turned bitmap; when a new one is made, the source is recycled
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle, int facing) {
        if (angle == 0 && facing != CameraView.FACING_FRONT) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        if (facing == CameraView.FACING_FRONT) {
            matrix.postScale(-1, 1);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
