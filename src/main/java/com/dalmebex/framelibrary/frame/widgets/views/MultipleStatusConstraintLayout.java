/*
 * Lets a ConstraintLayout swap its children for a network-error view or an empty-data view and
 * later bring them back. The constructor inflates both status views, appends them and hides them,
 * and the setters can replace either one. showNetError and showNoData first call hideAllChildView,
 * which hides each visible child, records every other child in notOperateViewList and sets
 * alreadyHideVisibleView. showContent then restores through showVisibleChidView, using that list,
 * and hides the status views again.
 */
package com.dalmebex.framelibrary.frame.widgets.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dalmebex.framelibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 约束布局的子viewGroup，用来显示 视图操作时 不同的状态视图
 */

public class MultipleStatusConstraintLayout extends ConstraintLayout {

    // 断网后显示的视图
    private View netErrorView;

    // 数据为空时显示的视图
    private View emptyDataView;

    // 在状态视图显示时 不操作的视图
    private List<View> notOperateViewList;

    // 记录是否隐藏过 可见view
    private boolean alreadyHideVisibleView = false;


    public MultipleStatusConstraintLayout(Context context) {
        this(context, null);
    }

    /**
     * Both status views are appended here, before the inflater adds any children declared in
     * layout XML, so they sit first in child order.
     */
    public MultipleStatusConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        notOperateViewList = new ArrayList<>();

        initStatusView(context);
        // 初始化后隐藏所有其他状态View
        hideStatusView();
    }

    private void initStatusView(Context context) {
        // Passing this as root with attachToRoot false gives the view layout params from this
        // layout without attaching it, so the addView below is the only attach.
        netErrorView = LayoutInflater.from(context).inflate(R.layout.view_net_error, this, false);
        addView(netErrorView, -1);
        emptyDataView = LayoutInflater.from(context).inflate(R.layout.view_empty_data, this, false);
        addView(emptyDataView,-1);
    }

    /**
     * 设置断网时的错误视图
     */
    public void setNetErrorView(int resId) {
        // Removes the old error view so only one stays among the children; the new one keeps its
        // visibility.
        int visibility = netErrorView != null ? netErrorView.getVisibility() : GONE;
        if(netErrorView != null){
            removeView(netErrorView);
        }
        // The replacement is appended at index -1, so it becomes the last child rather than taking
        // the old view's slot.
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
        // This leaves alreadyHideVisibleView untouched, so a pending restore through
        // showVisibleChidView still works after it.
        netErrorView.setVisibility(GONE);
        emptyDataView.setVisibility(GONE);
    }

    /**
     * 隐藏所有自视图，不操作已经不可见自视图
     */
    public void hideAllChildView() {
        // A second call would see everything already GONE and record every child, so a later
        // restore would show nothing; only the status view shown before is hidden.
        if(alreadyHideVisibleView){
            hideStatusView();
            return;
        }
        alreadyHideVisibleView = true;
        notOperateViewList = new ArrayList<>();
        // Example: children A VISIBLE, B INVISIBLE, plus both GONE status views. A becomes GONE
        // and the list holds B and both status views, so a restore makes only A visible and B
        // stays INVISIBLE.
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
                // Children are matched by identity. A child added after hideAllChildView is not in
                // the list, so it is made VISIBLE as well.
                if(!notOperateViewList.contains(child)){
                    child.setVisibility(VISIBLE);
                }
            }
            alreadyHideVisibleView = false;
        }
    }

    public void showContent(){
        showVisibleChidView();
        // Restoring first and hiding second means any status view that the restore turned VISIBLE
        // ends up GONE.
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
