/*
 * OkHttp callback that streams a response body with Okio into the file dir/fileName, then reports
 * through DownloadUtil.download. A network failure, or any exception while writing, reports null
 * with an empty path. A completed write reports the tag and the path dir + fileName. Nothing is
 * reported when the callback is null.
 */
package app.util;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

public class FileDownloadCallback implements Callback {
    public final ResultCallback callback;
    public final Object tag;
    public final String dir;
    public final String fileName;
    public final DownloadUtil util;

    public FileDownloadCallback(DownloadUtil util, ResultCallback callback, String dir, String fileName, Object tag) {
        this.util = util;
        this.callback = callback;
        this.dir = dir;
        this.fileName = fileName;
        this.tag = tag;
    }

    @Override
    public void onFailure(Request request, IOException throwable) {
        if (callback != null) {
            DownloadUtil.download(callback, null, "");
        }
    }

    @Override
    public void onResponse(Response response) throws IOException {
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(new File(dir, fileName)));
            sink.writeAll(response.body().source());
            sink.flush();
            sink.close();
            if (callback != null) {
                // The reported path joins dir and fileName directly, so dir needs a trailing
                // separator to match the file written by new File(dir, fileName).
                DownloadUtil.download(callback, tag, dir + fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                DownloadUtil.download(callback, null, "");
            }
        } finally {
            // The sink is closed here as well, so it is released even when writing throws.
            if (sink != null) {
                sink.close();
            }
        }
    }
}
