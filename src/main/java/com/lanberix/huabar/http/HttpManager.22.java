package com.lanberix.huabar.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.IMUserBean;
import com.lanberix.huabar.model.ImFriendsBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.PersonalCoverBean;
import com.lanberix.huabar.model.RankInfo;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.taobao.openimui.sample.LoginSampleHelper;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

	public static String HTTP_URL = "http://s.service.example:8900/RegisterDemo1/servlet/";
	public static String HTTPS_URL = "https://s.service.example:8008/RegisterDemo1/servlet/";

    /** 解析列表时记录的最小 noteid */
    public static int minNoteid;

    /**
     * 执行 ActionBook 请求，结果通过 handler 返回
     */
    public void actionBook(final Handler handler, final String jid,
                           final String vsjid, final int bookid, final int actiontype,
                           final String actioninfo, final String nickname, final String title,
                           final String detail) {

        String url = new StringBuffer(HTTP_URL).append("ActionBook").toString();

        RequestWrapper<String> wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                int resultcode = 2;
                int num = 0;
                int actiontype = 0;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("resultcode")) {
                            resultcode = jsonObject.getInt("resultcode");
                        }
                        if (jsonObject.has("bookid")) {
                            jsonObject.getInt("bookid");
                        }
                        if (jsonObject.has("num")) {
                            num = jsonObject.getInt("num");
                        }
                        if (jsonObject.has("actiontype")) {
                            actiontype = jsonObject.getInt("actiontype");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 87;
                message.arg1 = resultcode;
                message.arg2 = num;
                message.obj = actiontype;
                handler.sendMessage(message);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "POST";
        wrapper.mParamWraper = new ParamWraper() {

            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("jid", PGUtil.checkJid(jid));
                    jsonObject.put("vsjid", PGUtil.checkJid(vsjid));
                    jsonObject.put("bookid", bookid);
                    jsonObject.put("actiontype", actiontype);
                    jsonObject.put("actioninfo", actioninfo);
                    jsonObject.put("nickname", nickname);
                    jsonObject.put("title", title);
                    jsonObject.put("detail", detail);

                    out.write(jsonObject.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        };

        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int exceptionid) {
                if (exceptionid != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);

    }

    public void actionBook(final ResultCallback callback, final String jid,
                           final String vsjid, final int bookid, final int actiontype,
                           final String actioninfo, final String nickname, final String title,
                           final String detail, final String requestType) {

        String url = new StringBuffer(HTTP_URL).append("ActionBook").toString();

        RequestWrapper<String> wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                int resultcode = 2;
                int num = 0;
                int actiontype = 0;
                int buynum = 0;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("resultcode")) {
                            resultcode = jsonObject.getInt("resultcode");
                        }
                        if (jsonObject.has("bookid")) {
                            jsonObject.getInt("bookid");
                        }
                        if (jsonObject.has("num")) {
                            num = jsonObject.getInt("num");
                        }
                        if (jsonObject.has("actiontype")) {
                            actiontype = jsonObject.getInt("actiontype");
                        }
                        if (jsonObject.has("buynum")) {
                            buynum = jsonObject.getInt("buynum");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                HashMap<String, Object> resultMap = new HashMap<String, Object>();

                resultMap.put("code", resultcode);
                resultMap.put("num", num);
                resultMap.put("type", actiontype);
                resultMap.put("buynum", buynum);
                if (actiontype == 2 || actiontype ==5 || actiontype ==21) {
                    int ActionNum = Integer.parseInt(actioninfo);
                    resultMap.put("actionnum", ActionNum);
                }

                runOnUiThread(callback, resultMap, requestType);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "POST";
        wrapper.mParamWraper = new ParamWraper() {

            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("jid", PGUtil.checkJid(jid));
                    jsonObject.put("vsjid", PGUtil.checkJid(vsjid));
                    jsonObject.put("bookid", bookid);
                    jsonObject.put("actiontype", actiontype);
                    jsonObject.put("actioninfo", actioninfo);
                    jsonObject.put("nickname", nickname);
                    jsonObject.put("title", title);
                    jsonObject.put("detail", detail);

                    out.write(jsonObject.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        };

        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int exceptionid) {
                if (exceptionid != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);

    }

    private ArrayList<RankInfo> insertHuabaForumToDB(Context context, JSONArray array) {
        ArrayList<RankInfo> forumList = new ArrayList<RankInfo>();
        if (context != null && array != null) {
            try {
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        RankInfo rankInfo = new RankInfo();
                        JSONObject jsonObject = array.getJSONObject(i);
                        rankInfo.setForumid(jsonObject.getInt("forumid"));
                        rankInfo.setPostid(jsonObject.getInt("postid"));
                        if (jsonObject.has("headline")) {
                            rankInfo.setHeadline(jsonObject.getString("headline"));
                        }
                        rankInfo.setCtext(jsonObject.getString("ctext"));
                        rankInfo.setCreateTime("" + jsonObject.getLong("comtime"));
                        rankInfo.setNickname(jsonObject.getString("nickname"));
                        rankInfo.setReplys(jsonObject.getInt("replys"));
                        rankInfo.setStatus(jsonObject.getString("status"));
                        forumList.add(rankInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return forumList;
    }

    private void showNetToast(final Context context, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PGUtil.showToast(context, R.string.service_unavailable);
            }
        });
    }

    private List<Note> parserJsonArray(JSONArray array, int type) throws JSONException {
        List<Note> notes = new ArrayList<Note>();
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                notes.add(getNoteFromJson(jsonObject));
                int noteid = jsonObject.getInt("noteid");
                if (type == 1) {
                    // 记录最小的 noteid
                    if (minNoteid == 0) {
                        minNoteid = noteid;
                    } else if (minNoteid > noteid) {
                        minNoteid = noteid;
                    }
                }
            }
        }
        return notes;
    }

    private List<Note> parserJsonArray(JSONObject object, int type) throws JSONException {
        int totalCount = object.has("notenum") ? object.getInt("notenum") : 0;
        int currentCount = object.has("number") ? object.getInt("number") : 0;
        String noteTotalCount = object.has("notenumstr") ? object.getString("notenumstr") : null;
        String noteCurrentCount = null;
        if (object.has("numberstr")) {
            noteCurrentCount = object.getString("numberstr");
        }
        List<Note> notes = new ArrayList<Note>();
        if (object.has("relist")) {
            JSONArray jsonArray = object.getJSONArray("relist");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Note note = getNoteFromJson(jsonObject);
                    note.setCurrentCount(currentCount);
                    note.setTotalCount(totalCount);
                    note.setNoteCurrentCount(noteCurrentCount);
                    note.setNoteTotalCount(noteTotalCount);
                    notes.add(note);
                    int noteid = jsonObject.getInt("noteid");
                    if (type == 1) {
                        // 记录最小的 noteid
                        if (minNoteid == 0) {
                            minNoteid = noteid;
                        } else if (minNoteid > noteid) {
                            minNoteid = noteid;
                        }
                    }
                }
            }
        }
        return notes;
    }

    /**
     * 获取封面信息列表
     *
     * @param handler
     * @param type
     * @param reqId
     * @param orderType
     */
    public void getCoverInfo(final Handler handler, final int type,
                             final int reqId, final int orderType) {
        String url = new StringBuffer(HTTPS_URL).append(
                        "HuabarMarket?type=" + type).append("&reqid=" + reqId)
                .append("&jid=" + PGUtil.checkJid(HuabaApplication.mSettings.getString("account_username", "")))
                .append("&ordertype=" + orderType).toString();

        RequestWrapper<String> wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                List<PersonalCoverBean> covers = new ArrayList<PersonalCoverBean>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.has("relist")) {
                            JSONArray jsonArray = jsonObject
                                    .getJSONArray("relist");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray
                                        .getJSONObject(i);

                                PersonalCoverBean coverInfo = new PersonalCoverBean();
                                coverInfo.setContent(jsonObject2
                                        .getString("content"));
                                coverInfo.setIsbuy(jsonObject2
                                        .getString("isbuy"));
                                coverInfo.setMemberprice(jsonObject2
                                        .getInt("memberprice"));
                                coverInfo.setOrderid(jsonObject2
                                        .getInt("orderid"));
                                coverInfo
                                        .setPicurl(jsonObject2.getString("picurl"));
                                coverInfo.setPrice(jsonObject2.getInt("price"));
                                coverInfo.setTitle(jsonObject2.getString("title"));
                                coverInfo.setValidity(jsonObject2
                                        .getString("validity"));
                                if(jsonObject2.has("buynum")){
                                    coverInfo.setBuynum(jsonObject2.getInt("buynum"));
                                }

                                covers.add(coverInfo);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message message = Message.obtain();
                message.what = 91;
                message.obj = covers;
                handler.sendMessage(message);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {

            @Override
            public void doException(int exceptionid) {
                if (exceptionid != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(wrapper);

    }

    /**
     * 申请或回复版权，map 中的键值作为参数提交
     *
     * @param callback
     * @param map
     */
    public void applyOrReplyCopyright(final ResultCallback callback,
                                      final HashMap<String, Object> map) {

        StringBuffer registUrl = new StringBuffer(HTTP_URL)
                .append("AboutApplyCopyRight");

        RequestWrapper<String> wrapper = new RequestWrapper<String>();

        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                LogUtil.e("AboutApplyCopyRight", "aboutCopyRight result =" + result);
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int noteid = 0;
                        int status = 2;
                        if(jsonObject.has("noteid")){
                            noteid = jsonObject.getInt("noteid");
                        }
                        if(jsonObject.has("status")){
                            status = jsonObject.getInt("status");
                        }
                        String key = "";
                        if(jsonObject.has("msg")){
                            key = jsonObject.getString("msg");
                        }
                        HashMap<String, Object> resultMap = new HashMap<String, Object>();
                        resultMap.put("noteid", noteid);
                        resultMap.put("status", status);
                        resultMap.put("key", key);
                        resultMap.put("reply", map.get("reply"));
                        String loadType = "";
                        if(map.get("loadType") != null){
                            loadType = map.get("loadType").toString();
                        }
                        runOnUiThread(callback, resultMap, loadType);
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String loadType = "";
                if(map.get("loadType") != null){
                    loadType = map.get("loadType").toString();
                }
                runOnUiThread(callback, null, loadType);
                return result;
            }
        };

        wrapper.mUrl = registUrl.toString();
        wrapper.mMethod = "POST";

        FailtureCallback failCallback = new FailtureCallback() {

            @Override
            public void doException(int exceptionid) {

                if (exceptionid != 0) {
                    String loadType = "";
                    if(map.get("loadType") != null){
                        loadType = map.get("loadType").toString();
                    }
                    runOnUiThread(callback, null, loadType);
                }

            }
        };

        wrapper.mParamWraper = new ParamWraper() {

            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject jsonObject = new JSONObject();

                    Set<String> keySet = map.keySet();
                    for (String key : keySet) {
                        jsonObject.put(key, map.get(key));
                    }
                    out.write(jsonObject.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        wrapper.fCallback = failCallback;
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 增加用户标签或者给标签点赞接口
     * @param callback
     * @param tagtype
     * @param taginfo  标签名称或者标签id
     * @param oftagid   标签id
     */
    public void addTagInfo(final ResultCallback callback, final String tagtype, final String taginfo, final int oftagid) {

        StringBuffer registUrl = new StringBuffer(HTTPS_URL)
                .append("AddTagInfo");

        RequestWrapper<String> wrapper = new RequestWrapper<String>();

        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                LogUtil.e("ADDTAGINFO", "addTagInfo result =" + result);
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if(jsonObject.has("credit")) {
                            SpUtil.putInt("my_points", jsonObject.getInt("credit"));
                        }
                        SearchResultBean resultBean = new SearchResultBean();
                        if(jsonObject.has("tagid")){
                            resultBean.setTagId(jsonObject.getInt("tagid"));
                        }
                        if(jsonObject.has("taginfo")){
                            resultBean.setTagInfo(jsonObject.getString("taginfo"));
                        }
                        if(jsonObject.has("msg")){
                            resultBean.setExtandMsg(jsonObject.getString("msg"));
                        }
                        runOnUiThread(callback, resultBean, tagtype);
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, null);
                return result;
            }
        };

        wrapper.mUrl = registUrl.toString();
        wrapper.mMethod = "POST";

        FailtureCallback failCallback = new FailtureCallback() {

            @Override
            public void doException(int exceptionid) {
                if (exceptionid != 0) {
                    runOnUiThread(callback, null, null);
                }
            }
        };

        wrapper.mParamWraper = new ParamWraper() {

            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("jid", PGUtil.getJid());
                    jsonObject.put("tagtype", tagtype);
                    jsonObject.put("taginfo", taginfo);
                    jsonObject.put("oftagid", oftagid);
                    out.write(jsonObject.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        wrapper.fCallback = failCallback;
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public static void syncIMUserRelationShip(final String type){
        if ("y".equalsIgnoreCase(HuabaApplication.mSettings.getString("isend", "n"))) {
            Log.i("imsync", "  ----> 程序返回了 <----");
            return;
        }
        String url = HTTP_URL.concat("GetSyncUser?type=").concat(type);
        RequestWrapper<String> wrapper = new RequestWrapper<String>();
        ParserJson<String> parser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                ImFriendsBean friendsbean = new ImFriendsBean();
                try {
                    JSONObject jb=new JSONObject(result);
                    String isend = jb.getString("isend");
                    HuabaApplication.mSettings.edit().putString("isend", isend).commit();
                    JSONArray array=jb.getJSONArray("relist");
                    JSONObject childobj=array.getJSONObject(0);
                    friendsbean.jid=childobj.getString("jid");
                    friendsbean.reqnick=childobj.getString("reqnick");
                    JSONArray friendsarr=childobj.getJSONArray("friends");
                    for(int i = 0; i < friendsarr.length(); i++) {
                        JSONObject friendobj=(JSONObject) friendsarr.get(i);
                        IMUserBean imUserbean=new IMUserBean();
                        imUserbean.jid=friendobj.getString("uid");
                        imUserbean.nickname=friendobj.getString("nick");
                        friendsbean.friends.add(imUserbean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                doProcess(friendsbean);
                return result;
            }

        };

        FailtureCallback failCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionid) {
                if (exceptionid != 0) {
                    Log.i("imsync", "error------");
                    syncIMUserRelationShip("1");
                }

            }
        };

        wrapper.mParser = parser;
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = failCallback;
        HttpRequestUtil.setHttpsConnect(false);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * 处理返回的用户关系数据
     *
     * @param bean
     */
    private static void doProcess(ImFriendsBean bean) {
        //先登陆
        login(bean);
    }

    /**
     * 登陆
     *
     * @param bean
     */
    public static void login(final ImFriendsBean bean){
        LoginSampleHelper.getInstance().login_Sample(PGUtil.getYWIDFromJid(bean.jid),"IM_PASSWORD_PLACEHOLDER","IM_APPKEY_PLACEHOLDER",
                new IWxCallback() {
                    @Override
                    public void onSuccess(java.lang.Object... objects) {
                        startAddFriend(bean);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.i("imsync",bean.jid + " -- 账户登录失败"+new Date(System.currentTimeMillis()).toString());
                        PGUtil.cacheToFile(bean); //登陆失败，先记录下来
                        syncIMUserRelationShip("1");
                    }

                    @Override
                    public void onProgress(int i) {
                    }
                });
    }


    /**
     * 开始添加联系人
     *
     * @param bean
     */
    private static void startAddFriend(ImFriendsBean bean) {
        for (int i = 0; i < bean.friends.size(); i++) {
            IMUserBean child = bean.friends.get(i);
            if (child != null) {
                sendAddContactRequest(bean, child);
            }
        }
        //循环添加完毕
        syncIMUserRelationShip("1");
    }

    /**
     * 发送申请联系人的请求
     * 发送方：child  接收方：父类
     *
     * @param parent
     * @param child
     */
    public static void sendAddContactRequest(ImFriendsBean parent, IMUserBean child){
        sendAddContactRequest1(child.jid,"IM_APPKEY_PLACEHOLDER",child.nickname,parent.reqnick, new IWxCallback() {
            @Override
            public void onSuccess(Object... objects) {
                Log.i("imsync","====发送申请返回成功");
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    public static void sendAddContactRequest1(String userId,String appKey,String nickName,String reqNick,IWxCallback callback){
        LoginSampleHelper.getInstance().getIMKit().getContactService().addContact(
                userId,
                appKey,
                nickName,
                PGUtil.getString(R.string.i_am)+reqNick,
                callback);
    }


    public static void sendAddContactRequest(String userId,String appKey,String nickName,IWxCallback callback){
        sendAddContactRequest(userId,appKey,nickName,PGUtil.getString(R.string.i_am)+PGUtil.getNickName(),callback);
    }

    public static void sendAddContactRequest(String userId,
                                             String appKey,
                                             String nickName,
                                             String reqNick,
                                             IWxCallback callback
                                             ){
        LoginSampleHelper.getInstance().getIMKit().getContactService().addContact(
                userId,
                appKey,
                nickName,
                reqNick,
                callback);
    }

}
