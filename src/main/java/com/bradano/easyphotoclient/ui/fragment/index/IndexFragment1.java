/*
 * Shows a three-column grid of six tiles; the adapter reports a tap to onItemClick with the tile
 * position. Each tap opens a screen only when a stored user id is found. Position 0 opens
 * ShengHuoZhaoChooseImageActivity through checkLoginAndOpen. Positions 1 to 5 each build a preset
 * ZhengJianZhaoSizeEntity and pass it to the camera screen through ParamHelper. When no user id is
 * stored, both paths show a toast and open the login screen instead.
 */
package com.bradano.easyphotoclient.ui.fragment.index;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.adapter.index.IndexAdapter1;
import com.bradano.easyphotoclient.bean.ZhengJianZhaoSizeEntity;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.CameraActivity;
import com.bradano.easyphotoclient.ui.activity.ShengHuoZhaoChooseImageActivity;
import com.bradano.easyphotoclient.ui.activity.login.LoginActivity;
import com.dalmebex.framelibrary.base.BaseFragment;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.framelibrary.frame.tools.ParamHelper;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment1 extends BaseFragment implements IndexAdapter1.OnActionCallback {
    private IndexAdapter1 indexAdapter1;
    protected RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.index_fragment_1, container, false);
        initView(rootView);
        initParams();
        item();
        return rootView;
    }

    @Override
    public void initParams() {
        // Three columns, so the six tiles form two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter gets this fragment as its click callback, so taps arrive in onItemClick.
        indexAdapter1 = new IndexAdapter1(this);
        recyclerView.setAdapter(indexAdapter1);
    }

    private void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    /**
     * The six entries are empty strings, so the list only sets the tile count; grid position n
     * maps to case n in onItemClick.
     */
    private void item() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            list.add("");
        }
        indexAdapter1.setEntityList(list);
        indexAdapter1.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // A position outside 0 to 5 matches no case and does nothing.
        switch (position) {
            case 0:
                checkLoginAndOpen(ShengHuoZhaoChooseImageActivity.class);
                break;
            case 1:
                invokeZhengJianZhaoCamera(ZhengJianZhaoSizeEntity.create1cun());
                break;
            case 2:
                invokeZhengJianZhaoCamera(ZhengJianZhaoSizeEntity.create2cun());
                break;
            case 3:
                invokeZhengJianZhaoCamera(ZhengJianZhaoSizeEntity.createIdCard());
                break;
            case 4:
                invokeZhengJianZhaoCamera(ZhengJianZhaoSizeEntity.createXiao1cun());
                break;
            case 5:
                invokeZhengJianZhaoCamera(ZhengJianZhaoSizeEntity.createDa1cun());
                break;
        }
    }

    /**
     * 检查是否登录，未登录则跳转登录页，登录了则跳转home页
     *
     * @param homeClass 登录成功后要跳转的页面
     */
    private void checkLoginAndOpen(Class homeClass) {
        // A new ShareUtil reads the stored "userid" on each call; TextUtils.isEmpty treats both
        // null and "" as logged out.
        ShareUtil shareUtil = new ShareUtil(getContext());
        String userid = shareUtil.GetContent("userid");
        if (TextUtils.isEmpty(userid)) {
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            // The requested screen is not remembered, so after logging in the user has to tap the
            // tile again.
            ActivityManager.getInstance().openActivity(getContext(), LoginActivity.class);
        } else {
            // A null homeClass with a user id present opens nothing.
            if (homeClass != null)
                ActivityManager.getInstance().openActivity(getContext(), homeClass);
        }
    }

    private void invokeZhengJianZhaoCamera(ZhengJianZhaoSizeEntity entity) {
        ShareUtil shareUtil = new ShareUtil(getContext());
        String userid = shareUtil.GetContent("userid");
        // This is the same login test as in checkLoginAndOpen; it is repeated here so that the
        // size entity is stored only for a logged-in user.
        if (TextUtils.isEmpty(userid)) {
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            ActivityManager.getInstance().openActivity(getContext(), LoginActivity.class);
        } else {
            // The chosen size is put under this key before the camera screen is opened, so it is
            // already in place when that screen starts.
            ParamHelper.putObject("ZHENG_JIAN_ZHAO_SIZE_ENTITY", entity);
            ActivityManager.getInstance().openActivity(getContext(), CameraActivity.class);
        }
    }
}
