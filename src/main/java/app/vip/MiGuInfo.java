/*
 * Plain holder for membership order details, which MiguOrderHandler fills from a JSON reply.
 */
package app.vip;

/**
 * 咪咕会员信息
 */
public class MiGuInfo {
    public String spCode;
    public String channelCode;
    public String productDescribe;
    public String webId;
    public int monthStatus;
    public String serviceId;
}
