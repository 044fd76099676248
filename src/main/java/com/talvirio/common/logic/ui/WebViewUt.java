/*
 * Both public entries build a URI and pass it to open, which fires an ACTION_VIEW intent. When no
 * installed app can handle the URI, open shows a toast with the caller's message instead.
 */
package com.talvirio.common.logic.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开客服网页与 QQ 群加群引导
 */
public class WebViewUt {
    /** Opens the customer-service web page. */
    public static void oPenNetYu(Activity activity, String url) {
        open(activity, url, "客服页面暂不可用");
    }

    /** Opens QQ's join-group page for the group key. */
    public static void onJoinGroupGuide(Activity activity, String qqGroupKey) {
        // The group key is appended to the web join link, and that whole link is percent-encoded
        // into the url parameter of the QQ scheme URI.
        open(activity, "mqqopensdkapi://bizAgent/qm/qr?url=" + Uri.encode(
                "http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&jump_from=webapi&k=" + qqGroupKey), "未安装QQ或版本不支持");
    }

    private static void open(Activity activity, String url, String failure) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ShowUt.makeToast(activity, failure);
        }
    }
}
