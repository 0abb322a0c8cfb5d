/*
 * Builds, but does not show, a progress dialog with the given message that a touch outside will
 * not close. Callers reach it through mDialog.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds the progress dialog that aq.progress shows while a request runs.
 */
public class MyProgressDialog {
    public Dialog mDialog;

    public MyProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        mDialog = dialog;
    }
}
