/*
 * Turns a response body into a BuyCBResult with fastjson and passes it to the owner's notifyResult
 * with the request's "loadType" parameter. parse hands back the raw body unchanged.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.BuyCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class BuyResultParser2 implements ParserJson {
	public final ApiClient owner;
	public final ResultCallback callback;
	public final Map params;

	public BuyResultParser2(ApiClient owner, ResultCallback callback, Map params) {
		this.owner = owner;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public Object parse(String resultStr) {
		parseBody(resultStr);
		return resultStr;
	}

	public String parseBody(String resultStr) {
		try {
			owner.notifyResult(callback, JSON.parseObject(resultStr, BuyCBResult.class),
					(String) params.get("loadType"));
		} catch (Exception e) {
			// Any exception thrown in the try, including one from the first notifyResult call,
			// reports the Integer -3 instead, under the same loadType.
			owner.notifyResult(callback, Integer.valueOf(-3), (String) params.get("loadType"));
		}
		return resultStr;
	}
}
