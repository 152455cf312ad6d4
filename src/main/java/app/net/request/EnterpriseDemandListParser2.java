/*
 * Builds EnterpriseDemandBean items from a paged list response and reports them through the
 * owner's notifyResult, keyed by the request's "loadType" parameter. Fields are read with the
 * owner's getInt, getString, getDouble, getLong and getJsonArray helpers, each given an explicit
 * default. Each bean also records the page and the request's ranktype, reqtype and sort values.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseDemandListParser2 implements ParserJson {
	public final ApiClient owner;
	public final HashMap params;
	public final ResultCallback callback;

	public EnterpriseDemandListParser2(ApiClient owner, HashMap params, ResultCallback callback) {
		this.owner = owner;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public Object parse(String resultStr) {
		parseBody(resultStr);
		return resultStr;
	}

	public String parseBody(String resultStr) {
		if (!AppHelper.isBlank(resultStr)) {
			try {
				ArrayList<EnterpriseDemandBean> list = new ArrayList<>();
				JSONObject json = new JSONObject(resultStr);
				// 1 is passed as the default page, and the page is stamped on every bean in this
				// response.
				int page = owner.getInt(json, "page", 1);
				JSONArray relist = owner.getJsonArray(json, "relist");
				// An absent or empty relist reports an empty list, not null. Null is reported only
				// for a blank body or a JSONException.
				if (relist != null && relist.length() > 0) {
					for (int i = 0; i < relist.length(); i++) {
						JSONObject jsonObject = relist.getJSONObject(i);
						EnterpriseDemandBean entity = new EnterpriseDemandBean();
						entity.setEid(owner.getString(jsonObject, "eid", ""));
						entity.setTitle(owner.getString(jsonObject, "title", ""));
						entity.setContent(owner.getString(jsonObject, "content", ""));
						// Price is read as a double and narrowed to float, so it keeps only float
						// precision.
						entity.setPrice((float) owner.getDouble(jsonObject, "price", 0.0));
						entity.setPublisherJid(owner.getString(jsonObject, "publish_jid", ""));
						// The fallback time is taken separately for each item, so beans with no
						// time can differ by a few milliseconds.
						entity.setTime(owner.getLong(jsonObject, "time", System.currentTimeMillis()));
						entity.setPage(page);
						// These casts require String values in the parameter map. Any other type
						// throws ClassCastException, which the JSONException handler does not
						// catch.
						entity.setRankType((String) params.get("ranktype"));
						entity.setReqType((String) params.get("reqtype"));
						entity.setSortType((String) params.get("sort"));
						list.add(entity);
					}
				}
				owner.notifyResult(callback, list, (String) params.get("loadType"));
				return resultStr;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		owner.notifyResult(callback, null, (String) params.get("loadType"));
		return resultStr;
	}
}
