package com.dalmebex.framelibrary.frame.widgets.views;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmebex.framelibrary.R;
import com.dalmebex.framelibrary.frame.tools.TabHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of icon-over-text tabs. A click asks OnTabSelected first, and the tab becomes
 * the current one only when it answers true; TabHelper switches the icons and text colours.
 */
public class CustomTabLayout extends TabLayout {
    private List<TabItem> tabItemList = new ArrayList<>();
    private OnTabSelected onTabSelected;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The checked icon and text colour show the current tab, so no indicator is drawn.
        setSelectedTabIndicatorHeight(0);
    }

    /**
     * The first icon is the checked one; the colours are colour resource ids.
     */
    public TabItem buildTabItem(int iconResChecked, int iconResUnChecked, String title,
                                int textCheckedColor, int textUnCheckedColor) {
        LinearLayout customView = new LinearLayout(getContext());
        customView.setOrientation(LinearLayout.VERTICAL);
        customView.setGravity(Gravity.CENTER);
        // The whole tab takes the click, so that it goes through performTabClick.
        customView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView ivTabIcon = new ImageView(getContext());
        ivTabIcon.setId(R.id.iv_tab_icon);
        customView.addView(ivTabIcon);
        TextView tvTabName = new TextView(getContext());
        tvTabName.setId(R.id.tv_tab_name);
        tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvTabName.setGravity(Gravity.CENTER);
        tvTabName.setText(title);
        customView.addView(tvTabName);

        TabItem tabItem = new TabItem();
        tabItem.tab = newTab().setCustomView(customView);
        tabItem.tabHelper = new TabHelper(textCheckedColor, textUnCheckedColor);
        tabItem.tabHelper.bindTab(tabItem.tab, iconResChecked, iconResUnChecked);
        tabItem.tabHelper.switchCheckStatus(tabItem.tab, false);
        return tabItem;
    }

    public void addTabItem(TabItem tabItem) {
        final int index = tabItemList.size();
        tabItemList.add(tabItem);
        addTab(tabItem.tab);
        // The custom view now sits in the tab's own view; without its padding the custom view
        // covers the whole tab.
        ((View) tabItem.tab.getCustomView().getParent()).setPadding(0, 0, 0, 0);
        tabItem.tab.getCustomView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performTabClick(index);
            }
        });
    }

    public void setOnTabSelected(OnTabSelected onTabSelected) {
        this.onTabSelected = onTabSelected;
    }

    public void performTabClick(int index) {
        // An answer of false (e.g. the tab needs a login first) leaves the current tab as it is.
        if (onTabSelected != null && !onTabSelected.onTabSelected(index)) {
            return;
        }
        tabItemList.get(index).tab.select();
        for (TabItem tabItem : tabItemList) {
            tabItem.tabHelper.switchCheckStatus(tabItem.tab, tabItem.tab.isSelected());
        }
    }

    public static class TabItem {
        TabLayout.Tab tab;
        TabHelper tabHelper;
    }

    public interface OnTabSelected {
        /**
         * @return true to make the tab at index the current one
         */
        boolean onTabSelected(int index);
    }
}
