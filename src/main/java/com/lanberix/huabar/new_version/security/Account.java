package com.lanberix.huabar.new_version.security;

/**
 * 账号安全类型的定义
 */
public interface Account {
    /**
     * 手机号绑定
     */
    int TYPE_BIND_PHONE = 1;

    /**
     * 修改已绑定手机号 验证原手机号
     */
    int TYPE_MODIFY_BOUND_PHONE_VERIFY = 2;

    /**
     * 修改原有手机号 绑定新手机号
     */
    int TYPE_MODIFY_BIND_NEW_PHONE = 3;

    /**
     * 已绑定手机号
     */
    int TYPE_ALREADY_BOUND_PHONE = 4;

    /**
     * 设置支付密码
     */
    int TYPE_SET_PAY_PASSWORD = 5;

    /**
     * 通过原密码修改支付密码
     */
    int TYPE_MODIFY_PAY_PASSWORD_BY_OLD = 6;

    /**
     * 通过手机号修改支付密码
     */
    int TYPE_MODIFY_PAY_PASSWORD_BY_PHONE = 7;

    // 手机号码修改成功后 发送此广播 接收页面进行更新
    String ACTION_ACCOUNT_CHANGE = "com.haowanlab.huabar.AccountChange";
}
