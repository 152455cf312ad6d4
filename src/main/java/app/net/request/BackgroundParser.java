/*
 * Hands each raw response to an OperateResultRunnable posted on the main thread and returns the
 * text unchanged, so the work on the result happens there.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;

import app.util.UiUtils;

public class BackgroundParser implements ParserJson {
    public final HttpManager helper;

    public BackgroundParser(HttpManager apiClient) {
        this.helper = apiClient;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        UiUtils.runOnMainThread(new OperateResultRunnable(this, result));
        return result;
    }
}
