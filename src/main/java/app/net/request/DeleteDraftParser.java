/*
 * Handles the response to a draft delete request. It logs the response, reads url and resultcode
 * from the JSON, and reports to the callback through HttpManager.notifyResult with the stored
 * loadType. A result code of 1 is passed on only when the returned url equals the url given at
 * construction. Every other outcome, including malformed JSON, is reported as null.
 */
package app.net.request;

import android.util.Log;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteDraftParser implements ParserJson {
  private final HttpManager manager;
  private final ResultCallback callback;
  private final String url;
  private final String loadType;

  public DeleteDraftParser(HttpManager manager, ResultCallback callback, String url,
      String loadType) {
    this.manager = manager;
    this.callback = callback;
    this.url = url;
    this.loadType = loadType;
  }

  @Override
  public Object parse(String result) {
    parseResponse(result);
    return result;
  }

  public String parseResponse(String result) {
    Log.i("HttpManager", "delDraft  result = " + result);
    // With no callback there is nothing to notify, so parsing is skipped and the raw string is
    // returned.
    if (callback == null) {return result;}

    try {
      JSONObject object = new JSONObject(result);

      // A missing url or resultcode falls back to a default, and a missing resultcode's default of
      // 2 can never pass the success check. For example, {"resultcode":1,"url":"a"} with a stored
      // url of "b" reports null.
      String realUrl = object.has("url")
          ? object.getString("url")
          : "";
      int realIresultcode = object.has("resultcode")
          ? object.getInt("resultcode")
          : 2;
      if (callback != null) {
        // Success only when the server confirms the deleted draft's URL
        if (realIresultcode == 1 && realUrl.equals(url)) {
          // On success the delivered value is the result code itself, 1.
          HttpManager.notifyResult(manager, callback, realIresultcode, loadType);
        } else {
          HttpManager.notifyResult(manager, callback, null, loadType);
        }
      }
    } catch (JSONException e) {
      // Malformed JSON is reported as a failure with a null result.
      e.printStackTrace();
      HttpManager.notifyResult(manager, callback, null, loadType);
    }
    return result;
  }
}
