package com.lanberix.huabar.http;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.mode.PersonalInfo;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.Badge;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.UserExUtil;
import com.lanberix.huabar.utils.FourBytesCheck;
import com.lanberix.huabar.utils.PGUtil;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    public static String HTTP_URL = "http://api.example:8900/RegisterDemo1/servlet/";

    /**
     * 获取动态列表
     */
    public void getNewsList(final ResultCallback callback, String jid, int newsid, String reqtype, final String requestType) {
		String url = new StringBuffer (HTTP_URL).append("GetNewsList?jid=").append(PGUtil.checkJid(jid))
				.append("&newsid=").append(newsid)
				.append("&reqtype=").append(reqtype).toString();

		LogUtil.e("ResultCallback", "--getNewsList--------->url:"+url);

		RequestWrapper request = new RequestWrapper<String>();
		request.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				ArrayList<Object> retrunList = new ArrayList<Object>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject jObject = new JSONObject(result);
						if (jObject.has("relist")) {
							JSONArray itemJsonArray = jObject.getJSONArray("relist");
							if (itemJsonArray != null && itemJsonArray.length() > 0) {
								for (int i = 0; i < itemJsonArray.length(); i++) {
									DynamicBean itemDynamic = new DynamicBean();
									JSONObject j = itemJsonArray.getJSONObject(i);
									itemDynamic.setDynamicCreatetime(j.getLong("createtime"));
									itemDynamic.setDynamicHeadline(j.getString("headline"));
									itemDynamic.setDynamicId(j.getString("id"));
									itemDynamic.setDynamicJid(j.getString("jid"));
									itemDynamic.setDynamicName(j.getString("nickname"));
									itemDynamic.setDynamicReqid(j.getInt("reqid"));
									itemDynamic.setDynamicReqid2(j.getInt("reqid2"));
									itemDynamic.setDynamicType(j.getInt("type"));
									if (j.has("face")) {

										itemDynamic.setFaceUrl(j.getString("face"));
									}

									if (j.has("bookid"))
										itemDynamic.setBookid(j.getInt("bookid"));
									if (j.has("ismember"))
										itemDynamic.setIsmember(j.getInt("ismember"));
									if (j.has("url"))
										itemDynamic.setDynamicUrl(j.getString("url"));
									if (j.has("content")) {
										itemDynamic.setConcent(j.getString("content"));
									}
									if (j.has("classid")) {
										JSONArray clasidTemp = j.getJSONArray("classid");
										ArrayList<Integer> list = new ArrayList<Integer>();
										for (int k = 0; k < clasidTemp.length(); k++) {
											int t = 0;
											try {
												t = clasidTemp.getJSONObject(k).getInt("classid");
											} catch (Exception e) {
												// classid may come as a string
												t = Integer.parseInt(clasidTemp.getJSONObject(k).getString("classid"));
											}

											list.add(t);
										}
										itemDynamic.setLabelList(list);
									}

									if (j.has("maxurl"))
										itemDynamic.setImageMaxUrl(j.getString("maxurl"));
									if (j.has("aspectratio"))
										itemDynamic.setAspectratio(j.getDouble("aspectratio"));
									//加判断，防止没有对应的键值对，加字段的时候，也注意作者和持有者带认证的图标
									if (j.has("grade")) {
										itemDynamic.setGrade(j.getInt("grade"));
									}

									if (j.has("trading_status")) {
										itemDynamic.setTradingStatus(j.getString("trading_status"));
									}

									if (j.has("praise")) {
										itemDynamic.setPraise(j.getInt("praise"));
									}

									if (j.has("width")) {
										itemDynamic.setWidth(j.getString("width"));
									}

									if (j.has("high")) {
										itemDynamic.setHeight(j.getString("high"));
									}

									//添加作者和持有人
									itemDynamic.setPainterType(getString(j,"paintertype","no_cer"));
									itemDynamic.setAuthorNick(getString(j,"authnick","-"));
									itemDynamic.setOwnerNick(getString(j,"ownernick","-"));
									itemDynamic.setUserExtras(parseUserExtras(getObject(j, "user_ex")));

									itemDynamic.setForumName(getString(j,"forumname",""));

									JSONArray attachList = getArray(j, "attach");
									if (attachList != null && attachList.length() > 0) {
										ArrayList<Note> attachTemp = new ArrayList<Note>();
										for (int k = 0; k < attachList.length(); k++) {
											JSONObject obj = attachList.getJSONObject(k);
											if (obj != null) {
												Note attach = new Note();
												attach.setNoteType(getInt(obj,"type",0));
												attach.setNoteId(getInt(obj,"value",0));
												attach.setNoteTitle(getString(obj,"name",""));
												attach.setNailPath(getString(obj,"url",""));
												attach.setBookid(getInt(obj,"bookid",0));

												attachTemp.add(attach);
											}
										}

										itemDynamic.setAttachList(attachTemp);
									}

									retrunList.add(itemDynamic);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, retrunList, requestType);
				return result;
			}
		};
		request.mUrl = url;
		request.fCallback = new FailtureCallback() {

			@Override
			public void doException(int failtureType) {
				if (failtureType != 0)
					runOnUiThread(callback, null, requestType);
			}

		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(request);
	}

    /**
     * 获取用户信息
     * vsjid:查看人的jid jid:当前登录人的jid
     *
     * @param handler
     * @param jid
     * @param vsJid
     */
    public void getUserInfo(final Handler handler, String jid, String vsJid) {

        String url = new StringBuffer(HTTP_URL).append("GetUserInfo?jid=").append(PGUtil.checkJid(jid))
                .append("&vsjid=").append(PGUtil.checkJid(vsJid)).toString();

        LogUtil.e("getUserInfo", "getUserInfo url = " + url);

        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                LogUtil.e("getUserInfo", "getUserInfo result = " + result);
                PersonalInfo perInfo = null;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        perInfo = new PersonalInfo();
                        perInfo.setjId(mainObj.getString("vsjid"));
                        if (mainObj.has("nickname"))
                            perInfo.setNickName(mainObj.getString("nickname"));
                        perInfo.setOnOff(mainObj.getInt("onoff"));
                        perInfo.setSign(mainObj.getString("sign"));
                        perInfo.setZone(mainObj.getString("address"));
                        perInfo.setHonour(mainObj.getString("honour"));
                        perInfo.setIsAttention(mainObj.getInt("follow"));
                        perInfo.setFansNum(mainObj.getInt("fansnum"));
                        if (mainObj.has("originalhonour"))
                            perInfo.setOriginalHonour(mainObj.getString("originalhonour"));
                        if (mainObj.has("gender"))
                            perInfo.setGender(mainObj.getInt("gender"));
                        if (mainObj.has("age"))
                            perInfo.setAge(mainObj.getInt("age"));
                        if (mainObj.has("cover"))
                            perInfo.setCoverUrl(mainObj.getString("cover"));
                        if (mainObj.has("covertype"))
                            perInfo.setCoverType(mainObj.getInt("covertype"));
                        if (mainObj.has("follownum"))
                            perInfo.setFollowNum(mainObj.getInt("follownum"));
                        if (mainObj.has("notenum"))
                            perInfo.setNoteNum(mainObj.getInt("notenum"));
                        if (mainObj.has("booknum"))
                            perInfo.setBookNum(mainObj.getInt("booknum"));
                        if (mainObj.has("credit"))
                            perInfo.setPoints(mainObj.getInt("credit"));
                        if (mainObj.has("exp"))
                            perInfo.setExp(mainObj.getInt("exp"));
                        if (mainObj.has("grade"))
                            perInfo.setGrade(mainObj.getInt("grade"));
                        if (mainObj.has("face"))
                            perInfo.setUrl(mainObj.getString("face"));
                        if (mainObj.has("originalface"))
                            perInfo.setOriginalface(mainObj.getString("originalface"));
                        if (mainObj.has("isfriend"))
                            perInfo.setIsFriend(mainObj.getInt("isfriend"));
                        if (mainObj.has("ismember"))
                            perInfo.setIsMember(mainObj.getInt("ismember"));
                        if (mainObj.has("huabacoin"))
                            perInfo.setHuabacoin(mainObj.getInt("huabacoin"));

                        ArrayList<Object> honorList = new ArrayList<>();
                        if (mainObj.has("relist")) {
                            ArrayList<Object> relist = parserJsonArray(mainObj.getJSONArray("relist"));
                            honorList.addAll(relist);
                        }

                        JSONArray medalList = getArray(mainObj, "dynamicmedallist");
                        String crownId = "";
                        if (medalList != null) {
                            for (int i = 0; i < medalList.length(); i++) {
                                Badge medal = new Badge();
                                JSONObject mObj = medalList.getJSONObject(i);
                                medal.setBadgeId(getString(mObj, "frameid", "0"));
                                medal.setMedalUrl(getString(mObj, "medalurl", ""));
                                medal.setFrameUrl(getString(mObj, "frameurl", ""));
                                honorList.add(medal);
                            }
                        }
                        perInfo.setHonorList(honorList);

                        crownId = getString(mainObj, "frameid", "");

                        perInfo.setCrownIdInUse(crownId);

                        if (mainObj.has("invcode"))
                            perInfo.setInvcode(mainObj.getInt("invcode"));

                        if (mainObj.has("relations"))
                            perInfo.setRelationList(parserRelationArray(mainObj.getJSONArray("relations")));

                        if (mainObj.has("memendtime"))
                            perInfo.setVipEndTime(mainObj.getString("memendtime"));

                        if (mainObj.has("registertime"))
                            perInfo.setRegistertime(mainObj.getString("registertime"));

                        if (mainObj.has("paintertype"))
                            perInfo.setPaintertype(mainObj.getString("paintertype"));

                        if (mainObj.has("paintertel"))
                            perInfo.setPaintertel(mainObj.getString("paintertel"));

                        if (mainObj.has("painter_areacode"))
                            perInfo.setPainterTelAreaCode(mainObj.getString("painter_areacode"));

                        if (mainObj.has("isyourfans"))
                            perInfo.setMyFans(mainObj.getInt("isyourfans"));

                        if (mainObj.has("custom_button"))
                            perInfo.setManuscriptRelation(mainObj.getString("custom_button"));

                        int[] noteClassArr = new int[]{0, 0, 0, 0, 0};
                        if (mainObj.has("notelist")) {
                            JSONArray classArr = mainObj.getJSONArray("notelist");
                            for (int i = 0; i < classArr.length(); i++) {
                                JSONObject classObj = classArr.getJSONObject(i);
                                if (classObj.has("creation_n"))
                                    noteClassArr[0] = classObj.getInt("creation_n");
                                else if (classObj.has("creation_i"))
                                    noteClassArr[1] = classObj.getInt("creation_i");
                                else if (classObj.has("creation_e"))
                                    noteClassArr[2] = classObj.getInt("creation_e");
                                else if (classObj.has("buy_e"))
                                    noteClassArr[3] = classObj.getInt("buy_e");
                                else if (classObj.has("buy_i"))
                                    noteClassArr[4] = classObj.getInt("buy_i");
                            }
                        }

                        perInfo.setNoteClassArray(noteClassArr);

                        perInfo.setUserExtras(parseUserExtras(getObject(mainObj, "user_ex")));

                        String elementId = getString(mainObj, "elementid", "");
                        perInfo.setElementId(elementId);

                        String threedSetting = getString(mainObj, "threedsetting", "n");
                        perInfo.setThreedSetting(threedSetting);

                        if (mainObj.has("vsjid")) {
                            String vsjid = mainObj.getString("vsjid");

                            // the logged-in user's own info is cached in the settings
                            if (!PGUtil.isStringNull(jid) && PGUtil.checkJid(jid).equals(vsjid)) {
                                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                                String nickName = perInfo.getNickName();
                                editor.putString("user_nickname", nickName);
                                editor.putInt("my_exps", perInfo.getExp());
                                editor.putInt("my_grade", perInfo.getGrade());
                                editor.putInt("user_sex", perInfo.getGender());
                                editor.putString("user_age", perInfo.getAge() + "");
                                editor.putString("user_area", perInfo.getZone());
                                editor.putString("user_url", perInfo.getUrl());
                                editor.putString("user_register_time", perInfo.getRegistertime());
                                editor.putString("user_orignal_url", perInfo.getOriginalface());
                                editor.putInt("my_points", perInfo.getPoints());
                                editor.putString("user_honor", perInfo.getHonour());
                                editor.putInt("user_is_member", perInfo.getIsMember());
                                editor.putInt("my_coins", perInfo.getHuabacoin());

                                if (mainObj.has("money"))
                                    editor.putString("my_payment", mainObj.getString("money"));

                                editor.putInt("my_invitation_code", perInfo.getInvcode());

                                String str_tem = nickName + "#*#**#*#" + mainObj.getString("sign");
                                editor.putString("status_text", FourBytesCheck.emoji2hbsign(str_tem));

                                editor.putInt("fans_num", perInfo.getFansNum());
                                editor.putString("user_signature", perInfo.getSign());
                                editor.putString("user_painter_type", perInfo.getPaintertype());
                                editor.putString("cover_url", perInfo.getCoverUrl());
                                editor.putInt("cover_type", perInfo.getCoverType());

                                editor.putString("user_element_id", perInfo.getElementId());
                                editor.putBoolean("user_space_opened", perInfo.isThreedSetting());

                                if (mainObj.has("follownum"))
                                    editor.putInt("follow_num", mainObj.getInt("follownum"));

                                if (mainObj.has("notenum"))
                                    editor.putInt("note_num", mainObj.getInt("notenum"));

                                if (mainObj.has("booknum"))
                                    editor.putInt("book_num", mainObj.getInt("booknum"));

                                if (mainObj.has("relist"))
                                    editor.putString("user_honor_list", mainObj.getJSONArray("relist").toString());

                                if (mainObj.has("relations"))
                                    editor.putString("user_relations", mainObj.getJSONArray("relations").toString());

                                if (mainObj.has("memendtime")) {
                                    String memEndTime = mainObj.getString("memendtime");

                                    editor.putString("vip_end_time", PGUtil.isStringNull(memEndTime) ? "" : mainObj.getString("memendtime"));
                                }

                                if (mainObj.has("tel")) {
                                    String phone = mainObj.getString("tel");
                                    editor.putString("user_phone", phone == null ? "" : phone);
                                }

                                editor.putString("user_framed_id", UserExUtil.showCrown(perInfo) ? UserExUtil.getCrownId(perInfo) : "");

                                editor.putInt("buy_n_count", noteClassArr[3]);
                                editor.putInt("buy_i_count", noteClassArr[4]);
                                editor.commit();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message handlerMsg = Message.obtain();
                handlerMsg.what = 30;
                handlerMsg.obj = perInfo;
                handler.sendMessage(handlerMsg);
                return result;
            }
        };
        request.mUrl = url;
        request.fCallback = new FailtureCallback() {

            @Override
            public void doException(int failtureType) {
                if (failtureType != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);
    }
}
