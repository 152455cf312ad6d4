package com.lanberix.huabar.http;

import android.os.Build;
import android.util.Log;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

	public void unbuyVip(String url, ResultCallback callback) {
		RequestWrapper rw = new RequestWrapper<String>();
		ParserJson unbuyVipParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				return result;
			}
		};
		rw.mUrl = url;
		rw.mParser = unbuyVipParser;
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int statusCode) {
				if (statusCode != 0) {
					runOnUiThread(callback, null, null);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	public void updateTagInfo(final ResultCallback callback, final HashMap<String, String> params) {
		final RequestWrapper rw = new RequestWrapper<String>();
		final ParserJson parser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				if (callback != null) {
					try {
						JSONObject obj = new JSONObject(result);
						runOnUiThread(callback, obj, "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}

		};
		rw.mParser = parser;
		rw.mMethod = "POST";
		rw.mUrl = HTTPS_URL + "UpdateTagInfo";
		final ParamWraper paramWraper = new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				try {
					JSONObject obj1 = new JSONObject();
					for (String key : params.keySet()) {
						obj1.put(key, params.get(key));
					}
					os.write(obj1.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.mParamWraper = paramWraper;

		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int statusCode) {
				if (statusCode != 0) {
					if (callback != null) {
						runOnUiThread(callback, null, "");
					}
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	public static String HTTP_URL = "http://s.service.example:8900/RegisterDemo1/servlet/";
	public static String HTTPS_URL = "https://s.service.example:8008/RegisterDemo1/servlet/";

	/**
	 * 获取草稿列表
	 *
	 * @param callback     获取草稿列表回调
	 * @param type         回调类型
	 * @param isOrderDraft isOrderDraft参数
	 * @param reqid        reqid参数
	 */
	public void getDraftList(final ResultCallback callback, final String type,
							 final String isOrderDraft, final String reqid) {

		String password = HuabaApplication.mSettings.getString("account_password", "");
		StringBuffer sb = new StringBuffer(HTTPS_URL);
		sb.append("GetDraftList?").append("jid")
				.append("=")
				.append(PGUtil.getJid()).append("&passwd=").append(password)
				.append("&isOrderDraft=").append(isOrderDraft).append("&reqid=").append(reqid);
		final RequestWrapper rw = new RequestWrapper<String>();
		ParserJson regParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				List<Note> noteList = new ArrayList<Note>();
				Log.i("HttpManager","----getDraftList----"+"result:"+result);
				try {

					JSONObject obj1 = new JSONObject(result);
					if (obj1.has("relist")) {
						JSONArray relistArray = obj1.getJSONArray("relist");
						if (relistArray != null) {
							for (int i = 0; i < relistArray.length(); i++) {
								JSONObject relistInner = relistArray.getJSONObject(i);
								Note note = new Note();
								if (relistInner.has("url")) {
									note.setNetNotePath(relistInner.getString("url"));
								}
								if (relistInner.has("title")) {
									note.setNoteTitle(relistInner.getString("title"));
								}

								if (relistInner.has("createtime")) {
									note.setNoteCreateTime(relistInner.getLong("createtime"));
								}
								if (relistInner.has("picurl")) {
									note.setNailPath(relistInner.getString("picurl"));
								}
								if (relistInner.has("aspectratio")) {
									note.setAspectratio((float) relistInner
											.getDouble("aspectratio"));
								}
								if (relistInner.has("playway")) {
									int playway = relistInner.getInt("playway");
									int noteStyle;
									// map playway to the note style
									switch (playway) {
										case 0:
											noteStyle = 4;
											break;
										case 1:
											noteStyle = 5;
											break;
										case 2:
											noteStyle = 6;
											break;
										default:
											noteStyle = 4;
											break;
									}
									note.setNoteStyle(noteStyle);
									note.setPlayway(playway);
								}
								if (relistInner.has("width")) {
									note.setWidth(relistInner.getInt("width"));
								}
								if (relistInner.has("high")) {
									note.setHeight(relistInner.getInt("high"));
								}
								if (relistInner.has("strokenum")) {
									note.setStrokecount(relistInner
											.getInt("strokenum"));
								}
								if (relistInner.has("orderid")) {
									note.setOrderId(relistInner
											.getString("orderid"));
								}
								note.setAppreid(getInt(relistInner, "reqid", 0));

								note.setmPicNum(getInt(relistInner, "picnum", 0));

								noteList.add(note);
							}
						}
					}
					runOnUiThread(callback, noteList, type);
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(callback, null, type);
				}
				return result;
			}
		};
		rw.mParser = regParser;
		rw.mMethod = "GET";
		rw.mUrl = sb.toString();
		Log.i("HttpManager","----getDraftList----"+"rw.sUrl:"+HTTPS_URL+"GetDraftList");
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int statusCode) {
				if (statusCode != 0) {
					runOnUiThread(callback, null, type);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	public void delDraft(final ResultCallback callback, final String url, final String type) {
		final RequestWrapper rw = new RequestWrapper<String>();
		ParserJson regParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				Log.i("HttpManager","delDraft  result = "+result);
				if (callback != null) {
					try {

						JSONObject obj1 = new JSONObject(result);
						int resultcode = 2;
						String url1 = "";
						if (obj1.has("url")) {
							url1 = obj1.getString("url");
						}
						if (obj1.has("resultcode")) {
							resultcode = obj1.getInt("resultcode");
						}
						if (callback != null) {
							if (resultcode == 1 && url1.equals(url)) {
								runOnUiThread(callback, resultcode, type);
							} else {
								runOnUiThread(callback, null, type);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		};
		rw.mParser = regParser;
		rw.mMethod = "POST";
		rw.mUrl = HTTPS_URL + "DelDraft";
		final ParamWraper paramWraper = new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				try {
					String password = HuabaApplication.mSettings.getString("account_password", "");
					JSONObject obj1 = new JSONObject();
					obj1.put("jid", PGUtil.getJid());
					obj1.put("passwd", password);
					obj1.put("url", url);
					// log a copy without the password
					JSONObject logObj = new JSONObject(obj1.toString());
					logObj.remove("passwd");
					Log.i("HttpManager", "----delDraft----" + "obj1:" + logObj.toString());
					os.write(obj1.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.mParamWraper = paramWraper;
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int statusCode) {
				if (statusCode != 0) {
					if (callback != null) {
						runOnUiThread(callback, null, type);
					}
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	/**
	 * 添加草稿
	 *
	 * @param callback    添加草稿回调
	 * @param url         草稿的地址
	 * @param picurl      缩略图地址
	 * @param draftTitle  草稿标题
	 * @param asp         宽高比
	 * @param playway     播放方式
	 * @param orderid     订单id
	 * @param type        回调类型
	 * @param width       宽
	 * @param height      高
	 * @param strokenum   笔画数量
	 * @param inputPicNum 图片数量
	 */
	public void addDraft(final ResultCallback callback, final String url,
						 final String picurl, String draftTitle, float asp, int playway,
						 String orderid, String type, int width, int height, int strokenum,int inputPicNum) {

		final RequestWrapper rw = new RequestWrapper<String>();
		ParserJson regParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				Log.i("HttpManager","addDraft  result = "+result);
				if (callback != null) {
					try {

						JSONObject obj1 = new JSONObject(result);
						int resultcode = 2;
						String url1 = "";
						if (obj1.has("url")) {
							url1 = obj1.getString("url");
						}
						if (obj1.has("resultcode")) {
							resultcode = obj1.getInt("resultcode");
						}
						if (callback != null) {
							if (resultcode == 1 && url1.equals(url)) {
								runOnUiThread(callback, resultcode, type);
							} else {
								runOnUiThread(callback, null, type);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		};
		rw.mParser = regParser;
		rw.mMethod = "POST";
		rw.mUrl = HTTPS_URL + "AddDraft";
		Log.i("HttpManager", "------addDraft------>url:" + rw.mUrl);
		final String fdraftTitle = draftTitle;
		final String forderid = orderid;
		final ParamWraper paramWraper = new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				try {
					String password = HuabaApplication.mSettings.getString("account_password", "");
					JSONObject obj1 = new JSONObject();
					obj1.put("jid", PGUtil.getJid());
					obj1.put("passwd", password);
					obj1.put("url", url);
					obj1.put("picurl", picurl);
					obj1.put("title", fdraftTitle);
					obj1.put("aspectratio", asp);
					obj1.put("playway", playway);
					obj1.put("width", width);
					obj1.put("high", height);
					obj1.put("strokenum", strokenum);
					obj1.put("picnum", inputPicNum);
					obj1.put("device", PGUtil.encodeUTF8(Build.MODEL));
					obj1.put("orderid", forderid != null ? forderid : "");
					// log a copy without the password
					JSONObject logObj = new JSONObject(obj1.toString());
					logObj.remove("passwd");
					Log.i("HttpManager","----addDraft----" + "obj1:" + logObj.toString());
					os.write(obj1.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.mParamWraper = paramWraper;
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int statusCode) {
				if (statusCode != 0) {
					if (callback != null) {
						runOnUiThread(callback, null, type);
					}
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	/**
	 * 获取一页画选列表
	 *
	 * @param callback 回调
	 * @param noteId   作品id
	 * @param page     页码
	 */
	public void getDrawList(final ResultCallback callback, final String noteId, int page) {

		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetDrawList?noteid=").append(noteId).append("&page=").append(page);
		final RequestWrapper rw = new RequestWrapper<String>();
		ParserJson regParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				List<Note> picList = new ArrayList<>();
				Log.i("HttpManager","----getDrawList----"+"result:"+result);
				try {
					JSONObject obj1 = new JSONObject(result);
					int pagenum = 0;
					if (obj1.has("page")) {
						pagenum = obj1.getInt("page");
					}
					if (obj1.has("drawlist")) {
						JSONArray drawlistArray = obj1.getJSONArray("drawlist");
						if (drawlistArray != null) {
							for (int i = 0; i < drawlistArray.length(); i++) {
								JSONObject innerObj = drawlistArray.getJSONObject(i);
								Note note = new Note();
								if (innerObj.has("jid")) {
									note.setNoteAuthorId(innerObj.getString("jid"));
								}
								if (innerObj.has("nickname")) {
									note.setNoteAuthor(innerObj.getString("nickname"));
								}
								if (innerObj.has("faceurl")) {
									note.setNoteAuthorPhoto(innerObj.getString("faceurl"));
								}
								if (innerObj.has("url")) {
									note.setNailPath(innerObj.getString("url"));
								}
								if (innerObj.has("noteid")) {
									note.setNoteId(innerObj.getInt("noteid"));
								}
								if (innerObj.has("aspectratio")) {
									note.setAspectratio((float) innerObj.getDouble("aspectratio"));
								}
								if (innerObj.has("originalratio")) {
									note.setOriginalratio((float) innerObj.getDouble("originalratio"));
								}
								if (innerObj.has("notetype")) {
									note.setNoteType(innerObj.getInt("notetype"));
								}
								if (innerObj.has("havevoice")) {
									note.setHaveVoice(innerObj.getString("havevoice"));
								}
								if (innerObj.has("headline")) {
									note.setNoteTitle(innerObj.getString("headline"));
								}
								if (innerObj.has("praise")) {
									note.setVotes(innerObj.getInt("praise"));
								}
								if (innerObj.has("ismember")) {
									note.setIsmember(innerObj.getInt("ismember"));
								}
								note.setPagenum(pagenum);
								picList.add(note);
							}
						}
					}
					if (callback != null) {
						runOnUiThread(callback, picList, "");
					}
				}  catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		};
		rw.mParser = regParser;
		rw.mMethod = "GET";
		rw.mUrl = sb.toString();
		Log.i("HttpManager","----getDrawList----"+"rw.sUrl:"+rw.mUrl);
		rw.fCallback = new FailtureCallback() {

			@Override
			public void doException(int statusCode) {
				if (statusCode != 0) {
					if (callback != null) {
						runOnUiThread(callback, null, "");
					}
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	private JSONObject getObject(JSONObject object, String name)
			throws JSONException {
		if (object.has(name)) {
			JSONObject innObject = object.getJSONObject(name);
			return innObject;
		} else {
			return null;
		}
	}

	private String getString(JSONObject object, String name, String defaltValue)
			throws JSONException {
		if (object.has(name)) {
			return object.getString(name);

		} else {
			return defaltValue;
		}

	}

	private JSONArray getArray(JSONObject object, String name)
			throws JSONException {
		if (object.has(name)) {
			return object.getJSONArray(name);
		} else {
			return null;
		}
	}

	private int getInt(JSONObject object, String name, int defaultValue)
			throws JSONException {
		if (object.has(name)) {
			return object.getInt(name);
		} else {
			return defaultValue;
		}
	}

	private double getDouble(JSONObject object, String name, double defaultValue) throws JSONException {
		if (object.has(name)) {
			return object.getDouble(name);
		} else {
			return defaultValue;
		}
	}

	private long getLong(JSONObject object, String name, long defaultValue)
			throws JSONException {
		if (object.has(name)) {
			return object.getLong(name);
		} else {
			return defaultValue;
		}
	}

}
