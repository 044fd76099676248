/*
 * Implements the push SDK by calling a separate service package's content provider and the
 * launcher's badge provider. isSupportPush reports whether that package is installed, at or above
 * MSCORE_VERSION, and signed by the expected certificate. Register, unregister, pause and resume
 * are one-way provider calls whose failures are only logged. getRid and isPushResume read their
 * answers from the returned Bundle. The single instance also holds the callback that PushReceiver
 * looks up for each broadcast.
 */
package com.solmevia.push.sdk;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * 推送管理逻辑实现
 */
final class PushService implements IPushService {
    /** 推送服务包名 */
    private static final String MSCORE_PACKAGE_NAME = "com.solmevia.mscoreservice";
    /** 支持推送的最低版本 */
    private static final int MSCORE_VERSION = 1008000;
    /** mscore签名值 */
    private static final byte[] MSCORE_SIGN = {-99, -113, -73, -95, -93, 126, -34, 16, 54, -4,
            57, 70, -31, -46, -9, -88, -66, 34, 121, 120, 85, -37, -10, -64, -10, -126, -15,
            -116, 38, -128, -64, -87};
    /** 参数key，包名 */
    private static final String PACKAGE_NAME = "package_name";
    /** 参数key，应用的应用主入口 */
    private static final String CLASS_NAME = "class_name";
    /** 注册 */
    private static final String REGISTER = "register";
    /** 取消注册 */
    private static final String UNREGISTER = "unregister";
    /** 获取rid */
    private static final String GET_RID = "get_rid";
    /** 参数key, rid */
    private static final String PARAM_RID = "rid";
    /** 启用推送 */
    private static final String RESUME_PUSH = "resumePush";
    /** 禁用推送 */
    private static final String PAUSE_PUSH = "pausePush";
    /** 是否设定启用推送 */
    private static final String IS_PUSH_RESUME = "isPushResume";
    /** 启用禁用调用参数key  */
    private static final String PARAM_RESUME = "resume";
    /** 单例 */
    static final IPushService INSTANCE = new PushService();
    /** 推送回调 */
    private IPushCallback callback;
    /** 应用角标 */
    private static final String LAUNCHER_METHOD_UPDATE_BADGE = "update_badge_count";
    /** 应用角标差值 */
    private static final String LAUNCHER_METHOD_DIFF_UPDATE_BADGE = "diff_update_badge_count";
    /** 应用角标参数 */
    private static final String BADGE_COUNT = "badge_count";
    /** 角标差值参数 */
    private static final String DIFF_BADGE_COUNT = "diff_badge_count";

    private PushService() {
    }

    private Uri getPushUri() {
        return Uri.parse("content://com.solmevia.push.provider");
    }

    private Uri getLauncherUri() {
        return Uri.parse("content://com.solmevia.launcher.badge/badge");
    }

    @Override
    public boolean isSupportPush(Context context) {
        SkyPushLogger.i("isSupportPush");
        try {
            // GET_SIGNATURES fills info.signatures. A missing package throws
            // NameNotFoundException, which the catch turns into false.
            PackageInfo info = context.getPackageManager().getPackageInfo(MSCORE_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            // For example, an installed versionCode of 1007999 is below 1008000, so this returns
            // false without checking the signature.
            if (info.versionCode < MSCORE_VERSION) {
                SkyPushLogger.i("isSupportPush: nio push version is " + info.versionCode);
                return false;
            }
            // The first signature's SHA-256 is compared byte for byte with the 32-byte
            // MSCORE_SIGN. An unknown algorithm name or an empty signatures array also ends in the
            // catch and yields false.
            MessageDigest md = MessageDigest.getInstance("SHA256");
            md.update(info.signatures[0].toByteArray());
            byte[] sign = md.digest();
            boolean result = Arrays.equals(sign, MSCORE_SIGN);
            SkyPushLogger.i("isSupportPush: " + result);
            return result;
        } catch (Exception e) {
            SkyPushLogger.e("isSupportPush error.", e);
            return false;
        }
    }

    @Override
    public void register(Context context) {
        // On Android 10 and later the service package is first made this app's notification
        // delegate, which lets it post notifications on the app's behalf.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final NotificationManager manager = (NotificationManager)context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.setNotificationDelegate(MSCORE_PACKAGE_NAME);
        }
        callProvider(context, REGISTER);
    }

