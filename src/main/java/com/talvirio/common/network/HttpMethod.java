package com.talvirio.common.network;

public enum HttpMethod {
    GET,
    POST
}
