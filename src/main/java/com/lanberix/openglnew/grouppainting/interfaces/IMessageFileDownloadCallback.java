package com.lanberix.openglnew.grouppainting.interfaces;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * 消息文件（图片、音频、视频、文件）下载回调
 */
public interface IMessageFileDownloadCallback {

    /**
     * 文件下载成功
     *
     * @param message     消息实体
     * @param downloadDir 下载目录
     */
    void onDownloadSucceeded(V2TIMMessage message, String downloadDir);


    /**
     * 文件下载失败
     *
     * @param message 消息实体
     * @param code    错误码
     * @param msg     错误信息
     */
    void onDownloadFailed(V2TIMMessage message, int code, String msg);
}
