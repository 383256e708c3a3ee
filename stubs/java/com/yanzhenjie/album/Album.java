// Stand-in for Album (com.yanzhenjie.album, 2.0.x API): the image picker. It stands for the device's
// gallery, whose own screens are not available here (see api.ImageWrapper).
package com.yanzhenjie.album;

import android.content.Context;

import com.yanzhenjie.album.api.ImageWrapper;

public class Album {

    public static ImageWrapper image(Context context) {
        return new ImageWrapper();
    }
}
