/*
 * Restyles the custom views of tabs to mark them checked or unchecked. Tabs are registered with a
 * pair of icon resources, and switchCheckStatus then sets the name colour and icon for the
 * requested state. The two colours are shared by every tab and are colour resource ids resolved
 * through ContextCompat.
 */
package com.dalmebex.framelibrary.frame.tools;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmebex.framelibrary.R;

import java.util.HashMap;

public class TabHelper {
    private int textCheckedColor;               //字体选中颜色
    private int textUnCheckedColor;             //字体未选中颜色
    /**
     * Keyed by the tab object; binding the same tab again replaces its icons.
     */
    private HashMap<TabLayout.Tab, TabHelperEntity> tabHelperEntityHashMap;

    public TabHelper(int textCheckedColor, int textUnCheckedColor) {
        this.textCheckedColor = textCheckedColor;
        this.textUnCheckedColor = textUnCheckedColor;
        tabHelperEntityHashMap = new HashMap<>();
    }

    public void bindTab(TabLayout.Tab tab, int iconResChecked, int iconResUnChecked) {
        TabHelperEntity tabHelperEntity = new TabHelperEntity(tab, iconResChecked, iconResUnChecked);
        tabHelperEntityHashMap.put(tab, tabHelperEntity);
    }

    public void switchCheckStatus(TabLayout.Tab tab, boolean isCheck) {
        View view = tab.getCustomView();
        // Unregistered tabs and tabs without a custom view are left unchanged. The custom view
        // must contain tv_tab_name and iv_tab_icon for the lookups below.
        if (!tabHelperEntityHashMap.containsKey(tab) || view == null) {
            return;
        }
        if (isCheck) {
            TextView textView = view.findViewById(R.id.tv_tab_name);
            textView.setTextColor(ContextCompat.getColor(view.getContext(), textCheckedColor));
            ImageView imageView = view.findViewById(R.id.iv_tab_icon);
            imageView.setImageResource(tabHelperEntityHashMap.get(tab).iconResChecked);
        } else {
            TextView textView = view.findViewById(R.id.tv_tab_name);
            textView.setTextColor(ContextCompat.getColor(view.getContext(), textUnCheckedColor));
            ImageView imageView = view.findViewById(R.id.iv_tab_icon);
            imageView.setImageResource(tabHelperEntityHashMap.get(tab).iconResUnChecked);
        }
    }

    private class TabHelperEntity {
        TabLayout.Tab tab;
        int iconResChecked;
        int iconResUnChecked;

        TabHelperEntity(TabLayout.Tab tab, int iconResChecked, int iconResUnChecked) {
            this.tab = tab;
            this.iconResChecked = iconResChecked;
            this.iconResUnChecked = iconResUnChecked;
        }

    }

}
