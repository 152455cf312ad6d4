/*
 * Returns the response body unchanged and delivers nothing to any callback or handler.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;

public class PassThroughParser implements ParserJson {
    public final HttpManager owner;

    public PassThroughParser(HttpManager owner) {
        this.owner = owner;
    }

    @Override
    public Object parse(String content) {
        return parseBody(content);
    }

    public String parseBody(String content) {
        return content;
    }
}
