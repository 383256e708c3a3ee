/*
 * Builds the home screen: a banner carousel filled from a network request, and a two-page pager
 * whose two tab labels follow the selected page. onCreateView creates the IndexModel with this
 * fragment as its result callback, binds the views, sets up the pager and then sends the banner
 * request. The reply comes back through requestSuccess, which turns the returned image paths into
 * full addresses and starts the banner. The start, failure and finish callbacks are empty, so a
 * failed request leaves the banner without images.
 */
package com.bradano.easyphotoclient.ui.fragment.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.MyPagerAdapter;
import com.bradano.easyphotoclient.bean.IndexBannerBean;
import com.bradano.easyphotoclient.model.IndexModel;
import com.bradano.easyphotoclient.tools.BannerLoader;
import com.dalmebex.framelibrary.base.BaseFragment;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 首页面
 */
public class IndexFragment extends BaseFragment implements BaseModel.ResultCallBack {
    protected Banner banner;
    protected View rootView;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tv1;
    protected TextView tv2;
    protected ImageView ivExtra;
    protected ViewPager viewPager1;

    /**
     * The two child pages, added to the list in pager order.
     */
    private BaseFragment fragment1, fragment2;
    private List<BaseFragment> fragments;
    private IndexModel indexModel;

    public static IndexFragment newInstance() {
        return new IndexFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_index, container, false);
        // The model must exist before loadBanner runs, and it takes this fragment as its callback
        // so that replies arrive in requestSuccess.
        indexModel = new IndexModel(getActivity(), this);
        // initView must run first, because initParams uses tvTitle, ivBack and viewPager1, and the
        // later banner reply uses banner.
        initView(view);
        initParams();
        loadBanner();
        return view;
    }

    //加载banner 图片
    private void loadBanner() {
        // Only the action parameter is sent; the request code LOADBANNER is what lets
        // requestSuccess recognise this reply.
        Map<String, String> params = new TreeMap<>();
        params.put("act", "banner");
        indexModel.request(CustomizeRequest.POST, "https://easyphoto.example/index.php/Index/index", indexModel.LOADBANNER, params);
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getString(R.string.index_title));
        ivBack.setVisibility(View.INVISIBLE);

        fragments = new ArrayList<>();
        fragment1 = new IndexFragment1();
        fragment2 = new IndexFragment2();
        fragments.add(fragment1);
        fragments.add(fragment2);
        // The child fragment manager is used because the pages are nested in this fragment; their
        // order in the list fixes positions 0 and 1 for onPageSelected.
        viewPager1.setAdapter(new MyPagerAdapter(fragments, getChildFragmentManager()));

        //设置滑动更改样式
        viewPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 gives tv1 the red shape and tv2 the border shape, and position 1
                // swaps them; any other position leaves both tabs unchanged.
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
    }

    private void initView(View rootView) {
        viewPager1 = rootView.findViewById(R.id.viewPager1);
        banner = rootView.findViewById(R.id.banner);
        tv1 = rootView.findViewById(R.id.tv1);
        tv2 = rootView.findViewById(R.id.tv2);
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivExtra = rootView.findViewById(R.id.iv_extra);
    }

    @Override
    public void requestStart(int requestCode) {

    }

    @Override
    public void requestSuccess(int requestCode, Object result) {
        // Only the banner request code is handled; a reply with any other code is ignored.
        if (requestCode == indexModel.LOADBANNER) {
            IndexBannerBean indexBannerBean = (IndexBannerBean) result;
            List<String> images = new ArrayList<>();
            // Null or empty data leaves the banner untouched, so no loader is set and start is not
            // called.
            if (indexBannerBean.getData() != null && indexBannerBean.getData().size() > 0) {
                for (int i = 0; i < indexBannerBean.getData().size(); i++) {
                    // Each original_img value is a relative path that gets the site root in front
                    // of it, so a path "a/b.jpg" becomes the root followed by "a/b.jpg".
                    images.add("https://easyphoto.example/" + indexBannerBean.getData().get(i).getOriginal_img());
                }
                // The loader is set before the images and before start, so that the banner has a
                // way to draw each address when it begins.
                banner.setImageLoader(new BannerLoader());
                banner.setImages(images);
                banner.start();
            }
        }
    }

    @Override
    public void requestFailed(int requestCode, String err) {

    }

    @Override
    public void requestFinish(int requestCode) {

    }
}
