/*
 * Feeds banner images through Universal Image Loader, passing each object's toString as the URI
 * with the application-wide display options from BaseApplication. It also supplies a plain,
 * unconfigured ImageView for each banner page.
 */
package com.bradano.easyphotoclient.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bradano.easyphotoclient.BaseApplication;
import com.youth.banner.loader.ImageLoader;

public class BannerLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.displayImage(o.toString(), imageView, BaseApplication.options);
    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        return imageView;
    }
}
