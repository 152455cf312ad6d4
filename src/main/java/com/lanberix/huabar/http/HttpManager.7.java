package com.lanberix.huabar.http;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.mode.PersonalInfo;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.model.RelationBean;
import com.lanberix.huabar.new_version.model.Badge;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.UserExUtil;
import com.lanberix.huabar.utils.FourBytesCheck;
import com.lanberix.huabar.utils.PGUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    public static String HTTP_URL = "http://s.server.example:8900/RegisterDemo1/servlet/";

    /**
     * get user information.
     *
     * @param callback
     * @param vsJid       request user jid
     * @param targetVsjid refer user jid
     */
    public void getUserInfo(final ResultCallback callback, final String vsJid, final String targetVsjid) {
        String url = new StringBuffer(HTTP_URL).append("GetUserInfo?jid=").append(PGUtil.checkJid(vsJid)).append("&vsjid=").append(PGUtil.checkJid(targetVsjid)).toString();
        RequestWrapper requestWrapper = new RequestWrapper();
        requestWrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                LogUtil.e("GetUserInfo" , "GetUserInfo result--> " + result);
                PersonalInfo personalInfo = null;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        personalInfo = new PersonalInfo();
                        personalInfo.setAge(jsonObject.getInt("age"));
                        personalInfo.setGender(jsonObject.getInt("gender"));
                        personalInfo.setjId(jsonObject.getString("vsjid"));
                        personalInfo.setNickName(jsonObject.getString("nickname"));
                        personalInfo.setOnOff(jsonObject.getInt("onoff"));
                        personalInfo.setSign(jsonObject.getString("sign"));
                        personalInfo.setZone(jsonObject.getString("address"));
                        personalInfo.setHonour(jsonObject.getString("honour"));
                        personalInfo.setIsAttention(jsonObject.getInt("follow"));
                        personalInfo.setFansNum(jsonObject.getInt("fansnum"));
                        if (jsonObject.has("cover")) {
                            personalInfo.setCoverUrl(jsonObject.getString("cover"));
                        }
                        if (jsonObject.has("covertype")) {
                            personalInfo.setCoverType(jsonObject.getInt("covertype"));
                        }
                        if (jsonObject.has("follownum")) {
                            personalInfo.setFollowNum(jsonObject.getInt("follownum"));
                        }
                        if (jsonObject.has("notenum")) {
                            personalInfo.setNoteNum(jsonObject.getInt("notenum"));
                        }
                        if (jsonObject.has("booknum")) {
                            personalInfo.setBookNum(jsonObject.getInt("booknum"));
                        }
                        if (jsonObject.has("credit")) {
                            personalInfo.setPoints(jsonObject.getInt("credit"));
                        }
                        if (jsonObject.has("exp")) {
                            personalInfo.setExp(jsonObject.getInt("exp"));
                        }
                        
                        if (jsonObject.has("grade")) {
                            personalInfo.setGrade(jsonObject.getInt("grade"));
                        }
                        if (jsonObject.has("face")) {
                            personalInfo.setUrl(jsonObject.getString("face"));
                        }
                        if (jsonObject.has("originalface")) {
                            personalInfo.setOriginalface(jsonObject.getString("originalface"));
                        }
                        if (jsonObject.has("isfriend")) {// 是否已加好友
                            personalInfo.setIsFriend(jsonObject.getInt("isfriend"));
                        }
                        if (jsonObject.has("ismember")) {
                            personalInfo.setIsMember(jsonObject.getInt("ismember"));
                        }
                        if (jsonObject.has("huabacoin")) {// 我的花币数量
                            personalInfo.setHuabacoin(jsonObject.getInt("huabacoin"));
                        }
                        ArrayList<Object> list = new ArrayList<Object>();
                        if (jsonObject.has("relist")) {// 用户荣誉屋
                            JSONArray array_rel = jsonObject.getJSONArray("relist");
                            list.addAll(parserJsonArray(array_rel));
                        }
                        JSONArray array_framedlist = getArray(jsonObject, "dynamicmedallist");// 动态皇冠列表
                        if (array_framedlist != null) {
                            for (int i = 0; i < array_framedlist.length(); i++) {
                                Badge framedBean = new Badge();
                                JSONObject object_framed = array_framedlist.getJSONObject(i);
                                framedBean.setBadgeId(getString(object_framed, "frameid" , "0"));// 正在佩戴的动态徽章id
                                framedBean.setMedalUrl(getString(object_framed, "medalurl", ""));// 徽章图片url
                                framedBean.setFrameUrl(getString(object_framed, "frameurl", ""));// 徽章框图url
                                list.add(framedBean);
                            }
                        }
                        personalInfo.setHonorList(list);
                        personalInfo.setCrownIdInUse(getString(jsonObject, "frameid" , ""));// 正在佩戴的固定徽章id
                        if (jsonObject.has("invcode")) {
                            personalInfo.setInvcode(jsonObject.getInt("invcode"));
                        }

                        if (jsonObject.has("relations")) {
                            JSONArray relations_array = jsonObject.getJSONArray("relations"); // 用户亲友排行
                            personalInfo.setRelationList(parserRelationArray(relations_array));
                        }

                        if (jsonObject.has("memendtime")) {
                            personalInfo.setVipEndTime(jsonObject.getString("memendtime"));
                        }
                        if (jsonObject.has("registertime")) {
                            personalInfo.setRegistertime(jsonObject.getString("registertime"));
                        }
                        if (jsonObject.has("buyflower")) {
                            personalInfo.setSentFlowerCount(jsonObject.getInt("buyflower"));
                        }
                        if (jsonObject.has("isyourfans")) {
                            personalInfo.setMyFans(jsonObject.getInt("isyourfans"));
                        }
                        int[] class_js = {0, 0, 0, 0, 0};//分别为：我的原创、我的插画、我的练笔、购买练笔、购买插画
                        if (jsonObject.has("notelist")) {
                            JSONArray note_array = jsonObject.getJSONArray("notelist");
                            for (int i = 0; i < note_array.length(); i++) {
                                JSONObject temp = note_array.getJSONObject(i);
                                if (temp.has("creation_n")) {
                                    class_js[0] = temp.getInt("creation_n");
                                } else if (temp.has("creation_i")) {
                                    class_js[1] = temp.getInt("creation_i");
                                } else if (temp.has("creation_e")) {
                                    class_js[2] = temp.getInt("creation_e");
                                } else if (temp.has("buy_e")) {
                                    class_js[3] = temp.getInt("buy_e");
                                } else if (temp.has("buy_i")) {
                                    class_js[4] = temp.getInt("buy_i");
                                }
                            }
                        }
                        personalInfo.setNoteClassArray(class_js);
                        personalInfo.setMoney(getDouble(jsonObject , "money"  , 0.0));

                        personalInfo.setUserExtras(parseUserExtras(getObject(jsonObject, "user_ex")));

                        personalInfo.setElementId(getString(jsonObject , "elementid" , ""));
                        personalInfo.setThreedSetting(getString(jsonObject, "threedsetting" , "n"));
                        if (jsonObject.has("vsjid")) {
                            String tempJid = jsonObject.getString("vsjid");
                            if (!PGUtil.isStringNull(vsJid) && PGUtil.checkJid(vsJid).equals(tempJid)) {
                                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                                String nickName = personalInfo.getNickName();
                                editor.putString("user_nickname", nickName);
                                editor.putInt("my_exps", personalInfo.getExp());
                                editor.putInt("my_grade", personalInfo.getGrade());
                                editor.putInt("user_sex", personalInfo.getGender());
                                editor.putString("user_age", personalInfo.getAge() + "");
                                editor.putString("user_area", personalInfo.getZone());
                                editor.putString("user_url", personalInfo.getUrl());
                                editor.putString("user_register_time", personalInfo.getRegistertime());
                                editor.putString("user_orignal_url", personalInfo.getOriginalface());
                                editor.putInt("my_points", personalInfo.getPoints());
                                editor.putString("user_honor", personalInfo.getHonour());
                                editor.putInt("user_is_member", personalInfo.getIsMember());
                                editor.putInt("my_coins", personalInfo.getHuabacoin());
                                if (jsonObject.has("money")) {
                                    editor.putString("my_payment", jsonObject.getString("money"));
                                }
                                editor.putInt("my_invitation_code", personalInfo.getInvcode());
                                editor.putString("status_text", FourBytesCheck.emoji2hbsign(nickName+"#*#**#*#"+jsonObject.getString("sign")));
                                editor.putInt("fans_num", personalInfo.getFansNum());
                                editor.putString("cover_url", personalInfo.getCoverUrl());
                                editor.putInt("cover_type", personalInfo.getCoverType());
                                editor.putString("user_element_id", personalInfo.getElementId());
                                editor.putBoolean("user_space_opened", personalInfo.isThreedSetting());
                                if (jsonObject.has("follownum")) {
                                    editor.putInt("follow_num", jsonObject.getInt("follownum"));
                                }
                                if (jsonObject.has("notenum")) {
                                    editor.putInt("note_num", jsonObject.getInt("notenum"));
                                }
                                if (jsonObject.has("booknum")) {
                                    editor.putInt("book_num", jsonObject.getInt("booknum"));
                                }

                                if (jsonObject.has("relist")) {
                                    editor.putString("user_honor_list", jsonObject.getJSONArray("relist").toString());
                                }

                                if (jsonObject.has("relations")) {
                                    editor.putString("user_relations", jsonObject.getJSONArray("relations").toString());
                                }

                                if (jsonObject.has("memendtime")) {
                                    editor.putString("vip_end_time", PGUtil.isStringNull(jsonObject.getString("memendtime"))?"":jsonObject.getString("memendtime"));
                                }
                                if (jsonObject.has("tel")){
                                    String tel = jsonObject.getString("tel");
                                    tel = tel==null?"":tel;
                                    editor.putString("user_phone", tel);
                                }
                                if(jsonObject.has("international_section_number")){
                                    editor.putString("section_code", jsonObject.getString("international_section_number"));
                                }
                                editor.putInt("sent_flower", personalInfo.getSentFlowerCount());
                                editor.putString("user_framed_id", UserExUtil.showCrown(personalInfo) ? UserExUtil.getCrownId(personalInfo) : "");
                                editor.putInt("buy_n_count", class_js[3]);
                                editor.putInt("buy_i_count", class_js[4]);
                                editor.commit();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, personalInfo, null);
                return result;
            }
        };
        requestWrapper.mUrl = url;
        requestWrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int statusCode) {
                if (statusCode != 0) {
                    runOnUiThread(callback, null, null);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }

    public void getUserInfoEx(final ResultCallback callback, final String loadType){
        String url = HTTP_URL + "GetUserInfoEx?jid=" + PGUtil.checkJid(CommonUtil.getLocalUserJid());
        LogUtil.e("getUserInfoEx", "getUserInfoEx url = " + url);
        RequestWrapper wrapper = new RequestWrapper();
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if(!PGUtil.isStringNull(result)){
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        UserBean userBean = new UserBean();
                        if (jsonObject.has("jid")) {
                            userBean.setUserJid(jsonObject.getString("jid"));
                        }


                        if (jsonObject.has("full_name")) {
                            userBean.setNickName(jsonObject.getString("full_name"));
                        }


                        if (jsonObject.has("tel")) {
                            userBean.setTelephone(jsonObject.getString("tel"));
                        }

                        if (jsonObject.has("address")) {
                            userBean.setAddress(jsonObject.getString("address"));
                        }

                        if (jsonObject.has("gender")) {
                            userBean.setGender(jsonObject.getInt("gender")==1);
                        }

                        if (jsonObject.has("weChat")) {
                            userBean.setWeChat(jsonObject.getString("weChat"));
                        }
                        if (jsonObject.has("alipay")) {
                            userBean.setAlipay(jsonObject.getString("alipay"));
                        }

                        if (jsonObject.has("credit_card_numbers")) {
                            userBean.setCredit(jsonObject.getString("credit_card_numbers"));
                        }

                        if (jsonObject.has("qq")) {
                            userBean.setQq(jsonObject.getString("qq"));
                        }

                        if (jsonObject.has("birthday")) {
                            userBean.setBirthday(jsonObject.getString("birthday"));
                        }

                        if (jsonObject.has("international_section_number")) {
                            userBean.setSectionCode(jsonObject.getString("international_section_number"));
                        }

                        runOnUiThread(callback, userBean, loadType);
                        return result;
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, loadType);
                return result;
            }
        };

        wrapper.mMethod = "GET";
        wrapper.mUrl = url;
        wrapper.mParser = parser;
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int statusCode) {
                if (statusCode != 0) {
                    runOnUiThread(callback, null, loadType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 解析个人荣誉
     */
    public static ArrayList<Object> parserJsonArray(JSONArray array_rel)
            throws JSONException {
        ArrayList<Object> list = new ArrayList<Object>();
        if (array_rel != null && array_rel.length() > 0) {
            for (int i = 0; i < array_rel.length(); i++) {
                JSONObject temp = array_rel.getJSONObject(i);
                if (temp != null && temp.has("url")) {
                    Badge framedBean = new Badge();
                    framedBean.setBadgeId("");
                    framedBean.setMedalUrl(temp.getString("url"));// 徽章图片url
                    framedBean.setFrameUrl("");// 徽章框图url
                    list.add(framedBean);
                }
            }
        }
        return list;
    }

    /**
     * 解析亲友排行
     */
    public static ArrayList<RelationBean> parserRelationArray(
            JSONArray relations_array) throws JSONException {
        ArrayList<RelationBean> list = new ArrayList<RelationBean>();
        if (relations_array != null && relations_array.length() > 0) {
            for (int i = 0; i < relations_array.length(); i++) {
                JSONObject jsonObject = relations_array.getJSONObject(i);
                RelationBean relationHour = new RelationBean();
                if (jsonObject != null) {
                    if (jsonObject.has("vsjid")) {
                        relationHour.setVsjid(jsonObject.getString("vsjid"));
                    }
                    if (jsonObject.has("nickname")) {
                        relationHour.setNickname(jsonObject
                                .getString("nickname"));
                    }
                    if (jsonObject.has("faceurl")) {
                        relationHour.setFaceurl(jsonObject.getString("faceurl"));
                    }

                    if (jsonObject.has("relationname")) {
                        relationHour.setRelationname(jsonObject
                                .getString("relationname"));
                    }
                    list.add(relationHour);
                }
            }
        }
        return list;
    }

    public static String getRelationArray(ArrayList<RelationBean> mRelationList) {
        JSONArray ja = new JSONArray();
        if (!PGUtil.isListNull(mRelationList)) {
            try {
                for (int i = 0; i < mRelationList.size(); i++) {
                    JSONObject j1 = new JSONObject();
                    j1.put("vsjid", mRelationList.get(i).getVsjid());
                    j1.put("nickname", mRelationList.get(i).getNickname());
                    j1.put("faceurl", mRelationList.get(i).getFaceurl());
                    j1.put("relationname", mRelationList.get(i)
                            .getRelationname());
                    ja.put(j1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ja.toString();
    }

    public void syncSp(String jid) {
        String url = new StringBuffer(HTTP_URL).append("SyncSp?jid=").append(PGUtil.checkJid(jid)).toString();
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("resultcode")) {
                            SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                            editor.putInt("sync_sp", jsonObject.getInt("resultcode"));
                            editor.commit();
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
            public void doException(int statusCode) {
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * Sends a user action request and reports the result to the handler.
     *
     * @param handler     callback handler
     * @param vsJid       request user jid
     * @param targetVsjid refer user jid
     * @param type        action type
     * @param userInfo    action info
     */
    public void actionUser(final Handler handler, final String vsJid, final String targetVsjid, final int type, final String userInfo) {
        String url = new StringBuffer(HTTP_URL).append("ActionUser?jid=").append(PGUtil.checkJid(vsJid)).append("&vsjid=")
                .append(PGUtil.checkJid(targetVsjid)).append("&actiontype=").append(type).append("&actioninfo=").append(PGUtil.encodeUTF8(userInfo)).toString();
        RequestWrapper requestWrapper = new RequestWrapper();
        requestWrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                int boo = 2;
                String msg = "";
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("vsjid")) {
                            String tempJid = jsonObject.getString("vsjid");
                        }
                        if (jsonObject.has("result")) {
                            boo = jsonObject.getInt("result");
                        }
                        msg = getString(jsonObject, "msg", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 31;
                message.arg1 = boo;
                message.obj = msg;
                handler.sendMessage(message);
                return result;
            }
        };
        requestWrapper.mUrl = url;
        requestWrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int statusCode) {
                if (statusCode != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }

    /**
     * Sends a user action request and reports the result to the callback.
     *
     * @param callback    result callback
     * @param vsJid       request user jid
     * @param targetVsjid refer user jid
     * @param type        action type
     * @param userInfo    action info
     * @param loadType    request type passed back to the callback
     */
    public void actionUser(final ResultCallback callback, final String vsJid, final String targetVsjid, final int type, final String userInfo, final String loadType) {
        String url = new StringBuffer(HTTP_URL).append("ActionUser?jid=").append(PGUtil.checkJid(vsJid)).append("&vsjid=")
                .append(PGUtil.checkJid(targetVsjid)).append("&actiontype=").append(type).append("&actioninfo=").append(PGUtil.encodeUTF8(userInfo)).toString();
        LogUtil.e("ACTIONUSER" , "----ActionUser------->url:" + url);
        RequestWrapper requestWrapper = new RequestWrapper();
        requestWrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                String vsjid = null;
                String msg = "";
                int boo = 2;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("vsjid")) {
                            vsjid = jsonObject.getString("vsjid");
                        }
                        if (jsonObject.has("result")) {
                            boo = jsonObject.getInt("result");
                        }
                        msg = getString(jsonObject , "msg" , "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String data[] = {vsjid , "" + boo , msg};
                runOnUiThread(callback, data, loadType);
                return result;
            }
        };
        requestWrapper.mUrl = url;
        requestWrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int statusCode) {
                if (statusCode != 0) {
                    runOnUiThread(callback, null, loadType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }

    /**
     * 获取贴子列表
     * @param jid 用户id
     */
    public void getPostList(final Handler handler , String jid , int type , int page , long commentTime){
        String url = new StringBuffer(HTTP_URL).append("GetPostList?jid=").append(PGUtil.checkJid(jid)).append("&forumid=").append(type)
                .append("&num=").append(page).append("&comtime=").append(commentTime).toString();
        RequestWrapper requestWrapper = new RequestWrapper();
        requestWrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                ArrayList<LabelBean> labelBeans = new ArrayList<>();
                int labelCount = -1;
                int comNum = 0 ;
                if (!PGUtil.isStringNull(result)) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if(jsonObject.has("num")){
                            labelCount = jsonObject.getInt("num");
                        }
                        if(jsonObject.has("comnum")) {
                            comNum = jsonObject.getInt("comnum");
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("relist");
                        if(jsonArray != null){
                            for(int i = 0 ; i < jsonArray.length() ; i ++ ){
                                JSONObject object = jsonArray.getJSONObject(i);
                                if(object != null){
                                    LabelBean bean = new LabelBean();
                                    bean.setId(object.getInt("id"));
                                    if(object.has("forumid")){
                                        bean.setPlateid(object.getInt("forumid"));
                                    }
                                    bean.setLabelTitle(object.getString("name"));
                                    bean.setJid(object.getString("vsjid"));
                                    if(object.has("nickname")){
                                        bean.setNickName(object.getString("nickname"));
                                    }
                                    bean.setPv(object.has("pv") ? object.getInt("pv") : 0);
                                    bean.setReplys(object.has("replys") ? object.getInt("replys") : 0);
                                    if(object.has("status")){
                                        bean.setStatus(object.getString("status"));
                                    }
                                    if(object.has("ismember")){
                                        bean.setIsMember(object.getInt("ismember"));
                                    }
                                    bean.setComtime(object.getLong("comtime"));
                                    bean.setUserExtras(parseUserExtras(getObject(object, "user_ex")));
                                    labelBeans.add(bean);

                                }
                            }
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 33;
                message.arg1 = comNum;
                message.arg2 = labelCount;
                message.obj = labelBeans;
                handler.sendMessage(message);
                return result;
            }
        };
        requestWrapper.mUrl = url;
        requestWrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int statusCode) {
                if (statusCode != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }

    private String generateUrl(String location, String reqUrl, Map<String, String> paramMap) {
        String url = reqUrl == null?HTTP_URL:reqUrl;
        StringBuffer sb = new StringBuffer(url);
        sb.append(location);
        if (paramMap == null) {
            return sb.toString();
        }
        sb.append("?");
        Iterator<String> it = paramMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if ("loadType".equals(key)) {
                continue;
            }
            String value = paramMap.get(key);
            sb.append(key);
            sb.append("=");
            sb.append(PGUtil.encodeUTF8(value));
            sb.append("&");
        }
        String result = sb.toString();
        return result.substring(0, result.length() - 1);
    }
}
