package com.lanberix.huabar.http;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.model.SearchNoteBean;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: HttpManager
 * @Description: http管理类
 *
 */
public class HttpManager {

	public static String HTTP_URL ="http://s.app-server.example:8900/RegisterDemo1/servlet/";

	public void deleteHistroyGood(final Handler handler, final String jid, final int noteid) {
		String newUrl = new StringBuffer(
				HTTP_URL)
				.append("AdminOperate").toString();
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				int reqType=2;
				if(!PGUtil.isStringNull(entityStr)){
					try {
						JSONObject jsonObj = new JSONObject(entityStr);
						if (jsonObj.has("result")) {
							reqType = jsonObj.getInt("result");						
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msgMessage = Message.obtain();
				msgMessage.what = 61;
				msgMessage.arg1 = reqType;
				handler.sendMessage(msgMessage);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper=new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				try {
					JSONObject deleteObject = new JSONObject();
					deleteObject.put("jid", PGUtil.checkJid(jid));
					deleteObject.put("actiontype", 6);
					deleteObject.put("noteid", noteid);
					os.write(deleteObject.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};

		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						handler.sendEmptyMessage(200);
						break;
				}
			}
		};

		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void deleteComment(final Handler handler, final String jid, final String id, final String commentid, final String type) {
		String newUrl = new StringBuffer(
				HTTP_URL)
				.append("AdminOperate").toString();
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				int reqType=2;
				if(!PGUtil.isStringNull(entityStr)){
					try {
						JSONObject jsonObj = new JSONObject(entityStr);
						if (jsonObj.has("result")) {
							reqType = jsonObj.getInt("result");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msgMessage = Message.obtain();
				msgMessage.what = 611;
				msgMessage.arg1 = reqType;
				handler.sendMessage(msgMessage);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper=new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				try {
					JSONObject deleteObject = new JSONObject();
					deleteObject.put("jid", PGUtil.checkJid(jid));
					deleteObject.put("actiontype", 11);
					deleteObject.put("id", id);
					deleteObject.put("commentid", commentid);
					deleteObject.put("type", type);
					os.write(deleteObject.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};

		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						handler.sendEmptyMessage(200);
						break;
				}
			}
		};

		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void reDrawPic(final Handler handler, String noteid) {
		String newUrl = new StringBuffer("http://s.app-server.example:8900/RegisterDemo1/servlet/")
				.append("RedrawPic")
				.append("?noteid=").append(noteid)
				.append("&passwd=").append("YOUR_REDRAW_PASSWD").toString();

		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				Message msgMessage = Message.obtain();
				msgMessage.obj = entityStr;
				msgMessage.what = 0;
				handler.sendMessage(msgMessage);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;
		wrapper.mMethod = "POST";

		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						handler.sendEmptyMessage(200);
						break;
				}
			}
		};

		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);

	}

