/*
 * Builds and shows a two-button alert whose confirm and cancel buttons call the matching callback
 * method. It returns the shown dialog so the caller can dismiss it later.
 */
package com.talvirio.common.logic.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class XtDialog {
    public interface XtDialogCallback {
        void onComfirm();

        void onCancel();
    }

    /**
     * callback must be non-null, because both click handlers call it. Either button also dismisses
     * the dialog. No cancel listener is set and the dialog stays cancelable, so closing it with
     * Back calls neither method.
     */
    public static AlertDialog show(Activity activity, String content, final XtDialogCallback callback) {
        return new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onComfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
