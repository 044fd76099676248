/*
 * RequestHelper calls onParseResponse only for HTTP 200 bodies and passes its return value
 * unchanged to onResponse.
 */
package com.talvirio.common.network;

/**
 * 请求回调：响应体先在工作线程上解析，解析结果再在主线程上交付；失败带错误码和信息，也在主线程上。
 */
public interface HttpCallback {
    void onFailure(int code, String error);

    Object onParseResponse(String body);

    void onResponse(Object response);
}
