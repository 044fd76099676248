/*
 * Presenter for the user center. It supplies the menu data from UserCenterModel and handles three
 * actions: building the signed member-service URL, showing a join-group prompt and opening the
 * app's system settings. All of them use the Activity taken from the view once in the constructor.
 */
package com.talvirio.center.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.CustomerCenterBean;
import com.talvirio.center.sdk.bean.InitConfig;
import com.talvirio.center.sdk.mvp.inter.IUserCenter;
import com.talvirio.center.sdk.mvp.model.UserCenterModel;
import com.talvirio.common.logic.ui.ShowUt;
import com.talvirio.common.logic.ui.WebViewUt;
import com.talvirio.common.logic.ui.dialog.XtDialog;
import com.talvirio.common.utils.EncryptUtils;
import com.talvirio.common.utils.ResourceUtils;
import com.talvirio.common.utils.StringUtil;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.common.utils.phone.AppUtil;

import java.util.List;

/**
 * 用户中心Presenter层
 */
public class UserCenterPresenter {

    private final IUserCenter.View mView;
    private final UserCenterModel mModel;
    private final Activity activity;

    public UserCenterPresenter(IUserCenter.View view) {
        this.mView = view;
        this.mModel = new UserCenterModel();
        // The view must already return its Activity at construction time; that value is kept for
        // the presenter's whole lifetime.
        this.activity = mView.getViewContext();
    }

    public List<CustomerCenterBean> getDataList() {
        return mModel.getDataList(activity);
    }

    /**
     * 获取会员中心地址
     */
    public String getMemberUrl() {
        // The base URL comes from DataCenter, then InitConfig, then a built-in default, each step
        // used only when the previous one gave an empty string.
        String vipUrl = DataCenter.getInstance().getMemberServiceUrl();
        if (StringUtil.isStringEmpty(vipUrl)) {
            InitConfig initConfig = DataCenter.getInstance().getInitConfig();
            if (initConfig != null) {
                vipUrl = initConfig.getMemberServiceUrl();
            }
            if (StringUtil.isStringEmpty(vipUrl)) {
                vipUrl = "https://cdn.example/web/guonei/vip/entrance/index.html#/";
            }
        }

        String gameid = DataCenter.getInstance().getAppId();
        String xyid = DataCenter.getInstance().getXyid();
        String token = DataCenter.getInstance().getToken();
        // The sign is the MD5 of the parameters in alphabetical key order, for example
        // "gameid=G&token=T&xyid=X", using the same values that are appended to the URL.
        String sign = StringUtil.splicingStr("gameid=", gameid, "&token=", token, "&xyid=", xyid);
        sign = EncryptUtils.md5(sign);
        // A base URL that already has a query string gets the parameters joined with "&";
        // otherwise they start with "?".
        if (vipUrl.contains("?")) {
            vipUrl = StringUtil.splicingStr(vipUrl, "&gameid=", gameid, "&token=", token, "&xyid=", xyid, "&sign=", sign);
        } else {
            vipUrl = StringUtil.splicingStr(vipUrl, "?gameid=", gameid, "&token=", token, "&xyid=", xyid, "&sign=", sign);
        }
        // Only gameid and xyid are logged; the token and sign are left out.
        XHHDLogger.getInstance().d("vipUrl gameid : " + gameid + ", xyid : " + xyid);
        return vipUrl;
    }

    /**
     * 加群提示
     */
    public void onJoinGroup() {
        // The tip resource is a format string filled with the app name.
        String content = String.format(ResourceUtils.getValueStringByResId(activity, "xt_love_go_to_join_tips"), AppUtil.getAppName(activity));
        ShowUt.showDialogContent(activity, content, new XtDialog.XtDialogCallback() {
            @Override
            public void onComfirm() {
                WebViewUt.onJoinGroupGuide(activity, DataCenter.getInstance().getQQGroupKey());
            }

            @Override
            public void onCancel() {
                // 默认空实现
            }
        });
    }

    /**
     * 跳转到应用设置页面
     */
    public void jumpPermissionPage() {
        // If the app-details settings screen for this package cannot be started, the general
        // settings screen is opened instead.
        try {
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        }
    }

}
