/*
 * Presenter for changing the password with the old one. onModify checks the inputs locally in a
 * fixed order and stops at the first problem: old and new the same, then the model's strength
 * check, then the confirmation mismatch. Each problem gets its own view callback. After the server
 * accepts, it reports success to the view, then updates the current user's xyid and token in
 * DataCenter and rewrites the saved auto-login and open_id entries to match.
 */
package com.talvirio.center.sdk.mvp.presenter;

import android.text.TextUtils;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.mvp.inter.IOriginalChangePass;
import com.talvirio.center.sdk.mvp.model.ChangePasswordModel;
import com.talvirio.common.Ut;
import com.talvirio.common.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原始修改密码
 */
public class OriginalChangePasswordPresenter implements IOriginalChangePass.Presenter {

    private IOriginalChangePass.View view;
    private ChangePasswordModel model;

    public OriginalChangePasswordPresenter(IOriginalChangePass.View view) {
        this.view = view;
        model = new ChangePasswordModel();
    }

    @Override
    public void onModify() {
        String passWord = view.getOriginalPass();
        String newPassWord = view.getNewPass();
        String newPassWord2 = view.getNewPass2();

        // Compared before the strength check, so reusing the old password is reported as identical
        // even when it would also fail the strength rules.
        if (TextUtils.equals(passWord, newPassWord)) {
            view.onNewOldPassIdentical();
            return;
        }
        // Zero means the new password passes. Any other value is passed to the view unchanged as
        // the error type.
        int type = model.checkPassword(newPassWord);
        if (type != 0) {
            view.onPasswordError(type);
            return;
        }
        if (!TextUtils.equals(newPassWord, newPassWord2)) {
            view.onNewPasswordError();
            return;
        }
        model.onModifyPassWord(passWord, newPassWord, new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                try {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // The view is told of success before local state is updated, so a later
                        // error in this block does not undo the success shown.
                        view.onModifySuccess();

                        // Assumes a current user exists. A null bean here throws, and the outer
                        // catch only prints it, leaving the stored token unchanged.
                        UserBean bean = DataCenter.getInstance().getCurrUserBean();
                        // 账户id
                        bean.setXyid(data.optString("xyid"));
                        // token
                        bean.setToken(data.optString("token"));
                        DataCenter.getInstance().setCurrUserBean(bean);
                        String automatic = Ut.getStringParam(DataCenter.getInstance().getGameMainActivity(), "automatic_login", "");
                        String[] autolist = automatic.split("&");
                        // automatic_login holds "&"-separated fields. The first three are kept and
                        // the fourth becomes the new token, e.g. "a&b&c&old" becomes "a&b&c&new".
                        // An entry with fewer than three fields is left as it is.
                        if (autolist.length >= 3) {
                            String loginAccount = autolist[0] + "&" + autolist[1] + "&" + autolist[2] + "&" + bean.getToken();
                            Ut.setStringParam(DataCenter.getInstance().getGameMainActivity(), "automatic_login", loginAccount);
                        }
                        try {
                            // open_id is replaced with the new xyid only when one is already
                            // stored, and an empty or absent entry stays empty.
                            String openId = Ut.getStringParam(DataCenter.getInstance().getApplication(), "open_id", "");
                            if (!StringUtil.isStringEmpty(openId)) {
                                Ut.setStringParam(DataCenter.getInstance().getApplication(), "open_id", data.optString("xyid"));
                            }
                        } catch (Exception e) {
                            // The rethrown exception is caught by the outer catch below and only
                            // printed.
                            throw new RuntimeException(e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failure, exception and finish handling all defer to the base listener, and the view
            // gets no callback of its own here.
            @Override
            public void onHttpFailure(String code, String errorMsg) {
                super.onHttpFailure(code, errorMsg);
            }

            @Override
            public void onHttpException(String errorMsg) {
                super.onHttpException(errorMsg);
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
            }
        });

    }
}
