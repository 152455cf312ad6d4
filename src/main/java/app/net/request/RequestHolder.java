/*
 * Plain mutable holder that bundles a request's URL, tag, response parser, body writer and failure
 * callback, with no validation or defaults.
 */
package app.net.request;

import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.http.ParserJson;

public class RequestHolder<T> {
    public String url;
    public String tag;
    public ParserJson<T> parser;
    public ParamWraper paramWrapper;
    public FailtureCallback failureCallback;
}
