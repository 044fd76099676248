package com.talvirio.center.sdk.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.mvp.ui.activity.SdkActivityManager;
import com.talvirio.common.logic.ui.ShowUt;
import com.talvirio.common.utils.XHHDLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求回调（均在主线程）：onHttpStart 显示加载框；成功交给 onHttpSuccess；失败与异常默认弹出提示；
 * 之后总会调用 onHttpFinish 关闭加载框。子类按需覆盖。
 */
public class HttpListener {
    private ProgressDialog loading;

    public void onHttpStart() {
        Activity top = SdkActivityManager.getInstance().getTopActivity();
        if (top != null && !top.isFinishing()) {
            loading = ProgressDialog.show(top, null, "加载中…");
        }
    }

    /** code is the envelope's code, json the whole envelope, msg its message. */
    public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
        XHHDLogger.getInstance().d("http success " + code + ": " + msg);
    }

    public void onHttpFailure(String code, String errorMsg) {
        onHttpFailure(code, errorMsg, true);
    }

    /** A failure reply; the message is shown to the user when showToast is set. */
    public void onHttpFailure(String code, String errorMsg, boolean showToast) {
        XHHDLogger.getInstance().d("http failure " + code + ": " + errorMsg);
        if (showToast) {
            toast(errorMsg);
        }
    }

    /** The request failed on the way or its reply could not be read. */
    public void onHttpException(String errorMsg) {
        XHHDLogger.getInstance().d("http exception: " + errorMsg);
        toast(errorMsg);
    }

    public void onHttpFinish() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    private static void toast(String msg) {
        Context context = DataCenter.getInstance().getApplication();
        if (context != null) {
            ShowUt.makeToast(context, msg);
        }
    }
}
