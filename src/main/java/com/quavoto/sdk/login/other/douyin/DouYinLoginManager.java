/*
 * Connects the Douyin open SDK to the other-login interface. init builds an SDK config from the
 * client key in the supplied JSON and starts the SDK's tracker. onLogin then sends an
 * authorization request. onLogin stores the caller's listener in CallbackManager before it
 * authorizes, because the result arrives later in DouYinEntryActivity, which reads that same
 * listener. init runs first so that the factory holds a config when onLogin creates an API object.
 */
package com.quavoto.sdk.login.other.douyin;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.bytedance.sdk.open.aweme.adapter.openevent.OpenTrackerManager;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.core.OpenHostInfoService;
import com.bytedance.sdk.open.aweme.core.OpenLogService;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.talvirio.common.inter.IOtherLoginListener;
import com.talvirio.common.middle.IMiddleOtherLogin;
import com.talvirio.common.utils.XHHDLogger;

import org.json.JSONObject;

public class DouYinLoginManager implements IMiddleOtherLogin
{

    @Override
    public void init(Context context, JSONObject config)
    {
        // A missing dy_client_key does not throw here, since optString is used instead of
        // getString.
        DouYinOpenSDKConfig sdkConfig = new DouYinOpenSDKConfig.Builder()
                .context(context)
                .clientKey(config.optString("dy_client_key"))
                .logService(new OpenLogService()
                {
                    @Override
                    public void d(String key, String msg)
                    {
                        XHHDLogger.getInstance().d("[抖音登录]" + msg);
                    }

                    @Override
                    public void i(String key, String msg)
                    {
                        XHHDLogger.getInstance().i("[抖音登录]" + msg);
                    }

                    @Override
                    public void w(String key, String msg)
                    {
                        XHHDLogger.getInstance().w("[抖音登录]" + msg);
                    }

                    @Override
                    public void e(String key, String msg)
                    {
                        XHHDLogger.getInstance().e("[抖音登录]" + msg);
                    }
                })
                .autoStartTracker(true)
                .hostInfoService(new OpenHostInfoService()
                {
                    @Override
                    public String getDeviceId()
                    {
                        return "";
                    }

                    @Override
                    public String getInstallId()
                    {
                        return "";
                    }

                    @Override
                    public String getVersionName()
                    {
                        return "";
                    }

                    @Override
                    public String getVersionCode()
                    {
                        return "";
                    }

                    @Override
                    public String getUpdateVersionCode()
                    {
                        return "";
                    }

                    @Override
                    public String getAppName()
                    {
                        return "";
                    }

                    @Override
                    public String getChannel()
                    {
                        return "";
                    }

                    @Override
                    public String getAppId()
                    {
                        return "";
                    }

                    @Override
                    public SparseArray<String> extraInfo()
                    {
                        return null;
                    }
                })
                .build();
        // Registers the built config with the factory, which onLogin and DouYinEntryActivity later
        // use through create.
        DouYinOpenApiFactory.initConfig(sdkConfig);
        OpenTrackerManager.start();
    }

    @Override
    public void onLogin(Activity activity, IOtherLoginListener listener)
    {
        // The listener is stored before authorize so that the entry activity can find it when the
        // SDK delivers the response.
        CallbackManager.getInstance().setOtherLoginListener(listener);
        DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(activity);
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        // Names, by fully qualified class name, the activity that receives the authorization
        // result; it must be updated if DouYinEntryActivity is moved or renamed.
        request.callerLocalEntry = "com.quavoto.sdk.login.other.douyin.DouYinEntryActivity";
        douyinOpenApi.authorize(request);
    }

}
