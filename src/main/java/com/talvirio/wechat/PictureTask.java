/*
 * start downloads the image on a new thread and decodes it. It then scales it to a square
 * thumbnail, turns that into bytes with WechatManager.bmpToByteArray, and posts the bytes to the
 * IThumbCallback on the main thread. An undecodable image is only logged, as is any exception, so
 * the callback may never fire.
 */
package com.talvirio.wechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.wechat.inter.IThumbCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载分享图片，缩成 THUMB_SIZE 的缩略图，在主线程把 PNG 数据交给回调。下载失败时不回调。
 */
public class PictureTask {
    /**
     * Used for both width and height, so a non-square picture is stretched to 120 by 120.
     */
    private static final int THUMB_SIZE = 120;

    private final String url;
    private final IThumbCallback callback;

    public PictureTask(String url, IThumbCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void start() {
        // Each call to start makes its own thread, so calling it twice downloads the image twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    Bitmap bitmap;
                    // An error status makes getInputStream throw, and the outer catch logs it.
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap == null) {
                        XHHDLogger.getInstance().d("PictureTask 图片无法解码：" + url);
                        return;
                    }
                    Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
                    final byte[] data = new WechatManager().bmpToByteArray(thumb, true);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // callback must be non-null; this runs on the main thread.
                            callback.onThumbData(data);
                        }
                    });
                } catch (Exception e) {
                    XHHDLogger.getInstance().e("PictureTask 下载失败：" + url, e);
                }
            }
        }, "wx-thumb").start();
    }
}
