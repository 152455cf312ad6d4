/*
 * Reads the outcome of a comment action from the response into a CommentResult and delivers it to
 * the callback through HttpManager with the request's loadType. Every field has a default, so the
 * callback receives a result even for blank or unreadable input.
 */
package app.net.request;

import app.model.CommentResult;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentResultParser3 implements ParserJson {
    public final HttpManager jsonReader;
    public final ResultCallback callback;
    public final Map params;

    public CommentResultParser3(HttpManager jsonReader, ResultCallback callback, Map params) {
        this.jsonReader = jsonReader;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String json) {
        parseCommentResult(json);
        return json;
    }

    public String parseCommentResult(String json) {
        // Defaults used when the body is blank, unparsable or lacks a key: resultcode and
        // actiontype 2, counts and commentid 0, an empty msg, and the string "0" for visid and
        // replyid.
        int resultcode = 2;
        int num = 0;
        int actionType = 2;
        int buynum = 0;
        int commentid = 0;
        String msg = "";
        String visid = "0";
        String replyid = "0";
        if (!AppHelper.isBlank(json)) {
            try {
                JSONObject jObj = new JSONObject(json);
                if (jObj.has("resultcode")) {
                    resultcode = jObj.getInt("resultcode");
                }
                if (jObj.has("num")) {
                    num = jObj.getInt("num");
                }
                if (jObj.has("actiontype")) {
                    actionType = jObj.getInt("actiontype");
                }
                if (jObj.has("buynum")) {
                    buynum = jObj.getInt("buynum");
                }
                // If an earlier key throws a JSONException, these optional reads are skipped and
                // keep their defaults.
                commentid = jsonReader.optInt(jObj, "commentid", 0);
                msg = jsonReader.optString(jObj, "msg", "");
                visid = jsonReader.optString(jObj, "visid", "0");
                replyid = jsonReader.optString(jObj, "replyid", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        CommentResult result = new CommentResult();
        result.resultCode = resultcode;
        result.num = num;
        result.actionType = actionType;
        result.buyNum = buynum;
        result.commentId = commentid;
        result.msg = msg;
        // visid and replyid arrive as strings and are converted to numbers with
        // AppUtils.parseIntOrDefault.
        result.visid = app.util.AppUtils.parseIntOrDefault(visid);
        result.replyId = app.util.AppUtils.parseIntOrDefault(replyid);
        // The same values are copied into alias fields: type mirrors actionType, status and code
        // mirror resultCode, message mirrors msg, and noteReplyId mirrors replyId.
        result.type = actionType; result.status = resultcode; result.code = resultcode; result.message = msg; result.noteReplyId = result.replyId;
        jsonReader.notifyResult(callback, result, (String) params.get("loadType"));
        return json;
    }
}
