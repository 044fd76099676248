/*
 * Receives the result of a Douyin authorization flow, closes itself and reports the outcome to the
 * login listener held by CallbackManager. onCreate hands the launching intent to the SDK. The SDK
 * then calls back onResp with a parsed response, or onErrorIntent when the intent cannot be
 * handled. On success the listener gets a JSON object with the auth code under "code"; every
 * failure path calls the listener's failed method with a code and a message.
 */
package com.quavoto.sdk.login.other.douyin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.talvirio.common.utils.XHHDLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    /**
     * Created in onCreate for each instance of the activity and used only to dispatch that
     * instance's launching intent.
     */
    private DouYinOpenApi douYinOpenApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // type 2: authorization response
        if (baseResp.getType() == 2) {
            Authorization.Response response = (Authorization.Response) baseResp;
            // The activity closes before the listener is notified, on both the success and the
            // failure branch.
            finish();
            if (baseResp.isSuccess()) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("code", response.authCode);
                    // Only the auth code is forwarded to the listener, not any user data.
                    CallbackManager.getInstance().getOtherLoginListener().success(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                    XHHDLogger.getInstance().e("[抖音登录]异常, code->" + response.errorCode + ", msg->" + response.errorMsg);
                    // If building the JSON fails, the listener gets the response's own error code
                    // and message, the same as a failed authorization.
                    CallbackManager.getInstance().getOtherLoginListener().failed(response.errorCode, response.errorMsg);
                }
            } else {
                XHHDLogger.getInstance().e("[抖音登录]失败, code->" + response.errorCode + ", msg->" + response.errorMsg);
                CallbackManager.getInstance().getOtherLoginListener().failed(response.errorCode, response.errorMsg);
            }
        }
    }

    @Override
    public void onErrorIntent(@Nullable Intent intent) {
        finish();
        // Code -1 is used because no SDK response exists here to supply an error code.
        CallbackManager.getInstance().getOtherLoginListener().failed(-1, "登录异常，请选择其他方式登录");
    }

}
