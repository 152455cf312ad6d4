/*
 * Logs the prebuilt body string, then writes it unchanged to the request stream as UTF-8 bytes. An
 * IOException is printed and swallowed.
 */
package app.net.request;

import app.util.AppLogger;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class RawBodyParamWriter implements ParamWraper {
    public final ApiClient manager;
    public final String body;

    public RawBodyParamWriter(ApiClient manager, String body) {
        this.manager = manager;
        this.body = body;
    }

    @Override
    public void writeParam(OutputStream os) {
        AppLogger.logError("REPORT_POST_REPLY", "json\n" + body);
        try {
            // A null body throws NullPointerException here, after the log line has already run.
            os.write(body.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
