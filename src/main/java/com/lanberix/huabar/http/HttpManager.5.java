package com.lanberix.huabar.http;
import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.new_version.interfaces.ISubComment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.UserExUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 * 
 */
public class HttpManager {

	public static String HTTP_URL = "http://s.example:8900/RegisterDemo1/servlet/";

	/**
	 * 获取评论列表接口
	 *
	 * @param noteid
	 *            作品id
	 */
	public void getComList(final ResultCallback callback, final int noteid, String visid, String reqtype, final String requestType) {
		StringBuffer url = new StringBuffer(HTTP_URL);
		url.append("GetComList?");
		url.append("noteid=");
		url.append(noteid);
		url.append("&visid=");
		url.append(visid);
		url.append("&visjid=");
		/** 获取自己的id **/
		url.append(PGUtil.getJid());
		url.append("&reqtype=");
		url.append(reqtype);
		RequestWrapper request = new RequestWrapper<String>();
		request.mParser = new ParserJson<String>() {

			@Override
			public String parse(String responseString) {
				ArrayList<Comment> comments = new ArrayList<Comment>();
				if (!PGUtil.isStringNull(responseString)) {
					try {
						JSONObject objects = new JSONObject(responseString);
						int resultNoteId = objects.has("noteid") ? objects.getInt("noteid") : 0;
						if (objects.has("relist")) {
							JSONArray tempArray = objects.getJSONArray("relist");
							for (int i = 0; i < tempArray.length(); i++) {
								JSONObject object = tempArray.getJSONObject(i);
								Comment comment = new Comment();

								comment.setNoteId(noteid);
								comment.setCommentAuthor(getString(object, "nickname", ""));
								comment.setCommentAuthorId(getString(object, "visjid", ""));
								comment.setCommentContent(getString(object, "addcontent", ""));
								comment.setCommentTime(getLong(object, "createtime", System.currentTimeMillis() / 1000L));
								comment.setNoteReplyId(getInt(object, "visid", 0));
								comment.setIsMember(getInt(object, "ismember", 0));
								comment.setCommentAvatarUrl(getString(object, "face", ""));
								comment.setGrade(getInt(object, "grade", 0));
								comment.setAtList(UserExUtil.parseAtList(getArray(object, "at")));
								comment.setPainterType(getString(object, "paintertype", "no_cer"));

								comment.setNoteId(resultNoteId);
								comment.setUserExtras(parseUserExtras(getObject(object, "user_ex")));
								comment.setVisId(getString(object, "visid", "0"));

								comment.setStickyTop("y".equalsIgnoreCase(getString(object, "isstick", "n")));
								comment.setTotalSubCommentCount(getInt(object, "replysnum", 0));
								JSONArray subComments = getArray(object, "replys");
								if(subComments != null && subComments.length() > 0) {
									ArrayList<ISubComment> sub = new ArrayList<ISubComment>();
									for (int j = 0; j < subComments.length(); j++) {
										JSONObject subItem = subComments.getJSONObject(j);
										Comment subComment = new Comment();
										subComment.setVisId(comment.getVisId());
										subComment.setReplyId(getString(subItem, "replyid", "0"));
										subComment.setCommentAuthorId(getString(subItem, "com_jid", ""));
										subComment.setCommentAuthor(getString(subItem, "com_nickname", ""));
										subComment.setUserExtras(UserExUtil.parseUserExtras(getObject(subItem, "com_user_ex")));
										if("y".equals(getString(subItem, "reply_root", "n"))) {
											subComment.setReplyUserJid("");
											subComment.setReplyUserName("");
										} else {
											subComment.setReplyUserJid(getString(subItem, "jid", ""));
											subComment.setReplyUserName(getString(subItem, "nickname", ""));
										}
										subComment.setObjectUserExtras(UserExUtil.parseUserExtras(getObject(subItem, "comed_user_ex")));
										subComment.setCommentContent(getString(subItem, "content", ""));
										subComment.setAtList(UserExUtil.parseAtList(getArray(subItem, "at")));
										sub.add(subComment);
									}
									comment.setSubCommentList(sub);
								}
								comments.add(comment);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, comments, requestType);
				return responseString;
			}
		};
		request.mUrl = url.toString();
		request.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exceptionType) {
				if (exceptionType != 0) {
					runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(request);
	}

	/**
	 * 图库评论列表
	 */
	public void getBookComList(final Handler mHandler, int bookid, String picndid) {
		StringBuffer url = new StringBuffer(HTTP_URL);
		url.append("GetBookComList?");
		url.append("bookid=");
		url.append(bookid);
		url.append("&id=");
		url.append(picndid);
		url.append("&visjid=");
		/** 获取自己的id **/
		url.append(PGUtil.getJid());
		url.append("&reqtype=root");
		LogUtil.e(HttpManager.class.getSimpleName().toUpperCase(), "getBookComList: " + url);

		RequestWrapper request = new RequestWrapper<String>();
		request.mParser = new ParserJson<String>() {

			@Override
			public String parse(String responseString) {
				ArrayList<Comment> comments = new ArrayList<Comment>();
				if (!PGUtil.isStringNull(responseString)) {
					try {
						JSONObject objects = new JSONObject(responseString);
						int noteid = objects.has("bookid") ? objects.getInt("bookid") : 0;
						if (objects.has("relist")) {
							JSONArray tempArray = objects.getJSONArray("relist");
							for (int i = 0; i < tempArray.length(); i++) {
								JSONObject object = tempArray.getJSONObject(i);
								Comment comment = new Comment();

								if (object.has("nickname")) {
									comment.setCommentAuthor(object.getString("nickname"));
								}
								if (object.has("jid")) {
									comment.setCommentAuthorId(object.getString("jid"));
								}
								if (object.has("addcontent")) {
									comment.setCommentContent(object.getString("addcontent"));
								}
								if (object.has("createtime")) {
									comment.setCommentTime(object.getLong("createtime"));
								}
								if (object.has("id")) {
									comment.setNoteReplyId(object.getInt("id"));
								}
								if (object.has("ismember")) {
									comment.setIsMember(object.getInt("ismember"));
								}
								if (object.has("faceurl")) {
									comment.setCommentAvatarUrl(object.getString("faceurl"));
								}
								if (object.has("grade")) {
									comment.setGrade(object.getInt("grade"));
								}
								comment.setNoteId(noteid);
								comment.setBookId(noteid);
								comment.setPainterType(getString(object, "paintertype", "no_cer"));
								comment.setUserExtras(parseUserExtras(getObject(object, "user_ex")));
								comment.setAtList(UserExUtil.parseAtList(getArray(object, "at")));
								comment.setStickyTop("y".equals(getString(object, "isstick", "n")));
								comment.setVisId(getString(object, "id", "0"));
								comment.setTotalSubCommentCount(getInt(object, "replysnum", 0));
								JSONArray subComments = getArray(object, "replys");
								if(subComments != null && subComments.length() > 0) {
									ArrayList<ISubComment> sub = new ArrayList<ISubComment>();
									for (int j = 0; j < subComments.length(); j++) {
										JSONObject subItem = subComments.getJSONObject(j);
										Comment subComment = new Comment();
										subComment.setVisId(comment.getVisId());
										subComment.setReplyId(getString(subItem, "replyid", "0"));
										subComment.setCommentAuthorId(getString(subItem, "com_jid", ""));
										subComment.setCommentAuthor(getString(subItem, "com_nickname", ""));
										subComment.setUserExtras(UserExUtil.parseUserExtras(getObject(subItem, "com_user_ex")));
										subComment.setReplyUserJid(getString(subItem, "jid", ""));
										subComment.setReplyUserName(getString(subItem, "nickname", ""));
										subComment.setObjectUserExtras(UserExUtil.parseUserExtras(getObject(subItem, "comed_user_ex")));
										subComment.setCommentContent(getString(subItem, "content", ""));
										subComment.setAtList(UserExUtil.parseAtList(getArray(subItem, "at")));
										if("y".equals(getString(subItem, "reply_root", "n"))) {
											subComment.setReplyUserJid("");
											subComment.setReplyUserName("");
										} else {
											subComment.setReplyUserJid(getString(subItem, "jid", ""));
											subComment.setReplyUserName(getString(subItem, "nickname", ""));
										}
										sub.add(subComment);
									}
									comment.setSubCommentList(sub);
								}

								comments.add(comment);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 88;
				msg.obj = comments;
				mHandler.sendMessage(msg);
				return responseString;
			}
		};
		request.mUrl = url.toString();
		request.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exceptionType) {
				if (exceptionType != 0) {
					mHandler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(request);
	}

	/**
	 * 根据用户jid获取画作列表
	 */
	public void getPersonalNotes(final Handler mHandler, String value, final int noteid, int reqtype, String trading_status) {
		StringBuffer url = new StringBuffer(HTTP_URL);
		url.append("GetPersonalNotes?jid=");
		url.append(PGUtil.checkJid(value));
		url.append("&vsjid=");
		/** 获取浏览者用户名 **/
		url.append(PGUtil.checkJid(HuabaApplication.mSettings.getString("account_username", "")));
		url.append("&noteid=");
		url.append(noteid);
		url.append("&reqtype=");
		url.append(reqtype);
		if (null != trading_status) {
			url.append("&trading_status=");
			url.append(trading_status);
		}
		String requestUrl = url.toString();
		LogUtil.e("getPersonalNotes", "getPersonalNotes  url = " + requestUrl);

		RequestWrapper request = new RequestWrapper<String>();
		request.mParser = new ParserJson<String>() {

			@Override
			public String parse(String responseString) {
				LogUtil.e("getPersonalNotes", "getPersonalNotes  result = " + responseString);
				ArrayList<Object> notes = new ArrayList<Object>();
				if (!PGUtil.isStringNull(responseString)) {
					try {
						JSONObject objects = new JSONObject(responseString);
						if (objects.has("relist")) {
							JSONArray tempArray = objects.getJSONArray("relist");
							for (int i = 0; i < tempArray.length(); i++) {
								JSONObject object = tempArray.getJSONObject(i);
								notes.add(getNoteFromJson(object));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 27;
				msg.obj = notes;
				msg.arg1 = noteid;
				mHandler.sendMessage(msg);
				return responseString;
			}
		};
		request.mUrl = requestUrl;
		request.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exceptionType) {
				if (exceptionType != 0) {
					mHandler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(request);
	}

	// noteid 为 Integer 时直接拼接，否则按 "H" 拆分为 noteid 与 time
	public void getPersonalNotes2(final ResultCallback callback, String jid, Object noteid, int reqtype, String trading_status, final String requestType) {
		StringBuffer url = new StringBuffer(HTTP_URL);
		url.append("GetPersonalNotes?jid=");
		url.append(PGUtil.checkJid(jid));
		url.append("&vsjid=");
		/** 获取浏览者用户名 **/
		url.append(PGUtil.checkJid(CommonUtil.getLocalUserJid()));
		url.append("&reqtype=");
		url.append(reqtype);
		url.append("&trading_status=");
		url.append(trading_status);
		url.append("&noteid=");
		if (noteid instanceof Integer) {
			url.append(noteid);
		} else {
			String id = noteid.toString();
			url.append(id.split("H")[0]);
			url.append("&time=");
			url.append(id.split("H")[1]);
		}
		String requestUrl = url.toString();
		LogUtil.e("TRADING_STATUS_N", "getPersonalNotes2 url " + requestUrl);

		RequestWrapper request = new RequestWrapper<String>();
		request.mParser = new ParserJson<String>() {

			@Override
			public String parse(String responseString) {
				LogUtil.e("HttpManager", "----------->result:" + responseString);
				ArrayList<Object> notes = new ArrayList<Object>();
				if (!PGUtil.isStringNull(responseString)) {
					try {
						JSONObject objects = new JSONObject(responseString);
						if (objects.has("relist")) {
							JSONArray tempArray = objects.getJSONArray("relist");
							for (int i = 0; i < tempArray.length(); i++) {
								JSONObject object = tempArray.getJSONObject(i);
								notes.add(getNoteFromJson(object));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, notes, requestType);
				return responseString;
			}
		};
		request.mUrl = requestUrl;
		request.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exceptionType) {
				if (exceptionType != 0) {
					runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(request);
	}

	/**
	 * 获取消息列表
	 */
	public void getNewsList(final Handler mHandler, String jid, final int newsid) {
		StringBuffer url = new StringBuffer(HTTP_URL);
		url.append("GetNewsList?jid=");
		url.append(PGUtil.checkJid(jid));
		url.append("&newsid=");
		url.append(newsid);
		String requestUrl = url.toString();

		RequestWrapper request = new RequestWrapper<String>();
		request.mParser = new ParserJson<String>() {

			@Override
			public String parse(String responseString) {
				ArrayList<DynamicBean> dynamicBeans = new ArrayList<DynamicBean>();
				if (!PGUtil.isStringNull(responseString)) {
					try {
						JSONObject objects = new JSONObject(responseString);
						if (objects.has("relist")) {
							JSONArray tempArray = objects.getJSONArray("relist");
							if (tempArray != null && tempArray.length() > 0) {
								for (int i = 0; i < tempArray.length(); i++) {
									DynamicBean dynamicBean = new DynamicBean();
									JSONObject object = tempArray.getJSONObject(i);
									dynamicBean.setDynamicCreatetime(object.getLong("createtime"));
									dynamicBean.setDynamicHeadline(object.getString("headline"));
									dynamicBean.setDynamicId(object.getString("id"));
									dynamicBean.setDynamicJid(object.getString("jid"));
									dynamicBean.setDynamicName(object.getString("nickname"));
									dynamicBean.setDynamicReqid(object.getInt("reqid"));
									dynamicBean.setDynamicReqid2(object.getInt("reqid2"));
									dynamicBean.setDynamicType(object.getInt("type"));
									if (object.has("bookid")) {
										dynamicBean.setBookid(object.getInt("bookid"));
									}
									if (object.has("ismember")) {
										dynamicBean.setIsmember(object.getInt("ismember"));
									}
									if (object.has("url")) {
										dynamicBean.setDynamicUrl(object.getString("url"));
									}
									dynamicBeans.add(dynamicBean);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 28;
				msg.obj = dynamicBeans;
				mHandler.sendMessage(msg);
				return responseString;
			}
		};
		request.mUrl = requestUrl;
		request.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exceptionType) {
				if (exceptionType != 0) {
					mHandler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(request);
	}
}
