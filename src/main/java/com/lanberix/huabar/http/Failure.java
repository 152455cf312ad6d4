/*
 * Integer result codes handed to request callbacks: SUCCESS is 0, 200–301 mirror the server's
 * hbstatus header, and the negative codes and 7–10 mark local parse, null, IO, open, session,
 * protocol and offline failures. mFailureCode starts at SUCCESS.
 */
package com.lanberix.huabar.http;

public class Failure {

    /** 200是正确返回，201是账号在其他设备上登录，202是账号被封或禁言，301是账号断开连接 **/
    public static final int SUCCESS = 0;
    public static final int _200 = 200;
    public static final int _201 = 201;
    public static final int _202 = 202;
    public static final int _301 = 301;
    public static final int ERROER = -1; // 服务器返回的字符串不完整导致数据解析不成功
    public static final int NULL_OBJECT = -2;
    public static final int IO_ERROR = -3; // 找不到服务器 或上传pic失败
    public static final int URL_CAN_NOT_OPEN = 7;
    public static final int SESSION_ERROR = 8; // 服务器报session为null错误：秘钥没传
    public static final int PROTOLCOL_ERROR = 9; // 请求协议错误：http://
    public static final int NET_IS_CLOSE = 10;

    public int mFailureCode = SUCCESS;


}
