/*
 * Receives WeChat OpenSDK callbacks. On each launch or new intent, the activity builds an IWXAPI
 * with Constants.appid and hands it the intent, which calls back onReq or onResp. A successful
 * login authorisation is packed into JSON and passed to Constants.iAuthWXListener. Mini-program
 * message sends report success or failure to Constants.iShareWxListener. Other request and
 * response types are only logged or cast. The activity is full-screen with no title, and it
 * finishes itself after either callback.
 */
package com.talvirio.wechat.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvirio.common.utils.XHHDLogger;

import org.json.JSONObject;

public class XhhdEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Rebuilt on every initWXApi call, so each delivered intent is handled by a freshly registered
     * instance.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any content view is set, so window setup
        // happens first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /* 创建对象 */
        initWXApi(getIntent());
    }

    private void initWXApi(Intent intent) {
        // Constants.appid must already be set before this activity starts, because both
        // createWXAPI and registerApp read it.
        api = WXAPIFactory.createWXAPI(this, Constants.appid);
        api.registerApp(Constants.appid);
        // If handleIntent throws, the stack trace is printed and neither onReq nor onResp runs.
        try {
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the intent that first started the
        // activity.
        setIntent(intent);
        initWXApi(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        XHHDLogger.getInstance().e("XhhdEntryActivity:onReq");
        XHHDLogger.getInstance().d("transaction:" + baseReq.transaction);
        XHHDLogger.getInstance().d("openId:" + baseReq.openId);
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                //拉起小程序页面的可带参
                ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
                WXMediaMessage wxMsg = req.message;
                if (wxMsg.mediaObject instanceof WXMiniProgramObject) {
                    WXMiniProgramObject value = (WXMiniProgramObject) wxMsg.mediaObject;
                }
                break;
            default:
                break;
        }
        // Every request type ends here and closes the activity.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        XHHDLogger.getInstance().e("XhhdEntryActivity:onResp");
        XHHDLogger.getInstance().d("errCode:" + baseResp.errCode);
        XHHDLogger.getInstance().d("errStr:" + baseResp.errStr);
        XHHDLogger.getInstance().d("transaction:" + baseResp.transaction);
        XHHDLogger.getInstance().d("openId:" + baseResp.openId);
        XHHDLogger.getInstance().d("type:" + baseResp.getType());

        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
                break;
            case ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW: // 打开业务网页
                WXOpenBusinessWebview.Resp ressp = (WXOpenBusinessWebview.Resp) baseResp;
                break;
            case ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW:
                WXOpenBusinessView.Resp openBusiResp = (WXOpenBusinessView.Resp) baseResp;
                break;
            case ConstantsAPI.COMMAND_SENDAUTH:
                // Only errCode 0 is forwarded; any other auth result makes no listener call.
                if (baseResp.errCode == 0) {
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    try {
                        // The JSON is built only when a listener is registered; any exception from
                        // building it or from the listener is printed and dropped.
                        if (Constants.iAuthWXListener != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", authResp.code);
                            jsonObject.put("lang", authResp.lang);
                            jsonObject.put("state", authResp.state);
                            jsonObject.put("url", authResp.url);
                            jsonObject.put("authResult", authResp.authResult);

                            XHHDLogger.getInstance().d("wx auth: " + jsonObject.toString());
                            Constants.iAuthWXListener.onAuthCallback(0, jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE:
                SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) baseResp;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                ///当type为 ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX时，实际调用的是 SendMessageToWX.Resp 。
                if (baseResp.transaction.startsWith("miniProgram")) {
                    // Only sends whose transaction starts with "miniProgram" get here; errCode 0
                    // reports true to the share listener, any other code reports false.
                    if (baseResp.errCode == 0) {
                        XHHDLogger.getInstance().d("小程序分亨成功");
                        if (Constants.iShareWxListener != null) {
                            Constants.iShareWxListener.onShareCallback(true);
                        }
                    } else {
                        XHHDLogger.getInstance().d("小程序分亨失败");
                        if (Constants.iShareWxListener != null) {
                            Constants.iShareWxListener.onShareCallback(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Responses of every type, handled or not, close the activity here.
        finish();
    }
}
