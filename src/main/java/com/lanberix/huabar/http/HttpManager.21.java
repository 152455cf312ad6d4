package com.lanberix.huabar.http;

import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.BookDetailBean;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    public static String HTTP_URL = "http://api.example:8900/RegisterDemo1/servlet/";
    
    public void setPicBookInfo(final Handler handler, final BookDetailBean bean, final int type) {
        String url = new StringBuffer(HTTP_URL).append("SetPicBookInfo").toString();
        RequestWrapper requestWrapper = new RequestWrapper();
        requestWrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                int result = 2;
                int resultType = 1;
                if (!PGUtil.isStringNull(response)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.has("result")) {
                            result = jsonObject.getInt("result");
                        }
                        if (jsonObject.has("bookid")) {
                            jsonObject.getInt("bookid");
                        }
                        if (jsonObject.has("type")) {
                            resultType = jsonObject.getInt("type");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 83;
                msg.arg1 = result;
                msg.arg2 = resultType;
                handler.sendMessage(msg);
                return response;
            }
        };
        requestWrapper.mUrl = url;
        requestWrapper.mMethod = "POST";
        requestWrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream stream) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("jid", PGUtil.checkJid(bean.getJid()));
                    object.put("bookid", bean.getBookid());
                    object.put("covernoteid", bean.getCoverid());
                    object.put("bookbrief", bean.getBookbrief());
                    object.put("bookname", bean.getBookName());
                    object.put("groupid", bean.getGroupid());
                    object.put("url", bean.getCoverurl());
                    object.put("type", type);
                    stream.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        requestWrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int itype) {
                if (0 != itype) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }
    
    public void updateBookElements(final Handler handler, final String jid, final int type,
            final int bookid, final int groupid,
            final ArrayList<BookBeanNew> list, final ArrayList<Integer> markList) {
        String url = new StringBuffer(HTTP_URL).append("UpdateBookElements").toString();
        RequestWrapper requestWrapper = new RequestWrapper();
        requestWrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                int result = 2;
                int noteid = 2;
                if (!PGUtil.isStringNull(response)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.has("result")) {
                            result = jsonObject.getInt("result");
                        }
                        if (jsonObject.has("bookid")) {
                            noteid = jsonObject.getInt("bookid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 84;
                msg.arg1 = result;
                msg.arg2 = noteid;
                handler.sendMessage(msg);
                return response;
            }
        };
        requestWrapper.mUrl = url;
        requestWrapper.mMethod = "POST";
        requestWrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream stream) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("jid", PGUtil.checkJid(jid));
                    object.put("type", type);
                    object.put("bookid", bookid);
                    object.put("groupid", groupid);
                    JSONArray jsonArray = new JSONArray();
                    if (!PGUtil.isListNull(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject json = new JSONObject();
                            json.put("orderid", i);
                            if (list.get(i).getContent() == null) {
                                json.put("elementbrief", "");
                            } else {
                                json.put("elementbrief", list.get(i).getContent());
                            }

                            if (list.get(i).getBookid() > 0) {
                                json.put("elementid", list.get(i).getBookid());
                                json.put("elementtype", "book");
                            } else {
                                json.put("elementid", list.get(i).getNoteid());
                                json.put("elementtype", "note");
                            }
                            
                            json.put("url", list.get(i).getUrl());
                            jsonArray.put(json);
                        }
                    }
                    object.put("relist", jsonArray);
                    
                    JSONArray jsonArray2 = new JSONArray();
                    if (!PGUtil.isListNull(markList)) {
                        for (int i = 0; i < markList.size(); i++) {
                            JSONObject json1 = new JSONObject();
                            json1.put("classid", markList.get(i));
                            jsonArray2.put(json1);
                        }
                    }
                    object.put("relist2", jsonArray2);
                    stream.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        requestWrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int itype) {
                if (0 != itype) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }
    
    public void getBookList(final Handler handler, String jid, String vsjid, int reqid, int actiontype) {
        String url = new StringBuffer(HTTP_URL).append("NewGetBookList").append("?jid=")
                .append(PGUtil.checkJid(jid)).append("&vsjid=").append(PGUtil.checkJid(vsjid)).append("&reqid=")
                .append(reqid).append("&actiontype=").append(actiontype).toString();
        RequestWrapper requestWrapper = new RequestWrapper();
        requestWrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                JSONObject jsonObject;
                try {
                    ArrayList<BookBeanNew> list = new ArrayList<BookBeanNew>();
                    jsonObject = new JSONObject(response);
                    if (jsonObject.has("relist")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("relist");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                BookBeanNew bean = new BookBeanNew();
                                bean.setBookid(json.getInt("bookid"));
                                bean.setJid(json.getString("jid"));
                                bean.setNickname(json.getString("nickname"));
                                bean.setFaceurl(json.getString("faceurl"));
                                bean.setPraise(json.getInt("praise"));
                                bean.setUrl(json.getString("url"));
                                bean.setBookstatus(json.getInt("bookstatus"));
                                if (json.has("title")) {
                                    bean.setTitle(json.getString("title"));
                                }
                                if (json.has("noteid")) {
                                    bean.setNoteid(json.getInt("noteid"));
                                }
                                if (json.has("pagenum")) {
                                    bean.setPageNum(json.getInt("pagenum"));
                                }
                                if (json.has("coverid")) {
                                    bean.setNoteid(json.getInt("coverid"));
                                }
                                if (json.has("aspectratio")) {
                                    bean.setAspectratio((float)json.getDouble("aspectratio"));
                                }
                                list.add(bean);
                            }
                        }
                    }
                    Message msg = Message.obtain();
                    msg.what = 85;
                    msg.obj = list;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return response;
            }
        };
        requestWrapper.mUrl = url;
        requestWrapper.mMethod = "GET";
        requestWrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int itype) {
                if (0 != itype) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }

    public void getBookList(final ResultCallback callback, String jid, String vsjid, int reqid,
            int actiontype, int page, final String requestType) {
        String url = new StringBuffer(HTTP_URL).append("NewGetBookList").append("?jid=")
                .append(PGUtil.checkJid(jid)).append("&vsjid=").append(PGUtil.checkJid(vsjid)).append("&reqid=")
                .append(reqid).append("&actiontype=").append(actiontype).append("&page=").append(page).toString();
        RequestWrapper requestWrapper = new RequestWrapper();
        requestWrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                JSONObject jsonObject;
                try {
                    ArrayList<BookBeanNew> list = new ArrayList<BookBeanNew>();
                    jsonObject = new JSONObject(response);
                    int bookNum = jsonObject.has("notenum") ? jsonObject.getInt("notenum") : 0;
                    int curBookNum = jsonObject.has("number") ? jsonObject.getInt("number") : 0;
                    String bookNumString = jsonObject.has("notenumstr") ? jsonObject
                            .getString("notenumstr") : null;
                    String curBookNumString = jsonObject.has("numberstr") ? jsonObject
                            .getString("numberstr") : null;
                    if (jsonObject.has("relist")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("relist");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                BookBeanNew bean = new BookBeanNew();
                                bean.setBookid(json.getInt("bookid"));
                                bean.setJid(json.getString("jid"));
                                bean.setNickname(json.getString("nickname"));
                                bean.setFaceurl(json.getString("faceurl"));
                                bean.setPraise(json.getInt("praise"));
                                bean.setUrl(json.getString("url"));
                                bean.setBookstatus(json.getInt("bookstatus"));
                                if (json.has("title")) {
                                    bean.setTitle(json.getString("title"));
                                }
                                if (json.has("noteid")) {
                                    bean.setNoteid(json.getInt("noteid"));
                                }
                                if (json.has("pagenum")) {
                                    bean.setPageNum(json.getInt("pagenum"));
                                }
                                if (json.has("coverid")) {
                                    bean.setNoteid(json.getInt("coverid"));
                                }
                                if (json.has("aspectratio")) {
                                    bean.setAspectratio((float)json.getDouble("aspectratio"));
                                }
                                if(json.has("ismember")){
                                    bean.setMember(json.getInt("ismember"));
                                }
                                bean.setCurrentCount(curBookNum);
                                bean.setTotalCount(bookNum);
                                bean.setBookCurrentCount(curBookNumString);
                                bean.setBookTotalCount(bookNumString);
                                bean.setAuthorUserExtras(parseUserExtras(getObject(
                                        json, "user_ex")));
                                list.add(bean);
                            }
                        }
                    }
                    runOnUiThread(callback, list, requestType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return response;
            }
        };
        requestWrapper.mUrl = url;
        requestWrapper.mMethod = "GET";
        requestWrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int itype) {
                if (0 != itype) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }
    
    public void getBook(final Handler handler, String jid, final int bookid, int type) {
        String url = new StringBuffer(HTTP_URL).append("GetBook").append("?jid=").append(PGUtil.checkJid(jid))
                .append("&bookid=").append(bookid).append("&type=").append(type).toString();
        LogUtil.e("GET_BOOK", "GET_BOOK----------->url:" + url);
        RequestWrapper requestWrapper = new RequestWrapper();
        requestWrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    BookDetailBean bean = new BookDetailBean();
                    bean.setBookid(bookid);
                    if (jsonObject.has("type")) {
                        bean.setType(jsonObject.getInt("type"));
                    }
                    if (jsonObject.has("jid")) {
                        bean.setJid(jsonObject.getString("jid"));
                    }
                    if (jsonObject.has("groupid")) {
                        bean.setGroupid(jsonObject.getInt("groupid"));
                    }
                    if (jsonObject.has("nickname")) {
                        bean.setNickname(jsonObject.getString("nickname"));
                    }
                    if (jsonObject.has("faceurl")) {
                        bean.setFaceurl(jsonObject.getString("faceurl"));
                    }
                    if (jsonObject.has("praise")) {
                        bean.setPraise(jsonObject.getInt("praise"));
                    }
                    if (jsonObject.has("store")) {
                        bean.setStore(jsonObject.getInt("store"));
                    }
                    if (jsonObject.has("comnum")) {
                        bean.setComnum(jsonObject.getInt("comnum"));
                    }
                    if (jsonObject.has("playnum")) {
                        bean.setPlaynum(jsonObject.getInt("playnum"));
                    }
                    if (jsonObject.has("coverurl")) {
                        bean.setCoverurl(jsonObject.getString("coverurl"));
                    }
                    if (jsonObject.has("coverid")) {
                        bean.setCoverid(jsonObject.getInt("coverid"));
                    }
                    if (jsonObject.has("bookstatus")) {
                        bean.setBookstatus(jsonObject.getInt("bookstatus"));
                    }
                    if (jsonObject.has("isfollow")) {
                        bean.setIsfollow(jsonObject.getInt("isfollow"));
                    }
                    if(jsonObject.has("ismember")){
                        bean.setIsmember(jsonObject.getInt("ismember"));
                    }
                    if (jsonObject.has("bookbrief")) {
                        bean.setBookbrief(jsonObject.getString("bookbrief"));
                    }
                    if (jsonObject.has("reason")) {
                        bean.setReason(jsonObject.getString("reason"));
                    }
                    if (jsonObject.has("bookname")) {
                        bean.setBookName(jsonObject.getString("bookname"));
                    }
                    if (jsonObject.has("aspectratio")) {
                        bean.setAspectratio((float)jsonObject.getDouble("aspectratio"));
                    }
                    if (jsonObject.has("dashangnum")) {
                        bean.setDashangnum(jsonObject.getInt("dashangnum"));
                    }
                    if (jsonObject.has("havedraft")) {
                        bean.setHaveDraft(jsonObject.getString("havedraft"));
                    }
                    if(jsonObject.has("grade")){
                        bean.setGrade(jsonObject.getInt("grade"));
                    }

                    bean.setUserExtras(parseUserExtras(getObject(jsonObject,
                            "user_ex")));
                    
                    if (jsonObject.has("elementlist")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("elementlist");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            ArrayList<BookBeanNew> list = new ArrayList<BookBeanNew>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                BookBeanNew bean1 = new BookBeanNew();
                                if (json.has("orderid")) {
                                    bean1.setOrderid(json.getInt("orderid"));
                                }
                                if (json.has("elementbrief")) {
                                    bean1.setContent(json.getString("elementbrief"));
                                }
                                if (json.has("url")) {
                                    bean1.setUrl(json.getString("url"));
                                }
                                String elementType = "note";
                                if (json.has("elementtype")) {
                                    elementType = json.getString("elementtype");
                                    bean1.setElementType(elementType);
                                }
                                if ("book".equals(elementType)) {
                                    bean1.setBookid(json.getInt("elementid"));
                                } else {
                                    bean1.setNoteid(json.getInt("elementid"));
                                }
                                if (json.has("aspectratio")) {
                                    bean1.setAspectratio((float)json.getDouble("aspectratio"));
                                }
                                list.add(bean1);
                            }
                            bean.setElementList(list);
                        }
                    }

                    if (jsonObject.has("relist")) {
                        JSONArray jsonArray1 = jsonObject.getJSONArray("relist");
                        if (null != jsonArray1 && jsonArray1.length() > 0) {
                            ArrayList<DashangBean> list1 = new ArrayList<DashangBean>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject json = jsonArray1.getJSONObject(i);
                                DashangBean bean1 = new DashangBean();
                                bean1.setJid(json.getString("jid"));
                                bean1.setFaceurl(json.getString("faceurl"));
                                bean1.setHuabacoin(json.getInt("huabacoin"));
                                list1.add(bean1);
                            }
                            bean.setDashangList(list1);
                        }
                    }
                    
                    if (jsonObject.has("relist2")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("relist2");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            ArrayList<Integer> markList = new ArrayList<Integer>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                if (json.has("classid")) {
                                    markList.add(json.getInt("classid"));
                                }
                            }
                            bean.setMarkList(markList);
                        }
                    }
                    if (jsonObject.has("fansnum")) {
                        bean.setFansnum(jsonObject.getInt("fansnum"));
                    }
                    if (jsonObject.has("notenum")) {
                        bean.setNotenum(jsonObject.getInt("notenum"));
                    }

                    bean.setPainterType(getString(jsonObject, "paintertype", "no_cer"));
                    Message msg = Message.obtain();
                    msg.what = 86;
                    msg.obj = bean;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return response;
            }
        };
        requestWrapper.mUrl = url;
        requestWrapper.mMethod = "GET";
        requestWrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int itype) {
                if (0 != itype) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }

    public void actionBook(final ResultCallback callback,
            final Map<String, String> params, final List<UserAt> atObjects) {
        RequestWrapper requestWrapper = new RequestWrapper();
        requestWrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                int result = 2;
                int num = 0;
                int type = 0;
                String msg = "";
                String classId = "";
                if (!PGUtil.isStringNull(response)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.has("resultcode")) {
                            result = jsonObject.getInt("resultcode");
                        }
                        if (jsonObject.has("bookid")) {
                            jsonObject.getInt("bookid");
                        }
                        if (jsonObject.has("num")) {
                            num = jsonObject.getInt("num");
                        }
                        if (jsonObject.has("actiontype")) {
                            type = jsonObject.getInt("actiontype");
                        }
                        msg = getString(jsonObject, "msg", "");
                        classId = getString(jsonObject, "commentid", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Map<String, String> resultMap = new LinkedHashMap<String, String>();
                resultMap.put("status", "" + result);
                resultMap.put("num", "" + num);
                resultMap.put("type", "" + type);
                resultMap.put("msg", msg);
                resultMap.put("classId", classId);
                runOnUiThread(callback, resultMap, params.get("loadType"));
                return response;
            }
        };
        requestWrapper.mUrl = generateUrl("ActionBook",
                HTTP_URL, null);
        requestWrapper.mMethod = "POST";
        requestWrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream stream) {
                try {
                    JSONObject object = new JSONObject();
                    if (params != null && params.size() > 0) {
                        for (String key : params.keySet()) {
                            object.put(key, params.get(key));
                        }
                    }
                    
                    JSONArray array = new JSONArray();
                    if (!PGUtil.isListNull(atObjects)) {
                        for (UserAt userAtObject : atObjects) {
                            JSONObject atObj = new JSONObject();
                            atObj.put("jid", userAtObject.getJid());
                            atObj.put("nickname", userAtObject.getNickname());
                            atObj.put("location", userAtObject.getLocation());
                            array.put(atObj);
                        }
                    }
                    object.put("at", array);
                    stream.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        requestWrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int itype) {
                if (0 != itype) {
                    runOnUiThread(callback, null, params.get("loadType"));
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }

}
