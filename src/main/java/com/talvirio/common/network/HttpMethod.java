/*
 * The only verb offered; RequestHelper sends its name as the request method.
 */
package com.talvirio.common.network;

public enum HttpMethod {
    POST
}
