/*
 * Parses the domain setting response with fastjson into a GetDomainSetting and passes it to
 * ApiClient.notifyResult with a null load type. Both parse and parseResponse return the raw string
 * unchanged.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetDomainSetting;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class DomainSettingParser implements ParserJson {
  private final ApiClient manager;
  private final ResultCallback callback;

  public DomainSettingParser(ApiClient manager, ResultCallback callback) {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public Object parse(String result) {
    parseResponse(result);
    return result;
  }

  public String parseResponse(String result) {
    // Any exception, whether from parsing or from the callback itself, is passed on to the
    // callback as an error.
    try {
      GetDomainSetting getDomainSetting = JSON.parseObject(result, GetDomainSetting.class);

      ApiClient.notifyResult(manager, callback, getDomainSetting, null);
    } catch (Exception e) {
      // Failure is signalled only by the null result, because no load type or error code
      // accompanies it.
      ApiClient.notifyResult(manager, callback, null, null);
    }
    return result;
  }
}
