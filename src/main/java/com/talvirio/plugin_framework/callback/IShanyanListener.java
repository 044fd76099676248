package com.talvirio.plugin_framework.callback;

/**
 * 闪验授权页的结果。code 见 ShanyanConsts：100 取得 token（第三个参数），101 其他登录，102 未初始化，
 * 103 授权页拉起失败，104 账号登录，105 微信登录，106 抖音登录。
 */
public interface IShanyanListener {
    void onOpenLogin(boolean isSuccessful, String msg);

    void onShanyanResult(int code, boolean isSuccessful, String token, String msg);

    void onClickAction(int action, int code, String result);

    void onContactCustomService();
}
