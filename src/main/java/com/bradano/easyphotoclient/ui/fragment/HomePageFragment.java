/*
 * Home screen fragment. It inflates the page, sets click listeners on the tiles and sends two
 * signed POST requests (banner list and active number) through one IndexModel, which reports back
 * through the ResultCallBack methods by request code. A banner response fills the carousel. A
 * banner click then reads the same stored response to find that slide's link and opens it in a
 * browser. The four photo-category tiles open a shop-choosing screen only when a user id is
 * stored, and otherwise go to login; the other line tiles only show a toast.
 */
package com.bradano.easyphotoclient.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.IndexBannerBean;
import com.bradano.easyphotoclient.model.IndexModel;
import com.bradano.easyphotoclient.tools.BannerLoader;
import com.bradano.easyphotoclient.tools.LoginUtil;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.ChildPhotoChooseShopActivity;
import com.bradano.easyphotoclient.ui.activity.ShengHuoZhaoChooseShopActivity;
import com.bradano.easyphotoclient.ui.activity.WeddingPhotoChooseShopActivity;
import com.bradano.easyphotoclient.ui.activity.ZhengJianZhaoChooseShopActivity;
import com.bradano.easyphotoclient.ui.activity.login.LoginActivity;
import com.dalmebex.framelibrary.base.BaseFragment;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.nohttplibrary.CustomizeRequest;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HomePageFragment extends BaseFragment implements View.OnClickListener, BaseModel.ResultCallBack,OnBannerListener {


    protected View rootView;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected TextView tvExtra;

    protected Banner banner;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    protected LinearLayout llLifePhoto;
    protected LinearLayout llIdcardPhoto;
    protected LinearLayout llWeddingPhoto;
    protected LinearLayout llChildPhoto;

    /**
     * The ll_line_1x and ll_line_3x tiles have no screen of their own; each click only shows the
     * message toast.
     */
    protected LinearLayout ll_line_11;
    protected LinearLayout ll_line_12;
    protected LinearLayout ll_line_13;
    protected LinearLayout ll_line_14;
    protected LinearLayout ll_line_15;

    protected LinearLayout ll_line_31;
    protected LinearLayout ll_line_32;
    protected LinearLayout ll_line_33;
    protected LinearLayout ll_line_34;

    /**
     * Created in onCreate with this fragment as its callback, so it exists before onCreateView
     * calls loadData.
     */
    private IndexModel indexModel;
    /**
     * Last successful banner response. OnBannerClick indexes its data list by slide position, so
     * it must stay the same object whose list was used to build the slides.
     */
    private IndexBannerBean indexBannerBean;

    /**
     * Text of the toast shown by every ll_line tile.
     */
    private String message = "正在连接中";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        indexModel = new IndexModel(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_home_page, container, false);
        // initView must come first: initParams and setUpBanner use the views it looks up.
        initView(rootView);
        initParams();
        // Requests start on each view creation, so recreating the view sends both requests again.
        loadData();
        return rootView;
    }

    private void initView(View view) {
        ivBack = view.findViewById(R.id.iv_back);
        tvTitle = view.findViewById(R.id.tv_title);
        ivExtra = view.findViewById(R.id.iv_extra);
        tvExtra = view.findViewById(R.id.tv_extra);

        llLifePhoto = view.findViewById(R.id.ll_life_photo);
        llLifePhoto.setOnClickListener(this);
        llIdcardPhoto = view.findViewById(R.id.ll_idcard_photo);
        llIdcardPhoto.setOnClickListener(this);
        llWeddingPhoto = view.findViewById(R.id.ll_wedding_photo);
        llWeddingPhoto.setOnClickListener(this);
        llChildPhoto = view.findViewById(R.id.ll_child_photo);
        llChildPhoto.setOnClickListener(this);

        banner = view.findViewById(R.id.banner);


        ll_line_11 = view.findViewById(R.id.ll_line_11);
        ll_line_11.setOnClickListener(this);
        ll_line_12 = view.findViewById(R.id.ll_line_12);
        ll_line_12.setOnClickListener(this);
        ll_line_13 = view.findViewById(R.id.ll_line_13);
        ll_line_13.setOnClickListener(this);
        ll_line_14 = view.findViewById(R.id.ll_line_14);
        ll_line_14.setOnClickListener(this);
        ll_line_15 = view.findViewById(R.id.ll_line_15);
        ll_line_15.setOnClickListener(this);

        ll_line_31 = view.findViewById(R.id.ll_line_31);
        ll_line_31.setOnClickListener(this);
        ll_line_32 = view.findViewById(R.id.ll_line_32);
        ll_line_32.setOnClickListener(this);
        ll_line_33 = view.findViewById(R.id.ll_line_33);
        ll_line_33.setOnClickListener(this);
        ll_line_34 = view.findViewById(R.id.ll_line_34);
        ll_line_34.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText("易快照");
        // INVISIBLE rather than GONE keeps the back icon's space, so the title does not shift.
        ivBack.setVisibility(View.INVISIBLE);
    }

    private void loadData() {

        // TreeMap keeps the parameters in key order. The map is signed only after its last put, so
        // every parameter is in place when signParamsMap runs.
        Map<String, String> bannerMap = new TreeMap<>();
        bannerMap.put("act", "banner");
        Md5SignUtils.signParamsMap(bannerMap);

        // Both requests post to the same URL and differ only by act and request code; their
        // responses may arrive in either order.
        indexModel.request(CustomizeRequest.POST, "https://photoapp.example/index.php/Index/index", indexModel.LOADBANNER, bannerMap);


        Map<String, String> activeMap = new TreeMap<>();
        activeMap.put("act", "active_number");
        // user_id is added only for a logged-in user; otherwise the request carries just act plus
        // whatever signing adds.
        if (LoginUtil.isLogin(getContext())) {
            String userId = new ShareUtil(getContext()).GetContent("userid");
            activeMap.put("user_id", userId);
        }

        Md5SignUtils.signParamsMap(activeMap);

        indexModel.request(CustomizeRequest.POST, "https://photoapp.example/index.php/Index/index", indexModel.ACTIVENUMBER, activeMap);

    }


    @Override
    public void requestStart(int requestCode) {

    }

    @Override
    public void requestSuccess(int requestCode, Object obj) {

        // Responses are routed by the request code passed to request(). Codes other than these two
        // are ignored.
        if (requestCode == indexModel.LOADBANNER) {
            // The cast relies on the model delivering an IndexBannerBean for LOADBANNER.
            indexBannerBean = (IndexBannerBean) obj;
            setUpBanner(indexBannerBean);
        } else if (requestCode == indexModel.ACTIVENUMBER) {
            // The active-number result is only written to the log. It is cast to String.
            Log.e("active", (String) obj);
        }

    }


    @Override
    public void requestFailed(int requestCode, String result) {

    }


    @Override
    public void requestFinish(int requestCode) {

    }

    private void setUpBanner(IndexBannerBean bean) {
        List<String> list = new ArrayList<>();
        // A null bean or null data list leaves the list empty, and the banner is still started
        // with no images.
        if (bean != null && bean.getData() != null)
            for (IndexBannerBean.DataBean dataBean : bean.getData()) {
                list.add("https://photoapp.example/" + dataBean.getOriginal_img());
            }
        // The listener, loader and images are set before start(), which shows the slides.
        banner.setOnBannerListener(this);
        banner.setImageLoader(new BannerLoader());
        banner.setImages(list);
        banner.start();
    }


    @Override
    public void OnBannerClick(int position) {
        // The position matches the order of the data list that built the image list in
        // setUpBanner. An empty or null link does nothing.
        String url = indexBannerBean.getData().get(position).getLink();
        if (!TextUtils.isEmpty(url)) {
            String urlStr = url;
            if (!urlStr.startsWith("http")) {
                urlStr = "http://" + urlStr;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(urlStr);
            intent.setData(uri);
            startActivity(intent);
        }

    }

    /**
     * Login is judged here only by a non-empty stored "userid", not by LoginUtil. Without one, a
     * toast is shown and LoginActivity opens instead of clz. A null clz opens nothing even when
     * logged in.
     */
    private void checkLoginAndOpen(Class clz) {
        String userId = new ShareUtil(getContext()).GetContent("userid");
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            ActivityManager.getInstance().openActivity(getContext(), LoginActivity.class);
        } else {
            if (clz != null)
                ActivityManager.getInstance().openActivity(getContext(), clz);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the four category tiles go through checkLoginAndOpen. Each line tile just shows the
        // message toast.
        if (view.getId() == R.id.ll_life_photo) {
            checkLoginAndOpen(ShengHuoZhaoChooseShopActivity.class);
        } else if (view.getId() == R.id.ll_idcard_photo) {
            checkLoginAndOpen(ZhengJianZhaoChooseShopActivity.class);
        } else if (view.getId() == R.id.ll_wedding_photo) {
            checkLoginAndOpen(WeddingPhotoChooseShopActivity.class);
        } else if (view.getId() == R.id.ll_child_photo) {
            checkLoginAndOpen(ChildPhotoChooseShopActivity.class);
        } else if (view.getId() == R.id.ll_line_11) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.ll_line_12) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.ll_line_13) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.ll_line_14) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.ll_line_15) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        else if (view.getId() == R.id.ll_line_31) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        else if (view.getId() == R.id.ll_line_32) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        else if (view.getId() == R.id.ll_line_33) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        else if (view.getId() == R.id.ll_line_34) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
