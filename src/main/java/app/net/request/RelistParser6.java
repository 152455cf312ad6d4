/*
 * Reads the relist array from a JSON response and turns it into a list with
 * HttpManager.parseNoteListWithIndex, passing 1 as the index argument. The list is posted to the
 * given Handler as a message whose what is 20. The message is sent in every case, carrying an
 * empty list when the response is blank, lacks relist, or is malformed.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelistParser6 implements ParserJson {
  private final HttpManager manager;
  private final Handler handler;

  public RelistParser6(HttpManager manager, Handler handler) {
    this.manager = manager;
    this.handler = handler;
  }

  @Override
  public Object parse(String result) {
    parseResponse(result);
    return result;
  }

  public String parseResponse(String result) {
    List list = new ArrayList<>();
    // Blank input skips parsing entirely, so the empty list created above is what gets sent.
    if (!AppHelper.isBlank(result)) {
      try {
        JSONObject object = new JSONObject(result);
        if (object.has("relist")) {
          JSONArray dataArray = object.getJSONArray("relist");
          list = HttpManager.parseNoteListWithIndex(manager, dataArray, 1);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // Message.obtain takes a message from Android's pool, and the handler processes it on its own
    // looper thread rather than the caller's.
    Message message = Message.obtain();
    message.what = 20;
    message.obj = list;
    handler.sendMessage(message);
    return result;
  }
}
