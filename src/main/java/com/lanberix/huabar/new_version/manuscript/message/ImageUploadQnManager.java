/*
 * Wraps each path in an ImageUploadQnHandler with its own callback, links the handlers in list
 * order, and starts the first. Each success appends its URL to a shared result list. The caller's
 * callback gets the whole list when the last index succeeds, or the partial list on a failure.
 * stop cuts off any further reports.
 */
package com.lanberix.huabar.new_version.manuscript.message;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

/**
 * Uploads pictures to QiNiu one by one, each upload starting after the previous one succeeded,
 * so the results keep the order of the list.
 */
public class ImageUploadQnManager {

    private ResultCallback mCallback;
    private ArrayList<String> mResultList;
    private ArrayList<String> mUploadList;
    private boolean isStopped = false;

    private ImageUploadQnManager() {}

    /**
     * Each call returns a new manager, so separate batches keep their own state and stop flag.
     */
    public static ImageUploadQnManager get() {
        return new ImageUploadQnManager();
    }

    /**
     * Throws on a null callback or an empty list before any state is set; the caller's list is
     * stored as is, and stop later clears it.
     */
    public void upload(ResultCallback callback, ArrayList<String> list) {
        if (callback == null) {
            throw new NullPointerException("Upload callback can not be null");
        }
        if (PGUtil.isListNull(list)) {
            throw new IllegalArgumentException("The list uploading is empty");
        }
        mResultList = new ArrayList<>();
        mCallback = callback;
        mUploadList = list;
        upload();
    }

    private void upload() {
        final int count = mUploadList.size();
        ArrayList<ImageUploadQnHandler> uploadHandlerList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onSuccess(Object o, String message) {
                    if (isStopped || mCallback == null) {
                        return;
                    }
                    // Save the success URL
                    mResultList.add(o.toString());
                    // If success enough, then return them
                    if ((count - 1) == CommonUtil.parseInt(message)) {
                        mCallback.onSuccess(mResultList, message);
                    }
                }

                @Override
                public void onFailure(Object o, String message) {
                    if (isStopped || mCallback == null) {
                        return;
                    }
                    // The partial list holds the URLs of the images that succeeded before the
                    // failure.
                    mCallback.onFailure(mResultList, message);
                }
            };
            ImageUploadQnHandler handler = new ImageUploadQnHandler(mUploadList.get(i), callback).setType(i);
            uploadHandlerList.add(handler);
        }
        int index = 0;
        while (index < uploadHandlerList.size()) {
            if (index + 1 < uploadHandlerList.size()) {
                uploadHandlerList.get(index).setHandler(uploadHandlerList.get(index + 1));
            }
            index ++;
        }
        // Only the first upload starts here; each later upload is started by the success message
        // of the one before it.
        uploadHandlerList.get(0).sendToQn();
    }

    public void stop() {
        // Both callbacks check this flag first, so results that arrive after stop are dropped.
        isStopped = true;
        mCallback = null;
        mUploadList.clear();
        mResultList.clear();
    }
}
