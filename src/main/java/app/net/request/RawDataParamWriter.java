/*
 * Writes the params map's data entry, as given, as the UTF-8 request body, with no JSON wrapping.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;

public class RawDataParamWriter implements ParamWraper {
    public final ApiClient owner;
    public final Map params;

    public RawDataParamWriter(ApiClient owner, Map map) {
        this.owner = owner;
        this.params = map;
    }

    @Override
    public void writeParam(OutputStream obj){
        try {
            // data must be a non-null String; a missing entry throws NullPointerException here,
            // which is not caught.
            obj.write(((String) (params.get("data"))).getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
