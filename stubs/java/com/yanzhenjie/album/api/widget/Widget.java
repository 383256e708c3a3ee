// Stand-in for Album (com.yanzhenjie.album, 2.0.x API): the look of the picker's screens. The
// stand-in gallery (api.ImageWrapper) has no screen, so the look is taken and not used.
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {

    public static Builder newDarkBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder title(String title) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder toolBarColor(int color) {
            return this;
        }

        public Widget build() {
            return new Widget();
        }
    }
}
