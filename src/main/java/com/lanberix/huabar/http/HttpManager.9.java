package com.lanberix.huabar.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.SecurityInfo;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.service.myservice.JsonContentMgr;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    public static String HTTP_URL = "http://s.paintserver.example:8900/RegisterDemo1/servlet/";
    public static String HTTPS_URL = "https://s.paintserver.example:8008/RegisterDemo1/servlet/";

    /**
     * 发布帖子
     */
    public void createPost(final Handler handler, final String jid, final int forumid,
                           final String headline, final String ctext, final List<Note> list, final List<UserAt> atBeanList) {
        StringBuffer buffer = new StringBuffer(HTTP_URL);
        buffer.append("CreatePost");

        RequestWrapper<String> wrapper = new RequestWrapper<String>();

        ParserJson<String> pasrser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                int code = 0;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("result")) {
                            code = obj.getInt("result");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 36;
                msg.arg1 = code;
                handler.sendMessage(msg);
                return result;
            }

        };

        wrapper.mParser = pasrser;
        wrapper.mMethod = "POST";
        wrapper.mUrl = buffer.toString();
        wrapper.mParamWraper = new ParamWraper() {

            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("jid", PGUtil.checkJid(jid));
                    object.put("forumid", forumid);
                    object.put("headline", headline);
                    object.put("ctext", ctext);
                    JSONArray arry = new JSONArray();
                    if (!PGUtil.isListNull(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject obj = new JSONObject();
                            obj.put("type", list.get(i).getNoteType());
                            if (list.get(i).getNoteType() == 12) {
                                obj.put("value", JsonContentMgr.mynoteid);
                                obj.put("url", list.get(i).getNailPath());
                                obj.put("width", list.get(i).getWidth());
                                obj.put("height", list.get(i).getHeight());
                            } else if (list.get(i).getNoteType() == 13) {
                                obj.put("value", list.get(i).getNoteId());
                                obj.put("url", list.get(i).getNailPath());
                                obj.put("bookid", list.get(i).getBookid());
                            } else {
                                obj.put("value", list.get(i).getNoteId());
                                obj.put("url", list.get(i).getNailPath());
                            }
                            obj.put("aspectratio", list.get(i).getAspectratio());
                            obj.put("name", list.get(i).getNoteTitle());
                            arry.put(obj);
                        }
                    }
                    object.put("attach", arry);

                    JSONArray atArr = new JSONArray();
                    if (!PGUtil.isListNull(atBeanList)) {
                        for (UserAt atBean : atBeanList) {
                            JSONObject obj = new JSONObject();
                            obj.put("jid", atBean.getJid());
                            obj.put("nickname", atBean.getNickname());
                            obj.put("location", atBean.getLocation());
                            atArr.put(obj);
                        }
                    }
                    object.put("at", atArr);
                    byte[] data = object.toString().getBytes("UTF-8");
                    out.write(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                if (exceptionType != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }


    /**
     * 回复帖子
     */
    public void replyPost(final Handler handler, final String jid, final String mTojid, final int postid,
                          final String nickname, final String headline, final String ctext, final List<Note> list, final List<UserAt> atBeanList) {
        StringBuffer buffer = new StringBuffer(HTTP_URL);
        buffer.append("ReplyPost");
        RequestWrapper<String> wrapper = new RequestWrapper<String>();
        ParserJson<String> pasrser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                LogUtil.e("REPLYPOST", "ReplyPost result : " + result);
                int code = 2;
                String msg = "";
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("result")) {
                            code = obj.getInt("result");
                        }
                        msg = getString(obj,"msg","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 37;
                message.arg1 = code;
                message.obj = msg;
                handler.sendMessage(message);
                return result;
            }

        };

        wrapper.mParser = pasrser;
        wrapper.mMethod = "POST";
        wrapper.mUrl = buffer.toString();
        wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();

                    object.put("jid", PGUtil.checkJid(jid));
                    object.put("tojid", PGUtil.checkJid(mTojid));
                    object.put("postid", postid);
                    object.put("nickname", nickname);
                    object.put("headline", headline);
                    object.put("ctext", ctext);

                    JSONArray arry = new JSONArray();
                    if (!PGUtil.isListNull(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject obj = new JSONObject();
                            obj.put("type", list.get(i).getNoteType());
                            if (list.get(i).getNoteType() == 12) {
                                obj.put("value", JsonContentMgr.mynoteid);
                                obj.put("url", list.get(i).getNailPath());
                                obj.put("width", list.get(i).getWidth());
                                obj.put("height", list.get(i).getHeight());
                            } else if (list.get(i).getNoteType() == 13) {
                                obj.put("value", list.get(i).getNoteId());
                                obj.put("url", list.get(i).getNailPath());
                                obj.put("bookid", list.get(i).getBookid());
                            } else {
                                obj.put("value", list.get(i).getNoteId());
                                obj.put("url", list.get(i).getNailPath());
                            }

                            obj.put("aspectratio", list.get(i).getAspectratio());
                            obj.put("name", list.get(i).getNoteTitle());
                            arry.put(obj);
                        }
                    }
                    object.put("attach", arry);

                    JSONArray atArr = new JSONArray();
                    if (!PGUtil.isListNull(atBeanList)) {
                        for (UserAt atBean : atBeanList) {
                            JSONObject obj = new JSONObject();
                            obj.put("jid", atBean.getJid());
                            obj.put("nickname", atBean.getNickname());
                            obj.put("location", atBean.getLocation());
                            atArr.put(obj);
                        }
                    }
                    object.put("at", atArr);

                    byte[] data = object.toString().getBytes("UTF-8");
                    out.write(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                if (exceptionType != 0) {
                    handler.sendEmptyMessage(200);
                }
            }

        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 收藏、点赞、播放视频的操作
     */
    public void forumOpt(final Handler handler, String jid, int subtype, int forumid, final String actiontype, int operate) {
        StringBuffer buffer = new StringBuffer(HTTP_URL);
        buffer.append("ForumOpt?jid=")
                .append(jid)
                .append("&subtype=")
                .append(subtype)
                .append("&postid=")
                .append(forumid)
                .append("&actiontype=")
                .append(actiontype)
                .append("&operate=")
                .append(operate);
        String url = buffer.toString();
        RequestWrapper<String> wrapper = new RequestWrapper<String>();

        ParserJson<String> pasrser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                int code = 0;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("result")) {
                            code = obj.getInt("result");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 38;
                msg.arg1 = code;
                if (!PGUtil.isStringNull(actiontype)) {
                    msg.arg2 = Integer.parseInt(actiontype);
                }
                handler.sendMessage(msg);
                return result;
            }

        };

        wrapper.mParser = pasrser;
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                if (exceptionType != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void queryGivePoint(final Handler handler, String jid, String vsjid, int forumid, long comtime) {
        StringBuffer buffer = new StringBuffer(HTTP_URL);
        buffer.append("ForumOpt?jid=").append(jid).append("&vsjid=").append(vsjid)
                .append("&forumid=").append(forumid).append("&comtime=").append(comtime);
        String url = buffer.toString();
        RequestWrapper<String> wrapper = new RequestWrapper<String>();

        ParserJson<String> pasrser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 39;
                handler.sendMessage(msg);
                return result;
            }
        };

        wrapper.mParser = pasrser;
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                if (exceptionType != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getInvcode(final String jid) {
        StringBuffer buffer = new StringBuffer(HTTP_URL);
        buffer.append("GetInvcode?jid=").append(PGUtil.checkJid(jid));
        String getInvcode = buffer.toString();
        RequestWrapper<String> wrapper = new RequestWrapper<String>();
        ParserJson<String> pasrser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("invcode")) {
                            SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                            editor.putInt("my_invitation_code", obj.getInt("invcode"));
                            editor.commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

        };

        wrapper.mParser = pasrser;
        wrapper.mUrl = getInvcode;
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void changeInfo(final Handler handler, final int subtype, final String ctext, final int noteid, final Map<String, String>... infoMap) {
        StringBuffer buffer = new StringBuffer(HTTPS_URL);
        buffer.append("ChangeInfo");
        RequestWrapper<String> wrapper = new RequestWrapper<String>();
        ParserJson<String> pasrser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                LogUtil.e("CHANGEINFO", "changeInfo: " + result);
                int code = 0;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("subtype")) {
                            obj.getString("subtype");
                        }
                        if (obj.has("resultcode")) {
                            code = obj.getInt("resultcode");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 50;
                msg.arg1 = subtype;
                msg.arg2 = code;
                handler.sendMessage(msg);
                return result;
            }
        };

        wrapper.mParser = pasrser;
        wrapper.mMethod = "POST";
        wrapper.mUrl = buffer.toString();
        wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("subtype", subtype);
                    obj.put("ctext", ctext);
                    obj.put("jid", PGUtil.checkJid(HuabaApplication.mSettings.getString("account_username", "")));
                    obj.put("passwd", HuabaApplication.mSettings.getString("account_password", ""));
                    obj.put("noteid", noteid);
                    if (infoMap != null && infoMap.length > 0) {
                        Map<String, String> paramMap = infoMap[0];
                        Set<String> keySet = paramMap.keySet();
                        for (String key : keySet) {
                            obj.put(key, paramMap.get(key));
                        }
                    }
                    byte[] data = obj.toString().getBytes("UTF-8");
                    out.write(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                if (exceptionType != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void changeInfo(final ResultCallback callback, final String jid, final int subtype, final String ctext, final int noteid) {
        StringBuffer buffer = new StringBuffer(HTTPS_URL);
        buffer.append("ChangeInfo");
        RequestWrapper<String> wrapper = new RequestWrapper<String>();
        ParserJson<String> pasrser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                LogUtil.e("TYPE_MODIFY_PASSWORD", "TYPE_MODIFY_PASSWORD result = " + result);
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        String resultType = "";
                        if (obj.has("subtype")) {
                            resultType = obj.getString("subtype");
                        }
                        int code = 0;
                        if (obj.has("resultcode")) {
                            code = obj.getInt("resultcode");
                        }
                        // a successful password change (subtype 11) updates the stored password
                        if (code == 1 && subtype == 11)
                            SpUtil.putString("account_password", ctext);
                        Map<String, String> result1 = new HashMap<>();
                        result1.put("type", resultType);
                        result1.put("code", code + "");
                        runOnUiThread(callback, result1, null);
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, null);
                return result;
            }
        };

        wrapper.mParser = pasrser;
        wrapper.mMethod = "POST";
        wrapper.mUrl = buffer.toString();
        wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("subtype", subtype);
                    obj.put("ctext", ctext);
                    obj.put("jid", PGUtil.checkJid(jid));
                    obj.put("passwd", HuabaApplication.mSettings.getString("account_password", ""));
                    obj.put("noteid", noteid);
                    byte[] data = obj.toString().getBytes("UTF-8");
                    out.write(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                if (exceptionType != 0) {
                    runOnUiThread(callback, null, null);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 找回密码
     *
     * @param mailbox 邮箱
     */
    public void findPWD(final Handler handler, String mailbox) {
        StringBuffer buffer = new StringBuffer(HTTPS_URL);
        buffer.append("FindPasswd?mailbox=").append(mailbox);
        RequestWrapper<String> wrapper = new RequestWrapper<String>();
        ParserJson<String> pasrser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        int code = 0;
                        if (obj.has("status")) {
                            code = obj.getInt("status");
                        }

                        String jid = null;
                        if (obj.has("jid")) {
                            jid = obj.getString("jid");
                        }
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.arg1 = code;
                        msg.obj = jid;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        };

        wrapper.mParser = pasrser;
        wrapper.mUrl = buffer.toString();
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                if (exceptionType != 0) {
                    handler.sendEmptyMessage(1);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 注册
     */
    public void register(final Context context, final Handler handler, String nickname, String password, String invcode,
            String mailbox) {
        StringBuffer buffer = new StringBuffer(HTTPS_URL);
        buffer.append("RegisterSevlet?mailbox=").append(PGUtil.encodeUTF8(mailbox.trim()))
                .append("&nickname=").append(PGUtil.encodeUTF8(nickname.trim()))
                .append("&imei=");
        String serverUuid = PGUtil.readServeruuid();
        buffer.append(PGUtil.encodeUTF8(PGUtil.isStringNull(serverUuid) ? PGUtil.getUUID(context) : serverUuid))
                .append("&passwd=").append(PGUtil.encodeUTF8(password))
                .append("&invcode=").append(PGUtil.encodeUTF8(invcode.trim()))
                .append("&version=").append(HuabaApplication.appVersion)
                .append("&device=").append(PGUtil.encodeUTF8(Build.MODEL));
        RequestWrapper<String> wrapper = new RequestWrapper<String>();
        ParserJson<String> pasrser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        int code = 0;
                        if (obj.has("status")) {
                            code = obj.getInt("status");
                        }

                        String jid = null;
                        if (obj.has("jid")) {
                            jid = obj.getString("jid");
                        }
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.arg1 = code;
                        msg.obj = jid;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        };

        wrapper.mParser = pasrser;
        wrapper.mUrl = buffer.toString();
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                if (exceptionType != 0) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 登录操作
     */
    public void login(final Handler handler, String mailbox, String password) {
        StringBuffer buffer = new StringBuffer(HTTPS_URL);
        buffer.append("GetJID?mailbox=").append(PGUtil.encodeUTF8(mailbox))
                .append("&passwd=").append(PGUtil.encodeUTF8(password));
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        int code = 0;
                        if (obj.has("status")) {
                            code = obj.getInt("status");
                        }

                        String jid = null;
                        if (obj.has("jid")) {
                            jid = obj.getString("jid");
                        }
                        String logincode = "-1";
                        if (obj.has("logincode")) {
                            logincode = obj.getString("logincode");
                        }
                        String hbtoken = "";
                        if (obj.has("hbtoken")) {
                            hbtoken = obj.getString("hbtoken");
                        }
                        SecurityInfo.get()
                            .add("uid", CommonUtil.getUid(jid))
                            .add("logincode", logincode)
                            .add("hbtoken", hbtoken)
                            .storeSecurity(jid);
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.arg1 = code;
                        msg.obj = jid;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

        };
        wrapper.mUrl = buffer.toString();
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                if (exceptionType != 0) {
                    handler.sendEmptyMessage(1);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

}
