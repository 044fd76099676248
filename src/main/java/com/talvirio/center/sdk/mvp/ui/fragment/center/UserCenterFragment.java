/*
 * Home page of the user center: it shows the current account and one tappable row per entry
 * returned by the presenter. onViewCreated only wires the back button and creates the presenter.
 * onResume rebuilds the account line and all rows every time the page comes back, so changes made
 * on sub-pages appear on return. A tap goes to open, which either opens a web page, hands the
 * action to the presenter, or starts another page in CrustFragmentActivity.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.CustomerCenterBean;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.mvp.inter.IUserCenter;
import com.talvirio.center.sdk.mvp.model.UserCenterModel;
import com.talvirio.center.sdk.mvp.presenter.UserCenterPresenter;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.activity.UserCenterBaseFragmentActivity;
import com.talvirio.center.sdk.mvp.ui.fragment.login.MobileLoginFragment;
import com.talvirio.common.logic.ui.WebViewUt;

/**
 * 用户中心首页：当前账号与各入口（手机、密码、实名、会员中心、加群、权限、客服、注销）。
 */
public class UserCenterFragment extends UserCenterBaseFragmentActivity implements IUserCenter.View {
    private UserCenterPresenter presenter;

    @Override
    public String getLayoutResName() {
        return "xt_love_fragment_user_center";
    }

    @Override
    public String getTitleResName() {
        return "xt_love_user_center";
    }

    /**
     * Gives the presenter an Activity to work with. It is null while the fragment is detached.
     */
    @Override
    public Activity getViewContext() {
        return getActivity();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideAgreement();
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created here so it already exists when onResume, which always follows onViewCreated,
        // reads getDataList from it.
        presenter = new UserCenterPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserBean user = DataCenter.getInstance().getCurrUserBean();
        TextView account = getView("tv_user_center_account");
        // With no current user the line is blank. Otherwise it shows the account followed by its
        // id in full-width brackets; for example, account demo with id 42 gives "demo（ID 42）".
        account.setText(user == null ? "" : user.getAccount() + "（ID " + user.getXyid() + "）");
        LinearLayout entries = getView("ll_user_center_entries");
        // Cleared first because onResume runs on every return to the page. Without this, each
        // resume would append another copy of every row.
        entries.removeAllViews();
        // The loop variable is final so that each row's listener opens its own bean.
        for (final CustomerCenterBean bean : presenter.getDataList()) {
            TextView row = new TextView(getActivity());
            row.setText(bean.title);
            row.setPadding(dip2px(16), dip2px(12), dip2px(16), dip2px(12));
            // The icon is looked up by drawable name and placed on the left only; the other three
            // slots get 0, meaning no drawable. A name with no match also resolves to 0 and shows
            // no icon.
            row.setCompoundDrawablesWithIntrinsicBounds(resourceID.drawable(bean.icon), 0, 0, 0);
            row.setCompoundDrawablePadding(dip2px(8));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(bean);
                }
            });
            entries.addView(row);
        }
    }

    /**
     * Dispatches on bean.page. The five entry constants get their own handling; any other value is
     * treated as a CrustFragmentActivity page id and opened directly.
     */
    private void open(CustomerCenterBean bean) {
        Activity activity = getActivity();
        switch (bean.page) {
            case UserCenterModel.ENTRY_MEMBER:
                WebViewUt.oPenNetYu(activity, presenter.getMemberUrl());
                break;
            case UserCenterModel.ENTRY_JOIN_GROUP:
                presenter.onJoinGroup();
                break;
            case UserCenterModel.ENTRY_PERMISSION:
                presenter.jumpPermissionPage();
                break;
            case UserCenterModel.ENTRY_CUSTOMER_SERVICE:
                WebViewUt.oPenNetYu(activity, DataCenter.getInstance().getNetYuUrl());
                break;
            // Cancellation first routes through an identity step. If getBindMobile equals "1", the
            // user goes to phone login in CANCELLATION mode with the full mobile passed along;
            // otherwise the user goes to real-name verification, with the CANCELLATION extra set
            // to true.
            case UserCenterModel.ENTRY_CANCELLATION:
                UserBean user = DataCenter.getInstance().getCurrUserBean();
                if ("1".equals(user.getBindMobile())) {
                    CrustFragmentActivity.startCrustActivity(activity, CrustFragmentActivity.PAGE_PHONE_LOGIN, new Intent()
                            .putExtra(MobileLoginFragment.TYPE, MobileLoginFragment.CANCELLATION)
                            .putExtra(MobileLoginFragment.MOBILE, user.getIntactMobile()));
                } else {
                    CrustFragmentActivity.startCrustActivity(activity, CrustFragmentActivity.PAGE_REAL_NAME,
                            new Intent().putExtra(RealNameVerifyFragment.CANCELLATION, true));
                }
                break;
            // Any page value not matched above is passed straight on as the page to start.
            default:
                CrustFragmentActivity.startCrustActivity(activity, bean.page);
        }
    }
}
