/*
 * Constants shared by the payment screens: pay-type codes carried in the "type" extra and matched
 * by HBPaymentActivity, VIP plan codes, payment channel names, broadcast actions and
 * payment-method indices. The VIP codes 1 to 3 reuse the numbers of some pay types, so the two
 * sets must never be read from the same field.
 */
package com.lanberix.huabar.new_version.payment;

public interface PaymentConstants {

    //画吧币消费
    int PAY_TYPE_COST_HUABA_COIN = 1;
    //申请或者回复版权
    int PAY_TYPE_APPLY_COPYRIGHT = 2;
    //打赏话题
    int PAY_TYPE_REWARD_NOTE = 5;
    //打赏绑定读书资源
    int PAY_TYPE_REWARD_BOOK = 6;
    //录屏播放时，或者直播回放时的画吧币消费
    int PAY_TYPE_NOTE_PLAY = 8;
    //录屏下载时画吧币消费
    int PAY_TYPE_NOTE_DOWNLOAD = 9;
    //购买作品
    int PAY_TYPE_BUY_NOTE = 12;
    //确认支付密码
    int CHECK_PAY_PASSWORD = 111;
    //人民币兑换画币
    int PAY_TYPE_CHANGE_MONEY_TO_COIN = 112;
    //购买自定义笔刷
    int PAY_TYPE_BUY_CB = 16;
    //购买vip
    int PAY_TYPE_BUY_VIP = 15;

    //vip月卡
    int TYPE_OPEN_VIP_MONTH = 1;
    //vip季卡
    int TYPE_OPEN_VIP_SEASON = 2;
    //vip年卡
    int TYPE_OPEN_VIP_YEAR = 3;

    String Channel_AliPay = "alipay";
    String Channel_WechatPay = "wx";
    String Channel_QPay = "qpay";
    String Channel_Huaba= "huaba";
    String Channel_Huaba_R = "huabar";

    String QPAY_SCHEME = "qwalletYOUR_APP_ID";

    /**
     * HBPaymentActivity sets this action on its launching intent before broadcasting it locally.
     */
    String ACTION_PAY = "com.haowanlab.huabar.PAY";
    /**
     * QPayResultReceiver matches this action.
     */
    String ACTION_QPAY_RESULT = "com.haowanlab.huabar.QPAY_RESULT";

    int QPAY_DELAY_TIME = 400;
    int QPAY_KEY_LENGTH = 30;

    int PAY_METHOD_ALI = 0;
    int PAY_METHOD_WECHAT = 1;
    int PAY_METHOD_MONEY = 2;
    int PAY_METHOD_QPAY = 3;
    int PAY_METHOD_COIN = 4;
}
