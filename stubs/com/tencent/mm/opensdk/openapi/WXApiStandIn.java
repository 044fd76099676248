package com.tencent.mm.opensdk.openapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat OpenSDK's API object (no WeChat app here): WeChat is never installed,
 * so sendReq answers false; the requests it was asked to send are kept, newest last.
 * {@link #putResponse} writes a response into an intent's extras, as WeChat would deliver it to
 * the app's entry activity, and handleIntent turns those extras back into the response.
 */
public class WXApiStandIn implements IWXAPI {
    private static final List<BaseReq> SENT = new ArrayList<>();

    private final String appId;

    WXApiStandIn(String appId) {
        this.appId = appId;
    }

    /** The requests asked for so far, oldest first. */
    public static synchronized List<BaseReq> sentRequests() {
        return new ArrayList<>(SENT);
    }

    @Override
    public boolean registerApp(String appId) {
        return appId != null && appId.equals(this.appId);
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean sendReq(BaseReq req) {
        synchronized (WXApiStandIn.class) {
            SENT.add(req);
        }
        return false;
    }

    @Override
    public boolean isWXAppInstalled() {
        return false;
    }

    /** Writes the response into the intent's extras. */
    public static Intent putResponse(Intent intent, BaseResp resp) {
        intent.putExtra("wx_type", resp.getType());
        intent.putExtra("wx_err_code", resp.errCode);
        intent.putExtra("wx_err_str", resp.errStr);
        intent.putExtra("wx_transaction", resp.transaction);
        intent.putExtra("wx_open_id", resp.openId);
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            intent.putExtra("wx_auth_code", auth.code);
            intent.putExtra("wx_auth_state", auth.state);
            intent.putExtra("wx_auth_url", auth.url);
            intent.putExtra("wx_auth_lang", auth.lang);
            intent.putExtra("wx_auth_result", auth.authResult);
        }
        return intent;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey("wx_type")) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt("wx_type")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = extras.getString("wx_auth_code");
                auth.state = extras.getString("wx_auth_state");
                auth.url = extras.getString("wx_auth_url");
                auth.lang = extras.getString("wx_auth_lang");
                auth.authResult = extras.getBoolean("wx_auth_result");
                resp = auth;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            default:
                return false;
        }
        resp.errCode = extras.getInt("wx_err_code");
        resp.errStr = extras.getString("wx_err_str");
        resp.transaction = extras.getString("wx_transaction");
        resp.openId = extras.getString("wx_open_id");
        handler.onResp(resp);
        return true;
    }
}
