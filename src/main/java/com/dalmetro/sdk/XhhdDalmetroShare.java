/*
 * Turns a generic share request into a mini-program share for XhhdDalmetroSdk. ShareParams fields
 * are reused to carry other values: comment holds the raw id, content the extension text, source
 * name the role id, source url the server id and title url the page path. share checks these,
 * packs them into a string map and passes it to shareMiniProgram. Every method name is reported as
 * supported, but the text, picture, video and audio share methods do nothing.
 */
package com.dalmetro.sdk;

import android.text.TextUtils;

import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.gamesdk.bean.ShareParams;
import com.talvirio.gamesdk.inter.IShare;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XhhdDalmetroShare extends IShare {

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void share(ShareParams shareParams) {
        if (shareParams == null) {
            return;
        }
        XHHDLogger.getInstance().d("分亨小程序");
        String imageUrl = shareParams.getImgUrl();
        String title = shareParams.getTitle();
        String url = shareParams.getUrl();

        String orgId = shareParams.getComment(); // 小程序原始id
        String ext = shareParams.getContent(); // 扩展
        String roleId = shareParams.getSourceName(); // 角色id
        String serverId = shareParams.getSourceUrl();// 区服id
        String pathName = shareParams.getTitleUrl(); // 路径名

        // Raw id, role id, server id and url are each required; if any is null or empty, the
        // method logs and returns without calling the SDK.
        if (TextUtils.isEmpty(orgId)) {
            XHHDLogger.getInstance().d("小程序原始id不能为空");
            return;
        }
        if (TextUtils.isEmpty(roleId)) {
            XHHDLogger.getInstance().d("角色id不能为空");
            return;
        }
        if (TextUtils.isEmpty(serverId)) {
            XHHDLogger.getInstance().d("区服id不能为空");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            XHHDLogger.getInstance().d("url不能为空");
            return;
        }
        // A missing image url or title becomes an empty string, while desc is stored exactly as
        // getContent returned it.
        Map<String, String> params = new HashMap<>();
        params.put("imgUrl", imageUrl != null ? imageUrl : "");
        params.put("url", url);
        params.put("rawId", orgId);
        params.put("title", title != null ? title : "");
        params.put("desc", ext);
        params.put("roleId", roleId);
        params.put("serverId", serverId);
        // pagesPath is added only when a path is given, so otherwise the key is absent rather than
        // empty.
        if (!TextUtils.isEmpty(pathName)) {
            params.put("pagesPath", pathName);
        }
        XhhdDalmetroSdk.getInstance().shareMiniProgram(params);
    }

    @Override
    public void shareText(String text, String title) {

    }

    @Override
    public void sharePicture(File file, String title) {

    }

    @Override
    public void shareVideo(File file, String title) {

    }

    @Override
    public void shareAudio(File file, String title) {

    }

    @Override
    public void sharePictureList(List<File> files, String title) {

    }

    @Override
    public void shareVideoList(List<File> files, String title) {

    }

    @Override
    public void shareAudioList(List<File> files, String title) {

    }
}
