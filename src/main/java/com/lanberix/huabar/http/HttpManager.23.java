package com.lanberix.huabar.http;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.model.IMUserBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.NoteSettingInfoBean;
import com.lanberix.huabar.new_version.model.FlowerRecordBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    public static String HTTP_URL = "http://s.app-server.example:8900/RegisterDemo1/servlet/";

    public static void getIMUserByKeyword(final Handler handler, String keyword, String type) {
        String url = HTTP_URL.concat("QueryInfo?keyword=").concat(PGUtil.encodeUTF8(keyword)).concat("&type=").concat(type);
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String str) {
                List<IMUserBean> list = new ArrayList<IMUserBean>();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("relist")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("relist");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                IMUserBean user = new IMUserBean();
                                user.jid = jsonObject2.getString("jid");
                                user.nickname = jsonObject2.getString("nickname");
                                user.avatarUrl = jsonObject2.getString("url");
                                user.gender = jsonObject2.getString("gender");
                                user.zone = jsonObject2.getString("zone");
                                user.yunwangid = jsonObject2.getString("yunwangid");
                                list.add(user);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message message = handler.obtainMessage();
                message.what = 93;
                message.obj = list;
                handler.sendMessage(message);
                return str;
            }
        };

        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorType) {
                if (errorType != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 发送用户受赠信息
     */
    public void sendPushMsg(String userName, String jid, String yunId, String type) {
        String url = HTTP_URL.concat("SendPushMsg?")
                .concat("nick=" + PGUtil.encodeUTF8(userName))
                .concat("&uid=" + jid)
                .concat("&jid=" + yunId)
                .concat("&type=" + type);

        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String str) {
                return null;
            }
        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorType) {
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void syncData(final Handler handler, String jid, String type) {
        String url = HTTP_URL.concat("SyncData?")
                .concat("jid=" + jid)
                .concat("&type=" + type);

        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String str) {
                try {
                    SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                    JSONObject jsonObject = new JSONObject(str);
                    // 下载范围
                    if (jsonObject.has("downloadcoinrange")) {
                        editor.putString("download_coin_range", jsonObject.getString("downloadcoinrange"));
                    }
                    // 上色范围
                    if (jsonObject.has("playcoinrange")) {
                        editor.putString("play_coin_range", jsonObject.getString("playcoinrange"));
                    }
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(93);
                return str;
            }
        };

        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorType) {
                if (errorType != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 更新个人信息
     * @param userName 用户名
     * @param tel 电话
     * @param areaCode 国际冠码
     * @param address 地址
     * @param gender 性别
     * @param weixin 微信
     * @param alipay Alipay
     * @param qq QQ
     * @param birthday 生日
     * @param money 数额
     * @param requestType  请求类型
     * @param reqtype 请求更新的字段
     */
    public void updateUserVerificationInfo(final ResultCallback callback, final String userName, final String tel, final String areaCode, final String address, final String gender, final String weixin, final String alipay, final String qq,
            final String birthday, final long money, final String requestType, final String reqtype) {
        String url = HTTP_URL.concat("UpdateUserInfo");
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String str) {
                if (!PGUtil.isStringNull(str)) {
                    try {
                        Map<String, String> map = new HashMap<>();
                        int status = 2;
                        JSONObject jsonObject = new JSONObject(str);
                        if (jsonObject.has("status")) {
                            status = jsonObject.getInt("status");
                        }
                        String reqtype = "huabacoin";
                        if (jsonObject.has("reqtype")) {
                            reqtype = jsonObject.getString("reqtype");
                        }
                        int money = 0;
                        if (jsonObject.has("money")) {
                            money = jsonObject.getInt("money");
                        }
                        int huabacoin = 0;
                        if (jsonObject.has("huabacoin")) {
                            huabacoin = jsonObject.getInt("huabacoin");
                        }
                        String service_charge = "";
                        if (jsonObject.has("service_charge")) {
                            service_charge = jsonObject.getString("service_charge");
                        }
                        map.put("reqtype", reqtype);
                        map.put("status", "" + status);
                        map.put("money", "" + money);
                        map.put("huabacoin", "" + huabacoin);
                        map.put("service_charge", service_charge);
                        if (reqtype.equals("huabacoin")) {
                            SpUtil.putInt("my_coins", huabacoin < 0 ? 0 : huabacoin);
                        }
                        runOnUiThread(callback, map, requestType);
                        return str;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, "", requestType);
                return str;
            }
        };

        wrapper.mUrl = url;
        wrapper.mMethod = "POST";
        wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("jid", PGUtil.checkJid(CommonUtil.getLocalUserJid()));
                    jsonObject.put("reqtype", reqtype);
                    jsonObject.put("tel", tel);
                    jsonObject.put("full_name", userName);
                    jsonObject.put("address", address);
                    jsonObject.put("gender", gender);
                    jsonObject.put("weixin", weixin);
                    jsonObject.put("alipay", alipay);
                    jsonObject.put("qq", qq);
                    jsonObject.put("birthday", birthday);
                    if ("money".equals(reqtype)) {
                        jsonObject.put("money", money);
                    } else {
                        jsonObject.put("huabacoin", money);
                    }
                    jsonObject.put("international_section_number", areaCode);
                    os.write(jsonObject.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorType) {
                if (errorType != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 图币流水
     */
    public void getUserFlowerRecord(final ResultCallback callback, final int type, final int reqId, final String requestType) {
        StringBuilder sb = new StringBuilder(HTTP_URL);
        sb.append("HuabaCoin");
        sb.append("?jid=").append(PGUtil.checkJid(CommonUtil.getLocalUserJid()));
        sb.append("&type=").append(type);
        sb.append("&reqid=").append(reqId);

        RequestWrapper wrapper = new RequestWrapper();
        LogUtil.e("CostHuabaCoin", "getUserFlowerRecord url " + sb.toString());
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String str) {
                LogUtil.e("CostHuabaCoin", "getUserFlowerRecord result " + str);
                try {
                    JSONObject object = new JSONObject(str);
                    List<FlowerRecordBean> datas = new ArrayList<>();
                    if (object.has("relist")) {
                        JSONArray relist = object.getJSONArray("relist");
                        if (relist != null) {
                            JSONObject jsonObject;
                            for (int i = 0; i < relist.length(); i++) {
                                jsonObject = relist.getJSONObject(i);
                                FlowerRecordBean recordBean = new FlowerRecordBean();
                                recordBean.setCreateTime(jsonObject.getLong("createtime"));
                                recordBean.setMessage(jsonObject.getString("message"));
                                recordBean.setReqId(jsonObject.getInt("reqid"));
                                datas.add(recordBean);
                            }
                        }
                    }
                    runOnUiThread(callback, datas, requestType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(callback, null, requestType);
                }
                return str;
            }
        };

        wrapper.mUrl = sb.toString();
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int errorType) {
                if (errorType != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 获取默图的版权(交易)属性
     */
    public void getNoteSetting(final ResultCallback callback, int noteId) {
        String url = new StringBuilder(HTTP_URL).append("GetNoteSetting?").append("noteid=").append(noteId)
                .append("&jid=").append(PGUtil.checkJid(CommonUtil.getLocalUserJid())).toString();
        LogUtil.e("getNoteSetting", "getNoteSetting  url = " + url);
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String str) {
                LogUtil.e("getNoteSetting", "getNoteSetting  result = " + str);
                NoteSettingInfoBean settingInfoBean = new NoteSettingInfoBean();
                if (!PGUtil.isStringNull(str)) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        if (jsonObject.has("relist")) {
                            ArrayList<Integer> list = new ArrayList<>();
                            JSONArray array = jsonObject.getJSONArray("relist");
                            int length = array.length();
                            if (array != null && length > 0) {
                                for (int i = 0; i < length; i++) {
                                    JSONObject rObject = array.getJSONObject(i);
                                    if (rObject.has("classid")) {
                                        list.add(rObject.getInt("classid"));
                                    }
                                }
                            }
                            settingInfoBean.setRelist(list);
                        }

                        if (jsonObject.has("tradable")) {
                            settingInfoBean.setTradable(jsonObject.getString("tradable"));
                        }

                        if (jsonObject.has("trading_status")) {
                            settingInfoBean.setTradingStatus(jsonObject.getString("trading_status"));
                        }

                        if (jsonObject.has("trading_huabacoin")) {
                            settingInfoBean.setTradingHuabacoin(jsonObject.getInt("trading_huabacoin"));
                        }

                        if (jsonObject.has("enquiry_huabacoin")) {
                            settingInfoBean.setEnquiryHuabacoin(jsonObject.getInt("enquiry_huabacoin"));
                        }

                        if (jsonObject.has("noteid")) {
                            settingInfoBean.setNoteid(jsonObject.getInt("noteid"));
                        }

                        if (jsonObject.has("isauthorization")) {
                            settingInfoBean.setIsauthorization("y".equals(jsonObject.getString("isauthorization")));
                        }

                        settingInfoBean.setStickCapacity(getInt(jsonObject, "capacity", 1));
                        settingInfoBean.setStickCount(getInt(jsonObject, "sticknum", 1));
                        settingInfoBean.setStick("1".equals(getString(jsonObject, "stick", "0")));
                        settingInfoBean.setWhoCanSee(getString(jsonObject, "whocansee", "all"));
                        ArrayList<CiyuanBean> mlist = new ArrayList<CiyuanBean>();
                        if (jsonObject.has("usertaginfos")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("usertaginfos");

                            if (jsonArray != null && jsonArray.length() > 0) {
                                JSONObject jobject;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jobject = jsonArray.getJSONObject(i);
                                    CiyuanBean ciyuanBean = new CiyuanBean();
                                    if (jobject.has("roleid")) {
                                        ciyuanBean.setRoleId(jobject.getInt("roleid"));
                                    }
                                    if (jobject.has("roleinfo")) {
                                        ciyuanBean.setRoleTitle(jobject.getString("roleinfo"));
                                    }
                                    if (jobject.has("originalinfo")) {
                                        ciyuanBean.setWorkTitle(jobject.getString("originalinfo"));
                                    }
                                    if (jobject.has("originalid")) {
                                        ciyuanBean.setWorkId(jobject.getInt("originalid"));
                                    }
                                    mlist.add(ciyuanBean);
                                }
                            }
                        }
                        settingInfoBean.setMlist(mlist);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, settingInfoBean, "");
                return str;
            }
        };

        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int errorType) {
                if (errorType != 0) {
                    runOnUiThread(callback, null, "");
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 设置默图的版权(交易)属性
     * @param callback 结果回调
     * @param noteid 默图ID
     * @param jid 用户ID
     * @param paramsMap 参数集合
     */
    public void resetNoteParams(final ResultCallback callback, final int noteid, final String jid, final Map<String, String> paramsMap) {
        String url = HTTP_URL.concat("SetNoteProperties");
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String str) {
                Log.i("HttpManager", "--------result:" + str);
                Map<String, String> resultMap = new HashMap<>();
                if (!PGUtil.isStringNull(str)) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        int status = 2;
                        if (jsonObject.has("status")) {
                            status = jsonObject.getInt("status");
                        }
                        resultMap.put("status", String.valueOf(status));

                        String msg = "";
                        if (jsonObject.has("msg")) {
                            msg = jsonObject.getString("msg");
                        }
                        resultMap.put("msg", msg);
                        if (jsonObject.has("huabacoin")) {
                            int huabacoin = jsonObject.getInt("huabacoin");
                            SpUtil.putInt("my_coins", huabacoin < 0 ? 0 : huabacoin);
                        }
                        runOnUiThread(callback, resultMap, "");
                        return str;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                resultMap.put("status", "2");
                resultMap.put("msg", "");
                runOnUiThread(callback, resultMap, "");
                return str;
            }
        };

        wrapper.mUrl = url;
        wrapper.mMethod = "POST";
        wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("noteid", noteid);
                    jsonObject.put("jid", PGUtil.checkJid(jid));
                    JSONArray jsonArray = new JSONArray();
                    JSONObject object;
                    for (String key : paramsMap.keySet()) {
                        object = new JSONObject();
                        object.put("parameter", key);
                        object.put("value", paramsMap.get(key));
                        jsonArray.put(object);
                    }
                    jsonObject.put("relist", jsonArray);
                    os.write(jsonObject.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int errorType) {
                if (errorType != 0) {
                    runOnUiThread(callback, null, "");
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 交易花粮授权
     * @param callback
     * @param reqType 请求类型
     * @param costHuabacoin 花粮数值
     * @param detail 详细
     */
    public void copyRightGetCharge(final ResultCallback callback, String reqType, int costHuabacoin, String detail) {
        String url = new StringBuilder(HTTP_URL).append("GetCharge?").append("jid=").append(PGUtil.checkJid(CommonUtil.getLocalUserJid()))
                .append("&reqtype=").append(reqType).append("&costhuabacoin=").append(costHuabacoin).append("&detail=").append(detail).toString();
        LogUtil.e("COPYRIGHTGETCHARGE", "GetCharge  url = " + url);
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String str) {
                Log.i("COPYRIGHTGETCHARGE", "GetCharge  result = " + str);
                runOnUiThread(callback, str, "");
                return str;
            }
        };

        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorType) {
                if (errorType != 0) {
                    runOnUiThread(callback, null, "");
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 获取个人画集
     * @param callback
     * @param paramsMap
     */
    public void getMyBestCollections(final ResultCallback callback, HashMap<String, String> paramsMap, final String requestType) {
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String str) {
                LogUtil.e("getPersonalNotes", "getPersonalNotes  result = " + str);
                List<Note> notes = new ArrayList<Note>();
                if (!PGUtil.isStringNull(str)) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // 列表
                        if (jsonObject.has("relist")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("relist");
                            JSONObject jobject;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jobject = jsonArray.getJSONObject(i);
                                Note note = getNoteFromJson(jobject);

                                if (jobject.has("trading_createtime")) {
                                    note.setTradingCreateTime(jobject.getString("trading_createtime"));// (创建时间)
                                }

                                if (jobject.has("device")) {
                                    note.setDevice(jobject.getString("device"));
                                }

                                if (jobject.has("notebrief")) {
                                    note.setNotebrief(jobject.getString("notebrief"));// 简介
                                }

                                if (jobject.has("trading_status")) {
                                    note.setTradingStatus(jobject.getString("trading_status"));// 交易状态
                                }

                                if (jobject.has("trading_huabacoin")) {
                                    note.setTradingHuabaCoin(jobject.getInt("trading_huabacoin"));
                                }

                                if (jobject.has("isfollow")) {
                                    note.setAuthorFollowType(jobject.getInt("isfollow"));
                                }

                                // 注册时间
                                if (jobject.has("registertime")) {
                                    note.setRegistertime(jobject.getString("registertime"));
                                }
                                // 用户等级
                                if (jobject.has("grade")) {
                                    note.setUserGrade(jobject.getInt("grade"));
                                }
                                if (jobject.has("width")) {
                                    note.setWidth(jobject.getInt("width"));
                                }
                                if (jobject.has("high")) {
                                    note.setHeight(jobject.getInt("high"));
                                }
                                note.setPlayway(getInt(jobject, "playway", 0));
                                if (jobject.has("relist2")) {
                                    ArrayList<Integer> list = new ArrayList<Integer>();
                                    JSONArray array = jobject.getJSONArray("relist2");
                                    int length = array.length();
                                    if (array != null && length > 0) {
                                        for (int j = 0; j < length; j++) {
                                            Object object = array.get(j);
                                            if (object instanceof JSONObject) {
                                                JSONObject rObject = array.getJSONObject(j);
                                                if (rObject.has("classid")) {
                                                    list.add(rObject.getInt("classid"));
                                                }
                                            }
                                        }
                                    }
                                    note.setRelist2(list);
                                }
                                notes.add(note);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, notes, requestType);
                return str;
            }
        };
        String url = generateUrl("GetPersonalNotes", HTTP_URL, paramsMap);
        wrapper.mUrl = url;
        LogUtil.e("GETPERSONALNOTES", "GetPersonalNotes url : " + url);
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorType) {
                if (errorType != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }
}
