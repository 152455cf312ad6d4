package com.lanberix.huabar.http;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.lanberix.huabar.model.AppRecommendBean;
import com.lanberix.huabar.model.HuabarMarketBean;
import com.lanberix.huabar.new_version.model.SkinItemBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.sign.SignInfoBean;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds requests to the servlet endpoints under HTTPS_URL. Each method parses the JSON reply and
 * reports through a Handler message or a ResultCallback.
 */
public class HttpManager {
	public static String HTTPS_URL = "https://s.paintapp.example:8008/RegisterDemo1/servlet/";
	public static String HTTP_URL = "http://s.paintapp.example:8900/RegisterDemo1/servlet/";
	/**
	 * Smallest app id seen in recommendation replies; 0 means none seen yet.
	 */
	public static int minAppRecid; // 推荐应用列表中最小的appId

	/**
	 * Sends a relation change as a JSON POST. The outcome comes back as message 74, or 200 on
	 * failure.
	 */
	public void UserRelation(final Handler handler, final String jid, final String vsjid,
			final String relationName,
			final int type) {
		String url = new StringBuffer(HTTPS_URL).append("UserRelation").toString();
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				// These defaults of 2 stand when the reply is empty, unparsable or lacks the key.
				// arg1 carries status, arg2 the type and obj the message text.
				int status = 2;
				int indexType = 2;
				String message = "";
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("status")) {
							status = json.getInt("status");
						}
						if (json.has("message")) {
							message = json.getString("message");
						}
						if (json.has("type")) {
							indexType = json.getInt("type");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 74;
				msg.arg1 = status;
				msg.arg2 = indexType;
				msg.obj = message;
				handler.sendMessage(msg);
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "POST";
		rw.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					// The body is one JSON object in UTF-8. A JSON or write error is only printed,
					// and nothing from here reaches the handler.
					JSONObject obj = new JSONObject();
					obj.put("jid", PGUtil.checkJid(jid));
					obj.put("vsjid", PGUtil.checkJid(vsjid));
					obj.put("relationname", relationName);
					obj.put("type", type);
					out.write(obj.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.fCallback = new FailtureCallback() {

			@Override
			public void doException(int exception) {
				// Failures report message 200 only for a nonzero exception code. A code of 0 sends
				// nothing.
				if (exception != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		// The HTTPS choice is made through a static call rather than on rw, so each method sets it
		// right before its own sendRequest.
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil
				.getInstance()
				.sendRequest(rw);
	}

	/**
	 * Requests recommended apps for id and sends the list, possibly empty, as message 75. content,
	 * icon, id and title are required per item, and a missing one stops the loop but keeps the
	 * items before it.
	 */
	public void getRecomAPP(final Handler hanlder, int id) {
		String url = new StringBuffer(HTTPS_URL).append("RecomAPP?id=").append(id).toString();
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				ArrayList<AppRecommendBean> appRecomList = new ArrayList<AppRecommendBean>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("apps")) {
							JSONArray apps = json.getJSONArray("apps");
							for (int i = 0; i < apps.length(); i++) {
								JSONObject inObject = apps.getJSONObject(i);
								AppRecommendBean appBean = new AppRecommendBean();
								appBean.setContent(inObject.getString("content"));
								appBean.setImageUrl(inObject.getString("icon"));
								// This id is the item's own id from the reply. It hides the
								// request parameter of the same name.
								int id = inObject.getInt("id");
								appBean.setMid(id);
								appBean.setTitle(inObject.getString("title"));
								if (inObject.has("android_url")) {
									appBean.setUrl(inObject.getString("android_url"));
								}
								appRecomList.add(appBean);
								// minAppRecid is static, so it keeps the smallest id across every
								// call until something else resets it. 0 means unset, so an item
								// with id 0 is overwritten by the next item's id.
								if (minAppRecid == 0) {// 初始化
									minAppRecid = id;
								} else {
									if (minAppRecid > id) {
										minAppRecid = id;
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 75;
				msg.obj = appRecomList;
				hanlder.sendMessage(msg);
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {

			@Override
			public void doException(int exception) {
				if (exception != 0) {
					hanlder.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	/**
	 * Same request as UserRelation, but the outcome goes to callback tagged with aType as a
	 * string.
	 */
	public void actionUserRelation(final ResultCallback callback, final String jid,
			final String vsjid, final String relationName,
			final int aType) {
		String url = new StringBuffer(HTTPS_URL).append("UserRelation")
				.toString();
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				LogUtil.e("ACTIONUSERRELATION", "------UserRelation----->result:" + result);
				int status = 2;
				String message = "";
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("status")) {
							status = json.getInt("status");
						}
						if (json.has("message")) {
							message = json.getString("message");
						}
						if (json.has("type")) {
							json.getInt("type");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The callback gets status as a string and the message. On failure it gets null
				// with the same aType tag, so null marks a network error.
				HashMap<String, String> result2 = new HashMap<>();
				result2.put("status", "" + status);
				result2.put("message", message);
				HttpManager.this.runOnUiThread(callback, result2, aType + "");
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "POST";
		rw.mParamWraper = new ParamWraper() {
			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("jid", PGUtil.checkJid(jid));
					obj.put("vsjid", PGUtil.checkJid(vsjid));
					obj.put("relationname", relationName);
					obj.put("type", aType);
					out.write(obj.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					HttpManager.this.runOnUiThread(callback, null, "" + aType);// 网络异常
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil
				.getInstance()
				.sendRequest(rw);
	}

	public void syncBought(final Handler handler, int type, String wareType, int orderId,
			String jid) {
		// The query is built by plain concatenation in the order type, waretype, reqid, jid.
		StringBuffer sb = new StringBuffer(HTTPS_URL)
				.append("HuabarMarket?type=").append(type).append("&waretype=").append(wareType)
				.append("&reqid=").append(orderId).append("&jid=").append(PGUtil.checkJid(jid));
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("type")) {
							int type = json.getInt("type");
							// Only a reply with type 4 produces message 92. Any other type, a
							// missing type or an empty reply sends nothing to the handler.
							if (type == 4) {
								String isbuy = json.getString("isbuy");
								Message msg = Message.obtain();
								msg.what = 92;
								msg.obj = isbuy;
								if (handler != null) {
									handler.sendMessage(msg);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		};
		rw.mUrl = sb.toString();
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil
				.getInstance()
				.sendRequest(rw);
	}

	/**
	 * 购买类画吧市场商品信息同步
	 */
	public void syncBought(final ResultCallback callback, int type, String wareType, int orderId,
			String jid, final String requestType) {
		StringBuffer sb = new StringBuffer(HTTPS_URL)
				.append("HuabarMarket?type=").append(type).append("&waretype=").append(wareType)
				.append("&reqid=").append(orderId).append("&jid=").append(PGUtil.checkJid(jid));
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("type")) {
							int type = json.getInt("type");
							// Only a reply with type 4 reaches the callback. Any other type, a
							// missing type or an empty reply leaves the callback uncalled.
							if (type == 4) {
								String isbuy = json.getString("isbuy");
								HttpManager.this.runOnUiThread(callback, isbuy, requestType);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		};
		rw.mUrl = sb.toString();
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					HttpManager.this.runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance()
				.sendRequest(rw);
	}

	public void signin(final ResultCallback callback) {
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				// status stays 3 unless the reply has one. The list is empty when there are no
				// awards, and an award missing a field leaves that field unset.
				int status = 3;
				ArrayList<SignInfoBean> resultList = new ArrayList<>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("status")) {
							status = json.getInt("status");
						}
						if (json.has("awards")) {
							JSONArray situations = json.getJSONArray("awards");
							if (situations != null && situations.length() > 0) {
								for (int i = 0; i < situations.length(); i++) {
									JSONObject situation = situations.getJSONObject(i);
									SignInfoBean bean = new SignInfoBean();
									if (situation.has("parameter")) {
										bean.setParameter(situation.getString("parameter"));
									}
									if (situation.has("values")) {
										bean.setValues(situation.getInt("values"));
									}
									if (situation.has("remark")) {
										bean.setRemark(situation.getString("remark"));
									}
									resultList.add(bean);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				HttpManager.this.runOnUiThread(callback, resultList, status + "");
				return result;
			}
		};
		rw.mUrl = HTTPS_URL + "Signin";
		Log.i("HttpManager", "--------------url:" + rw.mUrl);
		rw.mMethod = "POST";
		rw.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject obj = new JSONObject();
					// The body uses the current user's jid from PGUtil.getJid(), not a jid passed
					// in.
					obj.put("jid", PGUtil.getJid());
					Log.i("HttpManager", "--------------obj:" + obj.toString());
					out.write(obj.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					// A network failure gives null with an empty tag, where a reply gives the
					// status as the tag.
					HttpManager.this.runOnUiThread(callback, null, "");
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance()
				.sendRequest(rw);
	}

	/**
	 * Lists market wares for jid, orderId and type. The list, possibly empty, goes out as message
	 * 78.
	 */
	public void huabarMarket(final Handler handler, int type, int orderId, final String jid) {
		StringBuffer sb = new StringBuffer(HTTPS_URL)
				.append("HuabarMarket?jid=").append(PGUtil.checkJid(jid))
				.append("&reqid=").append(orderId)
				.append("&type=").append(type);
		final String url = sb.toString();
		LogUtil.e("HUABARMARKET", "----------->url:" + url);
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				ArrayList<HuabarMarketBean> resultList = new ArrayList<>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						// A reply with type 2 returns before message 78 is built, so the handler
						// gets no message at all for it.
						if (json.has("type") && json.getInt("type") == 2) {
							return result;
						}
						if (json.has("relist")) {
							JSONArray relist = json.getJSONArray("relist");
							// wareid, orderid, taobaourl, title, picurl, content, priceinfo,
							// showinfo and color are required. A missing one throws and ends the
							// loop, and the beans parsed before it are still sent.
							for (int i = 0; i < relist.length(); i++) {
								JSONObject situation = relist.getJSONObject(i);
								HuabarMarketBean bean = new HuabarMarketBean();
								bean.setWareid(situation.getInt("wareid"));
								bean.setOrderid(situation.getInt("orderid"));
								bean.setTaobaourl(situation.getString("taobaourl"));
								if (situation.has("weidianurl")) {
									bean.setWeStoreUrl(situation.getString("weidianurl"));
								}
								bean.setTitle(situation.getString("title"));
								bean.setPicurl(situation.getString("picurl"));
								bean.setContent(situation.getString("content"));
								bean.setPrice(situation.getString("priceinfo"));
								bean.setShowinfo(situation.getString("showinfo"));
								bean.setColor(situation.getString("color"));
								resultList.add(bean);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 78;
				msg.obj = resultList;
				if (handler != null) {
					handler.sendMessage(msg);
				}
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	public void getSkinInfo(final ResultCallback callback) {
		// Skins come from HuabarMarket with type 5 and reqid 0 for the local user.
		StringBuffer sb = new StringBuffer(HTTPS_URL)
				.append("HuabarMarket?jid=").append(PGUtil.checkJid(CommonUtil.getLocalUserJid()))
				.append("&reqid=").append(0)
				.append("&type=").append(5);
		final String url = sb.toString();
		LogUtil.e("getSkinInfo", "getSkinInfo----------->url:" + url);
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				// resultList stays null for an empty reply and is set back to null on a parse
				// error, so the callback sees null for a bad reply as well as for a network
				// failure. An empty list means a valid reply without relist.
				ArrayList<SkinItemBean> resultList = null;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						resultList = new ArrayList<>();
						if (json.has("relist")) {
							String using_skin = SpUtil.getString("skin_using", "");
							JSONArray relist = json.getJSONArray("relist");
							for (int i = 0; i < relist.length(); i++) {
								new SkinItemBean();
								JSONObject situation = relist.getJSONObject(i);
								SkinItemBean bean = new SkinItemBean();
								bean.setSkinTitle(situation.getString("title"));
								bean.setSkinPkgUrl(situation.getString("android_downloadurl"));
								String skinColor = situation.getString("color");
								bean.setSkinColor(skinColor);
								// Matching is by substring of the color. With no saved skin
								// nothing is chosen, and more than one item can be marked chosen
								// when their colors contain the saved text.
								if (!PGUtil.isStringNull(using_skin) && skinColor.contains(using_skin)) {
									bean.setChosen(true);
								}
								if (situation.has("url")) {
									bean.setSkinImageUrl(situation.getString("url"));
								}
								if (situation.has("icon")) {
									bean.setSkinIconUrl(situation.getString("icon"));
								}
								resultList.add(bean);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						resultList = null;
					}
				}
				HttpManager.this.runOnUiThread(callback, resultList, null);
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					HttpManager.this.runOnUiThread(callback, null, null);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance()
				.sendRequest(rw);
	}

	/**
	 * Collects activity urls for classId and sends them as message 81.
	 */
	public void activities(final Handler handler, int actionInfo, int classId, String jid) {
		StringBuffer sb = new StringBuffer(HTTPS_URL)
				.append("Activities?jid=").append(PGUtil.checkJid(jid))
				.append("&actioninfo=").append(actionInfo)
				.append("&classid=").append(classId);
		final String url = sb.toString();
		LogUtil.e("ACTIVITIES", "----------->url:" + url);
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				JSONObject json;
				// The reply is parsed without the empty check the other methods make. An
				// unparsable reply is caught and no message 81 is sent.
				try {
					ArrayList<String> infoList = new ArrayList<>();
					json = new JSONObject(result);
					// A reply without actioninfo counts as 1. Only 1 collects the relist urls, and
					// any other value sends an empty list.
					int actionInfo = 1;
					if (json.has("actioninfo")) {
						actionInfo = json.getInt("actioninfo");
					}
					if (actionInfo == 1 && json.has("relist")) {
						JSONArray relist = json.getJSONArray("relist");
						if (relist != null && relist.length() > 0) {
							for (int i = 0; i < relist.length(); i++) {
								JSONObject situation = relist.getJSONObject(i);
								if (situation.has("url")) {
									infoList.add(situation.getString("url"));
								}
							}
						}
					}
					Message msg = Message.obtain();
					msg.what = 81;
					msg.obj = infoList;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	/**
	 * Creates a picture book and reports result and bookid as message 82.
	 */
	public void createPicBook(final Handler handler, final String jid, final String bookname,
			final int groupid) {
		String url = new StringBuffer(HTTPS_URL).append("CreatePicBook").toString();
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				// With no reply or missing keys, result is 3 and bookid 2. obj always carries the
				// requested bookname, not a value from the reply.
				int resultInt = 3;
				int bookid = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("result")) {
							resultInt = json.getInt("result");
						}
						if (json.has("bookid")) {
							bookid = json.getInt("bookid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 82;
				msg.arg1 = resultInt;
				msg.arg2 = bookid;
				msg.obj = bookname;
				handler.sendMessage(msg);
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "POST";
		rw.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("jid", PGUtil.checkJid(jid));
					obj.put("bookname", bookname);
					obj.put("groupid", groupid);
					out.write(obj.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}
}
