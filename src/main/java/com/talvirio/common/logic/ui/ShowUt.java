/*
 * Small UI shortcuts: a short-duration toast, and a confirm dialog that delegates to XtDialog and
 * discards the dialog it returns.
 */
package com.talvirio.common.logic.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.talvirio.common.logic.ui.dialog.XtDialog;

public class ShowUt {
    public static void makeToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showDialogContent(Activity activity, String content, XtDialog.XtDialogCallback callback) {
        XtDialog.show(activity, content, callback);
    }
}
