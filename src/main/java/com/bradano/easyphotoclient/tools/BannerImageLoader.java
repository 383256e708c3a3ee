package com.bradano.easyphotoclient.tools;

import android.content.Context;
import android.widget.ImageView;

import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        String imgUrl = o.toString();
        if (imgUrl.contains("drawable://"))
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, imageView, ImageUtils.getInstance().drawableImageDisplayImageOptions);
        else
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, imageView, ImageUtils.getInstance().imageloaderDefaultOptions);
    }
}
