/*
 * Pages through photos in a ViewPager, using zoomable PhotoView pages built from a list of image
 * sources. instantiateItem inflates a page, loads either a web address or a local file path into
 * it, adds it to the container, and returns the view itself as the page key. isViewFromObject
 * matches on that identity, and destroyItem removes the same view. A tap outside the picture goes
 * to OnActionCallback with that page's position.
 */
package com.bradano.easyphotoclient.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;

import java.util.List;

public class PhotoViewVPAdapter extends PagerAdapter {
    private List<String> entityList;
    private OnActionCallback onActionCallback;

    public PhotoViewVPAdapter(List<String> entityList, OnActionCallback onActionCallback) {
        this.entityList = entityList;
        this.onActionCallback = onActionCallback;
    }

    public List<String> getEntityList() {
        return entityList;
    }

    /**
     * Replacing the list does not redraw the pager by itself. PagerAdapter.notifyDataSetChanged is
     * the call that makes the pager re-read getCount and its pages.
     */
    public void setEntityList(List<String> entityList) {
        this.entityList = entityList;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return entityList == null ? 0 : entityList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page is a freshly inflated view. No view is reused between positions.
        final PhotoView photoView = (PhotoView) View.inflate(container.getContext(), R.layout.item_photoview, null);

        photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                // The position is the one captured when this page was created. The callback is
                // called without a null check.
                onActionCallback.onOutsideTap(position);
            }
        });
        String imgSrc = entityList.get(position);
        if (imgSrc.startsWith("http")) {
            // 加载网络图片
            ImageUtils.getInstance().loadImage(imgSrc, photoView, UILDisplayOptions.defaultImageOptions);
        } else {
            // 加载本地图片
            ImageUtils.getInstance().loadImage("file://" + imgSrc, photoView, UILDisplayOptions.defaultImageOptions);
        }

        container.addView(photoView);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null && object != null && object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnActionCallback {
        void onOutsideTap(int position);
    }

}
