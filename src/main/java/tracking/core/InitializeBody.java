/*
 * Holds the fields of an activation request and serializes them to snake_case JSON through toJson.
 * history_info is added only after setHistoryInfo succeeds, and the access token and tokenValid
 * stay outside the JSON and are read through getters.
 */
package tracking.core;

import org.json.JSONException;
import org.json.JSONObject;

import tracking.core.utils.SdkLogger;

/**
 * 初始化 请求体
 */
public class InitializeBody {
    //clientId
    private String clientId;
    //name（sdk name）
    private String name;
    //channel
    private String channel;
    //integer（sdk version code）
    private int version;
    //accessToken
    private String accessToken;
    //是否需要将激活反馈信息返回
    private boolean needReturnAttribution;
    //tokenValid
    private boolean tokenValid;
    //历史合作方信息
    private JSONObject historyInfo;

    /**
     * 构造激活请求体
     * @param clientId 客户端 id
     * @param name sdk 名称
     * @param channel 渠道名称
     * @param version sdk 版本号
     * @param needReturnAttribution 是否将激活结果反馈给
     */
    public InitializeBody(String clientId, String name, String channel, int version, boolean needReturnAttribution) {
        this.clientId = clientId;
        this.name = name;
        this.channel = channel;
        this.version = version;
        this.needReturnAttribution = needReturnAttribution;
    }

    /**
     * Writes client_id, name, channel, version and need_return_attribution, plus history_info when
     * it is set; on a JSONException, the trace is printed and the partly filled object is
     * returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("client_id", clientId);
            jsonObject.put("name", name);
            jsonObject.put("channel", channel);
            jsonObject.put("version", version);
            jsonObject.put("need_return_attribution", needReturnAttribution);
            if (historyInfo != null) {
                jsonObject.put("history_info", historyInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    public void setAccessToken(String clientToken) {
        this.accessToken = clientToken;
    }

    /**
     * Replaces any earlier history; if a put fails, historyInfo is reset to null, so toJson omits
     * the key instead of sending half an object.
     */
    public void setHistoryInfo(String company, long createTime) {
        try {
            historyInfo = new JSONObject();
            historyInfo.put("company", company);
            historyInfo.put("create_time", createTime);
        } catch (JSONException e) {
            SdkLogger.error("initialize body", e.getMessage(), e);
            historyInfo = null;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isTokenValid() {
        return tokenValid;
    }

    public boolean isNeedReturnAttribution() {
        return needReturnAttribution;
    }

    @Override
    public String toString() {
        // Leaves out needReturnAttribution, tokenValid and historyInfo.
        return "InitializeBody{" +
                "clientId='" + clientId + '\'' +
                ", name='" + name + '\'' +
                ", channel='" + channel + '\'' +
                ", version=" + version +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
