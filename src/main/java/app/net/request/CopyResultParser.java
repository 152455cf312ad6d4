/*
 * Turns a raw copy response into a GetCopyCBResult with fastjson and reports it through
 * ApiClient.notifyResult, tagged with the loadType entry of the request params.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.GetCopyCBResult;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.Map;

/**
 * 拷贝结果解析器
 */
public class CopyResultParser implements ParserJson{
	public final ApiClient owner;
	public final ResultCallback callback;
	public final Map params;

	public CopyResultParser(ApiClient owner, ResultCallback callback, Map params ) {
		this.owner = owner;
		this.callback = callback;
		this.params = params;
	}

	@Override
	public Object parse(String result) {
		// parse returns the raw string unchanged; the parsed object reaches the caller only
		// through the callback.
		parseCopyResult(result);
		return result;
	}

	public String parseCopyResult(String result){
		try {
			GetCopyCBResult copyResultObj = JSON.parseObject(result,
					GetCopyCBResult.class);

			ApiClient.notifyResult(owner, callback, copyResultObj,
					(String) params.get("loadType"));

		} catch (Exception e) {
			ApiClient.notifyResult(owner, callback, Integer.valueOf(-3),
					(String) params.get("loadType"));
		}
		return result;
	}
}
