/*
 * Settings screen: it shows the profile passed in by the caller above a list of four actions. Taps
 * lead to profile editing, receive addresses, the mobile-verification step of the password change,
 * cache clearing, an upgrade check or logout. The caller must put a PersonBean under the "person"
 * extra, because initParams fills the header from it. initParams creates the SettingAdapter, so
 * test must run after it. The same extras Bundle is forwarded to the profile, address and password
 * screens.
 */
package com.bradano.easyphotoclient.ui.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.person.SettingAdapter;
import com.bradano.easyphotoclient.bean.PersonBean;
import com.bradano.easyphotoclient.constants.UILDisplayOptions;
import com.bradano.easyphotoclient.tools.LoginUtil;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.MainActivity;
import com.bradano.easyphotoclient.ui.activity.mine.MyInfoActivity;
import com.bradano.easyphotoclient.ui.activity.mine.ReceiveAddressActivity;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.framelibrary.frame.tools.recycleviewTools.decoration.FullLLRVDecoration;
import com.dalmebex.utilslibrary.CacheUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.beta.Beta;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, SettingAdapter.OnActionClick {

    protected RecyclerView recyclerView;
    private SettingAdapter settingAdapter;

    private PersonBean personBean;
    /**
     * Launch extras, kept so they can be forwarded; onItemClick can add a type key to it, and
     * later openings from this screen then carry that key too.
     */
    private Bundle bundle;

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvUsername;
    protected CircleImageView ivUserPc;
    protected TextView tvMobileNumber;
    protected ImageView ivMobile;
    protected ConstraintLayout clInfo;
    protected TextView tvExit;
    protected ConstraintLayout clReceiveAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        bundle = getIntent().getExtras();
        personBean = (PersonBean)bundle.getSerializable("person");

        initView();
        initParams();

        test();
    }

    /**
     * Fills the adapter with four empty strings, one per action, and onItemClick switches over
     * positions 0 to 3; notifyDataSetChanged makes the list redraw with them.
     */
    private void test(){
        List listObj = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            listObj.add("");
        }
        settingAdapter.setEntityList(listObj);
        settingAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivUserPc = findViewById(R.id.iv_user_pc);
        tvUsername = findViewById(R.id.tv_username);
        ivMobile = findViewById(R.id.iv_mobile);
        tvMobileNumber = findViewById(R.id.tv_mobile_number);
        clInfo = findViewById(R.id.cl_info);
        clInfo.setOnClickListener(this);
        tvExit = findViewById(R.id.tv_exit);
        tvExit.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getText(R.string.setting));

        tvUsername.setText(personBean.getData().getUser_name());
        tvMobileNumber.setText(personBean.getData().getPhone());
        // The stored header image path is appended to the site root to build the full image URL.
        ImageUtils.getInstance().loadImage("https://photoapp.example/" + personBean.getData().getHeader_img(),
                ivUserPc,
                UILDisplayOptions.defaultImageOptions);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getDimension returns pixels as a float and the int cast truncates it, e.g. 1.5 becomes
        // 1.
        recyclerView.addItemDecoration(new FullLLRVDecoration(this,
                (int)getResources().getDimension(R.dimen.spacing_line),
                R.color.grey_f2));
        settingAdapter = new SettingAdapter(this);
        recyclerView.setAdapter(settingAdapter);
    }

    @Override
    public void handlerMessage(Message message) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.cl_info){//个人资料
            ActivityManager.getInstance().openActivity(this, MyInfoActivity.class,bundle);
            // This screen is finished after the profile screen is opened.
            finish();
        }else if (v.getId() == R.id.tv_exit){
            LoginUtil.Logout(this);
            new ShareUtil(this).SetContent("userid","");

            // All tracked activities are finished first, and only then is MainActivity opened.
            ActivityManager.getInstance().finishAllActivity();
            ActivityManager.getInstance().openActivity(this, MainActivity.class);
        }
    }

    @Override
    public void onItemClick(int pos) {
        switch (pos) {
            case 0://收货地址
                // type "0" is written into the shared bundle itself, so it stays there for the
                // other screens opened later with this bundle.
                bundle.putString("type", "0");
                ActivityManager.getInstance().openActivity(this, ReceiveAddressActivity.class,bundle);
                break;
            case 1://修改密码
                ActivityManager.getInstance().openActivity(this, ChangePwdTestMobileActivity.class,bundle);
                // Finishing here means returning from the password flow does not land on this
                // settings screen.
                finish();
                break;
            case 2://清除缓存
                // Clears the app's cache directory and both the disk and memory caches of
                // Universal Image Loader, so images are downloaded again when next shown.
                CacheUtils.clearCacheDir(this);
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
                break;
            case 3://版本更新
                // Beta.checkUpgrade asks the Bugly upgrade service for a newer build; positions
                // outside 0 to 3 do nothing.
                Beta.checkUpgrade();
                break;
        }
    }
}
