/*
 * Parses the class-info response with fastjson into GetAppreClassInfoResult and stores its note
 * and book tag lists in the static AppHelper.classifyList and classifyList2 fields. It then
 * reports the result to the callback, tagged with the request's loadType.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetAppreClassInfoResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

import app.util2.AppHelper;

public class AppreClassInfoParser implements ParserJson {
	public final ApiClient helper;
	public final ResultCallback callback;
	public final Map params;

	public AppreClassInfoParser(ApiClient helper, ResultCallback callback, Map params) {
		this.helper = helper;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public Object parse(String body) {
		GetAppreClassInfoResult result = null;
		try {
			result = JSON.parseObject(body, GetAppreClassInfoResult.class);
			AppHelper.classifyList = result.getNoteTagList();
			AppHelper.classifyList2 = result.getBookTagList();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null parse result whose getter call throws, is reported as
			// Integer -3 instead of the result object.
			result = null;
		}

		ApiClient.notifyResult(helper, callback, result == null ? Integer.valueOf(-3) : result, (String) (this.params.get("loadType")));
		return body;
	}
}
