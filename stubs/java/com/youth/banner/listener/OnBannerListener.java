// Stand-in for the Banner library (com.youth.banner, 1.x API): the tap listener of a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** Called on a tap with the index of the page's image in the list given to setImages. */
    void OnBannerClick(int position);
}
