package com.lanberix.huabar.http;
import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.RankBean;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
  * @ClassName: HttpManager 
  * @Description: 提供与服务器交互的方法
 */
public class HttpManager {
	public static String HTTP_URL = "http://api.example:8900/RegisterDemo1/servlet/";
	
	public void getAppreciationClassify(final ResultCallback callback,final String jid, final String type) {
		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetAppreciation?");
        sb.append("jid=").append(PGUtil.checkJid(jid));
        sb.append("&actioninfo=").append(1);
        String url = sb.toString();
        LogUtil.e("HttpManager", "-----分类列表------>url:" + url);
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				LogUtil.e("GETAPPRECIATIONCLASSIFY", "-----分类列表------>result:" + result);
				if (!PGUtil.isStringNull(result)) {
					JSONObject json = null;
					try {
						json = new JSONObject(result);
						ArrayList<AppreciationClassifyBean> classifyBeans = new ArrayList<AppreciationClassifyBean>();
						JSONArray relist = json.has("relist")?json.getJSONArray("relist"):null;
						if(relist!=null&&relist.length()>0){
							SpUtil.putString("banner_info", relist.toString());
							if (PGUtil.currActList!=null){
								PGUtil.currActList.clear();
							}
							if (PGUtil.periodActList!=null){
								PGUtil.periodActList.clear();
							}
							for (int i = 0; i < relist.length(); i++) {
								JSONObject relistObj = relist.getJSONObject(i);
								AppreciationClassifyBean classifyBean = new AppreciationClassifyBean();
								// 跳过只面向 iOS 的条目
								if (relistObj.has("os") && "i".equalsIgnoreCase(relistObj.getString("os"))) {
									continue;
								}
								if(relistObj.has("classid")){
								    classifyBean.setClassid((relistObj.getInt("classid")));
								}
								if(relistObj.has("classinfo")){
								    classifyBean.setClassinfo(relistObj.getString("classinfo"));
								}
								if(relistObj.has("flag")){
								    classifyBean.setFlag(relistObj.getInt("flag"));
								}
								if(relistObj.has("url")){
								    classifyBean.setUrl(relistObj.getString("url"));
								}
								if(relistObj.has("reqtype")){
								    classifyBean.setReqtype(relistObj.getInt("reqtype"));
								}
								if(relistObj.has("ctext")){
								    classifyBean.setCtext(relistObj.getString("ctext"));
								}
								if(relistObj.has("sponsor")){
								    classifyBean.setSponsor(relistObj.getString("sponsor"));
								}
								if(relistObj.has("timeperiod")){
								    classifyBean.setTimeperiod(relistObj.getString("timeperiod"));
								}
								if(relistObj.has("num")){
								    classifyBean.setNum(relistObj.getInt("num"));
								}
								if(relistObj.has("tagid")){
								    classifyBean.setTagid(relistObj.getInt("tagid"));
								}
								if(relistObj.has("redirect_url")){
								    classifyBean.setRedirectUrl(relistObj.getString("redirect_url"));
								}
								if(relistObj.has("redirect_location")){
								    classifyBean.setRedirectLocation(relistObj.getString("redirect_location"));
								}
								if(relistObj.has("forumid")){
								    classifyBean.setForumId(relistObj.getInt("forumid"));
								}
								if(relistObj.has("postid")){
								    classifyBean.setPostId(relistObj.getInt("postid"));
								}
								if (classifyBean.getFlag() == 1){
									PGUtil.currActList.add(classifyBean);
									classifyBeans.add(classifyBean);
								}else {
									PGUtil.periodActList.add(classifyBean);
								}
							}
						}
						JSONArray rankList = json.has("relist3")?json.getJSONArray("relist3"):null;
						if(rankList!=null&&rankList.length()>0){
							if(null==PGUtil.rankList){
								PGUtil.rankList = new ArrayList<>();
							}else{
								PGUtil.rankList.clear();
							}
							for (int i = 0; i < rankList.length(); i++) {
								JSONObject rankObj = rankList.getJSONObject(i);
	                            RankBean rankItem = new RankBean();
	                            rankItem.setActioninfo(rankObj.getInt("actioninfo"));
	                            rankItem.setNumicon(rankObj.getString("numicon"));
	                            rankItem.setRanktitle(rankObj.getString("ranktitle"));
	                            rankItem.setRanktype(rankObj.getInt("ranktype"));
	                            PGUtil.rankList.add(rankItem);
							}
						}
						if(json.has("recomlist")){
						    SpUtil.putString("tabsInfo", json.getJSONArray("recomlist").toString());
						}
						if ("banner_info".equals(type)) {
							runOnUiThread(callback, classifyBeans, type);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int FailedCode) {
                if(FailedCode != 0) {
                	runOnUiThread(callback, null, type);
                }
            }
		};
		wrapper.mMethod = "get";
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	
	@SuppressWarnings("unused")
	private ArrayList<AppreciationClassifyBean> getSortList(ArrayList<AppreciationClassifyBean> classifyBeans) {
		int[] classIndex = new int[6];
		classIndex[0] = 103; // 每日画手
		classIndex[1] = 105; // 精彩展示
		classIndex[2] = 101; // 好玩吧真人秀
		classIndex[3] = 104; // 画律
		classIndex[4] = 107; // 画吧活学活用
		classIndex[5] = 106; // 画吧学员
		ArrayList<AppreciationClassifyBean> array = new ArrayList<AppreciationClassifyBean>();
		for (int i = 0; i < classIndex.length; i++) {
			for (int j = 0; j < classifyBeans.size(); j++) {
				if (classifyBeans.get(j).getClassid() == classIndex[i]) {
					array.add(classifyBeans.get(j));
					classifyBeans.remove(j);
					break;
				}
			}
		}
		return array;
	}

	public void getAppreciationContent(final Handler handler,String jid,final String classid,
			int appreId,int reqType,int num){
		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetAppreciation?");
		sb.append("jid=").append(PGUtil.checkJid(jid));
		sb.append("&actioninfo=").append(2);
		sb.append("&classid=").append(classid);
		sb.append("&appreid=").append(appreId);
		sb.append("&reqtype=").append(reqType);
		sb.append("&num=").append(num);
		String url = sb.toString();
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                	JSONObject json;
					try {
						json = new JSONObject(result);
						ArrayList<Note> noteList = new ArrayList<Note>();
						if (json.has("classid") && json.getString("classid").equals(classid)) {
							if(json.has("relist")){
								JSONArray relist = json.getJSONArray("relist");
								if (relist != null && relist.length() > 0) {
									JSONObject itemJson;
									for (int i = 0; i < relist.length(); i++) {
										itemJson = relist.getJSONObject(i);
										Note note = getNoteFromJson(itemJson);
										noteList.add(note);
									}
								}
							}
						}
						Message msg = Message.obtain();
						msg.what = 46;
						msg.obj = noteList;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
                return result;
            }
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int FailedCode) {
                if(FailedCode != 0) {
                	handler.sendEmptyMessage(200);
                }
            }
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	
	public void getAppreciationContent(final ResultCallback callback,String jid,final String classid,
			int appreId,int reqType,int num,int page, final String type){
		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetAppreciation?");
		sb.append("jid=").append(jid);
		sb.append("&actioninfo=").append(2);
		sb.append("&classid=").append(classid);
		sb.append("&appreid=").append(appreId);
		sb.append("&reqtype=").append(reqType);
		sb.append("&num=").append(num);
		sb.append("&page=").append(page);
		String url = sb.toString();
		LogUtil.e("GETAPPRECIATIONCONTENT", "getAppreciationContent 2 url --> "+url);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                	JSONObject json;
					try {
						json = new JSONObject(result);
						ArrayList<Note> noteList = new ArrayList<Note>();
						if (json.has("classid") && json.getString("classid").equals(classid)) {
							int notenum = json.has("notenum")?json.getInt("notenum"):0;//总的图片数量
							int number = json.has("number")?json.getInt("number"):0;//当前页最后一张图片所在的索引
							String notenumstr = json.has("notenumstr")?json.getString("notenumstr"):null;//总的图片数目地址部分
							String numberstr = json.has("numberstr")?json.getString("numberstr"):null;//当前索引图片位置的地址
							if (json.has("relist")) {
								JSONArray relist = json.getJSONArray("relist");
								if (relist != null && relist.length() > 0) {
									JSONObject itemJson;
									for (int i = 0; i < relist.length(); i++) {
										itemJson = relist.getJSONObject(i);
										Note note = getNoteFromJson(itemJson);
										note.setTotalCount(notenum);
										note.setCurrentCount(number);
										note.setNoteCurrentCount(numberstr);
										note.setNoteTotalCount(notenumstr);
										noteList.add(note);
									}
								}
							}
						}
						runOnUiThread(callback, noteList, type);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
                return result;
            }
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int FailedCode) {
                if(FailedCode != 0) {
                	runOnUiThread(callback, null, type);
                }
            }
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	
	public Note getNoteFromJson(JSONObject itemJson) {
		Note note = new Note();
		try {
			if (itemJson.has("classid")) {
				note.setClassid(itemJson.getString("classid"));
			}
			if (itemJson.has("appreid")) {
				note.setAppreid(itemJson.getInt("appreid"));
			}
			if (itemJson.has("collectionid")) {
				note.setCollectId(itemJson.getInt("collectionid"));
			}
			if (itemJson.has("jid")) {
			    note.setNoteAuthorId(itemJson.getString("jid"));
			}
			if (itemJson.has("nickname")) {
				note.setNoteAuthor(itemJson.getString("nickname"));
			}
			if (itemJson.has("noteid")) {
				note.setNoteId(itemJson.getInt("noteid"));
			}
			if (itemJson.has("headline")) {
				note.setNoteTitle(itemJson.getString("headline"));
			}
			if (itemJson.has("faceurl")) {
				note.setNoteAuthorPhoto(itemJson.getString("faceurl"));
			}
			if (itemJson.has("url")) {
				note.setNailPath(itemJson.getString("url"));
			}
			if (itemJson.has("midurl")) {
				note.setMidurl(itemJson.getString("midurl"));
			}
			if (itemJson.has("minurl")) {
				note.setMinurl(itemJson.getString("minurl"));
			}
			if (itemJson.has("votes")) {
				note.setVotes(itemJson.getInt("votes"));
			}

			if (itemJson.has("praise")) {
				note.setVotes(itemJson.getInt("praise"));
			}

			if (itemJson.has("anon")) {
				note.setAnon(itemJson.getInt("anon"));
			}
			if (itemJson.has("createtime")) {
				note.setNoteCreateTime(itemJson.getLong("createtime"));
			}
			if (itemJson.has("aspectratio")) {
				note.setAspectratio((float) itemJson.getDouble("aspectratio"));
			}
			if (itemJson.has("notetype")) {
				note.setNoteType(itemJson.getInt("notetype"));
			}
			if (itemJson.has("num")) {
				note.setNum(itemJson.getInt("num"));
			}
			if (itemJson.has("currentnum")) {
				note.setCurrentnum(itemJson.getInt("currentnum"));
			}
			if (itemJson.has("bookid")) {
				note.setBookid(itemJson.getInt("bookid"));
				if(note.getBookid() > 0){
					note.setNoteType(13);
				}
			}
			if (itemJson.has("pagenum")) {
				note.setPagenum(itemJson.getInt("pagenum"));
			}
			if (itemJson.has("content")) {
				note.setNotebrief(itemJson.getString("content"));
			}
			if (itemJson.has("fansnum")) {
				note.setFansNum(itemJson.getInt("fansnum"));
			}
			if (itemJson.has("notenum")) {
				note.setTotalNoteNum(itemJson.getInt("notenum"));
			}
			if (itemJson.has("ismember")) {
				note.setIsmember(itemJson.getInt("ismember"));
			}
			
			if(itemJson.has("downloadcoin")){
				note.setDownloadCoin(itemJson.getInt("downloadcoin"));
			}
			if(itemJson.has("playcoin")){
				note.setPlayCoin(itemJson.getInt("playcoin"));
			}
			if(itemJson.has("trading_status")){
				note.setTradingStatus(itemJson.getString("trading_status"));
			}
			if(itemJson.has("trading_huabacoin")){
				note.setTradingHuabaCoin(itemJson.getInt("trading_huabacoin"));
			}
			if(itemJson.has("havevoice")){
				note.setHaveVoice(itemJson.getString("havevoice"));
			}
			
			if (itemJson.has("apply_times")) {
				note.setApplyTimes(itemJson.getInt("apply_times"));
			}
			if(itemJson.has("time")){
				note.setApplyTime(itemJson.getString("time"));
			}
			
			if(itemJson.has("huabacoin")){
				note.setShowHuabaCoin(itemJson.getInt("huabacoin"));
			}
			if (itemJson.has("isauthorization")) {
				note.setIsauthorization("y".equals(itemJson
						.getString("isauthorization")) ? true : false);
			}
			
			int playway = getInt(itemJson, "playway", 0);
			note.setPlayway(playway);
			
			String isStick = getString(itemJson, "isstick", "0");
			note.setStickTop("1".equals(isStick)?true:false);
			
			// parse tags into relist2
			if (itemJson.has("tags")) {
				JSONArray tags = itemJson.getJSONArray("tags");
				if (tags != null && tags.length() > 0) {
					ArrayList<Integer> tag = new ArrayList<Integer>();
					for (int i = 0; i < tags.length(); i++) {
						JSONObject tagObj = tags.getJSONObject(i);
						tag.add(tagObj.getInt("classid"));
					}
					note.setRelist2(tag);
				}
			}
			
			note.setAuthorUserExtras(parseUserExtras(getObject(itemJson, "user_ex")));
			note.setWhoCanSee(getString(itemJson, "whocansee", "me_cantshare"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return note;
	}
    
    private UserExtras parseUserExtras(JSONObject json) throws JSONException{
        if(json == null) return null;
        UserExtras userExtras = new UserExtras();
        userExtras.setFrameId(getString(json, "frameid", ""));
        userExtras.setUserRemark(getString(json, "remark", ""));
        return userExtras;
    }
	
	public void getAppreciationRank(final Handler handler,String jid,int actionInfo, int stage, int id){
		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetAppreciation?");
		sb.append("jid=").append(PGUtil.checkJid(jid));
		sb.append("&actioninfo=").append(actionInfo);
		sb.append("&stage=").append(stage);
		sb.append("&id=").append(id);
		String url = sb.toString();
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                ArrayList<Note> noteList = new ArrayList<Note>();
            	int newstage = 0;
            	if (!PGUtil.isStringNull(result)) {
                	JSONObject json;
					try {
						json = new JSONObject(result);
						
						newstage = json.has("stage")?json.getInt("stage"):0;
						if(json.has("relist")){
							JSONArray relist = json.getJSONArray("relist");
							if (relist != null && relist.length() > 0) {
								JSONObject itemJson;
								for (int i = 0; i < relist.length(); i++) {
									itemJson = relist.getJSONObject(i);
									Note note = new Note();
                                    note = getNoteFromJson(itemJson);
									note.setNoteNumber(newstage);
									noteList.add(note);
								}
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
            	Message msg = Message.obtain();
            	msg.what = 47;
            	msg.obj = noteList;
            	msg.arg1 = newstage;
                handler.sendMessage(msg);
                return result;
            }
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int FailedCode) {
                if(FailedCode != 0) {
                	handler.sendEmptyMessage(200);
                }
            }
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	
	public void getAppreciationRank(final ResultCallback callback,String jid,int actionInfo, int stage, int id, final String type){
		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetAppreciation?");
		sb.append("jid=").append(PGUtil.checkJid(jid));
		sb.append("&actioninfo=").append(actionInfo);
		sb.append("&stage=").append(stage);
		sb.append("&id=").append(id);
		String url = sb.toString();
		LogUtil.e("GETAPPRECIATION", "----welsaTo------->url:" + url);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
            	ArrayList<Note> noteList = new ArrayList<Note>();
            	if (!PGUtil.isStringNull(result)) {
                	JSONObject json;
					try {
						json = new JSONObject(result);
						
						int newstage = json.has("stage")?json.getInt("stage"):0;
						if(json.has("relist")){
							JSONArray relist = json.getJSONArray("relist");
							if (relist != null && relist.length() > 0) {
								JSONObject itemJson;
								for (int i = 0; i < relist.length(); i++) {
									itemJson = relist.getJSONObject(i);
                                    Note note = getNoteFromJson(itemJson);
									note.setAuthorPainterType(HttpManager.this.getString(itemJson, "paintertype", "no_cer"));
									note.setNoteNumber(newstage);
									noteList.add(note);
								}
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
            	runOnUiThread(callback, noteList, type);
                return result;
            }
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int FailedCode) {
                if(FailedCode != 0) {
                	runOnUiThread(callback, null, type);
                }
            }
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	
	public void getAppreciation(final ResultCallback callback, HashMap<String, String> values, final int actionInfo, final String type) {
		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetAppreciation?");
		Iterator<?> iterator = values.keySet().iterator();
		while(iterator.hasNext()){
			String key = (String) iterator.next();
			sb.append(key).append("=").append(values.get(key)).append("&");
		}
		RequestWrapper wrapper = new RequestWrapper();
		// 去掉末尾多余的连接符
		wrapper.mUrl = sb.toString().substring(0, sb.toString().length()-1);
		LogUtil.e("GETAPPRECIATION", "GetAppreciation url = " + wrapper.mUrl);
		wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
            	LogUtil.e("GETAPPRECIATION", "result = " + result);
            	if(!PGUtil.isStringNull(result)){
            		if(actionInfo == 8){
            			runOnUiThread(callback, parseWelsaToResult(result), type);
            		}
            	}else{
            		runOnUiThread(callback, null, type);
            	}
                return result;
            }
		};
		wrapper.mMethod = "GET";
		wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int FailedCode) {
                if(FailedCode != 0) {
                	runOnUiThread(callback, null, type);
                }
            }
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
}
