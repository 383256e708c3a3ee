/*
 * Writes raw camera bytes to a new cache file on a worker thread. If the file exists afterwards,
 * it posts the file's path to the handler as an IMAGE_PROCESS message.
 */
package com.bradano.easyphotoclient.runnable;

import android.os.Message;

import com.dalmebex.framelibrary.base.BaseHandler;
import com.dalmebex.utilslibrary.CacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 说明：将自定义相机取出的图片数据写入缓存文件的Runnable
 */

public class CameraViewGetImageDataRunnable implements Runnable {

    /**
     * 图片处理消息标识
     */
    public static final int IMAGE_PROCESS = 0x01;

    private BaseHandler baseHandler;
    private byte[] imageData;

    /**
     * 构造函数，传入BaseHandler和图片数据
     *
     * @param baseHandler
     * @param imageData
     */
    public CameraViewGetImageDataRunnable(BaseHandler baseHandler, byte[] imageData) {
        this.baseHandler = baseHandler;
        this.imageData = imageData;
    }

    @Override
    public void run() {
        // The file gets a png extension whatever the bytes hold; they are written as they are,
        // with no decoding.
        File imageFile = CacheUtils.createFormatedCacheFile(baseHandler.getActivity(),
                "png");
        try (OutputStream outputStream = new FileOutputStream(imageFile)) {
            outputStream.write(imageData);
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written picture is not handed on.
            imageFile.delete();
        }

        // 判断文件是否存在
        if (imageFile.exists()) {
            Message message = baseHandler.obtainMessage();
            message.what = IMAGE_PROCESS;
            // obj carries the path as a String, which the handler side must cast back. No message
            // is sent when the file does not exist, as after a failed write whose file was
            // removed.
            message.obj = imageFile.getPath();
            message.sendToTarget();
        }
    }

}
