/*
 * Turns an action response into a map of integer fields. The map goes through
 * HttpManager.notifyResult with the request type given at construction, and parse returns the raw
 * body unchanged.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析操作结果（resultcode、num、actiontype、buynum），以map通过回调返回
 */
public class ActionNumParser implements ParserJson {

    public final HttpManager dispatcher;

    public final String actionNum;

    public final ResultCallback callback;

    public final String requestType;

    public ActionNumParser(HttpManager dispatcher, String actionNum, ResultCallback callback,
                           String requestType) {
        super();
        this.dispatcher = dispatcher;
        this.actionNum = actionNum;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public Object parse(String response) {
        return parseBody(response);
    }

    public String parseBody(String body) {
        // These defaults hold when the body is blank or malformed: code falls back to 2 and the
        // counts to 0. A JSON error partway through keeps whatever was read before it.
        int num = 0;
        int code = 2;
        int type = 0;
        int bookId;
        int buyNum = 0;
        if (!AppHelper.isBlank(body)) {
            try {
                JSONObject jbo = new JSONObject(body);
                code = jbo.has("resultcode") ? jbo.getInt("resultcode")
                        : 2;
                bookId = jbo.has("bookid") ? jbo.getInt("bookid") : 0;
                num = jbo.has("num") ? jbo.getInt("num") : 0;
                type = jbo.has("actiontype") ? jbo.getInt("actiontype") : 0;
                buyNum = jbo.has("buynum") ? jbo.getInt("buynum") : 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        HashMap<String, Integer> info = new HashMap<String, Integer>();
        info.put("code", code);
        info.put("num", num);
        info.put("type", type);
        info.put("buynum", buyNum);
        // Only action types 2, 5 and 21 add 'actionnum', parsed from the constructor string. For
        // example, {"resultcode":1,"num":3,"actiontype":5} with actionNum "7" gives code=1, num=3,
        // type=5, buynum=0, actionnum=7.
        if (type == 2 || type == 5 || type == 21) {
            info.put(
                    "actionnum",
                    Integer.parseInt(actionNum));
        }
        // The callback is notified on every path, including blank input.
        HttpManager.notifyResult(dispatcher, callback, info, requestType);
        return body;
    }

}
