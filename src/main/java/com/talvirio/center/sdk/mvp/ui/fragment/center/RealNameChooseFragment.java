/*
 * Offers two ways to verify a real name. One is Alipay authorisation: the presenter supplies an
 * address and RealNameVerifyFragment.alipayAuth completes it. The other is the ID-card form,
 * opened as a new PAGE_REAL_NAME host. The source type read from the host's intent goes along both
 * ways.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talvirio.center.sdk.mvp.inter.IRealNameChooseListener;
import com.talvirio.center.sdk.mvp.presenter.RealNameChoosePresenter;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.activity.UserCenterBaseFragmentActivity;
import com.talvirio.common.logic.ui.ShowUt;

/**
 * 选择实名方式：支付宝认证，或填写身份证信息。
 */
public class RealNameChooseFragment extends UserCenterBaseFragmentActivity implements IRealNameChooseListener.View {
    private RealNameChoosePresenter presenter;
    private int sourceType;

    @Override
    public String getLayoutResName() {
        return "xt_love_fragment_real_name_choose";
    }

    @Override
    public String getTitleResName() {
        return "xt_love_real_name";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideAgreement();
        // Read from the host activity's intent; 0 when the caller passed none.
        sourceType = getActivity().getIntent().getIntExtra(RealNameVerifyFragment.SOURCE_TYPE, 0);
        presenter = new RealNameChoosePresenter(this);
        getView("btn_real_name_choose_alipay").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAlipaylLink();
            }
        });
        getView("btn_real_name_choose_id").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the source type is forwarded, so the ID page opens in its non-cancellation
                // mode; this page then finishes so it is not left beneath the form.
                CrustFragmentActivity.startCrustActivity(getActivity(), CrustFragmentActivity.PAGE_REAL_NAME,
                        new Intent().putExtra(RealNameVerifyFragment.SOURCE_TYPE, sourceType));
                finish();
            }
        });
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onAliLink(String url) {
        // The shared helper hands the Alipay auth code back to this page's presenter together with
        // the source type.
        RealNameVerifyFragment.alipayAuth(getActivity(), url, presenter, sourceType);
    }

    @Override
    public void onVerifySuccess() {
        ShowUt.makeToast(getActivity(), resourceID.stringValue("xt_love_real_name_success"));
        finish();
    }
}
