/*
 * Runs a batch of URL downloads concurrently through OkHttp and reports one combined result.
 * download registers one task per non-null request in a map keyed by URL, files that map in the
 * static tasksByBatch under a batch id, and a shared tracker collects each outcome. The tracker
 * averages progress across the batch and calls onFinish once it holds a result for every task.
 */
package app.net.transfer;

import app.util.AppUtils;
import app.util2.Md5Util;

import com.lanberix.huabar.http.file.DownloadCallback;
import com.lanberix.huabar.http.file.DownloadTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 批量并发下载
 */
public class DownloadManager2 {

    /**
     * Batches are added here and nothing in this class removes them.
     */
    public static final LinkedHashMap<String, LinkedHashMap<String, DownloadTask>> tasksByBatch = new LinkedHashMap<>();

    public OkHttpClient client;
    public long clientCreatedAt;

    public DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
        return InstanceHolder.instance;
    }

    public void download(final List<DownloadRequest> requests, final DownloadCallback callback) {
        // A list AppUtils reports as empty finishes at once with onFinish(null) and no onStart.
        if (AppUtils.isCollectionEmpty(requests)) {
            if (callback != null) {
                callback.onFinish(null);
            }
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        refreshClient();
        // The batch id is the MD5 of the current time in milliseconds, so two batches started in
        // the same millisecond share an id and the later map replaces the earlier one.
        String batchId = Md5Util.md5(String.valueOf(System.currentTimeMillis()));
        LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<>(requests.size());
        tasksByBatch.put(batchId, tasks);
        DownloadProgressTracker tracker = new DownloadProgressTracker(tasks, callback);
        // Results wait on the tracker until every task is queued, so a fast first result can't
        // finish the batch alone.
        synchronized (tracker) {
            for (DownloadRequest req : requests) {
                if (req == null) {
                    continue;
                }
                DownloadTask task = new DownloadTask(req, tracker);
                // Tasks are keyed by URL, so a repeated URL is held once in the map and counted
                // once for completion; if every request is null, nothing is queued and onFinish
                // never fires.
                tasks.put(req.url, task);
                Call call = client.newCall(new Request.Builder().url(req.url).build());
                call.enqueue(task);
            }
        }
    }

    public final void refreshClient() {
        long time = System.currentTimeMillis();
        // The client is rebuilt when missing or older than ten minutes (600,000 ms); the abs also
        // rebuilds it when the clock has moved back that far.
        if (client == null || Math.abs(clientCreatedAt - time) > 1000 * 60 * 10) {
            client = new OkHttpClient();
            clientCreatedAt = time;
        }
    }

    public static class DownloadRequest {
        public String url, name;
        /**
         * Set by the tracker: true on success, false on failure.
         */
        public boolean finished;
    }

    private static class DownloadProgressTracker implements DownloadTask.TaskCallback {

        public DownloadCallback callback;
        public LinkedHashMap<String, DownloadTask> tasks;
        public LinkedHashMap<String, Float> progressByUrl;
        public LinkedHashMap<String, DownloadRequest> resultsByUrl;

        public DownloadProgressTracker(LinkedHashMap<String, DownloadTask> tasks, DownloadCallback callback) {
            this.callback = callback;
            this.tasks = tasks;
            progressByUrl = new LinkedHashMap<>();
            resultsByUrl = new LinkedHashMap<>();
        }

        // Results arrive on OkHttp's worker threads; one at a time, so the batch finishes once.
        @Override
        public synchronized void onSuccess(DownloadRequest result) {
            resultsByUrl.put(result.url, result);
            result.finished = true;
            checkComplete();
        }

        @Override
        public synchronized void onFailure(DownloadRequest result) {
            resultsByUrl.put(result.url, result);
            if (progressByUrl.get(result.url) == null) {
                progressByUrl.put(result.url, 0f);
            }
            result.finished = false;
            checkComplete();
        }

        public void checkComplete() {
            // Fires only once the results, keyed by URL, match the task count; they are passed on
            // in the order they arrived.
            if (resultsByUrl.size() != tasks.size()) {
                return;
            }
            if (callback == null) {
                return;
            }
            List<DownloadRequest> results = new ArrayList<>(tasks.size());
            results.addAll(resultsByUrl.values());
            callback.onFinish(results);
        }

        @Override
        public void onProgress(DownloadRequest result, float progress) {
            if (callback == null) {
                return;
            }
            int count = tasks.size();
            if (count == 0) {
                callback.onProgress(0f);
            } else {
                progressByUrl.put(result.url, progress);
                float sum = 0f;
                for (Float f : progressByUrl.values()) {
                    if (f != null) {
                        sum += f;
                    }
                }
                callback.onProgress(sum / count);
            }
        }
    }

    private static class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, so the JVM creates the
         * instance exactly once.
         */
        public static final DownloadManager2 instance = new DownloadManager2();
    }

}
