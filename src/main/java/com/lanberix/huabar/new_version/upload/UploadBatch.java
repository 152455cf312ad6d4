/*
 * Uploads a list of files one by one through a chain of UploadHandlers. Each handler reports to
 * its own BatchCallback, and all of them share this batch's results list, cancelled flag and
 * callback. upload() sets that state and calls startChain(). The static accessors give
 * BatchCallback read access to the state.
 */
package com.lanberix.huabar.new_version.upload;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the given files one after another, each upload starting when the previous one succeeds.
 */
public class UploadBatch {
    /**
     * urls is the caller's list of file paths. results gathers one entry per successful upload, in
     * order, because uploads never overlap.
     */
    public ArrayList<String> urls, results;
    public ResultCallback callback;
    public boolean cancelled = false;

    public UploadBatch() {
    }

    public static boolean isCancelled(UploadBatch batch) {
        return batch.cancelled;
    }

    public static ResultCallback getCallback(UploadBatch batch) {
        return batch.callback;
    }

    public static ArrayList getResults(UploadBatch batch) {
        return batch.results;
    }

    public static UploadBatch create() {
        return new UploadBatch();
    }

    /**
     * This clears the url list passed to upload(), and it nulls the callback so that BatchCallback
     * stops reporting.
     */
    public void cancel() {
        this.cancelled = true;
        this.callback = null;
        this.urls.clear();
        this.results.clear();
    }

    public final void startChain() {
        // startChain expects a non-empty urls list. With zero urls, handlers.get(0) would throw,
        // and upload() rules that case out first.
        int count = urls.size();
        List<UploadHandler> handlers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each handler gets its own callback, but all of them hold the same count, so any of
            // them can recognise the last index.
            BatchCallback callback = new BatchCallback(this, count);
            UploadHandler handler = new UploadHandler(urls.get(i), callback);
            handler.setIndex(i);
            handlers.add(handler);
        }
        // chain the handlers so each upload starts after the previous one
        for (int i = 0; i < handlers.size(); i++) {
            int nextIndex = i + 1;
            if (nextIndex < handlers.size()) {
                handlers.get(i).setNext(handlers.get(nextIndex));
            }
        }
        handlers.get(0).start();
    }

    /**
     * Both checks run before any state changes. results is recreated and cancelled is reset, so
     * the same batch object can be used again after cancel().
     */
    public void upload(ResultCallback callback, ArrayList<String> urls) {
        if (null == callback) {
            throw new NullPointerException("Upload callback can not be null");
        }
        if (AppHelper.isListEmpty(urls)) {
            throw new IllegalArgumentException("The list uploading is empty");
        }
        results = new ArrayList<>();
        this.cancelled = false;
        this.callback = callback;
        this.urls = urls;
        startChain();
    }
}
