/*
 * Presenter for choosing the real-name verification method, covering the Alipay path.
 * onAlipaylLink asks the server for an Alipay link and hands it to the view. onAlipayRealName
 * first records, through onRealStatus, whether verification came from login under anti-addiction
 * status 2. It then submits the auth code and, on success, either closes the SDK screens and
 * continues the login or tells the view. The global real-name listener, when set, is notified
 * after that.
 */
package com.talvirio.center.sdk.mvp.presenter;

import android.text.TextUtils;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.core.XoCore;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.mvp.inter.IRealNameChooseListener;
import com.talvirio.center.sdk.mvp.inter.IRealNameVerify;
import com.talvirio.center.sdk.mvp.model.RealNameVerifyModel;
import com.talvirio.center.sdk.mvp.ui.activity.SdkActivityManager;
import com.talvirio.center.sdk.task.CheckEnterTask;
import com.talvirio.common.Ut;
import com.talvirio.plugin_framework.beab.ConfigureBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证类型选择
 */
public class RealNameChoosePresenter implements IRealNameChooseListener.Presenter {

    private final RealNameVerifyModel mModel;
    private IRealNameChooseListener.View view;
    /**
     * Only ever set to true, never reset here, so once set it stays true for later calls on this
     * presenter.
     */
    private boolean isRealStatus;

    public RealNameChoosePresenter(IRealNameChooseListener.View view) {
        this.view = view;
        this.mModel = new RealNameVerifyModel();
    }

    @Override
    public void onAlipaylLink() {

        mModel.onAlipaylLink(new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                Ut.AppSdkActionEvent("sdk_ali_realname_success", DataCenter.getInstance().getGameMainActivity(), null);
                try {
                    String url = json.optString("data");
                    // An empty value and the literal text "null" both count as no link, and the
                    // view is then not called.
                    if(!TextUtils.isEmpty(url) && !"null".equals(url)) {
                        view.onAliLink(url);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
            }

            @Override
            public void onHttpException(String errorMsg) {
                super.onHttpException(errorMsg);
            }
        });
    }

    @Override
    public void onAlipayRealName(String authCode, int sourceType) {
        // Must run before the request so the success handler sees the flag for this source type.
        onRealStatus(sourceType);
        mModel.onAlipaylRealName(authCode, new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                DataCenter.getInstance().setRealNameVerify(true);
                // Source type 1 closes all SDK activities and then either starts CheckEnterTask,
                // when isRealStatus is set, or sends the login callback with the cached type and
                // current user. Other source types only notify the view.
                if(sourceType == 1) {
                    SdkActivityManager.getInstance().deleteAllActivity();
                    if(isRealStatus) {
                        new CheckEnterTask().start();
                    } else {
                        XoCore.getInstance().onLoginCallback(DataCenter.getInstance().getEnumTypeCache(), DataCenter.getInstance().getCurrUserBean());
                    }
                } else {
                    view.onVerifySuccess();
                }
                IRealNameVerify realNameVerifyListener = DataCenter.getInstance().getRealNameVerifyListener();
                if(realNameVerifyListener != null) realNameVerifyListener.onSuccess();
            }

            // Failures defer to the base listener, so neither the view nor the real-name listener
            // is notified.
            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
            }

            @Override
            public void onHttpException(String errorMsg) {
                super.onHttpException(errorMsg);
            }


        });
    }

    /**
     * 根据防沉迷配置状态和来源类型设置 isRealStatus
     */
    public void onRealStatus(int sourceType) {
        // Defaults to 2 when no configuration is loaded, so a missing config with sourceType 1
        // still sets the flag. Status 1 with sourceType 1 leaves it as it was.
        int status = 2;
        ConfigureBean configureBean = DataCenter.getInstance().getConfigureBean();
        if(configureBean != null) {
            // Assumes antiAddictionBean is present whenever the configuration is.
            status = configureBean.antiAddictionBean.status;
        }
        if(status == 2 && sourceType == 1) {
            isRealStatus = true;
        }
    }
}