	public void feedBack(final Handler handler, String jid, String text) {
		String newUrl = new StringBuffer(HTTP_URL).append("FeedBack")
				.append("?jid=").append(PGUtil.checkJid(jid))
				.append("&ctext=").append(text)
				.append("&device=").append(PGUtil.encodeUTF8(Build.MODEL)).toString();
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				int result=2;
				if(!PGUtil.isStringNull(entityStr)){
					try {
						JSONObject jsonObject = new JSONObject(entityStr);
						if(jsonObject.has("result"))
							result=jsonObject.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msgMessage = Message.obtain();
				msgMessage.what = 55;
				msgMessage.arg1=result;
				handler.sendMessage(msgMessage);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;

		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						handler.sendEmptyMessage(200);
						break;
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void feedBack(final ResultCallback callback, String jid, String text) {
		String newUrl = new StringBuffer(HTTP_URL).append("FeedBack")
				.append("?jid=").append(PGUtil.checkJid(jid))
				.append("&ctext=").append(PGUtil.encodeUTF8(text))
				.append("&device=").append(PGUtil.encodeUTF8(Build.MODEL)).toString();
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				int result=2;
				if(!PGUtil.isStringNull(entityStr)){
					try {
						JSONObject jsonObject = new JSONObject(entityStr);
						if(jsonObject.has("result"))
							result=jsonObject.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, result, null);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;

		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						runOnUiThread(callback,null,null);
						break;
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void upLoadUmToken(final Handler handler, String jid, String passwd, String token) {
		String newUrl = new StringBuffer(HTTP_URL).append("UpLoadUmToken")
				.append("?jid=").append(PGUtil.checkJid(jid))
				.append("&passwd=").append(passwd)
				.append("&token=").append(token).toString();

		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				int result=2;
				if(!PGUtil.isStringNull(entityStr)){
					try {
						JSONObject jsonObject = new JSONObject(entityStr);
						if(jsonObject.has("result"))
							result=jsonObject.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msgMessage = Message.obtain();
				msgMessage.what = 58;
				msgMessage.arg1=result;
				handler.sendMessage(msgMessage);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;

		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						handler.sendEmptyMessage(200);
						break;
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void searchNote(final Handler handler, final int reqid, final int noteid, final int num, final String keyword) {
		String newUrl = new StringBuffer(HTTP_URL)
				.append("SearchNote").toString();
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				ArrayList<SearchNoteBean> list=new ArrayList<SearchNoteBean>();
				if(!PGUtil.isStringNull(entityStr)){
					try {
						JSONObject jsObject = new JSONObject(entityStr);
						JSONArray jsArray=jsObject.getJSONArray("relist");
						if (jsArray != null && jsArray.length() > 0) {
							for(int i=0;i<jsArray.length();i++){
								JSONObject itemObject = jsArray.getJSONObject(i);
								SearchNoteBean bean=new SearchNoteBean();
								bean.setNoteid(itemObject.getInt("noteid"));
								bean.setNotename(itemObject.getString("headline"));
								bean.setNotetype(itemObject.getInt("type"));
								if(itemObject.has("url"))
									bean.setNoteurl(itemObject.getString("url"));
								if(itemObject.has("num"))
									bean.setNum(itemObject.getInt("num"));
								list.add(bean);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msgMessage = Message.obtain();
				msgMessage.what = 57;
				msgMessage.obj = list;
				handler.sendMessage(msgMessage);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper=new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				try {
					JSONObject noteObject = new JSONObject();
					noteObject.put("reqid", reqid);
					noteObject.put("noteid", noteid);
					noteObject.put("num", num);
					noteObject.put("keyword", keyword);
					os.write(noteObject.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						handler.sendEmptyMessage(200);
						break;
				}
			}
		};

		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void search(final ResultCallback callback, final int classId, final String type, final int num, final String keyword, final int elementid, final String requestType) {
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				try {
					JSONObject jsonObject = new JSONObject(entityStr);
					SearchResult result = new SearchResult();
					if (jsonObject.has("type")) result.setType(jsonObject.getString("type"));
					int totalcount = 0;
					if (jsonObject.has("viewtotal")) totalcount = jsonObject.getInt("viewtotal");
					result.setTotalcount(totalcount);
					if (jsonObject.has("relist")) {
						JSONArray jsonArray = jsonObject.getJSONArray("relist");
						ArrayList<SearchResultBean> relist = new ArrayList<SearchResultBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject child = jsonArray.getJSONObject(i);
							SearchResultBean resultBean = new SearchResultBean();
							if (child.has("url")) resultBean.setUrl(child.getString("url"));
							if (child.has("num")) resultBean.setNum(child.getInt("num"));
							if (child.has("faceurl")) resultBean.setFaceurl(child.getString("faceurl"));
							if (child.has("nickname")) resultBean.setNickname(child.getString("nickname"));
							if (child.has("type")) resultBean.setNotetype(child.getInt("type"));
							if (child.has("headline")) resultBean.setHeadline(child.getString("headline"));
							// aspectratio may come as a number or as a string
							if (child.has("aspectratio"))
								try { resultBean.setAspectratio(child.getDouble("aspectratio")); }
                                catch (Exception e) { resultBean.setAspectratio(Double.parseDouble(child.getString("aspectratio"))); }
							if (child.has("pagenum"))
								resultBean.setPagenum(Integer.parseInt(child.getString("pagenum")));
							if (child.has("isfollow"))
								resultBean.setFollowType(Integer.parseInt(child.getString("isfollow")));
							if (child.has("fansnum")) resultBean.setFansnum(child.getInt("fansnum"));
							if (child.has("notenum")) resultBean.setNotenum(child.getInt("notenum"));
							if (child.has("grade")) resultBean.setGrade(child.getInt("grade"));
							resultBean.setIsmember(child.getInt("ismember"));
							resultBean.setJid(child.getString("jid"));
							resultBean.setElementid(child.getInt("elementid"));
							relist.add(resultBean);
						}
						result.setRelist(relist);
					}
					runOnUiThread(callback, result, requestType);
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(callback, null, requestType);
				}
				return entityStr;
			}
		};
		wrapper.mUrl=HTTP_URL.concat("Search");
		wrapper.mMethod = "POST";
		wrapper.mParamWraper=new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				JSONObject object = new JSONObject();
				try {
					object.put("classid", classId);
					object.put("type", type);
					object.put("num", num);
					object.put("keyword", keyword);
					object.put("elementid", elementid);
					object.put("jid", PGUtil.checkJid(CommonUtil.getLocalUserJid()));
					os.write(object.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						runOnUiThread(callback, null, requestType);
						break;
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void search(final ResultCallback callback, final HashMap<String, HashMap<String, String>> paramMap, final String requestType) {
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				LogUtil.e("ADVANCEDSEARCHWORKSPOPUPWINDOW", requestType + " SearchNote " + entityStr);
				if ("suggesttag".equals(requestType)) {
					SearchResult result = parseTagSearch(entityStr);
					HashMap<String, String> map = paramMap.get("suggesttag");
					result.setKeyWord(map.get("keyword"));
					runOnUiThread(callback, result, requestType);
				} else if ("sametagnote".equals(requestType)) {
					runOnUiThread(callback, parseNormalSearch(entityStr), requestType);
				} else if ("originaltag".equals(requestType)) {
					runOnUiThread(callback, parseNormalSearch(entityStr), requestType);
				} else if ("tag".equals(requestType)) {
					runOnUiThread(callback, parseBookRankResult(entityStr, paramMap.get("tag").get("keyword")), requestType);
				} else if ("roletag".equals(requestType)) {
					runOnUiThread(callback, parserRoleTagSearch(entityStr), requestType);
				} else if ("custom_ability".equals(requestType)) {
					runOnUiThread(callback, parseSubareaSearch(entityStr), requestType);
				} else if ("getAuthNotes".equals(requestType)) {
					runOnUiThread(callback, parseAuthNotes(entityStr), requestType);
				} else if ("boughtNote".equals(requestType)) {
					HashMap<String, String> map = paramMap.get("boughtNote");
					runOnUiThread(callback, parseCollectionsSearched(entityStr), map.get("loadType"));
				} else {
					runOnUiThread(callback, parseNormalSearch(entityStr), requestType);
				}
				return entityStr;
			}
		};
		wrapper.mUrl=HTTP_URL.concat("Search");
		wrapper.mMethod = "POST";
		wrapper.mParamWraper=new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				if ("suggesttag".equals(requestType)
					|| "sametagnote".equals(requestType)
					|| "tag".equals(requestType)
					|| "roletag".equals(requestType)
					|| "originaltag".equals(requestType)
					|| "custom_ability".equals(requestType)
					|| "getAuthNotes".equals(requestType)
					|| "boughtNote".equals(requestType)) {
					try {
						JSONObject object = new JSONObject();
						HashMap<String, String> map = paramMap.get(requestType);
						if (map != null) {
							for (String key : map.keySet()) {
								if ("loadType".equals(key)) continue;// loadType is only used locally
								object.put(key, map.get(key));
							}
						}
						LogUtil.e("ADVANCEDSEARCHWORKSPOPUPWINDOW", "object : " + object.toString());
						os.write(object.toString().getBytes("UTF-8"));
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					JSONObject object = new JSONObject();
					JSONObject filterObject = new JSONObject();
					try {
						HashMap<String, String> normalMap = paramMap.get("normal");
						HashMap<String, String> filterMap = paramMap.get("filter");
						if (normalMap != null) {
							for (String key : normalMap.keySet()) {
								object.put(key, normalMap.get(key));
							}
						}
						if (filterMap != null) {
							for (String key : filterMap.keySet()) {
								filterObject.put(key, filterMap.get(key));
							}
						}
						object.put("filter", filterObject);
						os.write(object.toString().getBytes("UTF-8"));
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				LogUtil.e("ADVANCEDSEARCHWORKSPOPUPWINDOW", "doException "+exception);
				switch (exception) {
					case 0:
						break;
					default:
						runOnUiThread(callback, null, requestType);
						break;
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}


}
