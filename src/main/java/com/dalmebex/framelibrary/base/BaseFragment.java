/*
 * Fragment base that only requires subclasses to implement parameter initialisation.
 */
package com.dalmebex.framelibrary.base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{

    /**
     * 初始化参数
     */
    public abstract void initParams();

}
