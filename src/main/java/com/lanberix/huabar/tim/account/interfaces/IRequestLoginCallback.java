/*
 * Reports whether a chat login or logout request succeeded.
 */
package com.lanberix.huabar.tim.account.interfaces;

/**
 * 类说明：腾讯聊天登录回调方法
 */

public interface IRequestLoginCallback {

    void onTimLoginResult(boolean success);
    void onTimLogoutResult(boolean success);
}
