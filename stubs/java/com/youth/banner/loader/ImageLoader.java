// Stand-in for the Banner library (com.youth.banner, 1.x API): shows one image on a banner page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** Makes the view of one page; displayImage then shows the page's image in it. */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
