package com.lanberix.huabar.http.file;

import app.net.transfer.DownloadManager2;

import java.util.List;

/**
 * Listener for a download of a list of requests. onFinish receives that list.
 */
public interface DownloadCallback {
    /**
     * 下载完成
     * @param result 下载列表
     */
    void onFinish(List<DownloadManager2.DownloadRequest> result);

    /**
     * 下载开始
     */
    void onStart();

    /**
     * 下载进度
     * @param progress 进度
     */
    void onProgress(float progress);
}
