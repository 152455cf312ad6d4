package com.lanberix.huabar.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.model.ModelGift;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.SecurityInfo;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
	public static String HTTPS_URL = "https://api.example:8008/RegisterDemo1/servlet/";

	public void loginByTel(final Handler handler, String tel, final String password) {
		StringBuffer urlBuffer = new StringBuffer(HTTPS_URL);
		urlBuffer.append("GetJIDByTel?tel=")
				.append(tel)
				.append("&passwd=")
				.append(PGUtil.encodeUTF8(password))
				.append("&version=")
				.append(HuabaApplication.appVersion)
				.append("&imei=")
				.append(PGUtil.encodeUTF8(PGUtil.getUUID(UiUtil.getContext())));
		String registerUrl = urlBuffer.toString();

		RequestWrapper<String> requestWrapper = new RequestWrapper<String>();
		ParserJson<String> pJson = new ParserJson<String>() {

			@Override
			public String parse(String jsonStr) {
				// the response holds login tokens, so only its length is logged
				LogUtil.e("HTTPHEADERWRAPPER","GetJIDByTel: " + (jsonStr == null ? 0 : jsonStr.length()));
				if(!PGUtil.isStringNull(jsonStr)) {
					try {
						JSONObject json = new JSONObject(jsonStr);

						int resultcode = 0;
						if (json.has("status")) {
							resultcode = json.getInt("status");
						}
						String jid = null;
						if (json.has("jid")) {
							jid = json.getString("jid");
						}
						String loginCode = "-1";
						if (json.has("logincode")) {
							loginCode = json.getString("logincode");
						}
						String hbToken = "";
						if (json.has("hbtoken")) {
							hbToken = json.getString("hbtoken");
						}
						SecurityInfo.get().add("uid", CommonUtil.getUid(jid))
								.add("logincode", loginCode)
								.add("hbtoken", hbToken)
								.storeSecurity(jid);

						Message msg = Message.obtain();
						msg.what = 0;
						msg.arg1 = resultcode;
						msg.obj = jid;
						handler.sendMessage(msg);

						return jsonStr;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				handler.sendEmptyMessage(1);
				return jsonStr;
			}

		};

		FailtureCallback fCallback = new FailtureCallback() {
			@Override
			public void doException(int status) {
				if(0 != status)
					handler.sendEmptyMessage(1);
			}
		};
		requestWrapper.mUrl = registerUrl;
		requestWrapper.fCallback = fCallback;
		requestWrapper.mParser = pJson;
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(requestWrapper);
	}
	
	public void autoRegister(final Context mContext, final Handler handler, String serveruuid) {
		StringBuffer buffer = new StringBuffer(HTTPS_URL);
		buffer.append("AutoRegister");
		buffer.append("?");
		buffer.append("os=");
		buffer.append("android");

		buffer.append("&");
		buffer.append("uuid=");
		buffer.append(PGUtil.encodeUTF8(PGUtil.getUUID(mContext)));

		buffer.append("&");
		buffer.append("serveruuid=");
		if (!PGUtil.isStringNull(serveruuid)) {
			buffer.append(PGUtil.encodeUTF8(serveruuid));
		}

		buffer.append("&");
		buffer.append("version=");
		buffer.append(HuabaApplication.appVersion);

		buffer.append("&");
		buffer.append("language=");
		buffer.append(Locale.getDefault().getLanguage());

		buffer.append("&");
		buffer.append("device=");
		buffer.append(PGUtil.encodeUTF8(Build.MODEL));
		final String registerUrl = buffer.toString();

		RequestWrapper<String> requestWrapper = new RequestWrapper<>();
		ParserJson<String> pJson = new ParserJson<String>() {
			@Override
			public String parse(String jsonStr) {
				try {
					if (!PGUtil.isStringNull(jsonStr)) {
						SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
						JSONObject json = new JSONObject(jsonStr);
						String jid = "";
						String passwd = "";
						String serveruuid = "";
						if (json.has("jid")) {
							jid = json.getString("jid");
							jid = PGUtil.removePrefix(jid);
							editor.putString("account_username", jid);
						}
						if (json.has("passwd")) {
							passwd = json.getString("passwd");
							editor.putString("account_password", passwd);
						}
						if (json.has("serveruuid")) {
							serveruuid = json.getString("serveruuid");
							editor.putString("account_serveruuid", serveruuid);
						}
						if (json.has("credit")) {
							editor.putInt("my_points", json.getInt("credit"));
						}
						if (json.has("invcode")) {
							editor.putInt("my_invitation_code", json.getInt("invcode"));
						}
						editor.commit();
						PGUtil.saveAccountInfo(PGUtil.readAccountEmail(null), jid, passwd);
						PGUtil.saveServeruuid(serveruuid);
						if (handler != null) {
							handler.sendEmptyMessage(42);
						}
						autoLogin(mContext, handler, jid, passwd);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return jsonStr;
			}
		};

		FailtureCallback fCallback = new FailtureCallback() {
			@Override
			public void doException(int status) {
				if (0 != status && handler != null)
					handler.sendEmptyMessage(200);
			}
		};
		requestWrapper.mUrl = registerUrl;
		requestWrapper.mParser = pJson;
		requestWrapper.fCallback = fCallback;
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(requestWrapper);
	}

	public void autoRegister(final ResultCallback callback, String serveruuid, final String reqKey) {
		PGUtil.sAccountSyncing = true ;
		StringBuffer buffer = new StringBuffer(HTTPS_URL);
		buffer.append("AutoRegister");
		buffer.append("?");
		buffer.append("os=");
		buffer.append("android");

		buffer.append("&");
		buffer.append("uuid=");
		buffer.append(PGUtil.encodeUTF8(PGUtil.getUUID(UiUtil.getContext())));

		buffer.append("&");
		buffer.append("serveruuid=");
		if (!PGUtil.isStringNull(serveruuid)) {
			buffer.append(PGUtil.encodeUTF8(serveruuid));
		}

		buffer.append("&");
		buffer.append("version=");
		buffer.append(HuabaApplication.appVersion);

		buffer.append("&");
		buffer.append("language=");
		buffer.append(Locale.getDefault().getLanguage());

		buffer.append("&");
		buffer.append("device=");
		buffer.append(PGUtil.encodeUTF8(Build.MODEL));
		final String registerUrl = buffer.toString();

		RequestWrapper<String> requestWrapper = new RequestWrapper<>();
		ParserJson<String> pJson = new ParserJson<String>() {
			@Override
			public String parse(String jsonStr) {
				try {
					if (!PGUtil.isStringNull(jsonStr)) {
						SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
						JSONObject json = new JSONObject(jsonStr);
						String jid = "";
						String passwd = "";
						String serveruuid = "";
						if (json.has("jid")) {
							jid = json.getString("jid");
							jid = PGUtil.removePrefix(jid);
							editor.putString("account_username", jid);
						}
						if (json.has("passwd")) {
							passwd = json.getString("passwd");
							editor.putString("account_password", passwd);
						}
						if (json.has("serveruuid")) {
							serveruuid = json.getString("serveruuid");
							editor.putString("account_serveruuid", serveruuid);
						}
						if (json.has("credit")) {
							editor.putInt("my_points", json.getInt("credit"));
						}
						if (json.has("invcode")) {
							editor.putInt("my_invitation_code", json.getInt("invcode"));
						}
						editor.commit();
						PGUtil.saveAccountInfo(PGUtil.readAccountEmail(null), jid, passwd);
						PGUtil.saveServeruuid(serveruuid);
						runOnUiThread(callback, 42, reqKey);
						autoLogin(callback, jid, passwd, reqKey);
						return jsonStr;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PGUtil.sAccountSyncing = false;
				return jsonStr;
			}
		};

		FailtureCallback fCallback = new FailtureCallback() {
			@Override
			public void doException(int status) {
				if (0 != status){
					PGUtil.sAccountSyncing = false;
					runOnUiThread(callback, null, reqKey);
				}
			}
		};
		requestWrapper.mUrl = registerUrl;
		requestWrapper.mParser = pJson;
		requestWrapper.fCallback = fCallback;
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(requestWrapper);
	}

	public void autoLogin(final Context mContext, final Handler handler, String jid, String password) {
		StringBuffer buffer = new StringBuffer(HTTPS_URL);
		buffer.append("Login");
		buffer.append("?");
		buffer.append("os=");
		buffer.append("android");

		buffer.append("&");
		buffer.append("jid=");
		buffer.append(PGUtil.checkJid(jid));

		buffer.append("&");
		buffer.append("passwd=");
		buffer.append(PGUtil.encodeUTF8(password));
		buffer.append("&");
		buffer.append("version=");
		buffer.append(HuabaApplication.appVersion);
		final String loginUrl = buffer.toString();
		// the password part of the url is left out of the log
		LogUtil.e("AUTOLOGIN", "------autoLogin------->login url:" + loginUrl.substring(0, loginUrl.indexOf("&passwd=")));

		RequestWrapper<String> requestWrapper = new RequestWrapper<>();
		ParserJson<String> pJson = new ParserJson<String>() {
			@Override
			public String parse(String jsonStr) {
				// the response holds account secrets, so only its length is logged
				LogUtil.e("AUTOLOGIN", "------autoLogin------>result:" + (jsonStr == null ? 0 : jsonStr.length()));
				if (!PGUtil.isStringNull(jsonStr)) {
					try {
						JSONObject json = new JSONObject(jsonStr);
						int resultCode = 2;
						if (json.has("resultcode")) {
							resultCode = json.getInt("resultcode");
						}
						if (resultCode == 1) {
							SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
							if (json.has("credit")) {
								editor.putInt("my_points", json.getInt("credit"));
							}
							if (json.has("loadingurl")) {
								editor.putString("loading_key", json.getString("loadingurl"));
							}
							if (json.has("loadingurl2")) {
								editor.putString("loading_key2",
										json.getString("loadingurl2"));
							}
							if (json.has("loadingurl3")) {
								editor.putString("loading_key3",
										json.getString("loadingurl3"));
							}
							if (json.has("full_screen_redirecturl")) {
								editor.putString("full_screen_redirecturl",
										json.getString("full_screen_redirecturl"));
							}
							if (json.has("full_screen_redirectlocation")) {
								editor.putInt("full_screen_redirectlocation",
										json.getInt("full_screen_redirectlocation"));
							}
							if (json.has("aspectratio")) {
								SpUtil.putFloat("loading_image_ratio", (float) json.getDouble("aspectratio"));
							}
							if (json.has("brief")) {
								editor.putString("loading_brief",
										json.getString("brief"));
							}
							if (json.has("thumbswitch")) {
								editor.putInt("thumbswitch", json.getInt("thumbswitch"));
							}
							if (json.has("full_screen")) {
								editor.putInt("loading_fullscreen",
										json.getInt("full_screen"));
							}
							if (json.has("huabacoin")) {
								editor.putInt("my_coins", json.getInt("huabacoin"));
							}
							if (json.has("ismember")) {
								editor.putInt("user_is_member", json.getInt("ismember"));
							}
							if (json.has("account_type")) {
								editor.putString("login_account", json.getString("account_type"));
							}

							if (json.has("android_huabaskin_version")) {
								if (HuabaApplication.mSettings.getInt("android_huabaskin_version", 0) !=
										json.getInt("android_huabaskin_version")) {
									PGUtil.deleteFileInFolder(new File(CommonUtil.getWritableSdPath() + "/huaba/common/.cache/"));
									editor.putInt("android_huabaskin_version", json.getInt("android_huabaskin_version"));
									editor.putString("skin_using", "FFFFFF");
									editor.putString("skin_icon", "");
								}
							}
							if (json.has("notedataurl")) {
								editor.putString("note_data_url",
										json.getString("notedataurl"));

							}
							if (json.has("notesizethreshold")) {
								editor.putInt("note_size_thres_hold",
										json.getInt("notesizethreshold"));
							}
							if (json.has("miguflag")) {
								editor.putInt("migu_flag", json.getInt("miguflag"));
							}
							if (json.has("miguread")) {
								editor.putInt("migu_play_read", json.getInt("miguread"));
							}
							if (json.has("unicom001")) {
								editor.putInt("liantong_tag", json.getInt("unicom001"));
							}
							if (json.has("CountDown")) {
								editor.putInt("timer_count_down", json.getInt("CountDown"));
							}
							if (json.has("bookprice")) {
								editor.putInt("book_price", json.getInt("bookprice"));
							}
							if (json.has("playcoinrange")) {
								editor.putString("play_coin_range", json.getString("playcoinrange"));
							}
							if (json.has("downloadcoinrange")) {
								editor.putString("download_coin_range", json.getString("downloadcoinrange"));
							}
							if (json.has("yunwangid")) {
								editor.putString("yun_wang_id", PGUtil.getYWIDFromJid(jid));
							}
							if (json.has("yunwangpw")) {
								editor.putString("yun_wang_pwd", json.getString("yunwangpw"));
							}
							if (json.has("ranktime")) {
								editor.putString("rank_time", json.getJSONArray("ranktime").toString());
							}
							if (json.has("tradable")) {
								editor.putBoolean("allow_apply", "y".equalsIgnoreCase(json.getString("tradable")));
							}
							if (json.has("signday")) {
								editor.putInt("signdaykey", json.getInt("signday"));
							}
							if (json.has("signeffect")) {
								editor.putString("signeffectkey", json.getString("signeffect"));
							}
							if (json.has("DownloadQRCode")) {
								editor.putString("downloadQRCode", json.getString("DownloadQRCode"));
							}
							if (json.has("auditstatus")) {
								editor.putString("auditstatus", json.getString("auditstatus"));
							}
							editor.putString("create_ability", getString(json, "create_ability", "n"));
							if (json.has("signawardslist")) {
								JSONArray array = json.getJSONArray("signawardslist");
								if (array != null && array.length() > 0) {
									JSONObject obj;
									PGUtil.signMap.clear();
									for (int i = 0; i < array.length(); i++) {
										obj = array.getJSONObject(i);
										int day = 0;
										String awards = "";
										if(obj.has("day")) {
											day = obj.getInt("day");
										}
										if(obj.has("awardsinfo")) {
											awards = obj.getString("awardsinfo");
										}
										PGUtil.signMap.put(day, awards);
									}
								}
							}
							if (json.has("logindays")) {
								editor.putString("continuity_sign_days", json.getString("logindays"));
							}
							if (json.has("have_custom_note")) {
								editor.putString("have_custom_note", json.getString("have_custom_note"));
							}
							String tempString ;
							if (json.has("activity_url") && !PGUtil.isStringNull(tempString = json.getString("activity_url"))) {
								if(!SpUtil.getString("main_action", "").equals(tempString)) {
									editor.putInt("action_times", 0);
									editor.putString("main_action", tempString);
								}
							}
							if (json.has("register_version_name")) {
								editor.putString("register_version_name", json.getString("register_version_name"));
							}
							if (json.has("register_os")) {
								editor.putString("register_os", json.getString("register_os"));
							}
							if(json.has("abandon_old_drawingboard")) {
								editor.putString("abandon_old_drawingboard", json.getString("abandon_old_drawingboard"));
							}
							//是否开启广点通广告
							if (json.has("gdt_ad_onoff")) {
								editor.putString("gdt_ad_setting", json.getString("gdt_ad_onoff"));
								editor.putLong("ad_setting_time", System.currentTimeMillis());
							}
							editor.commit();
						}
						PGUtil.isLogin = true;

						int androidUpdate = 0;
						if (json.has("androidUpdate")) {
							androidUpdate = json.getInt("androidUpdate");
						}
						HashMap<String, Object> huabaForumMap = new HashMap<>();
						if (json.has("recomPost")) {
							SpUtil.putString("recommend_post", json.getJSONArray("recomPost").toString());
							huabaForumMap.put("recomPost", insertHuabaForumToDB(mContext, json.getJSONArray("recomPost")));
						}
						if (json.has("enquiry_huabacoin")) {
							SpUtil.putInt("min_inquiry_coin", json.getInt("enquiry_huabacoin"));
						}
						if (json.has("create_enterprise_order")) {
							SpUtil.putBoolean("have_enterprise_order", "y".equals(json.getString("create_enterprise_order")));
						}
						List<ModelGift> giftList = null;
						JSONArray array = getArray(json, "gifts");
						if (array != null && array.length() > 0) {
							giftList = new ArrayList<>();
							for(int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								ModelGift gift = new ModelGift();
								gift.setUrl(getString(obj, "url", ""));
								gift.setMsg(getString(obj, "text", ""));
								gift.setSenderJid(getString(obj, "jid", ""));
								gift.setSenderNickname(getString(obj, "nick", ""));
								gift.setTitle(getString(obj, "title", ""));
								gift.setType(getString(obj,"type", ""));
								giftList.add(gift);
							}
						}
						if (handler != null) {
							Message msg = Message.obtain();
							msg.what = 43;
							msg.arg1 = androidUpdate;
							msg.obj = giftList;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return jsonStr;
			}
		};

		FailtureCallback fCallback = new FailtureCallback() {
			@Override
			public void doException(int status) {
				if (0 != status && handler != null)
					handler.sendEmptyMessage(200);
			}
		};
		requestWrapper.mUrl = loginUrl;
		requestWrapper.mParser = pJson;
		requestWrapper.fCallback = fCallback;
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(requestWrapper);
	}
}
