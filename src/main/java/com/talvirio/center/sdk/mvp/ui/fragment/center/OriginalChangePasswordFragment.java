/*
 * Lets the user change the password by typing the old one and the new one twice. A tap on the
 * change button makes the presenter read the three fields through the getters. The presenter
 * reports the outcome through the callbacks below; each callback shows a toast, and success also
 * closes the page.
 */
package com.talvirio.center.sdk.mvp.ui.fragment.center;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.talvirio.center.sdk.mvp.inter.IOriginalChangePass;
import com.talvirio.center.sdk.mvp.presenter.OriginalChangePasswordPresenter;
import com.talvirio.center.sdk.mvp.ui.activity.UserCenterBaseFragmentActivity;
import com.talvirio.common.logic.ui.ShowUt;

/**
 * 以原密码修改密码
 */
public class OriginalChangePasswordFragment extends UserCenterBaseFragmentActivity implements IOriginalChangePass.View {
    /**
     * Assigned in onViewCreated, so the getters must not run before the view exists.
     */
    private EditText etOriginal;
    private EditText etNew;
    private EditText etNew2;

    @Override
    public String getLayoutResName() {
        return "xt_love_fragment_change_password";
    }

    @Override
    public String getTitleResName() {
        return "xt_love_change_password";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideAgreement();
        etOriginal = getView("et_change_password_original");
        etNew = getView("et_change_password_new");
        etNew2 = getView("et_change_password_new2");
        // Created after the fields are bound, so the presenter can read them when the button is
        // tapped.
        final OriginalChangePasswordPresenter presenter = new OriginalChangePasswordPresenter(this);
        getView("btn_change_password").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onModify();
            }
        });
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void toast(String name) {
        // Messages are looked up by resource name through resourceID.
        ShowUt.makeToast(getActivity(), resourceID.stringValue(name));
    }

    @Override
    public String getOriginalPass() {
        return etOriginal.getText().toString();
    }

    @Override
    public String getNewPass() {
        return etNew.getText().toString();
    }

    @Override
    public String getNewPass2() {
        return etNew2.getText().toString();
    }

    @Override
    public void onNewOldPassIdentical() {
        toast("xt_love_password_identical");
    }

    @Override
    public void onPasswordError(int type) {
        // Type 1 means too short; every other value is reported as too simple.
        toast(type == 1 ? "xt_love_password_too_short" : "xt_love_password_too_simple");
    }

    @Override
    public void onNewPasswordError() {
        toast("xt_love_password_mismatch");
    }

    @Override
    public void onModifySuccess() {
        toast("xt_love_modify_success");
        // The toast is shown before the page finishes, so the message stays visible over the
        // previous screen.
        finish();
    }
}
