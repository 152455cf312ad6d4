/*
 * Dispatches messages from StsTokenUploadThread to the uploader's transfer methods, reading each
 * argument from the message bundle by key. The no-argument Handler constructor binds to the
 * creating thread's Looper, so it must be built on a thread that has one, and each transfer then
 * starts on that thread.
 */
package app.crashlog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanberix.openglnew.util.AliUploadUtil;

public class UploadMessageHandler extends Handler {
    public final AliUploadUtil uploader;

    public UploadMessageHandler(AliUploadUtil uploader) {
        this.uploader = uploader;
    }

    @Override
    public void handleMessage(Message msg) {
        final Bundle data = msg.getData();
        // what values other than 0, 1 and 2 match no case and are ignored.
        switch (msg.what) {
            // upload file
            case 0:
                // The argument order is image address, file name, file path and zip flag, which
                // differs from the order the bundle was filled in.
                uploader.uploadFileToAli(data.getString("imageurl"),
                        data.getString("filename"),
                        data.getString("filepath"),
                        data.getBoolean("iszip"));
                break;

            // download file
            case 1:
                // Only the file name is used for a download; the other bundle values are ignored.
                uploader.downloadFileFromAli(data.getString("filename"));
                break;

            // upload data
            case 2:
                uploader.uploadData(data.getString("imageurl"),
                        data.getString("filename"));
                break;
        }
    }
}
