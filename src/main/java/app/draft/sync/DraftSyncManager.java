/*
 * Downloads cloud drafts into a directory and turns each into a local draft. downloadDrafts builds
 * one download request per draft, and DraftSyncCallback hands the finished requests back to
 * processDownloaded, which matches each to its draft by cloud URI, unzips it, optionally exports
 * it through DraftRepository and optionally deletes the unzipped file.
 */
package app.draft.sync;

import android.text.TextUtils;

import app.draft.store.DraftRepository;
import app.file.FileUtils;
import app.net.transfer.DownloadManager2;
import app.util.AppUtils;

import com.lanberix.huabar.http.file.DownloadCallback;
import com.lanberix.openglnew.draft.model.DraftTable;

import java.util.ArrayList;
import java.util.List;

public class DraftSyncManager {
    /**
     * When true, the unzipped .du file is deleted after processing; the downloaded archive is
     * deleted either way.
     */
    public boolean deleteTempFiles = true;
    /**
     * When false, files are only unzipped and not exported, so finished reflects the unzip alone.
     */
    public boolean convertEnabled = true;

    public static void finishDownload(DraftSyncManager manager, List drafts, List files, DownloadCallback callback) {
        manager.processDownloaded(drafts, files, callback);
    }

    public void setDeleteTempFiles(boolean deleteTempFiles) {
        this.deleteTempFiles = deleteTempFiles;
    }

    public void setConvertEnabled(boolean convertEnabled) {
        this.convertEnabled = convertEnabled;
    }

    //下载画稿并转换为本地画稿
    public void downloadDrafts(List<? extends DraftTable> drafts, String dir, DownloadCallback callback) {
        // Empty input still completes: the listener gets onFinish with null and nothing is
        // downloaded.
        if (AppUtils.isCollectionEmpty(drafts) || TextUtils.isEmpty(dir)) {
            if (callback != null) {
                callback.onFinish(null);
            }
            return;
        }
        List<DownloadManager2.DownloadRequest> requests = new ArrayList<>(drafts.size());
        StringBuilder sb = new StringBuilder();
        for (DraftTable draft : drafts) {
            DownloadManager2.DownloadRequest request = new DownloadManager2.DownloadRequest();
            request.url = draft.getCloudDraftUri();
            sb.delete(0, sb.length());
            // The directory and draft name are joined with no separator, so dir needs its own
            // trailing slash; "/a/b/" and "x" give "/a/b/x".
            sb.append(dir).append(draft.getDraftName());
            request.name = sb.toString();
            requests.add(request);
        }
        DownloadManager2.getInstance().download(requests, new DraftSyncCallback(this, callback, drafts));
    }

    public final void processDownloaded(List<? extends DraftTable> drafts, List<DownloadManager2.DownloadRequest> files, DownloadCallback callback) {
        for (DownloadManager2.DownloadRequest request : files) {
            if (request == null) {
                continue;
            }
            for (DraftTable draft : drafts) {
                if (!TextUtils.equals(draft.getCloudDraftUri(), request.url)) {
                    continue;
                }
                String target = request.name.concat(".du");
                // finished ends up true only when unzipping and, if enabled, the export both
                // succeed; a request that matches no draft keeps the value the downloader set.
                request.finished = FileUtils.unzipFile(request.name, target);
                FileUtils.deleteFile(request.name);
                if (!request.finished) {
                    continue;
                }
                if (convertEnabled) {
                    request.finished = DraftRepository.getInstance().exportDraft(draft, target);
                }
                if (deleteTempFiles) {
                    FileUtils.deleteFile(target);
                }
            }
        }
        if (callback != null) {
            callback.onFinish(files);
        }
    }
}
