/*
 * Backs a ViewPager with a list of fragments: page i is fragments.get(i), and the page count is
 * the list size. The list is kept by reference, so the caller must call notifyDataSetChanged after
 * changing it.
 */
package com.bradano.easyphotoclient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalmebex.framelibrary.base.BaseFragment;

import java.util.List;

/**
 * ViewPager的Fragment Adapter，每页对应列表中的一个Fragment
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public MyPagerAdapter(List<BaseFragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
