/*
 * Sends a POST for up to 1000 active share records on page 1 through RequestHelper. The parsing
 * step turns the body into a ShareBean and yields null if JSON parsing fails. The response step
 * then reports null to the record listener for a failed, unparsable or empty result, and otherwise
 * reports one record picked at random. Construction only prepares the request; start() sends it.
 * Each path ends with at most one onRecord call, and none is made when the listener is null.
 */
package com.talvirio.wechat;

import com.talvirio.common.network.HttpCallback;
import com.talvirio.common.network.HttpMethod;
import com.talvirio.common.network.RequestHelper;
import com.talvirio.common.utils.XHHDLogger;
import com.talvirio.wechat.bean.ShareBean;
import com.talvirio.wechat.bean.ShareContentBean;
import com.talvirio.wechat.inter.IShareWxRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Fetches the share-content list and passes one randomly chosen entry to the listener, or null
 * when the list can't be had or is empty. The request is built here but is sent only by start().
 */
public class ShareTask {
    /**
     * The base address can be overridden with the "dalmetro.server" system property; otherwise the
     * built-in default is used.
     */
    private String url = System.getProperty("dalmetro.server", "https://activity.example") + "/config/wbqj/xcx/queryList";
    private RequestHelper.Builder builder;
    public ShareTask(final IShareWxRecord iShareWxRecord) {
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        // Requests a single page of up to 1000 records; any records beyond that page are never
        // seen by the random pick.
        params.put("size", "1000");
        params.put("status", "1");

        builder = new RequestHelper.Builder(HttpMethod.POST, url)
                .params(params)
                .callback(new HttpCallback() {
                    @Override
                    public void onFailure(int code, String error) {
                        XHHDLogger.getInstance().d( "ShareTask  code:" + code + "   error:" + error);
                        if (iShareWxRecord != null) {
                            iShareWxRecord.onRecord(null);
                        }
                    }

                    @Override
                    public Object onParseResponse(String result) {
                        XHHDLogger.getInstance().d( "ShareTask result:"+result);
                        try {
                            // A JSON or bean-construction error turns into a null result, which
                            // onResponse then treats the same way as an empty body.
                            return new ShareBean(new JSONObject(result));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (response == null) {
                            XHHDLogger.getInstance().d( "ShareTask 返回数据为空");
                            if (iShareWxRecord != null) {
                                iShareWxRecord.onRecord(null);
                            }
                            return;
                        }
                        // The cast relies on onParseResponse above returning only a ShareBean or
                        // null.
                        ShareBean shareBean = (ShareBean)response;
                        int size = shareBean.list.size();
                        if (size == 0) {
                            XHHDLogger.getInstance().d( "ShareTask records数据为空");
                            if (iShareWxRecord != null) {
                                iShareWxRecord.onRecord(null);
                            }
                            return;
                        }
                        // nextInt(size) yields 0 to size-1, e.g. a list of 3 records gives an
                        // index of 0, 1 or 2, with each equally likely.
                        int i = getRandomNumberInRange(size);
                        XHHDLogger.getInstance().d("随机数为" + i);
                        if (i < size) {
                            ShareContentBean shareContentBean = shareBean.list.get(i);
                            if (iShareWxRecord != null) {
                                iShareWxRecord.onRecord(shareContentBean);
                            }
                        }
                    }
                });
    }


    /**
     * max must be positive, since Random.nextInt throws for zero or negative bounds; the
     * empty-list return above guarantees this.
     */
    private int getRandomNumberInRange(int max) {
        Random rand = new Random();
        return rand.nextInt(max);
    }

    public void start() {
        if (builder != null) {
            builder.execute();
        }
    }
}
