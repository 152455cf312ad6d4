/*
 * Handles the end of an OSS object download. On success it streams the object's content into a
 * file at the uploader's cacheDir plus filename, creating any missing parent folders, then tells
 * the uploader's callback. On failure it only logs the client or service error.
 */
package app.crashlog;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.lanberix.openglnew.util.AliUploadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Completion handler of an object download: the content is saved as cacheDir + object name and
 * the upload callback is told; a failure is logged.
 */
public class GiftRequest implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    public final AliUploadUtil uploader;
    public final String filename;

    public GiftRequest(AliUploadUtil uploader, String filename) {
        this.uploader = uploader;
        this.filename = filename;
    }

    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        InputStream in = result.getObjectContent();
        OutputStream out = null;
        try {
            // The path is a plain concatenation, so cacheDir must end with a separator (or
            // filename must start with one).
            File file = new File(uploader.cacheDir + filename);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Returning here skips the callback, so downloadContentSuccess runs only after the
            // whole content was written and flushed.
            return;
        } finally {
            try {
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
        }
        Log.i("xcf", "DownloadSuccess " + filename);
        // The callback is optional; when getCallback returns null, the file is still saved but
        // nothing is told.
        if (AliUploadUtil.getCallback(uploader) != null) {
            AliUploadUtil.getCallback(uploader).downloadContentSuccess();
        }
    }

    @Override
    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // Either exception may be null: a client-side error such as a network failure, or a
        // service error carrying the server's code and raw message.
        if (clientException != null) {
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            Log.i("xcf", "ErrorCode:" + serviceException.getErrorCode());
            Log.i("xcf", "RawMessage:" + serviceException.getRawMessage());
        }
    }
}
