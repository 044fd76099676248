/*
 * Bridges the app to the WeChat Open SDK for login and mini-program sharing. createWXApi must run
 * first, because it stores the context and the IWXAPI instance that every other method uses.
 * Sharing is a chain: shareMedia builds the mini-program message in the shared msg field, and its
 * title and image come from the parameters or from a random record that ShareTask fetches.
 * onPicture then gets the thumbnail bytes and sends the request. The auth and share listeners are
 * placed in Constants so that responses arriving later, outside this class, can reach them.
 */
package com.talvirio.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvirio.common.inter.IAuthWXListener;
import com.talvirio.common.inter.IShareWxListener;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.listener.IMiddleWechat;
import com.talvirio.wechat.bean.ShareContentBean;
import com.talvirio.wechat.impl.Constants;
import com.talvirio.wechat.inter.IShareWxRecord;
import com.talvirio.wechat.inter.IThumbCallback;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class WechatManager implements IMiddleWechat {
    private IWXAPI wxapi;
    private Context context;
    private IShareWxListener iShareWxListener;
    /**
     * 注册到微信
     *
     * @param context
     */
    @Override
    public void createWXApi(Context context, String appid) {
        this.context = context;
        // The appid is also stored globally in Constants for code that handles WeChat responses.
        Constants.appid = appid;
        wxapi = WXAPIFactory.createWXAPI(context, appid);
        boolean registerApp = wxapi.registerApp(appid);
        XHHDLogger.getInstance().e("注册微信：" + registerApp);
    }


    /**
     * Listens for WeChat's refresh broadcast and then rebuilds and re-registers the API instance
     * in place, replacing the field that the other methods read.
     */
    private void registerWxApp(Context context, final String appid) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxapi = WXAPIFactory.createWXAPI(context, appid, true);
                wxapi.registerApp(appid);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 微信登录
     * @param iAuthWXListener
     */
    @Override
    public void onLogin(IAuthWXListener iAuthWXListener) {
        final SendAuth.Req req = new SendAuth.Req();
        // The scope string asks for the user-info, friend and message permissions in a single
        // authorization request.
        req.state = "none";
        req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
        boolean sendReq = wxapi.sendReq(req);
        XHHDLogger.getInstance().e("调起微信：" + sendReq);
        // The install check runs only when sendReq fails, and a toast is shown only if WeChat is
        // missing; other send failures pass silently.
        if (!sendReq) {
            // 检查微信是否安装
            if (!isWXAppInstalled()) {
                //未安装微信,提示用户
                Toast.makeText(context, "请先安装微信客户端后再登录", Toast.LENGTH_SHORT).show();
            }
        }
        // The listener is stored whether or not the request was sent, so the response path can
        // find it.
        Constants.iAuthWXListener = iAuthWXListener;
    }

    /**
     * 取消注册到微信
     */
    public void unregisterApp() {
        wxapi.unregisterApp();
    }


    private static final int THUMB_SIZE = 120;
    /**
     * Shared between shareMedia and the thumbnail callback in onPicture; whatever msg holds when
     * the thumbnail arrives is what gets sent, so one share must finish before the next one
     * starts.
     */
    private WXMediaMessage msg;
    /**
     * 分享小程序
     */
    @Override
    public void shareMedia(Map<String, String> param, IShareWxListener iShareWxListener) {
        XHHDLogger.getInstance().d("WXMini 参数："+param);
        this.iShareWxListener = iShareWxListener;
        //创建小程序对象
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        //兼容版本低的微信版本跳转的地址
        miniProgramObj.webpageUrl = param.get("url");
        //0 代表正式版，体验版和开发版填 1 和2
        miniProgramObj.miniprogramType = 0;
        //小程序的原始ID
        miniProgramObj.userName = param.get("rawId");
        //填写打开小程序的路径
        String pagesPath = "";
        // pagesPath defaults to "" when the key is absent, which leaves the path starting with the
        // query, e.g. "?xyid=...".
        if (param.containsKey("pagesPath")) {
            pagesPath = param.get("pagesPath");
        }
        String xyid = param.get("xyid");
        String roleId = param.get("roleId");
        String serverId = param.get("serverId");
        // For pagesPath "pages/index", xyid "7", roleId "r1" and serverId "s2" this gives
        // "pages/index?xyid=7&roleId=r1&serverId=s2"; a missing key is read as null and appears as
        // the text "null".
        String path = pagesPath + "?xyid=" + xyid + "&roleId="+roleId+"&serverId="+serverId;
        miniProgramObj.path = path;
        miniProgramObj.withShareTicket = true;

        msg = new WXMediaMessage(miniProgramObj);
        msg.description = param.get("desc");
        final String title = param.get("title");
        final String imgUrl = param.get("imgUrl");


        // Only when both title and image URL are given is the remote record lookup skipped; if
        // either is missing, ShareTask fills just the missing one.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(imgUrl)) {
            // 标题和图片都传过来了，就不需要去查询表了
            msg.title = title;
            onPicture(imgUrl);
            return;
        }

        ShareTask shareTask = new ShareTask(new IShareWxRecord() {
            @Override
            public void onRecord(ShareContentBean contentBean) {
                // A missing record reports failure at once and skips the thumbnail step entirely.
                if (contentBean == null) {
                    if (iShareWxListener != null) {
                        iShareWxListener.onShareCallback(false);
                    }
                    return;
                }
                XHHDLogger.getInstance().d(contentBean.toString());
                // A caller-supplied title or image takes precedence over the fetched record, field
                // by field.
                if (TextUtils.isEmpty(title)) {
                    msg.title = contentBean.title;
                } else {
                    msg.title = title;
                }

                if (TextUtils.isEmpty(imgUrl)) {
                    onPicture(contentBean.imageUrl);
                } else {
                    onPicture(imgUrl);
                }

            }
        });
        shareTask.start();
    }

    private void onPicture(String url) {
        XHHDLogger.getInstance().d("调用onPicture获取图片");
        PictureTask pictureTask = new PictureTask(url, new IThumbCallback() {
            @Override
            public void onThumbData(byte[] thumbData) {
                XHHDLogger.getInstance().d("调用微信的分享小程序的方法");
                //设置缩略图
                msg.thumbData = thumbData;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction id is the type plus the current milliseconds, e.g.
                // "miniProgram1234".
                req.transaction = buildTransaction("miniProgram");
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;  //目前只支持会话

                boolean isSuccessful = wxapi.sendReq(req);
                XHHDLogger.getInstance().d("调用微信的分享小程序isSuccessful："+isSuccessful);
                // 检查微信是否安装
                if (!isSuccessful && !isWXAppInstalled()) {
                    //未安装微信,提示用户
                    Toast.makeText(context, "请先安装微信客户端后再分享", Toast.LENGTH_SHORT).show();
                }
                // The listener is stored for the later WeChat response; only a failed send calls
                // it here, with false, and a successful send leaves the callback to that response
                // path.
                Constants.iShareWxListener = iShareWxListener;
                if (!isSuccessful && iShareWxListener != null) {
                    iShareWxListener.onShareCallback(isSuccessful);
                }
            }
        });
        pictureTask.start();
    }

    /**
     * 判断微信是否安装
     * @return
     */
    public boolean isWXAppInstalled() {
        return wxapi.isWXAppInstalled();
    }
    private String buildTransaction(final String type) {
        // A null type gives just the millisecond timestamp as the id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has written the bytes, so the returned array stays
        // valid after the bitmap is freed.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
