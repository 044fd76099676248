package com.talvirio.center.sdk.listener;

/**
 * 一键登录（闪验）的结果：授权页是否拉起，登录成功，或失败后是否由调用方改用其他登录方式。
 * quickLoginFail(isException, isShanyanFail, msg)：(false, true) 授权页失败，(true, true) 服务端失败，
 * (false, false) 用户选择其他方式或账号列表请求失败，(true, false) 账号列表异常。
 */
public interface PhoneVerifyListener {
    void showShanyan(boolean isSuccessful, String result);

    void quickLoginSuc();

    void quickLoginFail(boolean isException, boolean isShanyanFail, String msg);
}
