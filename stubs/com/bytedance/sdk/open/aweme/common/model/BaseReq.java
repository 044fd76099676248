package com.bytedance.sdk.open.aweme.common.model;

/**
 * Stand-in for the Douyin open SDK (no Douyin app here):  a request to Douyin.
 */
public abstract class BaseReq {
}
