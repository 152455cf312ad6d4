/*
 * Delivers the user signature obtained for the given user id.
 */
package com.lanberix.huabar.tim.account.interfaces;

/**
 * 类说明：请求腾讯聊天用户签名回调
 */

public interface IRequestUserSigCallback {

    void onRequestUserSigResult(String uid, String userSig);
}
