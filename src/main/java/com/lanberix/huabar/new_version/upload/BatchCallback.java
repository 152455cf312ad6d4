/*
 * Collects the result of each file upload in an UploadBatch. Results go into the batch's shared
 * list. Success is reported once the upload whose code matches the last index finishes. Any
 * failure is passed straight to the batch callback. Cancellation is honoured through the batch's
 * flag and callback.
 */
package com.lanberix.huabar.new_version.upload;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.net.ResultCallback;

public class BatchCallback implements ResultCallback {
    public final UploadBatch batch;
    /**
     * The total number of files in the batch, used to recognise the last upload.
     */
    public final int count;

    public BatchCallback(UploadBatch batch, int count) {
        this.batch = batch;
        this.count = count;
    }

    @Override
    public void onSuccess(Object data, String code) {
        // After cancel() the flag is set and the callback is null, so later results are discarded
        // here.
        if (!UploadBatch.isCancelled(batch) && null != UploadBatch.getCallback(batch)) {
            UploadBatch.getResults(batch).add(data.toString());
            // report success once the last file's upload has finished
            if (count - 1 == AppUtils.parseIntOrDefault(code, new int[0])) {
                UploadBatch.getCallback(batch).onSuccess(UploadBatch.getResults(batch), code);
            }
        }
    }

    @Override
    public void onFailure(Object data, String code) {
        if (!UploadBatch.isCancelled(batch) && null != UploadBatch.getCallback(batch)) {
            // The failure report receives the results collected so far, so the caller can see how
            // many files succeeded.
            UploadBatch.getCallback(batch).onFailure(UploadBatch.getResults(batch), code);
        }
    }
}
