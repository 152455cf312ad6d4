/*
 * Discards every response: parse ignores its input and returns null.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;

public class NullStringParser implements ParserJson<String> {
    public final HttpManager helper;

    public NullStringParser(HttpManager helper) {
        this.helper = helper;
    }

    @Override
    public String parse(String result) {
        return null;
    }
}
