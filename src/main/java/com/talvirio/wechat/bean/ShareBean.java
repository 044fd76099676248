/*
 * Parses a share-task reply into code, msg and a list of ShareContentBean built from data.records.
 * The constructor reads the top-level fields first and then fills the list. Absent string fields
 * become empty strings through optString.
 */
package com.talvirio.wechat.bean;

import com.talvirio.common.utils.XHHDLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ShareWxTask分享任务返回数据处理==对外Bean
 */
public class ShareBean {

    public String code;
    public String msg;
    /**
     * Starts empty and is only appended to, so it is never null; a missing data object or records
     * array leaves it empty.
     */
    public List<ShareContentBean> list = new ArrayList<>();

    public ShareBean(JSONObject json) {
        this.code = json.optString("code");
        this.msg = json.optString("msg");
        processData(json.optJSONObject("data"));
    }

    private void processData(JSONObject data) {
        if (data == null) {
            XHHDLogger.getInstance().d("ShareTask 返回data数据为空");
            return;
        }
        JSONArray records = data.optJSONArray("records");
        if (records == null) {
            XHHDLogger.getInstance().d("ShareTask 返回records数据为空");
            return;
        }
        // Entries that are not JSON objects are skipped, so records [{..}, 5, {..}] yields two
        // beans.
        for (int i = 0; i < records.length(); i++) {
            JSONObject tmp = records.optJSONObject(i);
            if (tmp != null) {
                ShareContentBean bean = new ShareContentBean();
                bean.id = tmp.optString("id");
                bean.createTime = tmp.optString("createTime");
                bean.updateTime = tmp.optString("updateTime");
                bean.title = tmp.optString("title");
                bean.imageUrlId = tmp.optString("imageUrlId");
                bean.imageUrl = tmp.optString("imageUrl");
                bean.status = tmp.optString("status");
                list.add(bean);
            }
        }
    }

}
