package com.lanberix.huabar.http;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.MasterRankBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.BoardItemDetail;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    public static String HTTP_URL = "http://server.example:8900/RegisterDemo1/servlet/";

    /**
     * 解析排行榜数据，按 rankid 分组
     *
     * @param result
     * @return
     */
    private SparseArray<ArrayList<BoardItemDetail>> parseWelsaToResult(String result) {
        SparseArray<ArrayList<BoardItemDetail>> boardArray = new SparseArray<ArrayList<BoardItemDetail>>();
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("relist")) {
                JSONArray array = object.getJSONArray("relist");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object2 = array.getJSONObject(i);
                        String rankIdStr;
                        int rankId;
                        if (object2.has("rankid")
                                && !PGUtil.isStringNull(rankIdStr = object2.getString("rankid"))) {
                            rankId = Integer.parseInt(rankIdStr);
                        } else {
                            rankId = 0;
                        }
                        String rankName = "";
                        if (object2.has("rankname")) {
                            rankName = object2.getString("rankname");
                        }
                        if (object2.has("relist2")) {
                            ArrayList<BoardItemDetail> detailList = new ArrayList<BoardItemDetail>();
                            JSONArray array2 = object2.getJSONArray("relist2");
                            if (array2 != null && array2.length() > 0) {
                                for (int j = 0; j < array2.length(); j++) {
                                    JSONObject object3 = array2.getJSONObject(j);
                                    BoardItemDetail detail = new BoardItemDetail();
                                    if (object3.has("url")) {
                                        detail.setUrl(object3.getString("url"));
                                    }
                                    if (object3.has("jid")) {
                                        detail.setJid(object3.getString("jid"));
                                    }
                                    if (object3.has("noteid")) {
                                        detail.setNoteId(object3.getInt("noteid"));
                                    }
                                    if (object3.has("text")) {
                                        detail.setText(object3.getString("text"));
                                    }
                                    detail.setRankName(rankName);
                                    detailList.add(detail);
                                }
                            }
                            boardArray.put(rankId, detailList);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return boardArray;
    }

    /**
     * 获取高手榜的相关信息
     * 
     * @param handler
     * @param jid
     * @param value
     */
    public void getMasterRank(final Handler handler, String jid, int value,
            int stage, int id) {
        StringBuffer sb = new StringBuffer();
        sb.append(HTTP_URL).append("GetAppreciation").append("?jid=")
                .append(PGUtil.checkJid(jid)).append("&actioninfo=")
                .append(value).append("&stage=").append(stage).append("&id=")
                .append(id);
        String url = sb.toString();
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                ArrayList<MasterRankBean> list = new ArrayList<MasterRankBean>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("relist")) {
                            JSONArray array = object.getJSONArray("relist");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object2 = array.getJSONObject(i);
                                    MasterRankBean masterRankBean = new MasterRankBean();
                                    if (object2.has("faceurl")) {
                                        masterRankBean.setFaceurl(object2
                                                .getString("faceurl"));
                                    }
                                    if (object2.has("jid")) {
                                        masterRankBean.setJid(object2
                                                .getString("jid"));
                                    }
                                    if (object2.has("nickname")) {
                                        masterRankBean.setNickname(object2
                                                .getString("nickname"));
                                    }
                                    if (object2.has("num")) {
                                        masterRankBean.setNum(object2
                                                .getInt("num"));
                                    }
                                    if (object2.has("orderid")) {
                                        masterRankBean.setOrderid(object2
                                                .getInt("orderid"));
                                    }
                                    if (object2.has("honour")) {
                                        masterRankBean.setHonour(object2
                                                .getString("honour"));
                                    }
                                    if (object2.has("notes")) {
                                        JSONArray array2 = object2
                                                .getJSONArray("notes");
                                        if (array2 != null && array2.length() > 0) {
                                            ArrayList<Note> noteList = new ArrayList<Note>();
                                            for (int j = 0; j < array2
                                                    .length(); j++) {
                                                JSONObject object3 = array2
                                                        .getJSONObject(j);
                                                Note note = new Note();
                                                if (object3.has("url")) {
                                                    note.setNailPath(object3
                                                            .getString("url"));
                                                }
                                                if (object3.has("noteid")) {
                                                    note.setNoteId(object3
                                                            .getInt("noteid"));
                                                }
                                                if (object3.has("title")) {
                                                    note.setNoteTitle(object3
                                                            .getString("title"));
                                                }
                                                noteList.add(note);
                                            }
                                            masterRankBean
                                                    .setNoteList(noteList);
                                        }
                                    }
                                    list.add(masterRankBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 48;
                message.obj = list;
                handler.sendMessage(message);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int exCode) {
                if (exCode != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getRankTalent(final ResultCallback callback, String jid,
            int value, int stage, int id, final String functionName) {
        StringBuffer sb = new StringBuffer();
        sb.append(HTTP_URL).append("GetAppreciation").append("?jid=")
                .append(PGUtil.checkJid(jid)).append("&actioninfo=")
                .append(value).append("&stage=").append(stage).append("&id=")
                .append(id);
        String url = sb.toString();
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                ArrayList<MasterRankBean> list = new ArrayList<MasterRankBean>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("relist")) {
                            JSONArray array = object.getJSONArray("relist");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object2 = array.getJSONObject(i);
                                    MasterRankBean masterRankBean = new MasterRankBean();
                                    if (object2.has("faceurl")) {
                                        masterRankBean.setFaceurl(object2.getString("faceurl"));
                                    }
                                    if (object2.has("jid")) {
                                        masterRankBean.setJid(object2
                                                .getString("jid"));
                                    }
                                    if (object2.has("nickname")) {
                                        masterRankBean.setNickname(object2
                                                .getString("nickname"));
                                    }
                                    if (object2.has("num")) {
                                        masterRankBean.setNum(object2
                                                .getInt("num"));
                                    }
                                    if (object2.has("orderid")) {
                                        masterRankBean.setOrderid(object2
                                                .getInt("orderid"));
                                    }
                                    if (object2.has("honour")) {
                                        masterRankBean.setHonour(object2
                                                .getString("honour"));
                                    }
                                    if (object2.has("fansnum")) {
                                        masterRankBean.setFanNum(object2.getInt("fansnum"));
                                    }
                                    if (object2.has("notenum")) {
                                        masterRankBean.setWorkNum(object2.getInt("notenum"));
                                    }
                                    if (object2.has("isfollow")) {
                                        masterRankBean.setFollowType(object2.getInt("isfollow"));
                                    }
                                    if (object2.has("ismember")) {
                                        masterRankBean.setIsmember(object2.getInt("ismember"));
                                    }
                                    if (object2.has("notes")) {
                                        JSONArray array2 = object2
                                                .getJSONArray("notes");
                                        if (array2 != null && array2.length() > 0) {
                                            ArrayList<Note> noteList = new ArrayList<Note>();
                                            for (int j = 0; j < array2
                                                    .length(); j++) {
                                                JSONObject object3 = array2
                                                        .getJSONObject(j);
                                                Note note = new Note();
                                                if (object3.has("url")) {
                                                    note.setNailPath(object3
                                                            .getString("url"));
                                                }
                                                if (object3.has("noteid")) {
                                                    note.setNoteId(object3
                                                            .getInt("noteid"));
                                                }
                                                if (object3.has("title")) {
                                                    note.setNoteTitle(object3
                                                            .getString("title"));
                                                }
                                                noteList.add(note);
                                            }
                                            masterRankBean.setNoteList(noteList);
                                        }
                                    }
                                    String painterType = HttpManager.this.getString(
                                            object2,
                                            "paintertype", "no_cer");
                                    masterRankBean.setPainterType(painterType);
                                    masterRankBean.setUserExtras(HttpManager.this.parseUserExtras(
                                            HttpManager.this.getObject(object2, "user_ex")));
                                    list.add(masterRankBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, list, functionName);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int exCode) {
                if (exCode != 0) {
                    runOnUiThread(callback, null, functionName);
                }
            }
        };
       
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 获取赏析热度
     * 
     * @param callback
     * @param jid
     * @param appreid
     * @param page
     * @param functionName
     */
    public void getAppreciationHot(final ResultCallback callback, String jid,
            final int appreid, int page, final String functionName) {
        StringBuffer sb = new StringBuffer();
        sb.append(HTTP_URL).append("GetAppreciation").append("?jid=")
                .append(PGUtil.checkJid(jid)).append("&actioninfo=4")
                .append("&appreid=").append(appreid).append("&page=")
                .append(page);
        String url = sb.toString();
        LogUtil.e("HttpManager", "----------->url:" + url);
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                ArrayList<Note> noteList = new ArrayList<Note>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int notenum = 0;
                        int number = 0;
                        String notenumstr = null;
                        String numberstr = null;
                        if (object.has("notenum")) {
                            notenum = object.getInt("notenum");
                        }
                        if (object.has("number")) {
                            number = object.getInt("number");
                        }
                        if (object.has("notenumstr")) {
                            notenumstr = object.getString("notenumstr");
                        }
                        if (object.has("numberstr")) {
                            numberstr = object.getString("numberstr");
                        }
                        if (object.has("relist")) {
                            JSONArray array = object.getJSONArray("relist");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object2 = array.getJSONObject(i);
                                    Note note = getNoteFromJson(object2);
                                    note.setTotalCount(notenum);
                                    note.setCurrentCount(number);
                                    note.setNoteCurrentCount(numberstr);
                                    note.setNoteTotalCount(notenumstr);
                                    noteList.add(note);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, noteList, functionName);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int exCode) {
                if (exCode != 0) {
                    runOnUiThread(callback, null, functionName);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }
    
    private void runOnUiThread(final ResultCallback callback,
            final Object object, final String functionName) {
        
        UiUtil.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (callback != null) {
                    if (null == object) {
                        callback.onFailure(object, functionName);
                    } else {
                        callback.onSuccess(object, functionName);
                    }
                }
            }
        });
    }
    
    /**
     * 获取最新佳作
     * 
     * @param handler
     * @param jid
     * @param noteid
     */
    public void getAppreciationNewGood(final Handler handler, String jid,
            int noteid) {
        StringBuffer sb = new StringBuffer();
        sb.append(HTTP_URL).append("GetAppreciation").append("?jid=")
                .append(PGUtil.checkJid(jid)).append("&actioninfo=5")
                .append("&noteid=").append(noteid);
        String url = sb.toString();
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                ArrayList<Note> noteList = new ArrayList<Note>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("relist")) {
                            JSONArray array = object.getJSONArray("relist");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object2 = array.getJSONObject(i);
                                    Note note = getNoteFromJson(object2);
                                    noteList.add(note);

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 60;
                message.obj = noteList;
                handler.sendMessage(message);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int exCode) {
                if (exCode != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 分页获取最新佳作，结果通过回调返回
     * 
     * @param callback
     * @param jid
     * @param noteid
     * @param page
     * @param functionName
     */
    public void getLatestExcellent(final ResultCallback callback, String jid,
            int noteid, int page, final String functionName) {
        StringBuffer sb = new StringBuffer();
        sb.append(HTTP_URL).append("GetAppreciation").append("?jid=")
                .append(PGUtil.checkJid(jid)).append("&actioninfo=5")
                .append("&noteid=").append(noteid).append("&page=")
                .append(page).append("&jid=").append(PGUtil.getJid());
        String url = sb.toString();
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                ArrayList<Note> noteList = new ArrayList<Note>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int notenum = 0;
                        int number = 0;
                        String notenumstr = null;
                        String numberstr = null;
                        if (object.has("notenum")) {
                            notenum = object.getInt("notenum");
                        }
                        if (object.has("number")) {
                            number = object.getInt("number");
                        }
                        if (object.has("notenumstr")) {
                            notenumstr = object.getString("notenumstr");
                        }
                        if (object.has("numberstr")) {
                            numberstr = object.getString("numberstr");
                        }
                        if (object.has("relist")) {
                            JSONArray array = object.getJSONArray("relist");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object2 = array.getJSONObject(i);
                                    Note note = getNoteFromJson(object2);
                                    note.setCurrentCount(number);
                                    note.setTotalCount(notenum);
                                    note.setNoteTotalCount(notenumstr);
                                    note.setNoteCurrentCount(numberstr);
                                    noteList.add(note);

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, noteList, functionName);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int exCode) {
                if (exCode != 0) {
                    runOnUiThread(callback, null, functionName);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getAppreClassInfo(final Handler handler, String jid) {
        StringBuffer sb = new StringBuffer();
        sb.append(HTTP_URL).append("GetAppreClassInfo").append("?jid=")
                .append(PGUtil.checkJid(jid));
        String url = sb.toString();
        LogUtil.e("GetAppreClassInfo", "----GetAppreClassInfo---------->url:" + url);
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                LogUtil.e("GetAppreClassInfo", "----GetAppreClassInfo------->result:" + result);
                ArrayList<AppreciationClassifyBean> resultList = new ArrayList<AppreciationClassifyBean>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("relist")) {
                            JSONArray array = object.getJSONArray("relist");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object2 = array.getJSONObject(i);
                                    AppreciationClassifyBean classifyBean = new AppreciationClassifyBean();
                                    if (object2.has("classinfo")) {
                                        classifyBean.setClassinfo(object2
                                                .getString("classinfo"));

                                    }
                                    if (object2.has("flag")) {
                                        classifyBean.setFlag(object2
                                                .getInt("flag"));
                                    }
                                    if (object2.has("classid")) {
                                        classifyBean.setClassid(object2
                                                .getInt("classid"));
                                    }
                                    resultList.add(classifyBean);
                                }
                                if (PGUtil.dyncActList != null) {
                                    PGUtil.dyncActList.clear();
                                }
                                PGUtil.dyncActList = resultList;
                            }
                        }
                        if (object.has("relist2")) {
                            JSONArray array = object.getJSONArray("relist2");
                            if (array != null && array.length() > 0) {
                                ArrayList<AppreciationClassifyBean> classifyList = new ArrayList<AppreciationClassifyBean>();
                                for (int i = 0; i < array.length(); i++) {
                                    AppreciationClassifyBean classifyBean = new AppreciationClassifyBean();
                                    JSONObject object2 = array.getJSONObject(i);
                                    if (object2.has("classinfo")) {
                                        classifyBean.setClassinfo(object2
                                                .getString("classinfo"));
                                    }
                                    if (object2.has("flag")) {
                                        classifyBean.setFlag(object2
                                                .getInt("flag"));
                                    }
                                    if (object2.has("classid")) {
                                        classifyBean.setClassid(object2
                                                .getInt("classid"));
                                    }
                                    classifyList.add(classifyBean);
                                }
                                if (PGUtil.bookMarkList != null) {
                                    PGUtil.bookMarkList.clear();
                                    
                                }
                                PGUtil.bookMarkList = classifyList;
                                
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 49;
                message.obj = resultList;
                handler.sendMessage(message);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int exCode) {
                if (exCode != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void recommendToClassify(final Handler handler, final String jid,
            final int noteid, final int bookid, final int classid,
            final String recomtitle) {
        StringBuffer sb = new StringBuffer();
        sb.append(HTTP_URL).append("AdminOperate");
        String url = sb.toString();
        RequestWrapper wrapper = new RequestWrapper<String>();

        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                int resultCode = 2;
                String ctext = "";
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("result")) {
                            resultCode = object.getInt("result");

                        }
                        if (object.has("ctext")) {
                            ctext = object.getString("ctext");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 51;
                message.obj = ctext;
                message.arg1 = resultCode;
                handler.sendMessage(message);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "POST";
        wrapper.mParamWraper = new ParamWraper() {

            @Override
            public void writeParam(OutputStream stream) {

                try {
                    JSONObject obj1 = new JSONObject();
                    obj1.put("jid", PGUtil.checkJid(jid));
                    obj1.put("actiontype", 1);
                    obj1.put("noteid", noteid);
                    obj1.put("bookid", bookid);
                    obj1.put("classid", classid);
                    obj1.put("recomtitle", recomtitle);
                    String adminjid = HuabaApplication.mSettings.getString(
                            "account_username", "");
                    obj1.put("adminjid", PGUtil.checkJid(adminjid));
                    stream.write(obj1.toString().getBytes("UTF-8"));
                    Log.i("HttpManager", "------>obj1:" + obj1.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int exCode) {
                if (exCode != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }
}
