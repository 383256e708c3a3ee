/*
 * Holds at most one loading dialog through a lazily created shared instance; showing a new dialog
 * first dismisses the previous one.
 */
package com.dalmebex.framelibrary.frame.tools;

import android.app.Activity;
import android.content.Context;

import com.dalmebex.framelibrary.frame.widgets.dialog.LoadingDialog;

public class LoadingDialogHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process, so the dialog
     * reference stays held until it is dismissed.
     */
    private static LoadingDialogHelper loadingDialogHelper;
    private LoadingDialog loadingDialog;

    public static LoadingDialogHelper getInstance(){
        if (loadingDialogHelper==null){
            loadingDialogHelper = new LoadingDialogHelper();
        }
        return loadingDialogHelper;
    }

    public void showLoadingDialog(Context context) {
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(context);
        // The cast requires context to be an Activity. The owner activity set here is what
        // dismissLoadingDialog checks before dismissing.
        loadingDialog.setOwnerActivity((Activity) context);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Dismisses only while the owner activity is not destroyed and the dialog is showing.
        // The reference is dropped either way.
        if (loadingDialog != null && loadingDialog.getOwnerActivity() != null && !loadingDialog.getOwnerActivity().isDestroyed() && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog=null;
    }

    public boolean isShowing(){
        return loadingDialog!=null && loadingDialog.isShowing();
    }

}
