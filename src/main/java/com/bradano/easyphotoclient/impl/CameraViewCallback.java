/*
 * Receives the image bytes of each picture a CameraView takes and hands them, with the handler
 * given at construction, to a CameraViewGetImageDataRunnable submitted to the shared thread pool,
 * so the bytes are handled away from the callback.
 */
package com.bradano.easyphotoclient.impl;

import com.google.android.cameraview.CameraView;
import com.bradano.easyphotoclient.runnable.CameraViewGetImageDataRunnable;
import com.dalmebex.framelibrary.base.BaseHandler;
import com.dalmebex.framelibrary.frame.tools.ThreadPoolHelper;

public class CameraViewCallback extends CameraView.Callback{

    private BaseHandler baseHandler;

    public CameraViewCallback(BaseHandler baseHandler) {
        this.baseHandler = baseHandler;
    }

    @Override
    public void onPictureTaken(CameraView cameraView, byte[] data) {
        super.onPictureTaken(cameraView, data);
        CameraViewGetImageDataRunnable getData = new CameraViewGetImageDataRunnable(baseHandler,data);
        ThreadPoolHelper.getInstance().submit(getData);
    }
}
