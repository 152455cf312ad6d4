package com.lanberix.huabar.http;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.NotePartResBean;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    public static String HTTP_URL = "http://s.drawapp.example:8900/RegisterDemo1/servlet/";

    private void parserSubNoteList(ArrayList<Note> noteList, JSONArray subArray) throws JSONException {
        if (subArray == null || subArray.length() <= 0)
            return;
        for (int i = 0; i < subArray.length(); i++) {
            JSONObject subObj = subArray.getJSONObject(i);
            Note note = new Note();
            if (subObj.has("jid")) {
                String author = subObj.getString("jid");
                note.setNoteAuthorId(author);
            }

            if (subObj.has("nickname")) {
                String nickname = subObj.getString("nickname");
                note.setNoteAuthor(nickname);
            }

            if (subObj.has("faceurl")) {
                String photourl = subObj.getString("faceurl");
                note.setNoteAuthorPhoto(photourl);
            }

            if (subObj.has("url")) {
                String nailPath = subObj.getString("url");
                note.setNailPath(nailPath);
            }

            if (subObj.has("aspectratio")) {
                float ratio = (float) subObj.getDouble("aspectratio");
                note.setAspectratio(ratio);
            }

            if (subObj.has("originalratio")) {
                float originalratio = (float) subObj.getDouble("originalratio");
                note.setOriginalratio(originalratio);
            }

            if (subObj.has("praise")) {
                int votes = subObj.getInt("praise");
                note.setVotes(votes);
            }

            if (subObj.has("notetype")) {
                int notetype = subObj.getInt("notetype");
                note.setNoteType(notetype);
            }

            if (subObj.has("havevoice")) {
                String voice = subObj.getString("havevoice");
                note.setHaveVoice(voice);
            }

            if (subObj.has("headline")) {
                String headline = subObj.getString("headline");
                note.setNoteTitle(headline);
            }

            if (subObj.has("noteid")) {
                int noteid = subObj.getInt("noteid");
                note.setNoteId(noteid);
            }

            if (subObj.has("ismember")) {
                int ismember = subObj.getInt("ismember");
                note.setIsmember(ismember);
            }

            JSONObject authorObj = getObject(subObj, "user_ex");
            note.setAuthorUserExtras(parseUserExtras(authorObj));
            noteList.add(note);
        }
    }


    /**
     * 上传笔记，结果以 what=102 回调（arg1 为 resultcode，arg2 为 noteid）
     *
     * @param scyn Handler 回调函数
     * @param jid  用户id
     * @param type 笔记类型
     */
    public void newSubmitNote(final Handler scyn, final String jid, final int type, final int anon, final String title
            , final String serverPath, final String maxurl, final String notebrief
            , final ArrayList<AppreciationClassifyBean> list, final String usertagid, final String source
            , final int credit, final int ofnoteid, final int lastnoteid, final String fromjid
            , final int direction, final int width, final int high, final int watermark
            , final int playCoin, final int downloadCoin, final int strokecount
            , final int playway, final String voice, final boolean isauthorization
            , final int tradingHuabacoin, final int inquiryCoin
            , final String password, final int xzVersion
            , final String candraw, final List<UserAt> atList, final String whocansee) {

        StringBuffer param = new StringBuffer(HTTP_URL).append("NewSubmitNote");

        RequestWrapper request = new RequestWrapper();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                Log.i("xcf", "------submitNote-------parse,result:" + result);
                JSONObject o;
                int resultcode = 0, noteid = 0;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        o = new JSONObject(result);
                        if (o.has("resultcode")) {
                            resultcode = o.getInt("resultcode");
                        }
                        if (o.has("noteid")) {
                            noteid = o.getInt("noteid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 102;
                msg.arg1 = resultcode;
                msg.arg2 = noteid;
                scyn.sendMessage(msg);
                return result;
            }
        };
        request.mMethod = "POST";
        request.mUrl = param.toString();
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("jid", PGUtil.checkJid(jid));
                    obj.put("notetype", type);
                    obj.put("anon", anon);
                    obj.put("headline", title == null ? "" : title);
                    obj.put("maxurl", maxurl);
                    obj.put("notebrief", notebrief);
                    obj.put("device", PGUtil.encodeUTF8(Build.MODEL));

                    if (credit > -1)
                        obj.put("credit", credit);
                    if (ofnoteid > 0)
                        obj.put("ofnoteid", ofnoteid);
                    if (lastnoteid > 0)
                        obj.put("lastnoteid", lastnoteid);
                    if (!PGUtil.isStringNull(fromjid))
                        obj.put("fromjid", fromjid);
                    obj.put("direction", direction);
                    obj.put("width", width);
                    obj.put("high", high);
                    obj.put("watermark", watermark);
                    obj.put("strokecount", strokecount); //绘画过程笔画总数
                    obj.put("playway", playway); //演示方式
                    obj.put("voice", voice); //语音说明
                    obj.put("isauthorization", isauthorization ? "y" : "n"); //是否允许二次使用作品权限

                    obj.put("trading_huabacoin", tradingHuabacoin);
                    if (inquiryCoin > -1) {
                        obj.put("enquiry_huabacoin", inquiryCoin); //询价花吧币
                        obj.put("tradable", "y"); //是否合拍
                    } else {
                        obj.put("tradable", "n"); //未设置合拍
                    }
                    obj.put("usertagid", usertagid); //用户自定义分类
                    obj.put("source", source);

                    JSONArray classifyArray = new JSONArray();
                    if (!PGUtil.isListNull(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject classifyObj = new JSONObject();
                            classifyObj.put("classid", list.get(i).getClassid());
                            classifyArray.put(classifyObj);
                        }
                    }
                    obj.put("relist", classifyArray);

                    obj.put("noteossurl", serverPath);
                    obj.put("playcoin", playCoin);
                    obj.put("downloadcoin", downloadCoin);
                    if (!PGUtil.isStringNull(password)) {
                        obj.put("passwd", password);
                    }
                    if (!PGUtil.isStringNull(candraw)) {
                        obj.put("candraw", candraw);
                    }
                    obj.put("XZversion", xzVersion);

                    JSONArray blockArray = new JSONArray();
                    if (!PGUtil.isListNull(atList)) {
                        for (UserAt bean : atList) {
                            JSONObject blockObj = new JSONObject();
                            blockObj.put("jid", bean.getJid());
                            blockObj.put("nickname", bean.getNickname());
                            blockObj.put("location", bean.getLocation());
                            blockArray.put(blockObj);
                        }
                    }
                    obj.put("at", blockArray);

                    obj.put("whocansee", whocansee); //可见范围
                    // 日志中不输出密码
                    JSONObject logObj = new JSONObject(obj.toString());
                    logObj.remove("passwd");
                    Log.i("xcf", "----------submitnote:obj:" + logObj.toString());
                    out.write(obj.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {

            @Override
            public void doException(int statusCode) {
                if (statusCode != 0) {
                    scyn.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);
    }


    public void submitNote(final Handler scyn, final String jid, final int type, final int anon, final String title,
                           final String serverPath, final String maxurl, final String notebrief,
                           final ArrayList<AppreciationClassifyBean> list, final String usertagid, final String source, final int credit, final int ofnoteid,
                           final int lastnoteid, final String fromjid, final int direction, final int width, final int high, final int watermark,
                           final int playcoin, final int downloadcoin, final int strokecount, final int playway, final String voice,
                           final boolean isauthorization, final int trading_huabacoin,
                           final int enquiryCoin, final String password, final List<UserAt> atList) {

        StringBuffer param = new StringBuffer(HTTP_URL).append("SubmitNote");

        RequestWrapper request = new RequestWrapper();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                Log.i("xcf", "------submitNote-------parse,result:" + result);
                JSONObject o;
                int resultcode = 0, noteid = 0;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        o = new JSONObject(result);
                        if (o.has("resultcode")) {
                            resultcode = o.getInt("resultcode");
                        }
                        if (o.has("noteid")) {
                            noteid = o.getInt("noteid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 102;
                msg.arg1 = resultcode;
                msg.arg2 = noteid;
                scyn.sendMessage(msg);
                return result;
            }
        };
        request.mMethod = "POST";
        request.mUrl = param.toString();
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("jid", PGUtil.checkJid(jid));
                    obj.put("notetype", type);
                    obj.put("anon", anon);
                    obj.put("headline", title == null ? "" : title);
                    obj.put("maxurl", maxurl);
                    obj.put("notebrief", notebrief);
                    obj.put("device", PGUtil.encodeUTF8(Build.MODEL));

                    if (credit > -1)
                        obj.put("credit", credit);
                    if (ofnoteid > 0)
                        obj.put("ofnoteid", ofnoteid);
                    if (lastnoteid > 0)
                        obj.put("lastnoteid", lastnoteid);
                    if (!PGUtil.isStringNull(fromjid))
                        obj.put("fromjid", fromjid);
                    obj.put("direction", direction);
                    obj.put("width", width);
                    obj.put("high", high);
                    obj.put("watermark", watermark);
                    obj.put("strokecount", strokecount); //绘画过程笔画总数
                    obj.put("playway", playway); //演示方式
                    obj.put("voice", voice); //语音说明
                    obj.put("isauthorization", isauthorization ? "y" : "n"); //是否允许二次使用作品权限

                    obj.put("trading_huabacoin", trading_huabacoin);
                    if (enquiryCoin > -1) {
                        obj.put("enquiry_huabacoin", enquiryCoin); //询价花吧币
                        obj.put("tradable", "y"); //是否合拍
                    } else {
                        obj.put("tradable", "n"); //未设置合拍
                    }
                    obj.put("usertagid", usertagid); //用户自定义分类
                    obj.put("source", source);

                    JSONArray classifyArray = new JSONArray();
                    if (!PGUtil.isListNull(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject classifyObj = new JSONObject();
                            classifyObj.put("classid", list.get(i).getClassid());
                            classifyArray.put(classifyObj);
                        }
                    }
                    obj.put("relist", classifyArray);

                    obj.put("noteobj", serverPath);
                    obj.put("playcoin", playcoin);
                    obj.put("downloadcoin", downloadcoin);
                    if (!PGUtil.isStringNull(password)) {
                        obj.put("passwd", password);
                    }

                    JSONArray blockArray = new JSONArray();
                    if (!PGUtil.isListNull(atList)) {
                        for (UserAt bean : atList) {
                            JSONObject blockObj = new JSONObject();
                            blockObj.put("jid", bean.getJid());
                            blockObj.put("nickname", bean.getNickname());
                            blockObj.put("location", bean.getLocation());
                            blockArray.put(blockObj);
                        }
                    }
                    obj.put("at", blockArray);

                    // 日志中不输出密码
                    JSONObject logObj = new JSONObject(obj.toString());
                    logObj.remove("passwd");
                    Log.i("xcf", "----------submitnote:obj:" + logObj.toString());
                    out.write(obj.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {

            @Override
            public void doException(int statusCode) {
                if (statusCode != 0) {
                    scyn.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);
    }

    /**
     * 分段上传笔记，结果以 what=103 回调（arg1 为 uploadNoteType，obj 为 NotePartResBean）
     *
     * @param mHandler    Handler 回调函数
     * @param jid         用户id
     * @param noteType    笔记类型
     * @param title       标题
     * @param source      笔记source
     * @param credit      积分
     * @param ofnoteid    原笔记id
     * @param lastnoteid  上一笔记id
     * @param fromjid     原笔记用户id
     * @param direction   作品方向
     * @param width       作品宽
     * @param high        作品高
     * @param strokecount 作品总笔数
     */
    public void submitPartNote(final Handler mHandler, final String jid, final int noteType, final int anon, final String title,
                               final String serverPath, final String cleanNote, final int num, final int comnum, final String maxurl, final String notebrief,
                               final ArrayList<AppreciationClassifyBean> list, final String ciyuanString, final String source, final int credit, final int ofnoteid,
                               final int lastnoteid, final String fromjid, final int direction, final int width, final int high, final int watermark,
                               final int playcoin, final int downloadcoin, final int strokecount, final int playway, final String voice,
                               final boolean isauthorization, final int trading_huabacoin,
                               final int enquiryCoin, final String password, final int uploadNoteType, final List<UserAt> atList) {

        StringBuffer param = new StringBuffer(HTTP_URL).append("SubmitPartNote");

        RequestWrapper request = new RequestWrapper();
        request.mParser = new ParserJson<String>() {
            // 解析服务器的返回信息
            @Override
            public String parse(String result) {
                NotePartResBean partRes = new NotePartResBean();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);

                        if (obj.has("resultcode")) {
                            partRes.setResultcode(obj.getInt("resultcode"));
                        }

                        if (obj.has("noteid")) {
                            partRes.setNoteid(obj.getInt("noteid"));
                        }

                        if (obj.has("comnum")) {
                            partRes.setComnum(obj.getInt("comnum"));
                        }

                        if (obj.has("uuid")) {
                            partRes.setUuid(obj.getString("uuid"));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 103;
                msg.arg1 = uploadNoteType;
                msg.obj = partRes;
                mHandler.sendMessage(msg);
                return result;
            }
        };
        request.mMethod = "POST";
        request.mUrl = param.toString();
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("jid", PGUtil.checkJid(jid));
                    obj.put("notetype", noteType);
                    obj.put("anon", anon);
                    obj.put("headline", title == null ? "" : title);
                    obj.put("maxurl", maxurl);
                    obj.put("uuid", cleanNote);
                    obj.put("num", num);
                    obj.put("comnum", comnum);
                    obj.put("notebrief", notebrief);
                    obj.put("device", PGUtil.encodeUTF8(Build.MODEL));

                    if (credit != -1)
                        obj.put("credit", credit);
                    if (ofnoteid > 0)
                        obj.put("ofnoteid", ofnoteid);
                    if (lastnoteid > 0)
                        obj.put("lastnoteid", lastnoteid);
                    if (!PGUtil.isStringNull(fromjid))
                        obj.put("fromjid", fromjid);
                    obj.put("direction", direction);
                    obj.put("width", width);
                    obj.put("high", high);
                    obj.put("watermark", watermark);
                    obj.put("strokecount", strokecount); //绘画过程笔画总数
                    obj.put("playway", playway); //演示方式
                    obj.put("voice", voice); //语音说明

                    obj.put("trading_huabacoin", trading_huabacoin);
                    obj.put("isauthorization", isauthorization ? "y" : "n"); //是否允许二次使用作品权限

                    if (enquiryCoin > -1) {
                        obj.put("enquiry_huabacoin", enquiryCoin); //询价花吧币
                        obj.put("tradable", "y"); //是否合拍
                    } else {
                        obj.put("tradable", "n"); //未设置合拍
                    }

                    obj.put("usertagid", ciyuanString); //用户自定义分类

                    obj.put("source", source);

                    JSONArray classifyArray = new JSONArray();
                    if (!PGUtil.isListNull(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject classifyObj = new JSONObject();
                            classifyObj.put("classid", list.get(i).getClassid());
                            classifyArray.put(classifyObj);
                        }
                    }
                    obj.put("relist", classifyArray);

                    obj.put("noteobj", serverPath);
                    obj.put("playcoin", playcoin);
                    obj.put("downloadcoin", downloadcoin);
                    if (!PGUtil.isStringNull(password)) {
                        obj.put("passwd", password);
                    }
                    JSONArray blockArray = new JSONArray();
                    if (!PGUtil.isListNull(atList)) {
                        for (UserAt bean : atList) {
                            JSONObject blockObj = new JSONObject();
                            blockObj.put("jid", bean.getJid());
                            blockObj.put("nickname", bean.getNickname());
                            blockObj.put("location", bean.getLocation());
                            blockArray.put(blockObj);
                        }
                    }
                    obj.put("at", blockArray);
                    out.write(obj.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {

            @Override
            public void doException(int statusCode) {
                if (statusCode != 0) {
                    mHandler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);
    }


    public void buyBook(final Handler bbHandler, final String jid, final String bookName) {

        StringBuffer param = new StringBuffer(HTTP_URL).append("BuyBook?");
        param.append("jid").append("=").append(PGUtil.checkJid(jid)).append("&");
        param.append("bookname").append("=").append(PGUtil.encodeUTF8(bookName));

        RequestWrapper request = new RequestWrapper();
        request.mParser = new ParserJson<String>() {
            // 解析服务器的返回信息
            @Override
            public String parse(String result) {
                int resultcode = 0;
                int bookid = 0;
                if (!PGUtil.isStringNull(result)) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(result);
                        if (obj.has("result")) {
                            resultcode = obj.getInt("result");
                        }
                        if (obj.has("bookid")) {
                            bookid = obj.getInt("bookid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 23;
                msg.arg1 = resultcode;
                msg.arg2 = bookid;
                bbHandler.sendMessage(msg);
                return result;
            }
        };
        request.mUrl = param.toString();
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int statusCode) {
                if (statusCode != 0) {
                    bbHandler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);
    }


    public void setBookInfo(final Handler mHandler, final String jid, final int bookid,
                            final int covernoteid, final String bookbrief, final int bookstatus) {

        StringBuffer param = new StringBuffer(HTTP_URL).append("SetBookInfo?");
        param.append("jid").append("=").append(PGUtil.checkJid(jid)).append("&");
        param.append("bookid").append("=").append(bookid).append("&");
        param.append("covernoteid").append("=").append(covernoteid).append("&");
        param.append("bookbrief").append("=").append(PGUtil.encodeUTF8(bookbrief)).append("&");
        param.append("bookstatus").append("=").append(bookstatus);


        RequestWrapper request = new RequestWrapper();
        request.mParser = new ParserJson<String>() {
            // 解析服务器的返回信息
            @Override
            public String parse(String result) {
                int resultcode = 0, bookid = 0;
                if (!PGUtil.isStringNull(result)) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(result);
                        if (obj.has("result")) {
                            resultcode = obj.getInt("result");
                        }
                        if (obj.has("bookid")) {
                            bookid = obj.getInt("bookid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 24;
                msg.arg1 = resultcode;
                msg.arg2 = bookid;
                mHandler.sendMessage(msg);
                return result;
            }
        };
        request.mUrl = param.toString();
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int statusCode) {
                if (statusCode != 0) {
                    mHandler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);
    }


    public void actionNote(final Handler actionHandler, final String jid, final int noteid,
                           final int actiontype, final String actioninfo, final String nickname, final String headline,
                           final String vsJid, final int noteType) {

        StringBuffer param = new StringBuffer(HTTP_URL).append("ActionNote?");
        param.append("jid").append("=").append(PGUtil.checkJid(jid)).append("&");
        param.append("noteid").append("=").append(noteid).append("&");
        param.append("actiontype").append("=").append(actiontype).append("&");
        param.append("actioninfo").append("=").append(PGUtil.encodeUTF8(actioninfo)).append("&");
        param.append("nickname").append("=").append(PGUtil.encodeUTF8(nickname)).append("&");
        param.append("headline").append("=").append(PGUtil.encodeUTF8(headline)).append("&");
        param.append("vsjid").append("=").append(vsJid).append("&");
        param.append("notetype").append("=").append(noteType);

        RequestWrapper request = new RequestWrapper();
        request.mParser = new ParserJson<String>() {
            // 解析服务器的返回信息
            @Override
            public String parse(String result) {
                int resultcode = 2, num = 0, actiontype = 2;
                if (!PGUtil.isStringNull(result)) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(result);
                        if (obj.has("resultcode")) {
                            resultcode = obj.getInt("resultcode");
                        }
                        if (obj.has("noteid")) {
                            obj.getInt("noteid");
                        }
                        if (obj.has("num")) {
                            num = obj.getInt("num");
                        }
                        if (obj.has("actiontype")) {
                            actiontype = obj.getInt("actiontype");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 26;
                msg.arg1 = resultcode;
                msg.arg2 = num;
                msg.obj = actiontype;
                actionHandler.sendMessage(msg);
                return result;
            }
        };
        request.mUrl = param.toString();
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int statusCode) {
                if (statusCode != 0) {
                    actionHandler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);
    }

}
