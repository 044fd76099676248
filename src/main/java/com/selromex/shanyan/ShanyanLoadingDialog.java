/*
 * A loading dialog with no title, a transparent background and no way for the user to cancel it.
 * It looks up its layout and image view by name at runtime and starts the frame animation set as
 * that image's background. It closes itself five seconds after being shown. Resource IDs come from
 * getShareId, which searches the app's own package and falls back to 0. dismiss stops and releases
 * the animation the first time it runs, so any later dismiss, including the delayed one, skips
 * that step.
 */
package com.selromex.shanyan;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talvirio.common.utils.XHHDLogger;

public class ShanyanLoadingDialog extends Dialog {
    private AnimationDrawable anim;

    public ShanyanLoadingDialog(Context context) {
        super(context);
        // init must run before setContentView, because Android rejects requestWindowFeature once
        // content has been added.
        init();
        setContentView(getLayoutId(context, "shanyan_dialog_loading"));
        ImageView imageViewloading = findViewById(getId(context, "iv_loading"));
        // The cast requires the iv_loading view's background to be an AnimationDrawable; any other
        // drawable type throws ClassCastException here.
        anim = (AnimationDrawable) imageViewloading.getBackground();
        anim.start();
    }

    /**
     * 获取资产Layout资源ID
     *
     * @param context
     * @param rName
     */
    public static int getLayoutId(Context context, String rName) {
        return getShareId(context, "layout", rName);
    }

    /***
     * 获取资产id资源ID
     * @param context
     * @param rName
     */
    public static int getId(Context context, String rName) {
        return getShareId(context, "id", rName);
    }

    /***
     * 获取资产资源ID
     *
     * @param context
     * @param type    资源类型
     * @param rName   名称
     */
    public static int getShareId(Context context, String type, String rName) {
        // 0 is the fallback result: it stays when getResources or getIdentifier throws, and
        // getIdentifier also returns 0 when no resource of that type and name exists.
        int rid = 0;
        try {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            rid = resources.getIdentifier(rName, type, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rid;
    }

    @Override
    public void show() {
        super.show();
        // The main-looper post closes the dialog 5000 ms after show even if no SDK callback
        // dismissed it first; the catch logs anything dismiss throws at that point, such as when
        // the host window is already gone.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    XHHDLogger.getInstance().d("闪验执行延时关闭");
                    dismiss();
                } catch (Exception e) {
                    XHHDLogger.getInstance().e("Error when Shanyandismissing", e);
                }

            }
        }, 5000);

    }


    @Override
    public void dismiss() {
        super.dismiss();
        // The null check makes repeated calls harmless: the first call stops the animation and
        // clears the field, and later calls only run super.dismiss.
        if (anim != null) {
            Log.i("GsdkShanyan", "关闭闪验加载框");
            anim.stop();
            anim = null;
        }
    }

    private void init() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /* 全屏，并且不抢占输入法焦点 */
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        /* 透明背景 */
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Together with setCancelable(false), neither a touch outside nor the back key closes the
        // dialog, so only dismiss calls end it, the five-second timer among them.
        this.setCanceledOnTouchOutside(false);
        /* 不可取消 */
        this.setCancelable(false);

    }
}
