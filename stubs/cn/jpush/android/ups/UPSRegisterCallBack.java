package cn.jpush.android.ups;

/**
 * Stand-in for the JPush SDK (no push server here):  the registration result callback.
 */
public interface UPSRegisterCallBack {
    void onResult(TokenResult result);
}
