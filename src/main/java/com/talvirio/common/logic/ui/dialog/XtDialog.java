package com.talvirio.common.logic.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 确认对话框
 */
public class XtDialog {
    public interface XtDialogCallback {
        void onComfirm();

        void onCancel();
    }

    public static AlertDialog show(Activity activity, String content, final XtDialogCallback callback) {
        return new AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton("确定", (dialog, which) -> callback.onComfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onCancel())
                .show();
    }
}
