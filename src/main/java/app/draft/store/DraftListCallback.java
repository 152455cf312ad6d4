/*
 * Turns a finished download batch into a ResultCallback outcome by looking at the first request
 * only. If that request finished, success is reported with its name. An empty batch or an
 * unfinished first request reports failure with two empty strings.
 */
package app.draft.store;

import app.net.transfer.DownloadManager2;
import app.net.transfer.EmptyDownloadCallback;
import app.util.AppUtils;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.draft.manager.DraftBackupManager;

import java.util.Iterator;
import java.util.List;

/**
 * 下载完成回调
 */

public class DraftListCallback extends EmptyDownloadCallback {
    public final DraftBackupManager manager;
    public final ResultCallback callback;

    public DraftListCallback(DraftBackupManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFinish(List<DownloadManager2.DownloadRequest> tasks) {
        if (callback == null) {
            return;
        }

        if (AppUtils.isCollectionEmpty(tasks)) {
            //下载失败
            callback.onFailure("", "");
            return;
        }

        //返回首个结果
        Iterator<DownloadManager2.DownloadRequest> iterator = tasks.iterator();
        // Requests after the first are never examined, even if they failed.
        if (iterator.hasNext()) {
            DownloadManager2.DownloadRequest request = iterator.next();
            if (request.finished) {
                // Success passes a null value and puts the request name in the message slot,
                // unlike failures, which pass two empty strings.
                callback.onSuccess(null, request.name);
            } else {
                callback.onFailure("", "");
            }
        }
    }
}
