/*
 * Builds a dry-run postback request body. toJson wraps the trace id and action type in a
 * single-element postback_list array, while the access token stays out of the JSON and is read
 * through getAccessToken.
 */
package tracking.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * dry run (试运行) 请求体
 */
public class DryRunBody {

    //postback_list[trace_id]
    private String traceId;
    //access_token
    private String accessToken;
    //postback_list[action]
    private DryRunAction actionType;

    public DryRunBody(String accessToken, String traceId) {
        this.traceId = traceId;
        this.accessToken = accessToken;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();

            JSONObject postback = new JSONObject();
            postback.put("trace_id", getTraceId());
            // getActionType dereferences actionType, so setActionType must run first; an unset
            // action throws NullPointerException, which the JSONException catch does not handle.
            // toString has the same requirement.
            postback.put("action", getActionType());
            jsonArray.put(postback);

            jsonObject.put("postback_list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getActionType() {
        return actionType.getType();
    }

    public String getTraceId() {
        return traceId;
    }

    public void setActionType(DryRunAction actionType) {
        this.actionType = actionType;
    }

    @Override
    public String toString() {
        return "DryRunBody{" +
                "traceId='" + traceId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", action='" + actionType.getType() + '\'' +
                '}';
    }
}
