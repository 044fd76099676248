/*
 * Collects a name and ID number and passes them to the presenter in one of two modes read from the
 * host intent. Cancellation mode trims the input, hides the Alipay button and on success opens the
 * review page. Normal mode sends the source type with the input. Back, from the screen or the
 * device, reaches onBackPressed through the host activity, where the presenter's
 * isKeycodeBackInvalid flag can veto it. alipayAuth is shared with RealNameChooseFragment.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.OpenAuthTask;
import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.core.XoCore;
import com.talvirio.center.sdk.mvp.inter.IRealNameChooseListener;
import com.talvirio.center.sdk.mvp.inter.IRealNameVerify;
import com.talvirio.center.sdk.mvp.presenter.RealNameVerifyPresenter;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.activity.SdkActivityManager;
import com.talvirio.center.sdk.mvp.ui.activity.UserCenterBaseFragmentActivity;
import com.talvirio.common.logic.ApiMiddle;
import com.talvirio.common.logic.ui.ShowUt;
import com.talvirio.plugin_framework.callback.IRealNameVerifyCallback;

/**
 * 实名认证：登录后的实名（source_type 1，防沉迷要求时不可返回，可切换账号）、用户中心实名（0），
 * 支付宝认证，以及注销账号的实名验证（CANCELLATION）。
 */
public class RealNameVerifyFragment extends UserCenterBaseFragmentActivity implements IRealNameVerify.View {
    /**
     * Extra keys read in onCreate: the int source type (default 0) and the boolean cancellation
     * flag (default false).
     */
    public static final String SOURCE_TYPE = "source_type";
    public static final String CANCELLATION = "cancellation";

    private RealNameVerifyPresenter presenter;
    private int sourceType;
    private boolean cancellation;
    private EditText etName;
    private EditText etId;

    @Override
    public String getLayoutResName() {
        return "xt_love_fragment_real_name";
    }

    @Override
    public String getTitleResName() {
        return cancellation ? "xt_love_cancellation_account" : "xt_love_real_name";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before the view is built, so cancellation is already set when the title and the
        // Alipay button depend on it.
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        sourceType = intent.getIntExtra(SOURCE_TYPE, 0);
        cancellation = intent.getBooleanExtra(CANCELLATION, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideAgreement();
        presenter = new RealNameVerifyPresenter(this);
        etName = getView("et_real_name_name");
        etId = getView("et_real_name_id");
        getView("btn_real_name_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancellation trims both fields before sending; normal verification sends them as
                // typed, together with the source type.
                if (cancellation) {
                    presenter.onVerifyRealName(etName.getText().toString().trim(), etId.getText().toString().trim());
                } else {
                    presenter.realNameVerify(etName.getText().toString(), etId.getText().toString(), sourceType);
                }
            }
        });
        View alipay = getView("btn_real_name_alipay");
        // Alipay is offered only outside cancellation.
        alipay.setVisibility(cancellation ? View.GONE : View.VISIBLE);
        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAlipaylLink();
            }
        });
        getView("btn_real_name_switch").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.switchAccount();
            }
        });
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through the host's onBackPressed makes the on-screen button follow the
                // same veto and side effects as the device Back key.
                getActivity().onBackPressed();
            }
        });
        // The switch button appears only if the presenter calls onShowSwitchButton; the
        // back-invalid flag is read after this call.
        presenter.showSwitchButton(sourceType);
        if (presenter.isKeycodeBackInvalid) {
            hideButtonBack();
        }
    }

    /**
     * Back: swallowed while the real-name check is required; after login (source 1) it skips the
     * check and the login goes on. Returns true when Back is swallowed.
     */
    public boolean onBackPressed() {
        if (presenter.isKeycodeBackInvalid) {
            return true;
        }
        presenter.onClickBack();
        // Closes every SDK activity registered with SdkActivityManager, the host included, then
        // fires the login callback with the cached login type and the current user.
        if (sourceType == 1) {
            SdkActivityManager.getInstance().deleteAllActivity();
            XoCore.getInstance().onLoginCallback(DataCenter.getInstance().getEnumTypeCache(), DataCenter.getInstance().getCurrUserBean());
        }
        // False lets CrustFragmentActivity go on with its default Back handling.
        return false;
    }

    @Override
    public Activity getViewContext() {
        return getActivity();
    }

    @Override
    public void onShowSwitchButton() {
        getView("btn_real_name_switch").setVisibility(View.VISIBLE);
    }

    @Override
    public void onVerifySuccess() {
        ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_real_name_success"));
        finish();
    }

    @Override
    public void onRealNameError() {
        ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_real_name_error"));
    }

    @Override
    public void onIdError() {
        ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_id_error"));
    }

    @Override
    public void onApplySuccess() {
        // The review page is started from the game's main activity rather than from this page's
        // host, which is being closed.
        closeAllActivity();
        CrustFragmentActivity.startCrustActivity(DataCenter.getInstance().getGameMainActivity(), CrustFragmentActivity.PAGE_EXAMINE_CANCELLATION);
    }

    @Override
    public void onAliLink(String url) {
        alipayAuth(getActivity(), url, presenter, sourceType);
    }

    /** Authorises through Alipay at the address, then hands the auth code to the presenter; a refusal shows its message. */
    static void alipayAuth(final Activity activity, String url, final IRealNameChooseListener.Presenter presenter, final int sourceType) {
        ApiMiddle.getInstance().realVerify(activity, url, activity.getPackageName(), new IRealNameVerifyCallback() {
            @Override
            public void onResult(int type, String memo, Bundle bundle) {
                // Any result other than OpenAuthTask.OK counts as a refusal; on success the code
                // is read from the bundle's "auth_code" entry.
                if (type == OpenAuthTask.OK) {
                    presenter.onAlipayRealName(bundle.getString("auth_code"), sourceType);
                } else {
                    ShowUt.makeToast(activity, memo);
                }
            }
        });
    }
}
