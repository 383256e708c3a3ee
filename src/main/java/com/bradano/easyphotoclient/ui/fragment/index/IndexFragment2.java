/*
 * Shows a two-column grid of four tiles, and each tile opens a different screen through
 * checkLoginAndOpen once a stored user id is present. onCreateView binds the RecyclerView,
 * attaches the adapter with this fragment as its click callback, and then fills it. The tile
 * position that the adapter reports selects the target activity in onItemClick.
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
import com.bradano.easyphotoclient.adapter.index.IndexAdapter2;
import com.bradano.easyphotoclient.tools.ShareUtil;
import com.bradano.easyphotoclient.ui.activity.CustomImageScaleActivity;
import com.bradano.easyphotoclient.ui.activity.index.CountriesVisaActivity;
import com.bradano.easyphotoclient.ui.activity.index.DailyPhotoActivity;
import com.bradano.easyphotoclient.ui.activity.index.VariousTypeActivity;
import com.bradano.easyphotoclient.ui.activity.login.LoginActivity;
import com.dalmebex.framelibrary.base.BaseFragment;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment2 extends BaseFragment implements IndexAdapter2.OnActionCallback {
    protected RecyclerView recyclerView;
    private IndexAdapter2 indexAdapter2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.index_fragment_2, container, false);
        initView(rootView);
        initParams();
        item();
        return rootView;
    }

    private void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public void initParams() {
        // Two columns, so the four tiles form two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Passing this fragment makes the adapter report taps to onItemClick.
        indexAdapter2 = new IndexAdapter2(this);
        recyclerView.setAdapter(indexAdapter2);
    }

    /**
     * The four entries are empty strings, so the list only sets the tile count; grid position n
     * maps to case n in onItemClick.
     */
    private void item() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add("");
        }
        indexAdapter2.setEntityList(list);
        indexAdapter2.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // Each of positions 0 to 3 goes through the same login check; any other position does
        // nothing.
        switch (position) {
            case 0:
                checkLoginAndOpen(DailyPhotoActivity.class);
                break;
            case 1:
                checkLoginAndOpen(CustomImageScaleActivity.class);
                break;
            case 2:
                checkLoginAndOpen(VariousTypeActivity.class);
                break;
            case 3:
                checkLoginAndOpen(CountriesVisaActivity.class);
                break;
        }
    }

    /**
     * 检查是否登录，未登录则跳转登录页，登录了则跳转home页
     *
     * @param homeClass 登录成功后要跳转的页面
     */
    private void checkLoginAndOpen(Class homeClass) {
        ShareUtil shareUtil = new ShareUtil(getContext());
        String userid = shareUtil.GetContent("userid");
        // A missing or empty "userid" shows the toast and opens the login screen, and the
        // requested activity is not opened afterwards.
        if (TextUtils.isEmpty(userid)) {
            Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            ActivityManager.getInstance().openActivity(getContext(), LoginActivity.class);
        } else {
            // A null class with a user id present opens nothing.
            if (homeClass != null) {
                ActivityManager.getInstance().openActivity(getContext(), homeClass);
            }
        }
    }
}
