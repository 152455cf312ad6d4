package com.lanberix.huabar.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.ModelGift;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.RankBean;
import com.lanberix.huabar.new_version.model.AutoLoginResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP REQUEST
 */
@SuppressWarnings("all")
public class HttpManager {
    /**
     * Both bases are public and not final. Each request method picks one and pairs it with the
     * matching setHttpsConnect value.
     */
    public static String HTTPS_URL = "https://server.example:8008/RegisterDemo1/servlet/";
    public static String HTTP_URL = "http://server.example:8900/RegisterDemo1/servlet/";

    public void autoLogin(final ResultCallback callback, final String jid, String md5Pw, final String requestCode) {
        PGUtil.sAccountSyncing = true;
        String urlstring = new StringBuffer(HTTPS_URL).append("Login?").append("os=").append("android").append("&jid=").append(PGUtil.checkJid(jid))
                .append("&passwd=").append(md5Pw).append("&version=").append(HuabaApplication.appVersion).toString();
        // the password is left out of the log
        LogUtil.e("AUTOLOGIN", "------autoLogin---callback---->login url:" + urlstring.substring(0, urlstring.indexOf("&passwd=")));
        RequestWrapper<String> request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            public String parse(String result) {
                LogUtil.e("AUTOLOGIN", "------autoLogin---callback--->result:" + result);
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A missing resultcode counts as 2, so settings are written and isLogin is
                        // set only when the server sends exactly 1.
                        int resultcode = json.has("resultcode") ? json.getInt("resultcode") : 2;
                        if (resultcode == 1) {
                            SharedPreferences.Editor edit = HuabaApplication.mSettings.edit();
                            if (json.has("credit"))
                                edit.putInt("my_points", json.getInt("credit"));
                            if (json.has("loadingurl"))
                                edit.putString("loading_key", json.getString("loadingurl"));
                            if (json.has("loadingurl2")) {
                                LogUtil.e("KEY_LOADING_IMAGE_RATIO", "callback url2: " + json.getString("loadingurl2"));
                                edit.putString("loading_key2", json.getString("loadingurl2"));
                            }
                            if (json.has("loadingurl3")) {
                                LogUtil.e("KEY_LOADING_IMAGE_RATIO", "callback url3: " + json.getString("loadingurl3"));
                                edit.putString("loading_key3", json.getString("loadingurl3"));
                            }
                            if (json.has("full_screen_redirecturl")) {
                                edit.putString("full_screen_redirecturl", json.getString("full_screen_redirecturl"));
                            }
                            if (json.has("full_screen_redirectlocation")) {
                                edit.putInt("full_screen_redirectlocation", json.getInt("full_screen_redirectlocation"));
                            }
                            if (json.has("aspectratio")) {
                                // The ratio is written through SpUtil right away. It is not part
                                // of the editor batch, so it is saved even if a later getter
                                // throws before the commit.
                                float f = (float) json.getDouble("aspectratio");
                                LogUtil.e("KEY_LOADING_IMAGE_RATIO", "callback ratio: " + f);
                                SpUtil.putFloat("loading_image_ratio", f);
                            }
                            if (json.has("brief")) {
                                edit.putString("loading_brief", json.getString("brief"));
                            }
                            if (json.has("thumbswitch")) {
                                edit.putInt("thumbswitch", json.getInt("thumbswitch"));
                            }
                            if (json.has("full_screen")) {
                                edit.putInt("loading_fullscreen", json.getInt("full_screen"));
                            }
                            if (json.has("huabacoin"))
                                edit.putInt("my_coins", json.getInt("huabacoin"));
                            if (json.has("ismember"))
                                edit.putInt("user_is_member", json.getInt("ismember"));
                            if (json.has("account_type"))
                                edit.putString("login_account", json.getString("account_type"));

                            // The local version defaults to 0, so the first server value other
                            // than 0 counts as a change. On any change the skin cache folder is
                            // emptied, and the skin goes back to "FFFFFF" with no icon.
                            if (json.has("android_huabaskin_version")) {
                                int serskinver = json.getInt("android_huabaskin_version");
                                int localskinver = HuabaApplication.mSettings.getInt("android_huabaskin_version", 0);
                                if (localskinver != serskinver) {
                                    PGUtil.deleteFileInFolder(new File(CommonUtil.getWritableSdPath() + "/huaba/common/.cache/"));
                                    edit.putInt("android_huabaskin_version", serskinver);
                                    edit.putString("skin_using", "FFFFFF");
                                    edit.putString("skin_icon", "");
                                }
                            }
                            if (json.has("notedataurl")) {
                                edit.putString("note_data_url", json.getString("notedataurl"));
                            }
                            if (json.has("notesizethreshold")) {
                                edit.putInt("note_size_thres_hold", json.getInt("notesizethreshold"));
                            }
                            if (json.has("CountDown")) {//获取倒计时时间
                                edit.putInt("timer_count_down", json.getInt("CountDown"));
                            }
                            if (json.has("bookprice")) {
                                int bookprice = json.getInt("bookprice");
                                edit.putInt("book_price", bookprice);
                            }
                            if (json.has("playcoinrange")) {
                                String playcoinrange = json.getString("playcoinrange");
                                edit.putString("play_coin_range", playcoinrange);
                            }
                            if (json.has("downloadcoinrange")) {
                                String downloadcoinrange = json.getString("downloadcoinrange");
                                edit.putString("download_coin_range", downloadcoinrange);
                            }
                            if (json.has("yunwangid")) {
                                // Only the presence of yunwangid is checked. The stored id is
                                // derived from the jid passed in, not read from the response.
                                String yunwangid = PGUtil.getYWIDFromJid(jid);
                                edit.putString("yun_wang_id", yunwangid);
                            }
                            if (json.has("yunwangpw")) {
                                String yunwangpw = json.getString("yunwangpw");
                                edit.putString("yun_wang_pwd", yunwangpw);
                            }
                            if (json.has("businesstel")) {
                                String businesstel = json.getString("businesstel");
                                edit.putString("business_tel", businesstel);
                            }
                            if (json.has("ranktime")) {//排行榜各个时间段的时间戳
                                edit.putString("rank_time", json.getJSONArray("ranktime").toString());
                            }
                            if (json.has("miguread")) {   //是否从咪咕过来的阅读者
                                edit.putInt("migu_play_read", json.getInt("miguread"));
                            }
                            if (json.has("unicom001")) {  //是否开通了联通业务
                                edit.putInt("liantong_tag", json.getInt("unicom001"));
                            }
                            if (json.has("tradable")) {  //是否允许申请开通交易功能，y:允许
                                // "y" is matched here without regard to case. Any other value
                                // stores false.
                                edit.putBoolean("allow_apply", "y".equalsIgnoreCase(json.getString("tradable")));
                            }
                            if (json.has("auditstatus")) { //开通交易功能的审批状态
                                edit.putString("auditstatus", json.getString("auditstatus"));
                            }
                            if (json.has("DownloadQRCode")) {//是否显示上传时下载二维码
                                edit.putString("downloadQRCode", json.getString("DownloadQRCode"));
                            }
                            if (json.has("logindays")) {//签到连续天数
                                edit.putString("continuity_sign_days", json.getString("logindays"));
                            }
                            if (json.has("have_custom_note")) {//是否创建过自定义尺寸画布
                                edit.putString("have_custom_note", json.getString("have_custom_note"));
                            }
                            // The action counter goes back to 0 only when a non-empty URL differs
                            // from the one stored as main_action. Sending the same URL again keeps
                            // the count.
                            if (json.has("activity_url")) {
                                String str = json.getString("activity_url");
                                if (!PGUtil.isStringNull(str)) {
                                    String url = SpUtil.getString("main_action", "");
                                    if (!url.equals(str)) {
                                        edit.putInt("action_times", 0);
                                        edit.putString("main_action", str);
                                    }
                                }
                            }

                            // This is a synchronous commit. isLogin becomes true only after every
                            // key above has been parsed. A JSONException in any getter drops the
                            // whole batch and leaves isLogin unchanged.
                            edit.commit();
                            PGUtil.isLogin = true;
                        }

                        // This block runs whatever the resultcode is. Any response that parses as
                        // JSON reaches the callback, even when login failed and no settings were
                        // written.
                        int androidUpdate = json.has("androidUpdate") ? json.getInt("androidUpdate") : 0;
                        HashMap resultMap = new HashMap<>();
                        if (json.has("recomPost")) {
                            // The raw recomPost array is saved before insertHuabaForumToDB runs,
                            // so it is kept even if that call throws.
                            SpUtil.putString("recommend_post", json.getJSONArray("recomPost").toString());
                            resultMap.put("recomPost", insertHuabaForumToDB(UiUtil.getContext(), json.getJSONArray("recomPost")));
                        }
                        if (json.has("create_enterprise_order")) {
                            // Unlike tradable, this needs a lowercase "y" exactly.
                            SpUtil.putBoolean("have_enterprise_order", "y".equals(json.getString("create_enterprise_order")));
                        }
                        // giftList stays null when gifts is absent or empty, so receivers get null
                        // rather than an empty list.
                        List<ModelGift> giftList = null;
                        JSONArray giftArr = getArray(json, "gifts");
                        if (null != giftArr && giftArr.length() > 0) {
                            giftList = new ArrayList<ModelGift>();
                            for (int i = 0; i < giftArr.length(); i++) {
                                JSONObject obj = giftArr.getJSONObject(i);
                                ModelGift gift = new ModelGift();
                                gift.setUrl(getString(obj, "url", ""));
                                gift.setMsg(getString(obj, "msg", ""));
                                gift.setSenderJid(getString(obj, "jid", ""));
                                gift.setSenderNickname(getString(obj, "nickname", ""));
                                gift.setTitle(getString(obj, "title", ""));
                                giftList.add(gift);
                            }
                        }

                        AutoLoginResultBean resultBean = new AutoLoginResultBean();
                        resultBean.setUpdate(androidUpdate);
                        resultBean.setResultMap(resultMap);
                        resultBean.setGifts(giftList);

                        // The syncing flag is cleared before the callback is posted, so code run
                        // from the callback already sees syncing as finished.
                        PGUtil.sAccountSyncing = false;
                        // The callback gets the bean only when parsing succeeds. An empty result
                        // or a JSONException sends nothing to the callback from here; the caller
                        // hears back only through the failure callback.
                        runOnUiThread(callback, resultBean, requestCode);
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // This is the second exit of parse, for an empty result or bad JSON. It clears the
                // syncing flag set at the top of autoLogin, so the flag is reset on every path
                // through parse.
                PGUtil.sAccountSyncing = false;
                return result;
            }
        };

