/*
 * Gives the LoadSir library the layout resource to show for an empty data status.
 */
package com.dalmebex.framelibrary.frame.widgets.views;

import com.kingja.loadsir.callback.Callback;
import com.dalmebex.framelibrary.R;

public class EmptyStatusView extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.view_empty_data;
    }
}
