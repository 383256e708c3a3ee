/*
 * Lets a LinearLayout swap its children for a network-error view or an empty-data view and later
 * bring them back. The constructor inflates both status views, appends them and hides them, and
 * the setters can replace either one. showNetError and showNoData call hideAllChildView, which
 * hides each visible child, records the others in notOperateViewList and sets
 * alreadyHideVisibleView. showContent restores every unrecorded child and then hides the status
 * views. Here hideStatusView also clears the flag, so the order of these calls matters.
 */
package com.dalmebex.framelibrary.frame.widgets.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmebex.framelibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 线性布局的子viewGroup，用来显示 视图操作时 不同的状态视图
 */

public class MultipleStatusLinearLayout extends LinearLayout {

    // 断网后显示的视图
    private View netErrorView;

    // 数据为空时显示的视图
    private View emptyDataView;

    // 在状态视图显示时 不操作的视图
    private List<View> notOperateViewList;

    // 记录是否隐藏过 可见view
    private boolean alreadyHideVisibleView = false;

    public MultipleStatusLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * Both status views are appended here, before the inflater adds any children declared in
     * layout XML, so they come first in the linear order.
     */
    public MultipleStatusLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        notOperateViewList = new ArrayList<>();

        initStatusView(context);
        // 初始化后隐藏所有其他状态View
        hideStatusView();
    }

    private void initStatusView(Context context) {
        netErrorView = LayoutInflater.from(context).inflate(R.layout.view_net_error, this, false);
        addView(netErrorView, -1);
        emptyDataView = LayoutInflater.from(context).inflate(R.layout.view_empty_data, this, false);
        addView(emptyDataView,-1);
    }

    /**
     * 设置断网时的错误视图
     */
    public void setNetErrorView(int resId) {
        int visibility = netErrorView != null ? netErrorView.getVisibility() : GONE;
        if(netErrorView != null){
            removeView(netErrorView);
        }
        // The replacement is appended at index -1, so in the linear order it moves after all the
        // other children instead of keeping the old view's position.
        netErrorView = LayoutInflater.from(getContext()).inflate(resId, this, false);
        netErrorView.setVisibility(visibility);
        addView(netErrorView,-1);
    }

    public void setEmptyDataView(int resId){
        int visibility = emptyDataView != null ? emptyDataView.getVisibility() : GONE;
        if(emptyDataView != null){
            removeView(emptyDataView);
        }
        emptyDataView = LayoutInflater.from(getContext()).inflate(resId, this, false);
        emptyDataView.setVisibility(visibility);
        addView(emptyDataView,-1);
    }

    /**
     * 隐藏状态视图
     */
    public void hideStatusView(){
        netErrorView.setVisibility(GONE);
        emptyDataView.setVisibility(GONE);
        // After the flag is cleared, showVisibleChidView does nothing until hideAllChildView runs
        // again.
        alreadyHideVisibleView = false;
    }

    /**
     * 隐藏所有自视图，不操作已经不可见自视图
     */
    public void hideAllChildView() {
        // A repeat call would record every now-GONE child, leaving nothing for showVisibleChidView
        // to restore; only the status view shown before is hidden.
        if(alreadyHideVisibleView){
            // These two lines hide the status views without calling hideStatusView, so the flag
            // stays set and a later restore still works.
            netErrorView.setVisibility(GONE);
            emptyDataView.setVisibility(GONE);
            return;
        }
        alreadyHideVisibleView = true;
        notOperateViewList = new ArrayList<>();
        // Example: children A VISIBLE, B GONE, plus both GONE status views. A becomes GONE and the
        // list holds B and both status views, so a restore makes only A visible.
        int count = getChildCount();

        for(int i=0;i<count;i++){
            View child = getChildAt(i);
            if(child.getVisibility() == VISIBLE){
                child.setVisibility(GONE);
            }else{
                notOperateViewList.add(child);
            }
        }
    }

    /**
     * 显示可见视图
     */
    public void showVisibleChidView(){
        if(alreadyHideVisibleView){
            int count = getChildCount();
            for(int i=0;i<count;i++){
                View child = getChildAt(i);
                // Children are matched by identity, so a child added after hideAllChildView is not
                // in the list and also becomes VISIBLE.
                if(!notOperateViewList.contains(child)){
                    child.setVisibility(VISIBLE);
                }
            }
            alreadyHideVisibleView = false;
        }
    }

    public void showContent(){
        showVisibleChidView();
        // This must come after the restore. If hideStatusView ran first, it would clear the flag
        // and showVisibleChidView would restore nothing.
        hideStatusView();
    }

    public void showNetError(){
        // 隐藏其余的视图
        hideAllChildView();
        int count = getChildCount();
        for(int i=0;i<count;i++){
            View child = getChildAt(i);
            // Matched by reference, so nothing is shown if netErrorView is no longer a child.
            if(child == netErrorView){
                child.setVisibility(VISIBLE);
                break;
            }
        }
    }

    // 显示空视图
    public void showNoData() {
        hideAllChildView();
        int count = getChildCount();
        for(int i=0;i<count;i++){
            View child = getChildAt(i);
            if(child == emptyDataView){
                child.setVisibility(VISIBLE);
                break;
            }
        }
    }

}
