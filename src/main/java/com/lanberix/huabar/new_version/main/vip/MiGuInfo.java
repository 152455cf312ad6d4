package com.lanberix.huabar.new_version.main.vip;

/**
 * Plain data holder with public fields; monthStatus uses 0 and 1 as noted.
 */
public class MiGuInfo {
    public String channelCode; //咪咕账号
    public String spCode; //SP编码
    public int monthStatus; // SP产品月订阅状态（0：未订购；1：订购）
    public String productDescribe; //套餐描述
    public String webId; //网络ID
    public String serviceID; //第三方业务ID
}
