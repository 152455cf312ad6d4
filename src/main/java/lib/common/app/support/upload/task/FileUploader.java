package lib.common.app.support.upload.task;

import com.lanberix.huabar.new_version.upload.UploadBatch;

import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

/**
 * Uploads local files one after another; the callback gets the list of uploaded URLs in order.
 */
public class FileUploader {
    private static final FileUploader INSTANCE = new FileUploader();

    private FileUploader() {
    }

    public static FileUploader getInstance() {
        return INSTANCE;
    }

    /** Each call runs its own batch. Throws if callback is null or paths is empty. */
    public void upload(ResultCallback callback, ArrayList<String> paths) {
        UploadBatch.create().upload(callback, paths);
    }
}
