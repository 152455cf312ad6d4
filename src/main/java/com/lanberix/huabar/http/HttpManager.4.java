package com.lanberix.huabar.http;
import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.model.ActionNoteResult;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    public static String HTTP_URL = "http://api.example:8900/RegisterDemo1/servlet/";

    public void actionNote(final ResultCallback callback, final Map<String, String> attrs, final List<UserAt> userAts) {
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String strResult) {
                int resultCode = 2;
                int num = 0;
                int type = 2;
                String visId = "0";
                String replyId = "0";
                int commentId = 0;
                int buynum = 0;
                String msg = "";
                if (!PGUtil.isStringNull(strResult)) {
                    try {
                        JSONObject json = new JSONObject(strResult);
                        resultCode = json.has("resultcode") ? json.getInt("resultcode") : 2;
                        num = json.has("num") ? json.getInt("num") : 0;
                        type = json.has("actiontype") ? json.getInt("actiontype") : 2;
                        buynum = json.has("buynum") ? json.getInt("buynum") : 0;
                        commentId = getInt(json, "commentid", 0);
                        msg = getString(json, "msg", "");
                        visId = getString(json, "visid", "0");
                        replyId = getString(json, "replyid", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ActionNoteResult anResult = new ActionNoteResult();
                anResult.resultCode = resultCode;
                anResult.num = num;
                anResult.actiontype = type;
                anResult.buynum = buynum;
                anResult.commentId = commentId;
                anResult.msg = msg;
                anResult.visId = visId;
                anResult.replyId = replyId;
                runOnUiThread(callback, anResult, attrs.get("loadType"));
                return strResult;
            }
        };
        wrapper.mUrl = generateUrl("ActionNote", HTTP_URL, attrs);
        wrapper.mMethod = "POST";
        wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                JSONObject json = new JSONObject();
                JSONArray atArray = new JSONArray();
                try {
                    json.put("at", atArray);
                    if (!PGUtil.isListNull(userAts)) {
                        for (UserAt userAt : userAts) {
                            JSONObject jsUserAt = new JSONObject();
                            jsUserAt.put("jid", userAt.getJid());
                            jsUserAt.put("nickname", userAt.getNickname());
                            jsUserAt.put("location", userAt.getLocation());
                            atArray.put(jsUserAt);
                        }
                    }
                    out.write(json.toString().getBytes(Charset.forName("UTF-8")));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int code) {
                if (code != 0) {
                    runOnUiThread(callback, null, attrs.get("loadType"));
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void actionNote(final ResultCallback callback, String jid, final int noteid,
                           final int actiontype, final String actioninfo, String nickname,
                           String headline, String vsjid, final int notetype, final String requestType, Object... location) {
        StringBuffer buffer = new StringBuffer(HTTP_URL);
        buffer.append("ActionNote?jid=").append(PGUtil.checkJid(jid)).append("&noteid=")
                .append(noteid).append("&actiontype=").append(actiontype).append("&actioninfo=")
                .append(PGUtil.encodeUTF8(actioninfo)).append("&nickname=")
                .append(PGUtil.encodeUTF8(nickname)).append("&headline=")
                .append(PGUtil.encodeUTF8(headline));
        buffer.append("&vsjid=").append(vsjid);
        buffer.append("&notetype=").append(notetype);
        // the optional extra argument is the follow page (action 2) or the location (action 3)
        if (actiontype == 2) {
            if (location == null || location.length == 0) {
                buffer.append("&followpage=n");
            } else {
                buffer.append("&followpage=").append(location[0]);
            }
        }
        if (actiontype == 3) {
            if (location == null || location.length == 0) {
                buffer.append("&location=other");
            } else {
                buffer.append("&location=").append(location[0]);
            }
        }
        final String url = buffer.toString();
        LogUtil.e("KEY_NOTE_ID", actiontype + " ,ActionNote = "+url);
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String strResult) {
                int resultCode = 2;
                int num = 0;
                int type = 2;
                int buynum = 0;
                int commentId = 0;
                if (!PGUtil.isStringNull(strResult)) {
                    try {
                        JSONObject json = new JSONObject(strResult);
                        resultCode = json.has("resultcode") ? json.getInt("resultcode") : 2;
                        num = json.has("num") ? json.getInt("num") : 0;
                        type = json.has("actiontype") ? json.getInt("actiontype") : 2;
                        buynum = json.has("buynum") ? json.getInt("buynum") : 0;
                        commentId = getInt(json, "commentid", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Map<String, Integer> map = new HashMap<String,Integer>();
                map.put("code", resultCode);
                map.put("num", num);
                map.put("type", type);
                map.put("buynum", buynum);
                map.put("classId", commentId);

                if (type == 2 || type == 5 || type == 21) {
                    int actionNum = Integer.parseInt(actioninfo);
                    map.put("actionnum", actionNum);
                }
                runOnUiThread(callback, map, requestType);
                return strResult;
            }
        };
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int code) {
                if (code != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 获取收藏的作品
     *
     * @param handler
     * @param classid
     * @param jid
     */
    public void getCollectList(final Handler handler, final int classid, String jid) {

        StringBuffer buffer = new StringBuffer(HTTP_URL);
        buffer.append("Collecting");
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String strResult) {
                List<Object> noteLists = new ArrayList<Object>();
                if (!PGUtil.isStringNull(strResult)) {
                    try {
                        JSONObject json = new JSONObject(strResult);
                        int subType = json.has("subtype") ? json.getInt("subtype") : 0;
                        if (subType == 2) {
                            JSONArray jsArray = json.getJSONArray("relist");
                            if (jsArray != null && jsArray.length() > 0) {
                                for (int i = 0; i < jsArray.length(); i++) {
                                    JSONObject jsonObj = jsArray.getJSONObject(i);
                                    if (jsonObj != null) {
                                        noteLists.add(getNoteFromJson(jsonObj));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 44;
                message.obj = noteLists;
                message.arg1 = classid;
                handler.sendMessage(message);
                return strResult;
            }
        };
        wrapper.mMethod = "POST";
        wrapper.mUrl = buffer.toString();
        wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                JSONObject json = new JSONObject();
                try {
                    json.put("subtype", 2);
                    json.put("collectionid", classid);
                    json.put("jid", PGUtil.checkJid(jid));
                    out.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int code) {
                if (code != 0)
                    handler.sendEmptyMessage(200);
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 获取收藏的作品
     *
     * @param callback
     * @param classid
     * @param jid
     */
    public void getCollectList(final ResultCallback callback, final int classid, String jid, final String requestType) {

        StringBuffer buffer = new StringBuffer(HTTP_URL);
        buffer.append("Collecting");
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String strResult) {
                List<Object> noteLists = new ArrayList<Object>();
                if (!PGUtil.isStringNull(strResult)) {
                    try {
                        JSONObject json = new JSONObject(strResult);
                        int subType = json.has("subtype") ? json.getInt("subtype") : 0;
                        if (subType == 2) {
                            JSONArray jsArray = json.getJSONArray("relist");
                            if (jsArray != null && jsArray.length() > 0) {
                                for (int i = 0; i < jsArray.length(); i++) {
                                    JSONObject jsonObj = jsArray.getJSONObject(i);
                                    if (jsonObj != null) {
                                        noteLists.add(getNoteFromJson(jsonObj));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, noteLists, requestType);
                return strResult;
            }
        };
        wrapper.mMethod = "POST";
        wrapper.mUrl = buffer.toString();
        wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                JSONObject json = new JSONObject();
                try {
                    json.put("subtype", 2);
                    json.put("collectionid", classid);
                    json.put("jid", PGUtil.checkJid(jid));
                    out.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int code) {
                if (code != 0)
                    runOnUiThread(callback, null, requestType);
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 删除收藏数据
     *
     * @param handler
     * @param classId
     * @param jid
     */
    public void deleteCollectList(final Handler handler, final List<String> classId, String jid) {
        StringBuffer buffer = new StringBuffer(HTTP_URL);
        buffer.append("Collecting");

        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String strResult) {
                int resultCode = 2;
                if (!PGUtil.isStringNull(strResult)) {
                    try {
                        JSONObject json = new JSONObject(strResult);
                        resultCode = json.has("resultcode") ? json.getInt("resultcode") : 2;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 9;
                message.arg1 = resultCode;
                handler.sendMessage(message);
                return strResult;
            }
        };
        wrapper.mMethod = "POST";
        wrapper.mUrl = buffer.toString();
        wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                JSONObject json = new JSONObject();
                try {
                    json.put("subtype", 3);
                    json.put("jid", PGUtil.checkJid(jid));

                    JSONArray ja = new JSONArray();
                    if (!PGUtil.isListNull(classId)) {
                        for (int i = 0; i < classId.size(); i++) {
                            JSONObject classObj = new JSONObject();
                            classObj.put("collectionid", classId.get(i));
                            ja.put(classObj);
                        }
                    }
                    json.put("relist", ja);
                    out.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int code) {
                if (code != 0)
                    handler.sendEmptyMessage(200);
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 删除收藏数据
     *
     * @param callback
     * @param classId
     * @param jid
     */
    public void deleteCollectList(final ResultCallback callback, final List<String> classId, String jid, final String requestType) {
        StringBuffer buffer = new StringBuffer(HTTP_URL);
        buffer.append("Collecting");

        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String strResult) {
                int resultCode = 2;
                if (!PGUtil.isStringNull(strResult)) {
                    LogUtil.e("deleteCollectList", strResult);
                    try {
                        JSONObject json = new JSONObject(strResult);
                        resultCode = json.has("resultcode") ? json.getInt("resultcode") : 2;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, resultCode, requestType);
                return strResult;
            }
        };
        wrapper.mMethod = "POST";
        wrapper.mUrl = buffer.toString();
        wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                JSONObject json = new JSONObject();
                try {
                    json.put("subtype", 3);
                    json.put("jid", PGUtil.checkJid(jid));

                    JSONArray ja = new JSONArray();
                    if (!PGUtil.isListNull(classId)) {
                        for (int i = 0; i < classId.size(); i++) {
                            JSONObject classObj = new JSONObject();
                            classObj.put("collectionid", classId.get(i));
                            ja.put(classObj);
                        }
                    }
                    json.put("relist", ja);
                    out.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int code) {
                if (code != 0)
                    runOnUiThread(callback, null, requestType);
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 获取评论列表
     *
     * @param handler
     * @param vsid
     * @param noteId
     * @deprecated
     */
    @Deprecated
    public void getComList(final Handler handler, int noteId, int vsid) {
        StringBuffer buffer = new StringBuffer(HTTP_URL);
        buffer.append("GetComList?noteid=").append(noteId).append("&visid=").append(vsid);
        final String strUrl = buffer.toString();
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String strResult) {
                List<Comment> cLists = new ArrayList<Comment>();
                if (!PGUtil.isStringNull(strResult)) {
                    try {
                        JSONObject json = new JSONObject(strResult);
                        int noteId = json.has("noteid") ? json.getInt("noteid") : 0;
                        if (json.has("relist")) {
                            JSONArray jsArray = json.getJSONArray("relist");
                            for (int i = 0; i < jsArray.length(); i++) {
                                JSONObject jsonObj = jsArray.getJSONObject(i);
                                Comment c = new Comment();
                                if (jsonObj.has("nickname")) {
                                    c.setCommentAuthor(jsonObj.getString("nickname"));
                                }

                                if (jsonObj.has("visjid")) {
                                    c.setCommentAuthorId(jsonObj.getString("visjid"));
                                }

                                if (jsonObj.has("addcontent")) {
                                    c.setCommentContent(jsonObj.getString("addcontent"));
                                }

                                if (jsonObj.has("createtime")) {
                                    c.setCommentTime(jsonObj.getLong("createtime"));
                                }

                                if (jsonObj.has("visid")) {
                                    c.setNoteReplyId(jsonObj.getInt("visid"));
                                }

                                if (jsonObj.has("ismember")) {
                                    c.setIsMember(jsonObj.getInt("ismember"));
                                }

                                c.setNoteId(noteId);
                                cLists.add(c);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 29;
                message.obj = cLists;
                handler.sendMessage(message);
                return strResult;
            }
        };
        wrapper.mUrl = strUrl;
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int code) {
                if (code != 0)
                    handler.sendEmptyMessage(200);
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }
}
