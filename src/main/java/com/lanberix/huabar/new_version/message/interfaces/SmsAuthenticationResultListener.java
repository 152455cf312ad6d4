/*
 * Callbacks for a phone SMS authentication flow, plus a getter for the number being certified.
 */
package com.lanberix.huabar.new_version.message.interfaces;

public interface SmsAuthenticationResultListener {
    /**
     * 提交成功时的回调
     */
    void onSubmitSuccess();

    /**
     * 获取验证码结果的回调
     */
    void onGetCodeResult();

    /**
     * 获取待认证的手机号
     * @return 待认证的手机号
     */
    String getPhoneNumberToBeCertified();

    /**
     * 出错时的回调
     */
    void onError();
}
