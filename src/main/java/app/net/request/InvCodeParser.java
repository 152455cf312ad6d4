/*
 * Maps the invitation-code response onto GetInvCode with fastjson and passes it to
 * ApiClient.notifyResult under the loadType taken from the params map; parse returns the raw body.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetInvCode;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

public class InvCodeParser implements ParserJson {
	public final ApiClient helper;
	public final ResultCallback callback;
	public final Map params;

	public InvCodeParser(ApiClient helper, ResultCallback callback, Map params) {
		this.helper = helper;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public Object parse(String body) {
		parseBody(body);
		return body;
	}

	public String parseBody(String body) {
		// Nothing here catches exceptions, so a fastjson parse error leaves parse without calling
		// the callback.
		GetInvCode result = JSON.parseObject(body,GetInvCode.class);
		ApiClient.notifyResult(helper, callback, result, (String) (this.params.get("loadType")));
		return body;
	}
}
