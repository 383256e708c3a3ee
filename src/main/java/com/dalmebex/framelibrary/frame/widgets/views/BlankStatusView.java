/*
 * Gives the LoadSir library the layout resource to show for a blank status.
 */
package com.dalmebex.framelibrary.frame.widgets.views;

import com.kingja.loadsir.callback.Callback;
import com.dalmebex.framelibrary.R;

public class BlankStatusView extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.view_blank;
    }
}
