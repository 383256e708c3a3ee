/*
 * Builds the personal-centre tab: a header with avatar, name and phone, a settings button, and a
 * three-column grid of seven menu tiles. loadData refreshes the header, and it runs from two
 * places: when the fragment is shown again after being hidden (onHiddenChanged) and when the
 * update-person broadcast arrives. When the user is logged in, PersonModel fetches the profile,
 * and requestSuccess fills the header and keeps the result in personBean for the settings and info
 * screens. Menu taps arrive as item text in onItemClick. Screens that need an account go through
 * login, which waits until login succeeds before opening them. One Bundle is shared by all of
 * these launches.
 */
package com.bradano.easyphotoclient.ui.fragment.person;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.person.PersonAdapter;
import com.bradano.easyphotoclient.bean.PersonBean;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.bradano.easyphotoclient.model.PersonModel;
import com.bradano.easyphotoclient.tools.BroadcastUtil;
import com.bradano.easyphotoclient.tools.LoginUtil;
import com.bradano.easyphotoclient.tools.UMengUtils;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.bradano.easyphotoclient.ui.activity.login.LoginActivity;
import com.bradano.easyphotoclient.ui.activity.mine.AboutUsActivity;
import com.bradano.easyphotoclient.ui.activity.mine.MyInfoActivity;
import com.bradano.easyphotoclient.ui.activity.mine.ReceiveAddressActivity;
import com.bradano.easyphotoclient.ui.activity.mine.TuCaoProductsActivity;
import com.bradano.easyphotoclient.ui.activity.setting.SettingActivity;
import com.dalmebex.framelibrary.base.BaseFragment;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.FullVerGLRVDecoration;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFragment implements BaseModel.ResultCallBack, View.OnClickListener, PersonAdapter.OnActionCallback {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected CircleImageView ivUserPc;
    protected TextView tvUsername;
    protected ImageView ivMobile;
    protected TextView tvMobileNumber;
    protected ConstraintLayout clInfo;
    protected RecyclerView recyclerView;
    private PersonAdapter personAdapter;
    private PersonBean personBean;
    private PersonModel personModel;
    /**
     * A single bundle is reused for every launch, so keys put by one click stay for later ones;
     * for example, the "type" set by the address tile is still present when settings is opened
     * afterwards.
     */
    private Bundle bundle;

    public static PersonalCenterFragment newInstance() {
        return new PersonalCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal_center, container, false);

        // The model reports to this fragment, so the profile reply arrives in requestSuccess.
        personModel = new PersonModel(getActivity(), this);

        bundle = new Bundle();

        // The receiver is registered with the activity here and removed from the activity in
        // onDestroy; the two calls form a pair.
        BroadcastUtil.registerUPDATA_PERSON(getActivity(), receiver);
        initView(rootView);
        initParams();
        item();
        return rootView;
    }

    private void loadData() {
        // When logged out, the header is reset to the login prompt with no phone or avatar. When
        // logged in, the profile is requested and then filled in by requestSuccess.
        if (!LoginUtil.isLogin(getActivity())) {
            tvUsername.setText("登录/注册");
            tvMobileNumber.setText("");
            ivMobile.setVisibility(View.GONE);
            // Without a login, the avatar is set to a plain grey colour resource rather than an
            // image.
            ivUserPc.setImageResource(R.color.grey_f2);
        } else {
            personModel.load_data();
        }
    }

    private void initView(View rootView) {
        ivBack = rootView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = rootView.findViewById(R.id.tv_title);
        ivExtra = rootView.findViewById(R.id.iv_extra);
        ivExtra.setOnClickListener(this);
        ivUserPc = rootView.findViewById(R.id.iv_user_pc);
        tvUsername = rootView.findViewById(R.id.tv_username);
        ivMobile = rootView.findViewById(R.id.iv_mobile);
        tvMobileNumber = rootView.findViewById(R.id.tv_mobile_number);
        clInfo = rootView.findViewById(R.id.cl_info);
        clInfo.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public void initParams() {
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(getResources().getText(R.string.mine));
        ivExtra.setImageResource(R.mipmap.ic_setting_white);
        // Three columns for seven tiles give two full rows and one tile on a third row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new FullVerGLRVDecoration(
                getActivity(),
                getResources().getDimensionPixelSize(R.dimen.spacing_line),
                R.color.grey_f2));//添加分割线

        // The adapter reports taps to this fragment through onItemClick.
        personAdapter = new PersonAdapter(this);
        recyclerView.setAdapter(personAdapter);
    }

    /**
     * The seven entries are empty strings, so the list only sets how many tiles the grid shows.
     */
    private void item() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            list.add("");
        }
        personAdapter.setEntityList(list);
        personAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestStart(int requestCode) {

    }

    @Override
    public void requestSuccess(int requestCode, Object result) {
        // The request code is not checked; the only request sent from this fragment is load_data,
        // so each success is cast to PersonBean.
        personBean = (PersonBean) result;
        tvMobileNumber.setText(personBean.getData().getPhone());
        ivMobile.setVisibility(View.VISIBLE);
        tvUsername.setText(personBean.getData().getUser_name());
        // header_img is a relative path and gets the site root in front of it before it is loaded
        // with the default display options.
        ImageUtils.getInstance().loadImage("https://easyphoto.example/" + personBean.getData().getHeader_img()
                , ivUserPc, UILDisplayOptions.defaultImageOptions);
    }

    @Override
    public void requestFailed(int requestCode, String err) {

    }

    @Override
    public void requestFinish(int requestCode) {

    }

    @Override
    public void onClick(View v) {
        // Both header actions pass the last loaded personBean; if no profile has been loaded yet,
        // the value put in the bundle is null.
        if (v.getId() == R.id.iv_extra) {
            //设置
            bundle.putSerializable("person", personBean);
            login(SettingActivity.class, bundle);
        } else if (v.getId() == R.id.cl_info) {
            //个人信息
            bundle.putSerializable("person", personBean);
            login(MyInfoActivity.class, bundle);
        }
    }

    @Override
    public void onItemClick(String item) {
        // The switch matches on the tile's text; any text not listed does nothing.
        switch (item) {
            //我的订单
            case "我的订单":
                ((MainActivity) getActivity()).ctl.performTabClick(1);
                break;
            //回执订单
            case "回执订单":
                ((MainActivity) getActivity()).ctl.performTabClick(2);
                break;
            //我的地址
            case "我的地址":
                // This launch leaves "type" set to "0" in the shared bundle.
                bundle.putString("type", "0");
                login(ReceiveAddressActivity.class, bundle);
                break;
            //推荐给好友
            case "推荐给好友":
                // Sharing and About Us run without a login check.
                UMengUtils.shareUrl(getActivity(),
                        "http://a.app.qq.com/o/simple.jsp?pkgname=com.bradano.easyphotoclient&from=singlemessage",
                        "", "易快照",
                        "易快照客户端", null);
                break;
            //关于我们
            case "关于我们":
                ActivityManager.getInstance().openActivity(getActivity(), AboutUsActivity.class);
                break;
            //给个好评
            case "给个好评":
                try {
                    // A market URI built from this app's package name opens its store listing; if
                    // no app can handle it, ActivityNotFoundException is caught and a toast is
                    // shown instead.
                    Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), "无法启动应用市场", Toast.LENGTH_SHORT).show();
                }
                break;
            //吐槽产品
            case "吐槽产品":
                // The shared bundle goes along, so it carries whatever keys earlier clicks left in
                // it.
                login(TuCaoProductsActivity.class, bundle);
                break;
        }
    }

    /**
     * Each broadcast delivered here reloads the header; the intent's contents are not read.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in onCreateView, so the receiver does not outlive the
        // fragment.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 检查登录是否跳转
     */
    private void login(final Class mClass, final Bundle bundle) {
        // When the user is logged out, the target class and bundle are captured in the callback
        // and opened once login completes; when logged in, the target opens at once. The bundle
        // parameter shadows the field of the same name.
        if (!LoginUtil.isLogin(getActivity())) {
            LoginUtil.openLoginActivity(getActivity(), LoginActivity.class, new LoginUtil.onLoginAfterToDoListener() {
                @Override
                public void login() {
                    ActivityManager.getInstance().openActivity(getActivity(), mClass, bundle);
                }
            });
        } else {
            ActivityManager.getInstance().openActivity(getActivity(), mClass, bundle);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a reload; hiding the fragment does nothing beyond the
        // superclass call.
        if (!hidden) {
            loadData();
        }
    }
}
