/*
 * Writes the string stored under data in the params map to the request body as UTF-8 bytes; other
 * map entries are ignored.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;

public class RawDataWriter implements ParamWraper {

    /**
     * host API implementation.
     */
    public final ApiClient apiClient;

    public final Map params;

    public RawDataWriter(ApiClient apiClient, Map params) {
        this.apiClient = apiClient;

        this.params = params;

    }

    @Override
    public void writeParam(OutputStream out) {
        // A missing data entry makes getBytes throw NullPointerException, and a non-String value
        // throws ClassCastException; neither is caught here.
        String dataStr = (String) params.get("data");
        try {
            out.write(dataStr.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
