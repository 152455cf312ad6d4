/*
 * Chat error codes; only 6206, the expired user signature, is documented here.
 */
package com.lanberix.huabar.tim.commons;

/**
 * 类说明：腾讯聊天自定义错误码
 */
public interface TimErrorCode {

    int CODE_10007 = 10007;

    int CODE_10010 = 10010;

    int CODE_10037 = 10037;

    /**
     * userSig 过期
     */
    int CODE_USER_SIG_EXPIRED = 6206;
}
