// Stand-in for CameraView (com.google.android.cameraview): the camera. This device has no camera
// frames to show, so the preview is the view itself (black, with any children drawn on it); a
// taken picture is that preview, of the preview's size, as JPEG bytes handed to the callbacks.
// When the system property device.camera names an image file, a picture is that file's bytes.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private final List<Callback> callbacks = new ArrayList<>();
    private int facing = FACING_BACK;
    private boolean opened;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Opens the camera; pictures can be taken until stop(). */
    public void start() {
        opened = true;
    }

    public void stop() {
        opened = false;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void takePicture() {
        if (!opened)
            return;
        String file = System.getProperty("device.camera");
        if (file != null) {
            try {
                deliver(Files.readAllBytes(Paths.get(file)));
                return;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Bitmap frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(frame));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        frame.recycle();
        deliver(jpeg.toByteArray());
    }

    private void deliver(final byte[] data) {
        post(new Runnable() {
            @Override
            public void run() {
                for (Callback callback : callbacks)
                    callback.onPictureTaken(CameraView.this, data);
            }
        });
    }

    public abstract static class Callback {

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
