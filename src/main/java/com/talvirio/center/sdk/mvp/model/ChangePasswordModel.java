/*
 * Checks a new password's strength locally and posts the old and new passwords to be changed.
 */
package com.talvirio.center.sdk.mvp.model;

import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.common.utils.ValidateUtils;

/**
 * 修改密码
 */
public class ChangePasswordModel {

    /** 0 when the password is acceptable; 1 when shorter than 6; 2 when it mixes fewer than two kinds of characters. */
    public int checkPassword(String password) {
        // Length is checked first, so "abc12" gives 1 whatever its characters.
        if (password == null || password.length() < 6) {
            return 1;
        }
        // Each ValidateUtils test that holds adds one kind, and checkPasswordNew adds one when it
        // is false; two or more kinds give 0.
        int kinds = (ValidateUtils.isUpperCase(password) ? 1 : 0) + (ValidateUtils.isLowerCase(password) ? 1 : 0)
                + (ValidateUtils.isDigit(password) ? 1 : 0) + (ValidateUtils.checkPasswordNew(password) ? 0 : 1);
        return kinds < 2 ? 2 : 0;
    }

    public void onModifyPassWord(String oldPassword, String newPassword, HttpListener listener) {
        Api.post(Api.MODIFY_PASSWORD, AccountLoginRegisterModel.params("oldPassword", oldPassword, "newPassword", newPassword), listener);
    }
}
