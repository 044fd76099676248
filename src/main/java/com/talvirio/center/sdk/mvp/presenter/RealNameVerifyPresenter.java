/*
 * Presenter for the real-name verification screen, with two ways to verify: a name and ID form
 * sent through RealNameVerifyModel, and an authorization-code flow served by a link fetch and a
 * code submission. Both successful paths end the same way. When sourceType is 1 they close every
 * SDK activity and then either start CheckEnterTask or deliver the login callback; otherwise they
 * tell the view. In both cases the global listener held by DataCenter hears onSuccess. The
 * isKeycodeBackInvalid flag, set only by showSwitchButton, chooses between the two sourceType 1
 * endings, so showSwitchButton must run before a verification completes to have any effect. A
 * separate method submits the name and ID for an account cancellation request.
 */
package com.talvirio.center.sdk.mvp.presenter;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.core.XoCore;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.UCRefreshListener;
import com.talvirio.center.sdk.mvp.inter.IRealNameChooseListener;
import com.talvirio.center.sdk.mvp.inter.IRealNameVerify;
import com.talvirio.center.sdk.mvp.model.CancellationModel;
import com.talvirio.center.sdk.mvp.model.RealNameVerifyModel;
import com.talvirio.center.sdk.mvp.ui.activity.SdkActivityManager;
import com.talvirio.center.sdk.plugin.track.UploadTrackSdk;
import com.talvirio.center.sdk.task.CheckEnterTask;
import com.talvirio.common.Ut;
import com.talvirio.plugin_framework.beab.ConfigureBean;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameVerifyPresenter implements IRealNameChooseListener.Presenter {

    private final IRealNameVerify.View mView;
    private final RealNameVerifyModel mModel;

    /**
     * 返回键是否失效
     */
    public boolean isKeycodeBackInvalid;

    public RealNameVerifyPresenter(IRealNameVerify.View view) {
        this.mView = view;
        this.mModel = new RealNameVerifyModel();
    }

    public void showSwitchButton(final int sourceType) {
        // antiStatus defaults to 2 when no configuration is loaded, so a missing config still
        // shows the switch button for sourceType 1; any other status or sourceType leaves both the
        // flag and the view untouched.
        ConfigureBean configureBean = DataCenter.getInstance().getConfigureBean();
        int antiStatus = 2;
        if (configureBean != null) {
            antiStatus = configureBean.antiAddictionBean.status;
        }
        if (2 == antiStatus && sourceType == 1) {
            isKeycodeBackInvalid = true;
            mView.onShowSwitchButton();
        }
    }

    public void switchAccount() {
        XoCore.getInstance().onSwitchAccount();
    }

    public void onClickBack() {
        // Only the globally registered listener is told of the back press, and a null listener
        // makes this a no-op.
        IRealNameVerify realNameListemer = DataCenter.getInstance().getRealNameVerifyListener();
        if (realNameListemer != null) {
            realNameListemer.onFail();
        }
    }

    public void realNameVerify(String realname, String idNumber, final int sourceType) {
        // isCheckValid reports its own errors to the view, so a failed check just stops here
        // without a request.
        if (!isCheckValid(realname, idNumber)) {
            return;
        }

        mModel.onRealNameVerify(mView.getViewContext(), realname, idNumber, new UCRefreshListener() {
            @Override
            public void onRefreshUi() {
                if (sourceType == 1) {
                    Ut.AppSdkActionEvent("sdk_realname_success", DataCenter.getInstance().getGameMainActivity(), null);
                    UploadTrackSdk.logRealNameAuth(true, "成功");
                }
                // A disabled back key means showSwitchButton fired, so the flow continues through
                // CheckEnterTask instead of handing the cached login type and current user to
                // XoCore.onLoginCallback.
                if (sourceType == 1) {
                    SdkActivityManager.getInstance().deleteAllActivity();
                    if (isKeycodeBackInvalid) {
                        new CheckEnterTask().start();
                    } else {
                        XoCore.getInstance().onLoginCallback(DataCenter.getInstance().getEnumTypeCache(), DataCenter.getInstance().getCurrUserBean());
                    }
                } else {
                    mView.onVerifySuccess();
                }
                // Runs for every sourceType, after the view or login routing above has been
                // handled.
                IRealNameVerify realNameListemer = DataCenter.getInstance().getRealNameVerifyListener();
                if (realNameListemer != null) {
                    realNameListemer.onSuccess();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Failures are only tracked when sourceType is 1; neither the view nor the global
                // listener is told here.
                if (sourceType == 1) {
                    UploadTrackSdk.logRealNameAuth(false, errorMsg);
                }
            }
        });
    }

    /**
     * 姓名和身份证号校验
     */
    private boolean isCheckValid(String realName, String idNumber) {
        // Both checks always run, so a short name and a bad ID raise both view errors in one call.
        // After trimming, the name needs at least 2 characters and the ID 15 to 18; an ID of 14
        // characters fails, while 15 or 18 pass. A null argument throws NullPointerException from
        // trim.
        boolean checkRlt = true;
        String nameTemp = realName.trim();
        if (nameTemp.length() < 2) {
            checkRlt = false;
            mView.onRealNameError();
        }
        String idCard = idNumber.trim();
        if (idCard.length() < 15 || idCard.length() > 18) {
            mView.onIdError();
            checkRlt = false;
        }
        return checkRlt;
    }

    /**
     * 注销账号申请的实名验证
     */
    public void onVerifyRealName(String realName, String idNumber) {
        CancellationModel model = new CancellationModel();
        // Success only tells the view the application went through; failure and exception fall
        // back to HttpListener's default handling.
        model.onApplyCancelAccountVerify("", "", idNumber, realName, "2", new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                mView.onApplySuccess();
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
            }

            @Override
            public void onHttpException(String error) {
                super.onHttpException(error);
            }
        });
    }

    public void onAlipaylLink() {
        mModel.onAlipaylLink(new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                try {
                    // optString returns an empty string when "data" is missing, so the view can
                    // receive an empty URL rather than null.
                    String url = json.optString("data");
                    mView.onAliLink(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
            }

            @Override
            public void onHttpException(String error) {
                super.onHttpException(error);
            }
        });
    }

    public void onAlipayRealName(String authCode, int sourceType) {
        mModel.onAlipaylRealName(authCode, new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                // The verified flag in DataCenter is set before any of the routing below runs.
                DataCenter.getInstance().setRealNameVerify(true);
                // Same routing as the form path in realNameVerify, but without the tracking
                // events.
                if (sourceType == 1) {
                    SdkActivityManager.getInstance().deleteAllActivity();
                    if (isKeycodeBackInvalid) {
                        new CheckEnterTask().start();
                    } else {
                        XoCore.getInstance().onLoginCallback(DataCenter.getInstance().getEnumTypeCache(), DataCenter.getInstance().getCurrUserBean());
                    }
                } else {
                    mView.onVerifySuccess();
                }
                IRealNameVerify realNameListemer = DataCenter.getInstance().getRealNameVerifyListener();
                if (realNameListemer != null) {
                    realNameListemer.onSuccess();
                }
            }

            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
            }

            @Override
            public void onHttpException(String error) {
                super.onHttpException(error);
            }
        });
    }
}
