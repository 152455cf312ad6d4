package com.lanberix.huabar.http;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
	public static String HTTP_URL = "http://s.app.example:8900/RegisterDemo1/servlet/";

	public void getRelatedNote(final ResultCallback callback, final int ofnoteId, final int noteId, int reqId, int rankRule, final String requestType) {
		StringBuffer buffer = new StringBuffer(HttpManager.HTTP_URL).append("GetRelatedNote").append("?ofnoteid=").append(ofnoteId).append("&noteid=").append(noteId)
				.append("&reqid=").append(reqId).append("&rankrule=").append(rankRule);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				List<NoteSimple> noteList = new ArrayList<NoteSimple>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						if (resultJson.has("relist")) {
							JSONArray jsonArray = resultJson.getJSONArray("relist");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									if (jsonObject != null) {
										NoteSimple noteSimple = new NoteSimple();

										if (jsonObject.has("noteid")) {
											noteSimple.setNoteid(jsonObject.getInt("noteid"));
										}
										if (jsonObject.has("url")) {
											noteSimple.setUrl(jsonObject.getString("url"));
										}
										if (jsonObject.has("headline")) {
											noteSimple.setNoteTitle(jsonObject.getString("headline"));
										}

										if (jsonObject.has("midurl")) {
											noteSimple.setMidUrl(jsonObject.getString("midurl"));
										}

										if (jsonObject.has("jid")) {
											noteSimple.setJid(jsonObject.getString("jid"));
										}
										if (jsonObject.has("faceurl")) {
											noteSimple.setFaceurl(jsonObject.getString("faceurl"));
										}
										if (jsonObject.has("relation")) {
											noteSimple.setRelation(jsonObject.getString("relation"));
										}
										noteList.add(noteSimple);
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, noteList, requestType);
				return result;
			}
		};
		wrapper.mUrl = buffer.toString();
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 收藏帖子
	 * 
	 * @param handler
	 * @param postid
	 * @param jid
	 *            用户id
	 */
	public void collectLabel(final Handler handler, final int postid, final String jid) {
		String httpUrl = new StringBuffer(HttpManager.HTTP_URL).append("Collecting").toString();

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				try {
					JSONObject resultJson = new JSONObject(result);
					int resultCode = 2;
					if (resultJson.has("resultcode")) {
						resultCode = resultJson.getInt("resultcode");
					}

					Message message = Message.obtain();
					message.what = 64;
					message.arg1 = resultCode;
					handler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		};
		wrapper.mUrl = httpUrl;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject json = new JSONObject();
					json.put("subtype", 4);
					json.put("postid", postid);
					json.put("jid", PGUtil.checkJid(jid));
					out.write(json.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 我的收藏列表
	 * 
	 * @param handler
	 * @param collectid
	 *            收藏ID
	 * @param jid
	 *            用户ID
	 */
	public void getCollectLabelList(final Handler handler, final int collectid, final String jid) {
		StringBuffer referUrl = new StringBuffer(HttpManager.HTTP_URL).append("Collecting");

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				LogUtil.e("CollectLabelList", "result--> " + result);
				List<LabelBean> labelList = new ArrayList<LabelBean>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						int subType = 0;
						if (resultJson.has("subtype")) {
							subType = resultJson.getInt("subtype");
						}

						if (subType == 5) {
							JSONArray jsonArray = resultJson.getJSONArray("relist");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									if (jsonObject != null) {
										LabelBean noteSimple = new LabelBean();
										if (jsonObject.has("headline")) {
											noteSimple.setLabelTitle(jsonObject.getString("headline"));
										}

										if (jsonObject.has("postid")) {
											noteSimple.setId(jsonObject.getInt("postid"));
										}

										if (jsonObject.has("nickname")) {
											noteSimple.setNickName(jsonObject.getString("nickname"));
										}

										if (jsonObject.has("collectionid")) {
											noteSimple.setCollectionid(jsonObject.getInt("collectionid"));
										}
										labelList.add(noteSimple);
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				Message message = Message.obtain();
				message.what = 65;
				message.obj = labelList;
				handler.sendMessage(message);

				return result;
			}
		};
		wrapper.mMethod = "POST";
		wrapper.mUrl = referUrl.toString();
		wrapper.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject json = new JSONObject();
					json.put("subtype", 5);
					json.put("collectionid", collectid);
					json.put("jid", PGUtil.checkJid(jid));
					LogUtil.e("CollectLabelList", "url--> " + json.toString());
					out.write(json.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 我的收藏列表
	 * 
	 * @param callback
	 * @param collectid
	 *            收藏ID
	 * @param jid
	 *            用户ID
	 */
	public void getCollectLabelList(final ResultCallback callback, final int collectid, final String jid, final String requestType) {
		StringBuffer referUrl = new StringBuffer(HttpManager.HTTP_URL).append("Collecting");

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				LogUtil.e("CollectLabelList", "result--> " + result);
				List<LabelBean> labelList = new ArrayList<LabelBean>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						int subType = 0;
						if (resultJson.has("subtype")) {
							subType = resultJson.getInt("subtype");
						}

						if (subType == 5) {
							JSONArray jsonArray = resultJson.getJSONArray("relist");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									if (jsonObject != null) {
										LabelBean noteSimple = new LabelBean();
										if (jsonObject.has("headline")) {
											noteSimple.setLabelTitle(jsonObject.getString("headline"));
										}

										if (jsonObject.has("postid")) {
											noteSimple.setId(jsonObject.getInt("postid"));
										}

										if (jsonObject.has("nickname")) {
											noteSimple.setNickName(jsonObject.getString("nickname"));
										}

										if (jsonObject.has("collectionid")) {
											noteSimple.setCollectionid(jsonObject.getInt("collectionid"));
										}

										if (jsonObject.has("ismember")) {
											noteSimple.setIsMember(jsonObject.getInt("ismember"));
										}

										if (jsonObject.has("status")) {
											noteSimple.setStatus(jsonObject.getString("status"));
										}

										if (jsonObject.has("comtime")) {
											noteSimple.setComtime(jsonObject.getLong("comtime"));
										}

										if (jsonObject.has("replys")) {
											noteSimple.setReplys(jsonObject.getInt("replys"));
										}

										noteSimple.setUserExtras(parseUserExtras(getObject(jsonObject, "user_ex")));

										labelList.add(noteSimple);
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, labelList, requestType);
				return result;
			}
		};
		wrapper.mMethod = "POST";
		wrapper.mUrl = referUrl.toString();
		wrapper.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject json = new JSONObject();
					json.put("subtype", 5);
					json.put("collectionid", collectid);
					json.put("jid", PGUtil.checkJid(jid));
					out.write(json.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 获取个人帖子列表
	 * 
	 * @param callback
	 * @param postid
	 *            帖子ID值
	 * @param page
	 */
	public void getPersonalPostList(final ResultCallback callback, int postid, int page) {
		StringBuffer referUrl = new StringBuffer(HttpManager.HTTP_URL);

		referUrl.append("GetPersonalPostList?jid=");
		referUrl.append(PGUtil.getJid());
		referUrl.append("&postid=");
		referUrl.append(postid);
		referUrl.append("&page=");
		referUrl.append(page);
		Log.i("HttpManager", "--------------->buffer1:" + referUrl.toString());

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				LogUtil.e("getPersonalPostList", "result--> " + result);
				List<LabelBean> labelList = new ArrayList<LabelBean>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						JSONArray jsonArray = resultJson.getJSONArray("relist");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								if (jsonObject != null) {
									LabelBean noteSimple = new LabelBean();
									if (jsonObject.has("headline")) {
										noteSimple.setLabelTitle(jsonObject.getString("headline"));
									}

									if (jsonObject.has("postid")) {
										noteSimple.setId(jsonObject.getInt("postid"));
									}

									if (jsonObject.has("nickname")) {
										noteSimple.setNickName(jsonObject.getString("nickname"));
									}

									if (jsonObject.has("status")) {
										noteSimple.setStatus(jsonObject.getString("status"));
									}

									if (jsonObject.has("comtime")) {
										noteSimple.setComtime(jsonObject.getLong("comtime"));
									}

									if (jsonObject.has("replys")) {
										noteSimple.setReplys(jsonObject.getInt("replys"));
									}

									if (jsonObject.has("pv")) {
										noteSimple.setPv(jsonObject.getInt("pv"));
									}

									if (jsonObject.has("vsjid")) {
										noteSimple.setJid(jsonObject.getString("vsjid"));
									}
									labelList.add(noteSimple);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, labelList, null);
				return result;
			}
		};
		wrapper.mUrl = referUrl.toString();
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					runOnUiThread(callback, null, null);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 删除收藏帖子
	 *
	 * @param handler
	 * @param list
	 *            收藏ID列表
	 * @param jid
	 *            用户id
	 */
	public void deleteCollectLabelList(final Handler handler, final List<String> list, final String jid) {
		StringBuffer buffer = new StringBuffer(HttpManager.HTTP_URL).append("Collecting");

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				int resultCode = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						if (resultJson.has("resultcode")) {
							resultCode = resultJson.getInt("resultcode");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message message = Message.obtain();
				message.what = 66;
				message.arg1 = resultCode;
				handler.sendMessage(message);

				return result;
			}
		};
		wrapper.mMethod = "POST";
		wrapper.mUrl = buffer.toString();
		wrapper.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject json = new JSONObject();
					json.put("subtype", 6);
					json.put("jid", PGUtil.checkJid(jid));
					JSONArray jsonArray = new JSONArray();
					if (!PGUtil.isListNull(list)) {
						for (int i = 0; i < list.size(); i++) {
							JSONObject j = new JSONObject();
							j.put("collectionid", list.get(i));
							jsonArray.put(j);
						}
					}

					json.put("relist", jsonArray);
					out.write(json.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 删除收藏帖子
	 *
	 * @param callback
	 * @param list
	 *            收藏ID列表
	 * @param jid
	 *            用户id
	 */
	public void deleteCollectLabelList(final ResultCallback callback, final List<String> list, final String jid, final String requestType) {
		StringBuffer buffer = new StringBuffer(HttpManager.HTTP_URL).append("Collecting");

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				int resultCode = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						if (resultJson.has("resultcode")) {
							resultCode = resultJson.getInt("resultcode");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, resultCode, requestType);
				return result;
			}
		};
		wrapper.mMethod = "POST";
		wrapper.mUrl = buffer.toString();
		wrapper.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject json = new JSONObject();
					json.put("subtype", 6);
					json.put("jid", PGUtil.checkJid(jid));
					JSONArray jsonArray = new JSONArray();
					if (!PGUtil.isListNull(list)) {
						for (int i = 0; i < list.size(); i++) {
							JSONObject j = new JSONObject();
							j.put("collectionid", list.get(i));
							jsonArray.put(j);
						}
					}

					json.put("relist", jsonArray);
					out.write(json.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 删除返探
	 *
	 * @param handler
	 * @param ofnoteid
	 *            返探原帖ID
	 * @param noteid
	 *            返探回帖ID
	 *
	 */
	public void delFantan(final Handler handler, final int ofnoteid, final int noteid) {
		String jid = PGUtil.checkJid(HuabaApplication.mSettings.getString("account_username", ""));
		String passwd = HuabaApplication.mSettings.getString("account_password", "");
		StringBuffer buffer = new StringBuffer(HttpManager.HTTP_URL).append("DelFantan?").append("jid=").append(jid).append("&passwd=").append(passwd).append("&ofnoteid=")
				.append(ofnoteid).append("&noteid=").append(noteid);

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String response) {
				int resultCode = 2;
				int responseNoteid = 0;
				if (!PGUtil.isStringNull(response)) {
					try {
						JSONObject resultJson = new JSONObject(response);
						if (resultJson.has("resultcode")) {
							resultCode = resultJson.getInt("resultcode");
						}

						if (resultJson.has("noteid")) {
							responseNoteid = resultJson.getInt("noteid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				Message message = Message.obtain();
				message.what = 67;
				message.arg1 = resultCode;
				message.arg2 = responseNoteid;
				handler.sendMessage(message);

				return response;
			}
		};
		wrapper.mUrl = buffer.toString();
		wrapper.mMethod = "POST";
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 删除返探
	 *
	 * @param callback
	 * @param ofnoteid
	 *            返探原帖ID
	 * @param noteid
	 *            返探回帖ID
	 *
	 */
	public void delFantan(final ResultCallback callback, final int ofnoteid, final int noteid, final String requestType) {
		String jid = PGUtil.checkJid(HuabaApplication.mSettings.getString("account_username", ""));
		String passwd = HuabaApplication.mSettings.getString("account_password", "");
		StringBuffer buffer = new StringBuffer(HttpManager.HTTP_URL).append("DelFantan?").append("jid=").append(jid).append("&passwd=").append(passwd).append("&ofnoteid=")
				.append(ofnoteid).append("&noteid=").append(noteid);

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String response) {
				int resultCode = 2;
				int responseNoteid = 0;
				if (!PGUtil.isStringNull(response)) {
					try {
						JSONObject resultJson = new JSONObject(response);
						if (resultJson.has("resultcode")) {
							resultCode = resultJson.getInt("resultcode");
						}

						if (resultJson.has("noteid")) {
							responseNoteid = resultJson.getInt("noteid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				int[] resultArray = new int[] { resultCode, responseNoteid };
				LogUtil.e("resultArray -- " + resultCode+" --- "+responseNoteid);
				runOnUiThread(callback, resultArray, requestType);

				return response;
			}
		};
		wrapper.mUrl = buffer.toString();
		wrapper.mMethod = "POST";
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	
	public void getCharge(final Handler handler, final String channel, final int price) {
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				if (!PGUtil.isStringNull(result)) {
					try {
						new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				Message message = Message.obtain();
				message.what = 68;
				message.obj = result;
				handler.sendMessage(message);
				return result;
			}
		};
		wrapper.mUrl = "http://203.0.113.10/demo/charge";
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
			
			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject json = new JSONObject();
					json.put("channel", channel);
					json.put("amount", price);

					out.write(json.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		};
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					handler.sendEmptyMessage(200);
				}

			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

}
