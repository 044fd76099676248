/*
 * Shows that a cancellation request is under review. The page takes no input and hides the
 * agreement area, and its OK button and back button both just finish the page.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.center;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talvirio.center.sdk.mvp.ui.activity.UserCenterBaseFragmentActivity;

/**
 * 注销申请已提交、审核中
 */
public class ExamineCancellationFragment extends UserCenterBaseFragmentActivity {
    @Override
    public String getLayoutResName() {
        return "xt_love_fragment_examine_cancellation";
    }

    @Override
    public String getTitleResName() {
        return "xt_love_cancellation_account";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideAgreement();
        // RealNameVerifyFragment.onApplySuccess opens this page after closing the other SDK pages.
        getView("btn_examine_cancellation_ok").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
}
