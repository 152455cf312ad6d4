/*
 * Turns a raw response string into a GetCBListResult with fastjson and hands it to
 * ApiClient.notifyResult, together with the loadType taken from the params map. Both parse and
 * parseResponse return the input string unchanged.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetCBListResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class CbListParser2 implements ParserJson {
  private final ApiClient manager;
  private final ResultCallback callback;
  private final Map params;

  public CbListParser2(ApiClient manager, ResultCallback callback, Map params) {
    this.manager = manager;
    this.callback = callback;
    this.params = params;
  }

  @Override
  public Object parse(String result) {
    parseResponse(result);
    return result;
  }

  public String parseResponse(String result) {
    try {
      GetCBListResult getCbListResult = JSON.parseObject(result, GetCBListResult.class);
      ApiClient.notifyResult(manager, callback, getCbListResult, (String) params.get("loadType"));
    } catch (Exception e) {
      // Any exception thrown in the try block, including one raised while notifying, is reported
      // as the Integer -3. The callback therefore receives either a GetCBListResult or -3.
      ApiClient.notifyResult(manager, callback, Integer.valueOf(-3), (String) params.get("loadType"));
    }
    return result;
  }
}
