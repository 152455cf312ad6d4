// Stand-in for the old Qiniu upload SDK's exception.
package com.qiniu.utils;

public class QiniuException extends Exception {

    public final int code;
    public final Throwable reason;

    public QiniuException(int code, String message, Throwable reason) {
        super(message, reason);
        this.code = code;
        this.reason = reason;
    }
}