        request.mUrl = urlstring;
        request.fCallback = new FailtureCallback() {
            public void doException(int e) {
                // An error code of 0 is ignored, so such a failure gives no callback at all. Any
                // other code passes null as the result.
                if (e != 0) {
                    runOnUiThread(callback, null, requestCode);
                }
            }
        };
        // The HTTPS switch is global and set just before sending. It has to match the base URL
        // this request was built from, here HTTPS_URL.
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);
    }

    public void getGoodWork(final Context context, final Handler handler) {
        String url = new StringBuffer(HTTP_URL).append("GetGoodWork").toString();
        RequestWrapper<String> request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        HashMap resultMap = new HashMap<>();
                        if (json.has("recomPost"))
                            resultMap.put("recomPost", insertHuabaForumToDB(context, json.getJSONArray("recomPost")));
                        // Message 40 carries the map, which is empty when recomPost is absent. An
                        // empty result or bad JSON sends no message, and a transport failure with
                        // a nonzero code sends 200.
                        Message msg = Message.obtain();
                        msg.what = 40;
                        msg.obj = resultMap;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return result;
            }
        };

        request.mUrl = url;
        request.fCallback = new FailtureCallback() {
            public void doException(int e) {
                // Code 0 is ignored here as in autoLogin.
                if (e != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);
    }

    public void getGoodWork(final ResultCallback callback, HashMap<String, String> paraMap, final String requestCode) {
        String url = generateUrl("GetGoodWork", HTTP_URL, paraMap);
        LogUtil.e("GETGOODWORK", "---GetGoodWork-------->url:" + url);
        RequestWrapper<String> request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            public String parse(String result) {
                LogUtil.e("GETGOODWORK", "-----GetGoodWork------>result:" + result);
                // The map is created before the result is checked, so the callback always gets a
                // non-null map from parse. For an empty or unparsable result the map is empty.
                HashMap resultMap = new HashMap<>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json.has("recomPost"))
                            resultMap.put("recomPost", insertHuabaForumToDB(UiUtil.getContext(), json.getJSONArray("recomPost")));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The callback here runs on every parse path, unlike the Handler overload, which
                // stays silent on bad input.
                runOnUiThread(callback, resultMap, requestCode);
                return result;
            }
        };

        request.mUrl = url;
        request.fCallback = new FailtureCallback() {
            public void doException(int e) {
                if (e != 0) {
                    runOnUiThread(callback, null, requestCode);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);
    }


    public void getUpToken(final Handler handler, final int type) {
        String jid = HuabaApplication.mSettings.getString("account_username", "");
        String url = new StringBuffer(HTTPS_URL).append("GetUpToken?").append("jid=").append(PGUtil.checkJid(jid)).toString();
        RequestWrapper<String> request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    String upToken = "";
                    try {
                        JSONObject json = new JSONObject(result);
                        // The token is saved only when present. When it is missing the message
                        // still goes out, with an empty string as obj.
                        if (json.has("uptoken")) {
                            upToken = json.getString("uptoken");
                            SharedPreferences.Editor edit = HuabaApplication.mSettings.edit();
                            edit.putString("token_qiniu", upToken);
                            edit.commit();
                        }
                        // No message is sent for an empty result or bad JSON; the handler then
                        // gets nothing from this request.
                        Message msg = Message.obtain();
                        msg.what = 41;
                        // arg1 echoes the caller's type back, so a handler with several pending
                        // token requests can tell them apart.
                        msg.arg1 = type;
                        msg.obj = upToken;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return result;
            }
        };

        request.mUrl = url;
        request.fCallback = new FailtureCallback() {
            public void doException(int e) {
                if (e != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        request.mMethod = "GET";
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);
    }

    public void getAppreciationClassify(final Context context, final Handler handler, final String jid) {
        String url = new StringBuffer(HTTP_URL).append("GetAppreciation?")
                .append("jid=").append(PGUtil.checkJid(jid))
                .append("&actioninfo=1").toString();
        RequestWrapper<String> request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONArray appArr = null;//精彩推荐信息
                        if (json.has("relist2")) {
                            appArr = json.getJSONArray("relist2");
                        }

                        if (null != appArr && appArr.length() > 0) {
                            //精彩推荐存储
                            ArrayList<AppreciationClassifyBean> tempList = new ArrayList<AppreciationClassifyBean>();
                            for (int i = 0; i < appArr.length(); i++) {
                                JSONObject obj = appArr.getJSONObject(i);
                                JSONArray notes;
                                AppreciationClassifyBean classBean = new AppreciationClassifyBean();
                                if (obj.has("classid")) {
                                    switch (obj.getInt("classid")) {
                                        // Only class ids 101 to 107 get a local title and image.
                                        // Any other id keeps the bean defaults but still stores
                                        // its classid.
                                        case 101:
                                            classBean.setClassinfo(context.getString(R.string.square_national_customs_str));
                                            classBean.setNativeImageId(R.drawable.square_national_customs);
                                            break;
                                        case 102:
                                            classBean.setClassinfo(context.getString(R.string.square_curved_str));
                                            classBean.setNativeImageId(R.drawable.square_curved);
                                            break;
                                        case 103:
                                            classBean.setClassinfo(context.getString(R.string.square_painting_art_str));
                                            classBean.setNativeImageId(R.drawable.square_painting_art);
                                            break;
                                        case 104:
                                            classBean.setClassinfo(context.getString(R.string.square_cartoon_str));
                                            classBean.setNativeImageId(R.drawable.square_cartoon);
                                            break;
                                        case 105:
                                            classBean.setClassinfo(context.getString(R.string.square_chain_game_str));
                                            classBean.setNativeImageId(R.drawable.square_chain_game);
                                            break;
                                        case 106:
                                            classBean.setClassinfo(context.getString(R.string.square_course_str));
                                            classBean.setNativeImageId(R.drawable.square_course);
                                            break;
                                        case 107:
                                            classBean.setClassinfo(context.getString(R.string.square_children_paint_str));
                                            classBean.setNativeImageId(R.drawable.square_children_paint);
                                            break;
                                        default:
                                            break;
                                    }
                                    classBean.setClassid(obj.getInt("classid"));
                                }
                                if (obj.has("notes")) {
                                    notes = obj.getJSONArray("notes");
                                    if (null != notes && notes.length() > 0) {
                                        ArrayList<Note> al_note = new ArrayList<Note>();
                                        for (int j = 0; j < notes.length(); j++) {
                                            // One malformed note aborts the whole parse, so the
                                            // later sections and message 45 are skipped.
                                            JSONObject note = notes.getJSONObject(j);
                                            Note each = getNoteFromJson(note);
                                            al_note.add(each);
                                        }
                                        classBean.setNoteList(al_note);
                                    }
                                }

                                // Class 102 never goes into tempList. Its first note is kept as
                                // the big image and taken off the list, in that order, and the
                                // bean is handed to setSquareCurved on its own.
                                if (classBean.getClassid() == 102) {  //弯道超车
                                    if (!PGUtil.isListNull(classBean.getNoteList())) {
                                        classBean.setCurvedBigImgNote(classBean.getNoteList().get(0));
                                        classBean.getNoteList().remove(0);
                                    }
                                    PGUtil.setSquareCurved(classBean);
                                } else {
                                    tempList.add(classBean);
                                }
                            }
                            // normalActList is replaced only when at least one class other than
                            // 102 came back. Otherwise the previous list is kept as it was.
                            if (!PGUtil.isListNull(tempList)) {
                                if (PGUtil.normalActList == null) {
                                    PGUtil.normalActList = new ArrayList<AppreciationClassifyBean>();
                                } else {
                                    PGUtil.normalActList.clear();
                                }
                                PGUtil.normalActList.addAll(getSortList(tempList));
                            }

                        }

                        JSONArray relist = null;//当前活动信息
                        if (json.has("relist")) {
                            relist = json.getJSONArray("relist");
                        }
                        // Both activity lists are emptied only when relist has entries. Each entry
                        // then goes to the current list when flag is 1, and to the period list for
                        // any other flag.
                        if (null != relist && relist.length() > 0) {
                            //当前活动和历史活动存储
                            if (null != PGUtil.currActList) PGUtil.currActList.clear();
                            if (null != PGUtil.periodActList) PGUtil.periodActList.clear();

                            for (int i = 0; i < relist.length(); i++) {
                                JSONObject obj = relist.getJSONObject(i);
                                AppreciationClassifyBean classBean = new AppreciationClassifyBean();
                                if (obj.has("classid"))
                                    classBean.setClassid(obj.getInt("classid"));
                                if (obj.has("classinfo"))
                                    classBean.setClassinfo(obj.getString("classinfo"));
                                if (obj.has("flag"))
                                    classBean.setFlag(obj.getInt("flag"));
                                if (obj.has("url"))
                                    classBean.setUrl(obj.getString("url"));
                                if (obj.has("reqtype"))
                                    classBean.setReqtype(obj.getInt("reqtype"));
                                if (obj.has("ctext"))
                                    classBean.setCtext(obj.getString("ctext"));
                                if (obj.has("sponsor"))
                                    classBean.setSponsor(obj.getString("sponsor"));
                                if (obj.has("timeperiod"))
                                    classBean.setTimeperiod(obj.getString("timeperiod"));
                                if (obj.has("num"))
                                    classBean.setNum(obj.getInt("num"));
                                if (classBean.getFlag() == 1)
                                    PGUtil.currActList.add(classBean);
                                else
                                    PGUtil.periodActList.add(classBean);
                            }
                        }

                        JSONArray ranklist = null;//排行榜对应分类信息
                        if (json.has("relist3")) {
                            ranklist = json.getJSONArray("relist3");
                        }
                        if (null != ranklist && ranklist.length() > 0) {
                            if (PGUtil.rankList == null) PGUtil.rankList = new ArrayList<RankBean>();
                            else PGUtil.rankList.clear();
                            for (int i = 0; i < ranklist.length(); i++) {
                                JSONObject obj = ranklist.getJSONObject(i);
                                RankBean rankBean = new RankBean();
                                // All four rank fields are required. A missing one throws
                                // JSONException, which leaves rankList cleared and partly filled
                                // and skips message 45.
                                rankBean.setActioninfo(obj.getInt("actioninfo"));
                                rankBean.setNumicon(obj.getString("numicon"));
                                rankBean.setRanktitle(obj.getString("ranktitle"));
                                rankBean.setRanktype(obj.getInt("ranktype"));
                                PGUtil.rankList.add(rankBean);
                            }
                        }

                        // Message 45 carries no data. Receivers read the results from the PGUtil
                        // lists, and it is sent only if all three sections parsed without an
                        // exception.
                        Message message = Message.obtain();
                        message.what = 45;
                        handler.sendMessage(message);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return result;
            }
        };

        request.mUrl = url;
        request.fCallback = new FailtureCallback() {
            public void doException(int e) {
                if (e != 0)
                    handler.sendEmptyMessage(200);
            }
        };
        request.mMethod = "get";
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);
    }
}