    @Override
    public void unregister(Context context) {
        callProvider(context, UNREGISTER);
    }

    @Override
    public String getRid(Context context) {
        SkyPushLogger.i("getRid");
        try {
            ContentResolver resolver = context.getContentResolver();
            // A null Bundle, a missing PARAM_RID key or any exception all give the empty string.
            Bundle bundle = resolver.call(getPushUri(), GET_RID, null, new Bundle());
            if (bundle == null) {
                // 返回数据问题！
                return "";
            }
            return bundle.getString(PARAM_RID, "");
        } catch (Exception e) {
            SkyPushLogger.e("getRid", e);
            return "";
        }
    }

    @Override
    public void resumePush(Context context) {
        callProvider(context, RESUME_PUSH);
    }

    @Override
    public void pausePush(Context context) {
        callProvider(context, PAUSE_PUSH);
    }

    @Override
    public boolean isPushResume(Context context) {
        SkyPushLogger.i("isPushResume");
        try {
            ContentResolver resolver = context.getContentResolver();
            Bundle bundle = resolver.call(getPushUri(), IS_PUSH_RESUME, null, new Bundle());
            if (bundle == null) {
                // 返回数据问题！
                return false;
            }
            // The flag comes back as an int, and only 1 means resumed. A missing key, a null
            // Bundle or an exception all read as paused.
            return bundle.getInt(PARAM_RESUME, 0) == 1;
        } catch (Exception e) {
            SkyPushLogger.e("isPushResume", e);
            return false;
        }
    }

    /**
     * Shared by register, unregister, resumePush and pausePush. It sends an empty Bundle and
     * ignores the result, so a failed call is only logged and the caller is not told.
     */
    private void callProvider(Context context, String method) {
        SkyPushLogger.i("callProvider: " + method);
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.call(getPushUri(), method, null, new Bundle());
        } catch (Exception e) {
            SkyPushLogger.e("callProvider", e);
        }
    }

    @Override
    public void setPushCallback(IPushCallback callback) {
        // Replaces any earlier callback. Setting null makes PushReceiver drop later broadcasts.
        this.callback = callback;
    }

    @Nullable
    @Override
    public IPushCallback getPushCallBack() {
        return this.callback;
    }

    @Override
    public boolean setAppBadgeCount(Context context, int count, String activityName) {
        SkyPushLogger.i("setAppBadgeCount: " + count + ", " + activityName);
        Bundle bundle = new Bundle();
        bundle.putString(PACKAGE_NAME, context.getPackageName());
        // CLASS_NAME is sent only when the activity name is non-empty. Otherwise the package name
        // alone identifies the app to the launcher.
        if (!TextUtils.isEmpty(activityName)) {
            bundle.putString(CLASS_NAME, activityName);
        }
        bundle.putInt(BADGE_COUNT, count);
        return callLauncher(context, LAUNCHER_METHOD_UPDATE_BADGE, bundle);
    }

    @Override
    public boolean setAppDiffBadgeCount(Context context, int count, String activityName) {
        SkyPushLogger.i("setAppDiffBadgeCount: " + count + ", " + activityName);
        Bundle bundle = new Bundle();
        bundle.putString(PACKAGE_NAME, context.getPackageName());
        if (!TextUtils.isEmpty(activityName)) {
            bundle.putString(CLASS_NAME, activityName);
        }
        // This works like setAppBadgeCount, except the count goes under DIFF_BADGE_COUNT to
        // LAUNCHER_METHOD_DIFF_UPDATE_BADGE.
        bundle.putInt(DIFF_BADGE_COUNT, count);
        return callLauncher(context, LAUNCHER_METHOD_DIFF_UPDATE_BADGE, bundle);
    }

    private boolean callLauncher(Context context, String method, Bundle bundle) {
        SkyPushLogger.i("callLauncher: " + method);
        try {
            // The Bundle the launcher returns is not examined, so true only means the call raised
            // no exception.
            context.getContentResolver().call(getLauncherUri(), method, null, bundle);
            return true;
        } catch (Exception e) {
            SkyPushLogger.e("callLauncher", e);
            return false;
        }
    }
}
