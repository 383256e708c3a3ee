// Stand-in for UMeng share (com.umeng.socialize): a thumbnail given with a share, a drawable or a
// URL. The stand-in share (ShareAction) sends text only, so the image is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int drawableRes) {
    }

    public UMImage(Context context, String url) {
    }
}
