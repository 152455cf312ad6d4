/*
 * Builds a list of WithdrawRecord objects from the 'relist' array of a response. The list is
 * always posted to the Handler as a what=76 message, with the list in obj. Each array entry
 * becomes one record, and parse returns the raw body.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.model.WithdrawRecord;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelistParser3 implements ParserJson {

    public final HttpManager dispatcher;

    public final Handler handler;

    public RelistParser3(HttpManager dispatcher, Handler handler) {
        super();
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public Object parse(String response) {
        return parseBody(response);
    }

    public String parseBody(String body) {
        // Created up front, so blank, malformed or list-less bodies still post an empty list
        // rather than null.
        ArrayList<WithdrawRecord> records = new ArrayList<WithdrawRecord>();
        if (!AppHelper.isBlank(body)) {
            try {
                JSONObject object = new JSONObject(body);
                if (object.has("relist")) {
                    JSONArray array = object.getJSONArray("relist");
                    if (null != array && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jb = array.getJSONObject(i);
                            WithdrawRecord record = new WithdrawRecord();
                            // Each key is copied only when present: the coin cost goes to count,
                            // costtype to status, createtime to timestamp, message to orderNo,
                            // reqid to amount and face to note.
                            if (jb.has("costhuabacoin")) {
                                record.setCount(jb.getInt("costhuabacoin"));
                            }
                            if (jb.has("costtype")) {
                                record.setStatus(jb.getInt("costtype"));
                            }
                            if (jb.has("createtime")) {
                                record.setTimestamp(jb.getLong("createtime"));
                            }
                            if (jb.has("message")) {
                                record.setOrderNo(jb.getString("message"));
                            }
                            if (jb.has("reqid")) {
                                record.setAmount(jb.getInt("reqid"));
                            }
                            if (jb.has("face")) {
                                record.setNote(jb.getString("face"));
                            }
                            records.add(record);
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSON error stops the loop, but records built before it are still posted.
                e.printStackTrace();
            }
        }

        Message msg = Message.obtain();
        msg.obj = records;
        msg.what = 76;
        handler.sendMessage(msg);
        return body;
    }

}
