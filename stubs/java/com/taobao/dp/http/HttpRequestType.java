// Stand-in for the Taobao device-id (dp) SDK's request types.
package com.taobao.dp.http;

public enum HttpRequestType {
    INIT, REGISTER, FALLBACK
}
