/*
 * OkHttp callback that streams a response body into a file and reports the outcome to a listener.
 * Listener calls are posted to the main thread as runnables. The target file is prepared first,
 * then the body is copied in 2048-byte chunks while progress is reported. Success is posted after
 * the flush, and both streams are closed in all cases. Failures before a response, and errors
 * while copying, go through two different failure runnables.
 */
package app.util;

import app.util2.TempFileManager;

import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadCallback2 implements Callback {
    public final DownloadUtil util;
    public final DownloadUtil.OnDownloadListener listener;
    public final String filePath;


    public DownloadCallback2(DownloadUtil downloadUtil, DownloadUtil.OnDownloadListener listener, String filePath) {
        this.util = downloadUtil;
        this.listener = listener;
        this.filePath = filePath;
    }

    @Override
    public void onFailure(Request request, IOException throwable) {
        // A request that never got a response is reported through DownloadFailedRunnable2, not the
        // runnable used for copy errors.
        UiUtils.runOnMainThread(new DownloadFailedRunnable2(this));
    }

    @Override
    public void onResponse(Response response) throws IOException {
        InputStream is = null;
        byte[] buffer = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        // The file is prepared before the try block, so an exception from this call is not caught
        // here and no failure is posted.
        TempFileManager.getInstance().prepareFile(filePath);
        try {
            is = response.body().byteStream();
            long total = response.body().contentLength();
            File file = new File(filePath);
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                sum += len;
                // Progress is a percentage of contentLength. For example, 512 of 2048 bytes gives
                // 25. One runnable is posted per read when contentLength is known and positive.
                if (total > 0) {
                    int progress = (int) (sum * 1.0f / total * 100);
                    UiUtils.runOnMainThread(new DownloadingRunnable(this, progress));
                }
            }
            fos.flush();
            // 下载完成
            UiUtils.runOnMainThread(new DownloadSuccessRunnable(this));
        } catch (Exception e) {
            UiUtils.runOnMainThread(new DownloadFailedRunnable(this));
        } finally {
            // Each stream is closed in its own try so that a failed close on one still lets the
            // other close; close errors are ignored.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }
}
