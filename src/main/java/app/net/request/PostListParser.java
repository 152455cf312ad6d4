/*
 * Parses a personal post list response into UserProfile objects and passes them to
 * HttpManager.notifyCallback with a null message. Post fields land in UserProfile setters with
 * other names: headline to signature, postid to id, status to remark, comtime to timestamp, replys
 * to rank, pv to position and vsjid to name.
 */
package app.net.request;

import app.util.AppLogger;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.UserProfile;

/**
 * 帖子列表解析器
 */
public class PostListParser implements ParserJson {
	public final HttpManager owner;
	public final ResultCallback callback;

	public PostListParser(HttpManager owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public Object parse(String resultString) {
		parsePostList(resultString);
		return resultString;
	}
	public String parsePostList(String resultString){

		// The raw response is logged at error level on every call.
		AppLogger.logError("getPersonalPostList", "result--> " + resultString);
		ArrayList<UserProfile> datas = new ArrayList<UserProfile>();
		if (!AppHelper.isBlank(resultString)) {
			try {
				JSONObject dataObject = new JSONObject(resultString);
				// getJSONArray throws when relist is missing, which lands in the catch and
				// delivers an empty list.
				JSONArray jsArray = dataObject.getJSONArray("relist");
				if(jsArray !=null && jsArray.length()>0){
					for(int i=0;i<jsArray.length();i++){
						JSONObject jsonObject = jsArray.getJSONObject(i);
						if(jsonObject != null){
							UserProfile post = new UserProfile();
							// Each key is optional; an absent key leaves that UserProfile field at
							// its default.
							if (jsonObject.has("headline"))
								post.setSignature(jsonObject.getString("headline"));
							if (jsonObject.has("postid"))
								post.setId(jsonObject.getInt("postid"));
							if (jsonObject.has("nickname"))
								post.setNickname(jsonObject.getString("nickname"));
							if (jsonObject.has("status"))
								post.setRemark(jsonObject.getString("status"));
							if (jsonObject.has("comtime"))
								post.setTimestamp(jsonObject.getLong("comtime"));
							if (jsonObject.has("replys"))
								post.setRank(jsonObject.getInt("replys"));
							if (jsonObject.has("pv"))
								post.setPosition(jsonObject.getInt("pv"));
							if (jsonObject.has("vsjid"))
								post.setName(jsonObject.getString("vsjid"));
							datas.add(post);
						}
					}
				}
			} catch (JSONException e) {
				// Posts parsed before a JSON error are kept and still delivered.
				e.printStackTrace();
			}
		}
		// Blank input skips parsing and delivers an empty, non-null list.
		HttpManager.notifyCallback(owner, callback,datas, null);
		return resultString;
	}
}
