package com.lanberix.huabar.http;
import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.model.AdminInfoBean;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.model.LabelReplyBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.SectionBean;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

	/**
	 * Not final, so it can be reassigned at runtime; each request reads it when building its URL,
	 * so a change affects only requests built afterwards.
	 */
	public static String HTTP_URL = "http://api.example:8900/RegisterDemo1/servlet/";

	/**
	 * Loads a page of posts. On success the callback gets a list, which is empty when the body is
	 * empty or unparsable. On a failure with a non-zero code it gets null instead, so callers can
	 * tell "no posts" from "request failed".
	 */
	public void getPostList(final ResultCallback callback, HashMap<String, String> params, final String requestType) {
		String url = generateUrl("GetPostList", HTTP_URL, params);
		LogUtil.e("GETPOSTLIST","-----getPostList------>url:"+url);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				LogUtil.e("GETPOSTLIST", "------getPostList----->result:" + result);
				ArrayList<LabelBean> list = new ArrayList<LabelBean>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						// The counts are read but not used
						if (obj.has("num")) {
							obj.getInt("num");
						}
						if (obj.has("comnum")) {
							obj.getInt("comnum");
						}
						// "relist" is required; without it a JSONException skips every post and
						// the callback receives an empty list.
						JSONArray postArray = obj.getJSONArray("relist");
						if (postArray != null) {
							for (int i = 0; i < postArray.length(); i++) {
								JSONObject postObj = postArray.getJSONObject(i);
								if (postObj != null) {
									LabelBean labelBean = new LabelBean();
									// id, name, vsjid and comtime are read without has(), so a
									// post missing any of them throws. Posts parsed before it stay
									// in the list and the rest of the array is dropped.
									labelBean.setId(postObj.getInt("id"));
									if(postObj.has("forumid"))
									{
										labelBean.setPlateid(postObj.getInt("forumid"));
									}
									labelBean.setLabelTitle(postObj.getString("name"));
									labelBean.setJid(postObj.getString("vsjid"));
									if (postObj.has("nickname")) {
										labelBean.setNickName(postObj.getString("nickname"));
									}
									// Missing view and reply counts become 0 rather than being
									// left unset.
									labelBean.setPv(postObj.has("pv") ? postObj.getInt("pv") : 0);
									labelBean.setReplys(postObj.has("replys") ? postObj.getInt("replys") : 0);
									if (postObj.has("status")) {
										labelBean.setStatus(postObj.getString("status"));
									}

									if(postObj.has("ismember"))
									{
										labelBean.setIsMember(postObj.getInt("ismember"));
									}
									labelBean.setComtime(postObj.getLong("comtime"));

									labelBean.setUserExtras(parseUserExtras(getObject(postObj, "user_ex")));

									list.add(labelBean);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs after the try block, so the callback fires exactly once per parsed
				// response, even after a JSONException.
				runOnUiThread(callback, list, requestType);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				// A failure with code 0 delivers nothing to the callback.
				if(errorCode != 0){
					runOnUiThread(callback, null, requestType);
				}

			}
		};
		// HTTP_URL is plain http, so HTTPS mode is switched off right before sending.
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * Parameters are appended to the query string as given, apart from jid passing through
	 * PGUtil.checkJid. The handler receives message 35 with arg1 = "comnum", arg2 = "num" and obj
	 * = the reply list, or an empty message 200 on a failure with a non-zero code.
	 */
	public void getReplyList(final Handler handler, String jid, int forumid, int postid,
			int num, String maxqid, String followpage) {
		StringBuffer buffer = new StringBuffer(HTTP_URL);
		buffer.append("GetReplyList").append("?").append("jid=").append(PGUtil.checkJid(jid))
				.append("&").append("forumid=").append(forumid).append("&")
				.append("postid=").append(postid).append("&").append("num=").append(num)
				.append("&").append("maxqid=").append(maxqid).append("&")
				.append("followpage=").append(followpage);
		String url = buffer.toString();
		LogUtil.e("GETREPLYLIST","getPostCOntent url "+url);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				ArrayList<LabelReplyBean> list = new ArrayList<LabelReplyBean>();
				// -1 lets the handler tell a response without "num" from a real total of 0.
				int totalCount = -1;
				int refreshCount = 0;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("comnum")) {
							refreshCount = obj.getInt("comnum");
						}
						if (obj.has("num")) {
							totalCount = obj.getInt("num");
						}
						String title = null;
						if (obj.has("title")) {
							title = obj.getString("title");
						}
						JSONArray replyArray = obj.getJSONArray("relist");
						if (replyArray != null) {
							JSONObject replyObj;
							for (int i = 0; i < replyArray.length(); i++) {
								replyObj = replyArray.getJSONObject(i);
								if (replyObj != null) {
									LabelReplyBean replyBean = new LabelReplyBean();
									// The post title is read once from the top level and copied
									// onto every reply.
									replyBean.setPostTitle(title);
									replyBean.setReplyId(replyObj.getInt("id"));
									replyBean.setReplyCText(replyObj.getString("ctext"));
									replyBean.setReplyJid(replyObj.getString("jid"));
									if (replyObj.has("nickname")) {
										replyBean.setReplyNickName(replyObj.getString("nickname"));
									}
									if(replyObj.has("ismember")){
										replyBean.setIsMember(replyObj.getInt("ismember"));
									}
									replyBean.setReplyCreateTime(replyObj.getLong("createtime"));
									if (replyObj.has("face")) {
										replyBean.setReplayPhoto(replyObj.getString("face"));
									}
									if (replyObj.has("grade")) {
										replyBean.setGrade(replyObj.getInt("grade"));
									}

									// "attach" is read without has(), so a reply lacking it throws
									// and ends parsing. An empty array leaves the attachment list
									// unset rather than empty.
									JSONArray array = replyObj.getJSONArray("attach");
									if (array != null && array.length() > 0) {
										ArrayList<Note> lists = new ArrayList<Note>();
										for (int j = 0; j < array.length(); j++) {
											JSONObject childObj = array.getJSONObject(j);
											if (childObj != null) {
												Note note = new Note();
												if (childObj.has("type")) {
													note.setNoteType(childObj.getInt("type"));
												}
												if (childObj.has("value")) {
													note.setNoteId(childObj.getInt("value"));
												}
												if (childObj.has("name")) {
													note.setNoteTitle(childObj.getString("name"));
												}
												if (childObj.has("url")) {
													note.setNailPath(childObj.getString("url"));
												}
												if (childObj.has("bookid")) {
													note.setBookid(childObj.getInt("bookid"));
												}
												// Missing attachment sizes become 0.
												note.setWidth(getInt(childObj, "width", 0));
												note.setHeight(getInt(childObj,"height",0));
												lists.add(note);
											}
										}
										replyBean.setReplyAttachList(lists);
									}
									if (replyObj.has("status")) {
										replyBean.setReplyStatus(replyObj.getString("status"));
									} else {
										// A missing status becomes "" so later reads of it never
										// see null.
										replyBean.setReplyStatus("");
									}

									replyBean.setPainterType(getString(replyObj, "paintertype", "no_cer"));

									replyBean.setUserExtras(parseUserExtras(getObject(replyObj, "user_ex")));

									// Users mentioned with @ in the reply
									JSONArray attar = getArray(replyObj, "at");
									if(attar != null && attar.length() > 0){
										ArrayList<UserAt> ats = new ArrayList<UserAt>();
										for(int n= 0; n < attar.length(); n++){
											JSONObject object = attar.getJSONObject(n);
											UserAt userAt = new UserAt(getString(object, "jid", ""), getString(object, "nickname", ""));
											// -1 marks a mention with no position.
											userAt.setLocation(getInt(object, "location", -1));
											ats.add(userAt);
										}
										replyBean.setAtList(ats);
									}
									list.add(replyBean);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Sent even when the body was empty or parsing stopped early. In that case obj
				// holds whatever replies were parsed before the error and the counts read so far.
				Message msg = Message.obtain();
				msg.what = 35;
				msg.arg1 = refreshCount;
				msg.arg2 = totalCount;
				msg.obj = list;
				handler.sendMessage(msg);

				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if(errorCode != 0){
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * Sections under "relist" replace PGUtil.allList and are saved to the database. Only the
	 * "relist1" sections are passed to the callback.
	 */
	public void getPlateList(final ResultCallback callback,HashMap<String,String> params,final String requestType){
		String url = generateUrl("GetForumList",HTTP_URL,params);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				LogUtil.e("COMMUNITYPAGEFRAGMENT","GetForumList result "+result);
				ArrayList<SectionBean> list = new ArrayList<SectionBean>();
				if(!PGUtil.isStringNull(result)){
					try {
						JSONObject obj = new JSONObject(result);
						JSONArray postArray = obj.getJSONArray("relist");
						if(postArray != null && postArray.length() > 0){
							// Cleared only when the new "relist" has entries, so an empty "relist"
							// keeps the previous sections in PGUtil.allList.
							PGUtil.allList.clear();
							for(int i = 0; i < postArray.length(); i++){
								JSONObject postObj = postArray.getJSONObject(i);
								SectionBean sectionBean = new SectionBean();
								if(postObj.has("forumid")){
									sectionBean.setId(postObj.getInt("forumid"));
								}
								if(postObj.has("forumname")){
									sectionBean.setName(postObj.getString("forumname"));
								}
								PGUtil.allList.add(sectionBean);
							}
						}
						if(obj.has("relist1")){
							JSONArray array = obj.getJSONArray("relist1");
							if(array != null && array.length() > 0){
								for(int j = 0; j < array.length(); j++){
									JSONObject arrayObj = array.getJSONObject(j);
									SectionBean sectionBean = new SectionBean();
									if(arrayObj.has("forumid")){
										sectionBean.setId(arrayObj.getInt("forumid"));
									}
									if(arrayObj.has("forumname")){
										sectionBean.setName(arrayObj.getString("forumname"));
									}
									if(arrayObj.has("islocal")){
										sectionBean.setIsLocal(arrayObj.getString("islocal"));
									}
									list.add(sectionBean);
								}
								// Saves PGUtil.allList, filled from "relist" above, not the
								// "relist1" list. The save happens only when "relist1" is present
								// and non-empty.
								DBAdapter.getInstance(UiUtil.getContext()).insertSection(PGUtil.allList);
							}
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				runOnUiThread(callback,list,requestType);
				return result;
			}
		};
		wrapper.mUrl = url;
		LogUtil.e("COMMUNITYPAGEFRAGMENT","GetForumList url "+wrapper.mUrl);
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if(errorCode != 0){
					runOnUiThread(callback, null, requestType);
				}

			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * Delivers one SectionBean, or null when the body is empty, any JSONException occurs, or the
	 * request fails with a non-zero code.
	 */
	public void getForumInfo(final ResultCallback callback,HashMap<String,String> params,final String requestType){
		String url = generateUrl("GetForumInfo",HTTP_URL,params);
		LogUtil.e("GETFORUMINFO","GetForumInfo url : "+url);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				LogUtil.e("GETFORUMINFO","GetForumInfo result : "+result);
				SectionBean postBean = null;
				if(!PGUtil.isStringNull(result)){
					try {
						JSONObject obj = new JSONObject(result);
						postBean = new SectionBean();
						if(obj.has("forumid")){
							postBean.setId(obj.getInt("forumid"));
						}
						if(obj.has("forumname")){
							postBean.setName(obj.getString("forumname"));
						}
						if(obj.has("logo")){
							postBean.setLogo(obj.getString("logo"));
						}
						if(obj.has("about")){
							postBean.setAbout(obj.getString("about"));
						}
						if(obj.has("comtime")){
							postBean.setComtime(obj.getLong("comtime"));
						}
						if(obj.has("postcount"))
						{
							postBean.setPosts(obj.getInt("postcount"));
						}
						if(obj.has("comtime"))
						{
							postBean.setComtime(obj.getLong("comtime"));
						}
						if(obj.has("admin"))
						{
							JSONArray adminArray = obj.getJSONArray("admin");
							if(adminArray != null && adminArray.length() > 0)
							{
								ArrayList<AdminInfoBean> adminList = new ArrayList<AdminInfoBean>();
								for(int i = 0; i < adminArray.length(); i++)
								{
									JSONObject adminObj = adminArray.getJSONObject(i);
									AdminInfoBean adminInfoBean = new AdminInfoBean();
									// nickname and jid are required for every admin; if one is
									// missing, the whole bean is discarded as null.
									adminInfoBean.setAdmin(adminObj.getString("nickname"));
									adminInfoBean.setJid(adminObj.getString("jid"));
									adminList.add(adminInfoBean);
								}
								postBean.setAdminList(adminList);
							}
						}
						if(obj.has("posts"))
						{
							JSONArray postArray = obj.getJSONArray("posts");
							ArrayList<LabelBean> list = new ArrayList<LabelBean>();
							if(postArray != null && postArray.length() > 0)
							{
								for(int i = 0; i < postArray.length(); i++)
								{
									JSONObject postObj = postArray.getJSONObject(i);
									LabelBean labelBean = new LabelBean();
									if(postObj.has("postid"))
									{
										labelBean.setId(postObj.getInt("postid"));
									}
									if(postObj.has("forumid"))
									{
										labelBean.setPlateid(postObj.getInt("forumid"));
									}
									if(postObj.has("name"))
									{
										labelBean.setLabelTitle(postObj.getString("name"));
									}
									if(postObj.has("vsjid"))
									{
										labelBean.setJid(postObj.getString("vsjid"));
									}
									if(postObj.has("nickname"))
									{
										labelBean.setNickName(postObj.getString("nickname"));
									}
									if(postObj.has("pv"))
									{
										labelBean.setPv(postObj.getInt("pv"));
									}
									if(postObj.has("replys"))
									{
										labelBean.setReplys(postObj.getInt("replys"));
									}
									if(postObj.has("comtime"))
									{
										labelBean.setComtime(postObj.getLong("comtime"));
									}
									if(postObj.has("status"))
									{
										labelBean.setStatus(postObj.getString("status"));
									}
									if(postObj.has("ismember"))
									{
										labelBean.setIsMember(postObj.getInt("ismember"));
									}
									labelBean.setUserExtras(parseUserExtras(getObject(postObj, "user_ex")));
									list.add(labelBean);
								}
							}
							// Set whenever "posts" is present, so an empty array yields an empty
							// recommend list rather than none.
							postBean.setRecommendList(list);
						}
					}catch(JSONException e){
						// A partly filled bean is dropped so callers never get half-parsed forum
						// info.
						postBean = null;
					}
				}
				runOnUiThread(callback,postBean,requestType);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if(errorCode != 0){
					runOnUiThread(callback, null, requestType);
				}

			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * Sends message 34 with the SectionBean only after a full parse. An empty body, a
	 * JSONException or a failed request sends no message at all.
	 */
	public void getPlateInfo(final Handler handler,int forumid){
		StringBuffer buffer = new StringBuffer(HTTP_URL);
		buffer.append("GetForumInfo?").append("forumid=").append(forumid);
		String url = buffer.toString();
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				if(!PGUtil.isStringNull(result)){
					try {
						JSONObject obj = new JSONObject(result);
						SectionBean postBean = new SectionBean();
						if(obj.has("forumid")){
							postBean.setId(obj.getInt("forumid"));
						}
						if(obj.has("forumname")){
							postBean.setName(obj.getString("forumname"));
						}
						if(obj.has("logo")){
							postBean.setLogo(obj.getString("logo"));
						}
						if(obj.has("about")){
							postBean.setAbout(obj.getString("about"));
						}
						if(obj.has("comtime")){
							postBean.setComtime(obj.getLong("comtime"));
						}
						if(obj.has("postcount"))
						{
							postBean.setPosts(obj.getInt("postcount"));
						}
						if(obj.has("comtime"))
						{
							postBean.setComtime(obj.getLong("comtime"));
						}
						if(obj.has("admin"))
						{
							JSONArray adminArray = obj.getJSONArray("admin");
							if(adminArray != null && adminArray.length() > 0)
							{
								ArrayList<AdminInfoBean> adminList = new ArrayList<AdminInfoBean>();
								for(int i = 0; i < adminArray.length(); i++)
								{
									JSONObject adminObj = adminArray.getJSONObject(i);
									AdminInfoBean adminInfoBean = new AdminInfoBean();
									adminInfoBean.setAdmin(adminObj.getString("nickname"));
									adminInfoBean.setJid(adminObj.getString("jid"));
									adminList.add(adminInfoBean);
								}
								postBean.setAdminList(adminList);
							}
						}
						// Inside the try, so a JSONException (for example an admin without
						// nickname or jid) skips the message.
						Message msg = Message.obtain();
						msg.what = 34;
						msg.obj = postBean;
						handler.sendMessage(msg);
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

}
