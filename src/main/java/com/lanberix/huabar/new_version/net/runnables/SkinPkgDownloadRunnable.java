/*
 * Downloads a file by HTTP GET into a cache folder under the storage root and reports progress
 * through SkinDownloadCallback. run() first signals onDownload, then, when the target file already
 * exists and a callback is set, reports onFinishDownload at once with no network access. Otherwise
 * it streams the response body to disk and reports onFinishDownload after a full copy of a 200
 * response, or onError on any other status or on an exception. The callback is cleared at the end
 * of run, so a second run reports nothing.
 */
package com.lanberix.huabar.new_version.net.runnables;

import app.util.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SkinPkgDownloadRunnable implements Runnable {

    public interface SkinDownloadCallback {
        void onError();

        void onDownload();

        void onFinishDownload(String skinName);
    }

    public String url;
    public String fileName;
    public SkinDownloadCallback callback;
    /**
     * @param url
     *            文件下载路径
     */
    public SkinPkgDownloadRunnable(String url, String fileName, SkinDownloadCallback callback) {
        super();
        this.url = url;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback != null)
            callback.onDownload();

        File savePathFile = new File(AppUtils.getStorageRoot(), "/huaba/common/.cache/");

        File file = new File(savePathFile, fileName);

        if (file.exists()) {
            if (callback != null) {
                callback.onFinishDownload(fileName);
                return;
            }
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedOutputStream bos = null;
        boolean completed = false;
        try {
            URL httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.connect();
            byte[] buffer = new byte[8*1024];
            int len = 0;
            // Only status 200 counts as success; any other code, including other 2xx codes, is
            // reported through onError.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                if (is == null) {
                    if (callback != null)
                        callback.onError();
                    return;
                }
                bos = new BufferedOutputStream(new FileOutputStream(file));
                while ((len = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    // Flushing after each 8 KB chunk pushes data to the file as it arrives instead
                    // of only on close.
                    bos.flush();
                }
                completed = true;
                if (callback != null)
                    callback.onFinishDownload(fileName);
            } else {
                if (callback != null)
                    callback.onError();
            }
        } catch (MalformedURLException e) {
            if (callback != null)
                callback.onError();
            e.printStackTrace();
        } catch (IOException e) {
            if (callback != null)
                callback.onError();
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
            try {
                if (is != null)
                    is.close();
                if (bos != null)
                    bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A file stream was opened but the copy never reached the end, so the partial file is
            // removed instead of being taken as finished by the exists() check on a later run.
            if (bos != null && !completed)
                file.delete();
            callback = null;
        }
    }

}
