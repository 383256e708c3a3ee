// Stand-in for NoHttp (com.yanzhenjie.nohttp): a bitmap sent as a JPEG part of a multipart request.
package com.yanzhenjie.nohttp;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class BitmapBinary extends BasicBinary {
    private final Bitmap bitmap;

    public BitmapBinary(Bitmap bitmap, String fileName) {
        super(fileName, "image/jpeg");
        this.bitmap = bitmap;
    }

    @Override
    public void writeTo(OutputStream out) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
}
