/*
 * Builds the home screen: a title with the back arrow hidden, a two-page ViewPager whose pair of
 * tab labels swap backgrounds as pages change, and an image banner. onCreate calls initView and
 * then initParams, which depends on the views initView found. initData is empty and onCreate does
 * not call it. The banner is configured and started at the end of initParams.
 */
package com.bradano.easyphotoclient.ui.activity.index;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.MyPagerAdapter;
import com.bradano.easyphotoclient.tools.BannerLoader;
import com.bradano.easyphotoclient.ui.fragment.index.IndexFragment1;
import com.bradano.easyphotoclient.ui.fragment.index.IndexFragment2;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseFragment;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseActivity {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ViewPager viewPager1;
    protected Banner banner;
    protected TextView tv1;
    protected TextView tv2;

    /**
     * Pager order matters: index 0 is IndexFragment1 and index 1 is IndexFragment2, and
     * onPageSelected maps those positions to tv1 and tv2.
     */
    private List<BaseFragment> fragments;
    private BaseFragment fragment1;
    private BaseFragment fragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        initView();
        initParams();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        viewPager1 = findViewById(R.id.viewPager1);

        banner = findViewById(R.id.banner);

        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getText(R.string.index_title));
        ivBack.setVisibility(View.GONE);

        fragments = new ArrayList<>();
        fragment1 = new IndexFragment1();
        fragment2 = new IndexFragment2();
        fragments.add(fragment1);
        fragments.add(fragment2);

        // The fragment list goes into MyPagerAdapter, and the pager draws its pages from it.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(fragments, getSupportFragmentManager());
        viewPager1.setAdapter(pagerAdapter);
        viewPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 occur because two fragments were added; after each
                // selection the chosen page's label gets the red shape and the other label the
                // border shape.
                if (position == 0) {
                    tv1.setBackground(getResources().getDrawable(R.drawable.shape_tab_red_5r));
                    tv2.setBackground(getResources().getDrawable(R.drawable.shape_tab_border_5r));
                } else if (position == 1) {
                    tv2.setBackground(getResources().getDrawable(R.drawable.shape_tab_red_5r));
                    tv1.setBackground(getResources().getDrawable(R.drawable.shape_tab_border_5r));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The banner gets ten items to page through, each handed to BannerLoader for display.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("");
        }
        banner.setImageLoader(new BannerLoader());
        banner.setImages(list);
        // start is called only after the loader and the image list are in place.
        banner.start();
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void onClick(View view) {

    }
}
