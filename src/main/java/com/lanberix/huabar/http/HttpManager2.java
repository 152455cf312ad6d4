/*
 * Wraps server endpoints in methods that build a request, parse the JSON reply into model objects
 * and pass the result to a ResultCallback on the UI thread. Each method pairs an anonymous
 * ParserJson with, for POST calls, a ParamWraper that writes the body, and hands both to
 * sendRequest. sendRequest uses generateUrl to build the URL and HttpRequestUtil to send it: with
 * no wrapper the map becomes a GET query string, with one the URL carries no query and the wrapper
 * writes the body. Most parsers end in runOnUiThread, which sends a null result to onFailure and
 * anything else to onSuccess, tagged with the request's loadType or a fixed name. Several parsers
 * also write shared state (static PGUtil fields, SpUtil values, SharedPreferences, EventBus posts)
 * before that delivery.
 */
package com.lanberix.huabar.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.eventbus.EventAddRemark;
import com.lanberix.huabar.http.model.Action3DResult;
import com.lanberix.huabar.http.model.Get3DListResult;
import com.lanberix.huabar.http.model.GetAppreClassInfoResult;
import com.lanberix.huabar.http.model.GetDomainSetting;
import com.lanberix.huabar.http.model.GetInvCode;
import com.lanberix.huabar.http.model.SubmitNote3DResult;
import com.lanberix.huabar.model.AdInfo;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.IMUserBean;
import com.lanberix.huabar.model.LabelReplyBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.model.DailyTask;
import com.lanberix.huabar.new_version.model.FlowerRecordBean;
import com.lanberix.huabar.new_version.model.JinLiEvent;
import com.lanberix.huabar.new_version.model.ManuscriptSectionData;
import com.lanberix.huabar.new_version.model.ManuscriptServiceBean;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.model.User;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.new_version.model.VipCard;
import com.lanberix.huabar.new_version.model.VipPrice;
import com.lanberix.huabar.new_version.model.VipPrivilege;
import com.lanberix.huabar.new_version.model.WantToBeInvitedBean;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandBean;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandDetailBean;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterprisePlanningParticipator;
import com.lanberix.huabar.new_version.model.enterprise_planning.PlanningComment;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.new_sign.SignAwardBean;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.utils.UserExUtil;
import com.lanberix.huabar.service.myservice.JsonContentMgr;
import com.lanberix.huabar.utils.FourBytesCheck;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.openglnew.bean.ModelActionBean;
import com.lanberix.openglnew.bean.ModelMaterialBean;
import com.lanberix.openglnew.bean.ModelShapeBean;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对于类似这种只是单纯的请求-解析-返回至UI一步到位的就可以放到这里
 */
public class HttpManager2 {
    /**
     * This key has two uses. In submit3D the value stored under it in the request map is sent as
     * the whole POST body. In the daily-task parsers it names the response array to read.
     */
    public static final String DATA = "data";
    /**
     * Request-map key that tags a call. Most parsers pass its value back as the callback's type
     * argument, so one ResultCallback can tell several requests apart. generateUrl drops it from
     * query strings (case-insensitive match) and getParamWraper drops it from bodies (exact
     * match). The hand-built bodies that copy every map key still send it.
     */
    public static final String LOAD_TYPE = "loadType";
    /**
     * Created eagerly when the class loads. The class has no instance fields, so all callers share
     * this object and each call's state lives only in the parser and wrapper objects made for it.
     */
    private static final HttpManager2 sInstance = new HttpManager2();

    /**
     * Private, so getInstance is the only way to reach the shared instance.
     */
    private HttpManager2() {
    }

    public static HttpManager2 getInstance() {
        return sInstance;
    }

    /**
     * 获取3D模型列表
     */
    public void get3DModelList(ResultCallback callback, Map<String, String> map) {
        // No ParamWraper is passed, so sendRequest issues a GET and every map entry except
        // loadType goes into the query string.
        sendRequest(callback, map, "Get3DModelList", true, new ParserJson<String>() {
            @Override
            public String parse(String result) {
                Get3DListResult listResult = null;
                try {
                    // Any fastjson failure is caught here and leaves listResult null.
                    listResult = JSON.parseObject(result, Get3DListResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null listResult is replaced by the Integer -3. That value is non-null, so it
                // reaches onSuccess, not onFailure, and callers must check the object's type.
                // Example: a body fastjson cannot map gives the callback -3 tagged with the
                // request's loadType.
                runOnUiThread(callback, listResult == null ? -3 : listResult, map.get(LOAD_TYPE));
                return result;
            }
        }, null);
    }

    /**
     * 3D作品相关操作
     */
    public void action3D(ResultCallback callback, Map<String, String> map) {
        // Sends a POST whose body is the map as JSON without loadType, so the URL has no query. No
        // try surrounds the fastjson call, so a malformed reply throws out of parse instead of
        // reaching the callback.
        sendRequest(callback, map, "Action3D", true, new ParserJson<String>() {
            @Override
            public String parse(String result) {
                Action3DResult actionResult = JSON.parseObject(result, Action3DResult.class);
                runOnUiThread(callback, actionResult, map.get(LOAD_TYPE));
                return result;
            }
        }, getParamWraper(map));
    }

    /**
     * 上传作品
     */
    public void submit3D(ResultCallback callback, Map<String, String> map) {
        // A wrapper is present, so the URL has no query string. This wrapper writes only the value
        // stored under DATA. No other map entry is sent; loadType is read only to tag the
        // callback.
        sendRequest(callback, map, "Submit3D", true, new ParserJson<String>() {
            @Override
            public String parse(String result) {
                SubmitNote3DResult submitResult = JSON.parseObject(result, SubmitNote3DResult.class);
                runOnUiThread(callback, submitResult ,map.get(LOAD_TYPE));
                return result;
            }
        }, new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    // Precondition: the map must contain DATA. If it is missing, getBytes is
                    // called on null and throws NullPointerException, which the IOException catch
                    // does not handle. The value is written as raw UTF-8, not wrapped in JSON.
                    out.write(map.get(DATA).getBytes(Charset.forName("UTF-8")));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取3D作品信息
     */
    public <T> void get3DInfo(ResultCallback callback, Map<String, String> map, Class<T> clazz) {
        // The caller picks the target class, so the callback receives whatever fastjson builds for
        // clazz. The request is a POST with the map as JSON minus loadType. As in action3D, a
        // parse exception is not caught.
        sendRequest(callback, map, "Get3DInfo", true, new ParserJson<String>() {
            @Override
            public String parse(String result) {
                T t = JSON.parseObject(result, clazz);
                runOnUiThread(callback, t, map.get(LOAD_TYPE));
                return result;
            }
        }, getParamWraper(map));
    }

    /**
     * 获取3D模型形体和材质数据
     */
    public <T> void get3DSetting(ResultCallback callback, Map<String, String> map) {
        // The type parameter T does nothing at runtime. The map values are really lists of
        // ModelShapeBean and ModelMaterialBean, put in through unchecked casts, so callers read
        // them by key and cast back. The request is a GET with the map in the query string.
        sendRequest(callback, map, "Get3DSetting", true, new ParserJson<String>() {
            @Override
            public String parse(String result) {
                // A LinkedHashMap keeps "shape" ahead of "material" when both exist. Each key is
                // added only for a non-empty array. A reply with neither array gives an empty but
                // non-null map, which still goes to onSuccess.
                Map<String, List<T>> dataMap = new LinkedHashMap<>();
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray shapelist = getArray(object, "shapelist");
                    if (shapelist != null && shapelist.length() > 0) {
                        List<ModelShapeBean> shapeList = new ArrayList<>();
                        for (int i = 0; i < shapelist.length(); i++) {
                            ModelShapeBean shapeBean = new ModelShapeBean();
                            JSONObject shapeObject = shapelist.getJSONObject(i);
                            shapeBean.setTitle(getString(shapeObject, "title", ""));
                            shapeBean.setPicUrl(getString(shapeObject, "picurl", ""));
                            shapeBean.setClickPicUrl(getString(shapeObject, "clickpicurl", ""));
                            shapeBean.setDataurl(getString(shapeObject, "dataurl", ""));
                            // The server's "shape" field becomes the bean's file name; the display
                            // text comes from "title".
                            shapeBean.setFileName(getString(shapeObject, "shape", ""));
                            shapeList.add(shapeBean);
                        }
                        dataMap.put("shape", (List<T>)shapeList);
                    }
                    JSONArray texturelist = getArray(object, "texturelist");
                    if (texturelist != null && texturelist.length() > 0) {
                        List<ModelMaterialBean> materialList = new ArrayList<>();
                        for (int i = 0; i < texturelist.length(); i++) {
                            ModelMaterialBean materialBean = new ModelMaterialBean();
                            JSONObject materialObject = texturelist.getJSONObject(i);
                            materialBean.setTitle(getString(materialObject, "title", ""));
                            materialBean.setPicUrl(getString(materialObject, "picurl", ""));
                            materialBean.setDataurl(getString(materialObject, "dataurl", ""));
                            // For materials the "texture" field fills the file name; materials
                            // have no click-image URL, unlike shapes.
                            materialBean.setFileName(getString(materialObject, "texture", ""));
                            materialList.add(materialBean);
                        }

                        dataMap.put("material", (List<T>)materialList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException drops any lists already built. The null map then sends the
                    // call to onFailure, not a half-filled result to onSuccess.
                    dataMap = null;
                }
                // The tag is the fixed action name, not loadType, so two concurrent Get3DSetting
                // calls cannot be told apart by tag.
                runOnUiThread(callback, dataMap, "Get3DSetting");
                return result;
            }
        }, null);
    }

    /**
     * 获取对应的动作列表
     */
    public void get3DAction(ResultCallback callback, Map<String, String> map) {
        // Sends a GET with the map as query parameters and returns the action list for a model.
        sendRequest(callback, map, "Get3DAction", true, new ParserJson<String>() {
            @Override
            public String parse(String result) {
                List<ModelActionBean> actionBeans = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray relist = getArray(object, "relist");
                    // A missing or empty relist leaves the list empty but non-null, so it reaches
                    // onSuccess. Only a JSONException sets the list to null and routes to
                    // onFailure.
                    if (relist != null && relist.length() > 0) {
                        for (int i = 0; i < relist.length(); i++) {
                            ModelActionBean actionBean = new ModelActionBean();
                            JSONObject actionObject = relist.getJSONObject(i);
                            // Absent fields get defaults: id "0", empty action data and the
                            // placeholder name "未命名". Every bean therefore holds non-null strings.
                            actionBean.setActionId(getString(actionObject, "actionid", "0"));
                            actionBean.setActionData(getString(actionObject, "actiondata", ""));
                            actionBean.setActionName(getString(actionObject, "name", "未命名"));
                            actionBeans.add(actionBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    actionBeans = null;
                }
                // The tag is the fixed name "Get3DAction"; the request's loadType is not used for
                // this callback.
                runOnUiThread(callback, actionBeans, "Get3DAction");
                return result;
            }
        }, null);
    }

    /**
     * 更新3D作品信息
     */
    public void update3DInfo(ResultCallback callback, Map<String, String> map) {
        sendRequest(callback, map, "Update3DInfo", true, new ParserJson<String>() {
            @Override
            public String parse(String result) {
                // The map is created before parsing and never set to null, so even an unreadable
                // reply reaches onSuccess, possibly as an empty map. Example: a reply of
                // {"resultcode":"1"} gives resultcode=1 and msg=""; a reply with no resultcode key
                // gets "2".
                Map<String, String> dataMap = new HashMap<>();
                try {
                    JSONObject object = new JSONObject(result);
                    dataMap.put("resultcode", getString(object, "resultcode", "2"));
                    dataMap.put("msg", getString(object, "msg", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runOnUiThread(callback, dataMap, "Update3DInfo");
                return result;
            }
        }, getParamWraper(map));
    }

    /**
     * 获取域设置
     */
    public void getDomainSetting(ResultCallback callback) {
        // The callback type is null because this request has no caller map that could carry a
        // loadType.
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                GetDomainSetting domainSetting = JSON.parseObject(response, GetDomainSetting.class);
                runOnUiThread(callback, domainSetting, null);
                return response;
            }
        };
        // The only query parameter is the current user's jid from PGUtil, sent by GET. ParamMap is
        // used here as a chainable Map.
        sendRequest(callback, ParamMap.create().add("jid", PGUtil.getJid()), "GetDomainSetting", true, parser, null);
    }

    /**
     * 获取用户的邀请码
     */
    public void getInviCode(ResultCallback callback, final Map<String, String> map) {
        // Sends a GET with the caller's map and parses the reply with fastjson outside any try. An
        // empty parse result arrives as null and goes to onFailure.
        sendRequest(callback, map, "GetInvcode", true, new ParserJson<String>() {
            @Override
            public String parse(String response) {
                GetInvCode getInvCode = JSON.parseObject(response, GetInvCode.class);
                runOnUiThread(callback, getInvCode, map.get(LOAD_TYPE));
                return response;
            }
        }, null);
    }

    /**
     * Sends a GET and, as a side effect, copies the note-tag and book-tag lists from the result
     * into static PGUtil fields. Other code can then read them without holding the result.
     */
    public void getAppreClassInfo(ResultCallback callback, final Map<String, String> map) {
        sendRequest(callback, map, "GetAppreClassInfo", true, new ParserJson() {
            @Override
            public Object parse(String response) {
                Object object = null;
                try {
                    GetAppreClassInfoResult appreClassInfoResult = JSON.parseObject(response, GetAppreClassInfoResult.class);
                    object = appreClassInfoResult;
                    // If fastjson returns null, object stays null and this line throws
                    // NullPointerException, which the broad catch absorbs. The static lists then
                    // keep their earlier values, and the caller receives -3 through onSuccess.
                    PGUtil.dyncActList = appreClassInfoResult.getNoteTagList();
                    PGUtil.bookMarkList = appreClassInfoResult.getBookTagList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(callback, object == null ? -3 : object, map.get(LOAD_TYPE));
                return response;
            }
        }, null);
    }

    /**
     * Sends a GET for one advert and turns the reply into an AdInfo.
     */
    public void getAdInfo(ResultCallback callback, Map<String, String> map) {
        sendRequest(callback, map, "GetAdInfo", true, new ParserJson() {
            @Override
            public Object parse(String response) {
                AdInfo adInfo = null;
                // An empty reply leaves adInfo null and the call fails. The AdInfo is created only
                // after the JSON text parses. A later field error leaves it partly filled but
                // non-null, so that case still goes to onSuccess.
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        adInfo = new AdInfo();
                        adInfo.setRedirectUrl(getString(object, "redirect_url", ""));
                        adInfo.setPicUrl(getString(object, "pic_url", ""));
                        // If the reply has no aspectratio, the ratio is 2.0.
                        adInfo.setRatio(getDouble(object, "aspectratio", 2.0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, adInfo, null);
                return response;
            }
        }, null);
    }

    /**
     * 管理员执行相关的操作
     */
    public void adminOperate(ResultCallback callback, final Map<String, String> paramMap) {
        // Sends a POST with the map as JSON without loadType. The request's actiontype, not the
        // reply, decides how the reply is read.
        sendRequest(callback, paramMap, "AdminOperate", true, new ParserJson<String>() {
            @Override
            public String parse(String response) {
                String actionType = paramMap.get("actiontype");
                try {
                    JSONObject object = new JSONObject(response);
                    // Only actiontype "11" gives a structured result. It is a map of the reply's
                    // "result" (default "2") under status and the request's commentid under tagId.
                    if ("11".equals(actionType)) {
                        runOnUiThread(callback, ParamMap.create().add("status", getString(object, "result", "2")).add("tagId", paramMap.get("commentid")), paramMap.get(LOAD_TYPE));
                        return response;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any other actiontype, and a JSONException, sends the empty string. It is
                // non-null, so it arrives through onSuccess, and callers tell the cases apart by
                // the object's type.
                runOnUiThread(callback, "", paramMap.get(LOAD_TYPE));
                return response;
            }
        }, getParamWraper(paramMap));
    }

    /**
     * 帖子详情里面获取评论的二级评论列表
     */
    public void getBookSubCommentList(ResultCallback callback, final Map<String, String> paramMap) {
        // Sends a GET for the second-level replies under one comment of a book post. The top-level
        // visid is copied onto every reply, so each item keeps its context.
        sendRequest(callback, paramMap, "GetBookComList", true, new ParserJson<String>() {
            @Override
            public String parse(String response) {
                List<Comment> subCommentList = new ArrayList<Comment>();
                try {
                    JSONObject object = new JSONObject(response);
                    String visId = getString(object, "visid", "0");
                    JSONArray replays = getArray(object, "replys");
                    if (replays != null && replays.length() > 0) {
                        for (int i = 0; i < replays.length(); i++) {
                            Comment comment = new Comment();
                            JSONObject jsonObject = replays.getJSONObject(i);
                            comment.setReplyId(getString(jsonObject, "replyid", "0"));
                            comment.setCommentAuthorId(getString(jsonObject, "com_jid", ""));
                            comment.setCommentAuthor(getString(jsonObject, "com_nickname", ""));
                            comment.setCommentAvatarUrl(getString(jsonObject, "faceurl", ""));
                            comment.setIsMember(getInt(jsonObject, "ismember", 0));
                            comment.setPainterType(getString(jsonObject, "paintertype", "no_cer"));
                            // These two setters are provisional; the reply_root test below
                            // overwrites the reply target in both branches.
                            comment.setReplyUserJid(getString(jsonObject, "jid", ""));
                            comment.setReplyUserName(getString(jsonObject, "nickname", ""));
                            comment.setCommentContent(getString(jsonObject, "content", ""));
                            // When reply_root is "y", the reply-to jid and name are blanked.
                            // Otherwise, including when the key is absent (default "n"), they come
                            // from jid and nickname.
                            if ("y".equals(getString(jsonObject, "reply_root", "n"))) {
                                comment.setReplyUserJid("");
                                comment.setReplyUserName("");
                            } else {
                                comment.setReplyUserJid(getString(jsonObject, "jid", ""));
                                comment.setReplyUserName(getString(jsonObject, "nickname", ""));
                            }
                            comment.setUserExtras(UserExUtil.parseUserExtras(getObject(jsonObject, "com_user_ex")));
                            // If time is absent, the current epoch time in seconds is used
                            // (milliseconds divided by 1000), so the item sorts as just posted.
                            comment.setCommentTime(getLong(jsonObject, "time", System.currentTimeMillis() / 1000));
                            comment.setAtList(UserExUtil.parseAtList(getArray(jsonObject, "at")));
                            comment.setVisId(visId);
                            subCommentList.add(comment);
                        }
                    }
                } catch (JSONException e) {
                    // A parse error partway through the array discards every reply gathered so
                    // far. The empty list is still non-null, so the caller sees onSuccess with
                    // nothing rather than onFailure.
                    subCommentList.clear();
                }
                runOnUiThread(callback, subCommentList, paramMap.get(LOAD_TYPE));
                return response;
            }

        }, null);
    }

    /**
     * 帖子详情里面获取评论的二级评论列表
     */
    public void getNoteSubCommentList(ResultCallback callback, final Map<String, String> paramMap) {
        // Same shape as getBookSubCommentList but for the GetComList action. The avatar comes from
        // "face" and the time from "createtime", where the book version reads "faceurl" and
        // "time".
        sendRequest(callback, paramMap, "GetComList", true, new ParserJson<String>() {
            @Override
            public String parse(String response) {
                List<Comment> lastComList = new ArrayList<Comment>();
                try {
                    JSONObject object = new JSONObject(response);
                    String visId = getString(object, "visid", "0");
                    JSONArray replays = getArray(object, "replys");
                    if (replays != null && replays.length() > 0) {
                        for (int i = 0; i < replays.length(); i++) {
                            Comment comment = new Comment();
                            JSONObject jsonObject = replays.getJSONObject(i);
                            comment.setReplyId(getString(jsonObject, "replyid", "0"));
                            comment.setCommentAuthorId(getString(jsonObject, "com_jid", ""));
                            comment.setCommentAuthor(getString(jsonObject, "com_nickname", ""));
                            comment.setCommentAvatarUrl(getString(jsonObject, "face", ""));
                            comment.setIsMember(getInt(jsonObject, "ismember", 0));
                            comment.setPainterType(getString(jsonObject, "paintertype", "no_cer"));
                            // As in the book version, "y" blanks the reply target; any other or
                            // absent value takes jid and nickname from the reply.
                            if ("y".equals(getString(jsonObject, "reply_root", "n"))) {
                                comment.setReplyUserJid("");
                                comment.setReplyUserName("");
                            } else {
                                comment.setReplyUserJid(getString(jsonObject, "jid", ""));
                                comment.setReplyUserName(getString(jsonObject, "nickname", ""));
                            }
                            comment.setCommentContent(getString(jsonObject, "content", ""));
                            comment.setUserExtras(UserExUtil.parseUserExtras(getObject(jsonObject, "com_user_ex")));
                            comment.setCommentTime(getLong(jsonObject, "createtime", System.currentTimeMillis() / 1000));
                            comment.setAtList(UserExUtil.parseAtList(getArray(jsonObject, "at")));
                            comment.setVisId(visId);
                            lastComList.add(comment);
                        }
                    }
                } catch (JSONException e) {
                    // As above, one bad element empties the whole list, and the call still ends in
                    // onSuccess.
                    lastComList.clear();
                }
                runOnUiThread(callback, lastComList, paramMap.get(LOAD_TYPE));
                return response;
            }
        }, null);
    }

    /**
     * 获取用户的黑名单列表
     */
    public void blackList(ResultCallback callback, final Map<String, String> paramMap) {
        sendRequest(callback, paramMap, "UserBlack", true, new ParserJson<String>() {
            @Override
            public String parse(String response) {
                // Here the callback tag is the request's "type", not loadType. The same value also
                // chooses below whether the reply holds a user page.
                String type = paramMap.get("type");
                if (PGUtil.isStringNull(response)) {
                    // An empty reply sends the empty string, which is non-null and therefore
                    // reported through onSuccess.
                    runOnUiThread(callback, "", type);
                    return response;
                }

                try {
                    JSONObject object = new JSONObject(response);
                    int status = getInt(object, "status", 0);
                    String msg = getString(object, "msg", "");
                    LinkedHashMap<String, Object> blackMap = new LinkedHashMap<>();
                    blackMap.put("status", status);
                    blackMap.put("msg", msg);
                    // Add and delete requests stop here with only status and msg. So does any
                    // reply with status 0, which is also the default when status is absent. Only a
                    // list request with a non-zero status goes on to read blocked users.
                    if ("add".equalsIgnoreCase(type) || "delete".equalsIgnoreCase(type) || status == 0) {
                        runOnUiThread(callback, blackMap, type);
                        return response;
                    }
                    int page = getInt(object, "page", 1);
                    JSONArray blackArray = getArray(object, "blacklist");
                    List<UserBean> blacklist = new LinkedList<>();
                    if (blackArray != null && blackArray.length() > 0) {
                        for (int i = 0; i < blackArray.length(); i++) {
                            JSONObject blackObject = blackArray.getJSONObject(i);
                            UserBean user = new UserBean();
                            user.setUserJid(getString(blackObject, "bjid", ""));
                            user.setFaceUrl(getString(blackObject, "face", ""));
                            user.setNickName(getString(blackObject, "nick", ""));
                            // cardtype becomes a flag: 0 gives 0 and any other value gives 1.
                            // Gender is true only when the server sends 1, which is also the
                            // default.
                            user.setIsVIP(getInt(blackObject, "cardtype", 0) == 0 ? 0 : 1);
                            user.setFansNum(getInt(blackObject, "fansnum", 0));
                            user.setFollowNum(getInt(blackObject, "followsnum", 0));
                            user.setGender(getInt(blackObject, "gender", 1) == 1);
                            user.setGrade(getInt(blackObject, "grade", 0));
                            user.setUserExtras(parseUserExtras(getObject(blackObject, "user_ex")));
                            // Every user is stamped with the reply's page number (default 1).
                            user.setPage(page);
                            blacklist.add(user);
                        }
                    }
                    // The list, possibly empty, is stored under "key" next to status and msg, so
                    // all branches share one map shape apart from that entry.
                    blackMap.put("key", blacklist);
                    runOnUiThread(callback, blackMap, type);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error anywhere sends the empty string, the same value as an empty
                    // reply.
                    runOnUiThread(callback, "", type);
                }
                return response;
            }
        }, getParamWraper(paramMap));
    }

    /**
     * 回复帖子
     */
    public void replyPost(ResultCallback callback, final Map<String, String> paramMap, final List<Note> list, final List<UserAt> atBeanList) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                // status defaults to "2" and msg to "". The result map is always built, so even an
                // empty or unreadable reply reaches onSuccess, and callers must check status. The
                // type tag is null.
                String status = "2";
                String msg = "";
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        status = getString(object, "result", "2");
                        msg = getString(object, "msg", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, ParamMap.create().add("status", status).add("msg", msg), null);
                return response;
            }
        };
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    // Unlike getParamWraper, every map entry is copied, loadType included. The
                    // "attach" and "at" arrays are then added, and both are written even when
                    // empty.
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    JSONArray array = new JSONArray();
                    if (!PGUtil.isListNull(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject obj = new JSONObject();
                            obj.put("type", list.get(i).getNoteType());
                            // Type 12 sends the static JsonContentMgr.mynoteid as its value, with
                            // the thumbnail path, width and height. Type 13 sends the note id,
                            // thumbnail path and book id. Any other type sends the note id and the
                            // mid-size URL. All types add aspect ratio and title.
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
                                obj.put("url", list.get(i).getMidurl());
                            }
                            obj.put("aspectratio", list.get(i).getAspectratio());
                            obj.put("name", list.get(i).getNoteTitle());
                            array.put(obj);
                        }
                    }
                    object.put("attach", array);
                    JSONArray atArray = new JSONArray();
                    if (!PGUtil.isListNull(atBeanList)) {
                        // Each mention carries the user's jid, nickname and the location value
                        // from UserAt, in list order.
                        for (UserAt bean : atBeanList) {
                            JSONObject obj = new JSONObject();
                            obj.put("jid", bean.getJid());
                            obj.put("nickname", bean.getNickname());
                            obj.put("location", bean.getLocation());
                            atArray.put(obj);
                        }
                    }
                    object.put("at", atArray);
                    // The body is the JSON text as UTF-8. A JSON or write error is only printed,
                    // so the request may go out with an incomplete body.
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        sendRequest(callback, paramMap, "ReplyPost", true, parser, paramWraper);
    }

    /**
     * 模糊搜索，含@某人
     */
    public void search(ResultCallback callback, final Map<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // The reply's "type" is used when present; otherwise the request's loadType is
                    // used. A reply can therefore override the caller's tag.
                    String type = getString(object, "type", null);
                    if (type == null) {
                        type = paramMap.get(LOAD_TYPE);
                    }
                    // Only the "at" type is parsed. Any other type falls through to the
                    // empty-string delivery tagged with loadType.
                    if ("at".equalsIgnoreCase(type)) { // @某人
                        int total = getInt(object, "total", 0);
                        int page = getInt(object, "page", 1);
                        String isFollow = getString(object, "isfollow", "y");
                        JSONArray userArray = getArray(object, "relist");
                        List<UserBean> userList = new ArrayList<>();
                        if (userArray != null && userArray.length() > 0) {
                            for (int i = 0; i < userArray.length(); i++) {
                                JSONObject userObject = userArray.getJSONObject(i);
                                UserBean atUser = new UserBean();
                                atUser.setPage(page);
                                // Each result copies the request's keyword, and the reply's page
                                // and follow flag are read alongside. The follow flag is read but
                                // not stored on the beans.
                                atUser.setKeyWord(paramMap.get("keyword"));
                                atUser.setFaceUrl(getString(userObject, "faceurl", ""));
                                atUser.setNickName(getString(userObject, "nickname", ""));
                                // ismember is stored as the VIP value unchanged, unlike blackList,
                                // which collapses cardtype to 0 or 1.
                                atUser.setIsVIP(getInt(userObject, "ismember", 0));
                                atUser.setUserJid(getString(userObject, "jid", ""));
                                atUser.setGrade(getInt(userObject, "grade", 0));
                                atUser.setWorkNum(getInt(userObject, "notenum", 0));
                                atUser.setFansNum(getInt(userObject, "fansnum", 0));
                                atUser.setUserExtras(parseUserExtras(getObject(userObject, "user_ex")));
                                userList.add(atUser);
                            }
                        }
                        runOnUiThread(callback, userList, type);
                        return response;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runOnUiThread(callback, "", paramMap.get(LOAD_TYPE));
                // This fall-through path returns null, not the response string as the other paths
                // do.
                return null;
            }
        };
        sendRequest(callback, paramMap, "Search", true, parser, getParamWraper(paramMap));
    }

    /**
     * Sends a GET that looks up users by keyword. Unlike most parsers here, the fields use the
     * strict org.json getters. A user object missing any of jid, nickname, url, gender, zone or
     * yunwangid throws, the loop stops there, and the users already added are still delivered.
     */
    public void queryUserInfo(ResultCallback callback, final Map<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                List<IMUserBean> infoList = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(response);
                    // has() guards the array, so a reply without relist gives an empty list
                    // through onSuccess.
                    if (object.has("relist")) {
                        JSONArray userArray = object.getJSONArray("relist");
                        if (userArray != null && userArray.length() > 0) {
                            for (int i = 0; i < userArray.length(); i++) {
                                JSONObject userObject = userArray.getJSONObject(i);
                                IMUserBean bean = new IMUserBean();
                                bean.jid = userObject.getString("jid");
                                bean.nickname = userObject.getString("nickname");
                                bean.avatarUrl = userObject.getString("url");
                                bean.gender = userObject.getString("gender");
                                bean.zone = userObject.getString("zone");
                                bean.yunwangid = userObject.getString("yunwangid");
                                bean.keyWord = paramMap.get("keyword");
                                infoList.add(bean);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runOnUiThread(callback, infoList, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "QueryInfo", true, parser, null);
    }

    /**
     * 会员信息信息和原因说明等
     */
    public void vip(ResultCallback callback, final Map<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // reqtype comes from the reply, or from the request's loadType when the
                        // reply lacks it. It chooses one of four result shapes and is also the
                        // callback tag.
                        String reqType = getString(object, "reqtype", paramMap.get(LOAD_TYPE));
                        if ("member_rights".equals(reqType)) { // 获取权益列表
                            JSONArray list = getArray(object, "rightlist");
                            // The card type, coin flag and face-frame id are top-level values
                            // copied onto every privilege, so each list item is self-contained.
                            String cardType = getString(object, "cardtype", "green");
                            String coinCanObtain = getString(object, "gethuabacoin", "y");
                            String faceFrameId = getString(object, "faceframeid", "");
                            List<VipPrivilege> privileges = new ArrayList<>();
                            if (list != null && list.length() > 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject privilegeObject = list.getJSONObject(i);
                                    VipPrivilege privilege = new VipPrivilege();
                                    privilege.setTitle(getString(privilegeObject, "title", ""));
                                    privilege.setIcon(getString(privilegeObject, "icon", ""));
                                    privilege.setInfo(getString(privilegeObject, "info", ""));
                                    privilege.setBgType(getString(privilegeObject, "background", "normal"));
                                    privilege.setCardType(cardType);
                                    privilege.setCoinCanObtain(coinCanObtain);
                                    privilege.setFrameId(faceFrameId);
                                    privileges.add(privilege);
                                }
                            }
                            runOnUiThread(callback, privileges, reqType);
                        } else if ("sync_member".equals(reqType)) { // 同步会员信息
                            // One sys_time (default -1 when absent) is shared by all three cards.
                            long systemTime = getLong(object, "sys_time", -1);
                            VipCard card = new VipCard();
                            // The list is always ordered green, gold, black. A card counts as
                            // owned only when its flag is exactly "1"; an absent flag defaults to
                            // "0".
                            card.setCardType("green");
                            card.setOwned("1".equals(getString(object, "greencard", "0")));
                            card.setCardEndTime(getString(object, "greenendtime", ""));
                            card.setSystemTime(systemTime);
                            VipCard card1 = new VipCard();
                            card1.setCardType("gold");
                            card1.setOwned("1".equals(getString(object, "goldcard", "0")));
                            card1.setCardEndTime(getString(object, "goldendtime", ""));
                            card1.setSystemTime(systemTime);
                            VipCard card2 = new VipCard();
                            card2.setCardType("black");
                            card2.setOwned("1".equals(getString(object, "blackcard", "0")));
                            card2.setCardEndTime(getString(object, "blackendtime", ""));
                            card2.setSystemTime(systemTime);
                            List<VipCard> cards = new ArrayList<>();
                            cards.add(card);
                            cards.add(card1);
                            cards.add(card2);
                            runOnUiThread(callback, cards, reqType);
                        } else if ("member_price".equals(reqType)) { // 获取会员会员购买信息
                            String cardType = getString(object, "cardtype", "green");
                            JSONArray list = getArray(object, "pricelist");
                            // Prices are keyed by monthnum in reply order. A repeated monthnum
                            // replaces the earlier price but keeps its first position. A missing
                            // monthnum becomes "1", and missing current or original prices become
                            // 3000.
                            Map<String, VipPrice> vipPriceMap = new LinkedHashMap<>();
                            if (list != null && list.length() > 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject priceObject = list.getJSONObject(i);
                                    VipPrice vipPrice = new VipPrice();
                                    vipPrice.setCardType(cardType);
                                    String monthCount = getString(priceObject, "monthnum", "1");
                                    vipPrice.setMonthCount(monthCount);
                                    vipPrice.setCurrentPrice(getInt(priceObject, "cur_price", 3000));
                                    vipPrice.setOriginalPrice(getInt(priceObject, "ori_price", 3000));
                                    // 优惠劵金额
                                    vipPrice.setVoucher(getDouble(priceObject, "voucher", 0));
                                    vipPriceMap.put(monthCount, vipPrice);
                                }
                            }
                            runOnUiThread(callback, vipPriceMap, reqType);
                        }else if("buymember".equals(reqType)){  // 调接口获得key和originalid
                            // The payment call returns the charge and markid values under "key"
                            // and "originalid".
                            runOnUiThread(callback, ParamMap.create().add("key", getString(object,"charge","")).add("originalid",getString(object,"markid","")), reqType);

                        }
                        // Every branch ends here, so a reqtype other than the four handled values
                        // returns without calling the callback at all.
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only for an empty reply or a JSONException; the empty string goes to
                // onSuccess under the request's loadType.
                runOnUiThread(callback, "", paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "NewHuabaMember", true, parser, getParamWraper(paramMap));
    }

    /**
     * 获取个人作品数据
     */
    public void getPersonalNotes(ResultCallback callback, final Map<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                // The list is never null. An empty reply, a missing relist or a JSONException
                // partway through all give onSuccess with whatever was parsed. The request is a
                // GET.
                List<Note> noteList = new ArrayList<>();
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        JSONArray relist = getArray(object, "relist");
                        if (relist != null) {
                            // Parsing each note is handed to HttpManager.getNoteFromJson, so the
                            // note fields follow that method's rules.
                            HttpManager httpManager = HttpManager.getInstance();
                            for (int i = 0; i < relist.length(); i++) {
                                noteList.add(httpManager.getNoteFromJson(relist.getJSONObject(i)));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, noteList, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "GetPersonalNotes", true, parser, null);
    }

    /**
     * Sends a POST of the params plus a relist of {noteid} objects. The callback gets the
     * resultcode string (default "2"), which is never null, so callers must compare it to "1".
     */
    public void recoverNote(ResultCallback callback, final Map<String, String> params, final List<String> noteIds) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                String status = "2";
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        status = getString(object, "resultcode", "2");
                        if ("1".equals(status)) { // 恢复成功的情况下，返回积分，进行相关的修正操作
                            // On success the reply's credit value replaces the cached "my_points".
                            // If credit is absent, 0 is written.
                            SpUtil.putInt("my_points", getInt(object, "credit", 0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, status, params.get(LOAD_TYPE));
                return response;
            }
        };
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    // All params, loadType included, go into the body, then the id list is added
                    // under relist.
                    for (String key : params.keySet()) {
                        object.put(key, params.get(key));
                    }
                    JSONArray array = new JSONArray();
                    // A null or empty id list still sends an empty relist array.
                    if (!PGUtil.isListNull(noteIds)) {
                        for (int i = 0; i < noteIds.size(); i++) {
                            JSONObject obj = new JSONObject();
                            obj.put("noteid", noteIds.get(i));
                            array.put(obj);
                        }
                    }
                    object.put("relist", array);
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        sendRequest(callback, params, "RecoverNote", true, parser, paramWraper);
    }

    /**
     * Uses the same request and status handling as recoverNote against DeleteNote, but leaves the
     * cached points alone.
     */
    public void deleteNote(ResultCallback callback, final Map<String, String> params, final List<String> noteIds) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                String status = "2";
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        status = getString(object, "resultcode", "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, status, params.get(LOAD_TYPE));
                return response;
            }
        };
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : params.keySet()) {
                        object.put(key, params.get(key));
                    }
                    JSONArray array = new JSONArray();
                    if (!PGUtil.isListNull(noteIds)) {
                        for (int i = 0; i < noteIds.size(); i++) {
                            JSONObject obj = new JSONObject();
                            obj.put("noteid", noteIds.get(i));
                            array.put(obj);
                        }
                    }
                    object.put("relist", array);
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        sendRequest(callback, params, "DeleteNote", true, parser, paramWraper);
    }

    /**
     * 更换头像框
     */
    public void updateFaceFrame(ResultCallback callback, final Map<String, String> map) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                LogUtil.e("ACTION_MODIFY_PROFILE", "updateFaceFrame: " + response);
                // The map is non-null even when parsing fails, so callers always get onSuccess and
                // must read status. Its default "0" also covers a missing key.
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                try {
                    JSONObject object = new JSONObject(response);
                    params.put("status", getString(object, "status", "0"));
                    params.put("key", getString(object, "msg", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runOnUiThread(callback, params, map.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, map, "UpdateFaceframe", true, parser, getParamWraper(map));
    }

    /**
     * 抽户机会以及获取轮播数据操作
     */
    public void lottery(ResultCallback callback, final Map<String, String> map) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // reqtype comes only from the reply, with no fallback to the request. An
                    // unknown or absent value, like a JSONException, ends at the null delivery
                    // below and so goes to onFailure.
                    String reqType = getString(object, "reqtype", "");
                    if ("ad_lottery".equalsIgnoreCase(reqType)) { // 获取抽奖信息
                        JinLiEvent event = new JinLiEvent();
                        event.eventId = getInt(object, "lotteryid", 0);
                        event.eventTitle = getString(object, "title", "");
                        event.eventIconUrl = getString(object, "icon", "");
                        // The redpoint flag (default "n") is passed to setExchanged; the info
                        // branch below fills the same setter from isget (default "y").
                        event.setExchanged(getString(object, "redpoint", "n"));
                        runOnUiThread(callback, event, map.get(LOAD_TYPE));
                        return response;
                    } else if ("ad_lottery_info".equalsIgnoreCase(reqType)) { // 获取抽奖信息
                        JinLiEvent event = new JinLiEvent();
                        event.eventTitle = getString(object, "title", "");
                        event.setH1Title(getString(object, "h1", "")); // 精粒活动展示h1标签的数据
                        event.setCollectedNum(getString(object, "num", ""));
                        event.setFirstCollectedNum(getString(object, "n1", ""));
                        event.setFirstCollectedAwardDes(getString(object, "n2", ""));
                        event.setEventTheme(getString(object, "n3", ""));
                        event.setExchanged(getString(object, "isget", "y"));
                        event.setEventTime(getString(object, "time", ""));
                        event.setEventInfo(getString(object, "info", ""));
                        event.setFullPicUrl(getString(object, "fullpic", ""));
                        event.setOwned(getString(object, "havelist", ""));
                        event.setAwardInfoUrl(getString(object, "picurl_ex", ""));
                        // Each fragment list is set only when its array exists; otherwise the
                        // setter is not called at all.
                        JSONArray colorFragment = getArray(object, "colorful_piclist");
                        JSONArray grayFragment = getArray(object, "gray_piclist");
                        if (colorFragment != null) {
                            ArrayList<String> colorFragmentList = new ArrayList<>();
                            for (int i = 0; i < colorFragment.length(); i++) {
                                colorFragmentList.add(colorFragment.getString(i));
                            }
                            event.setColorFragmentList(colorFragmentList);
                        }
                        if (grayFragment != null) {
                            ArrayList<String> grayFragmentList = new ArrayList<>();
                            for (int i = 0; i < grayFragment.length(); i++) {
                                grayFragmentList.add(grayFragment.getString(i));
                            }
                            event.setGrayFragmentList(grayFragmentList);
                        }
                        runOnUiThread(callback, event, map.get(LOAD_TYPE));
                        return response;
                    } else if ("exchange_award".equalsIgnoreCase(reqType)) { // 兑换碎片
                        LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
                        // Fields are renamed for the caller: resultcode to code, msg to status,
                        // huabacoin to coin, creditnum to point, award_ex to key and n3 to
                        // eventId.
                        resultMap.put("code", getString(object, "resultcode", "2") );
                        resultMap.put("status", getString(object, "msg", ""));
                        resultMap.put("coin", getString(object, "huabacoin", "0"));
                        resultMap.put("point", getString(object, "creditnum", "0"));
                        resultMap.put("key", getString(object, "award_ex", ""));
                        resultMap.put("eventId", getString(object, "n3", ""));
                        runOnUiThread(callback, resultMap, map.get(LOAD_TYPE));
                        return response;
                    } else if ("uploadclick".equalsIgnoreCase(reqType)) { // 上传快捷信息（头像)
                        LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
                        // For an upload the credit, picurl and picid values come back as point,
                        // url and tagId beside code and status.
                        resultMap.put("code", getString(object, "resultcode", "2") );
                        resultMap.put("status", getString(object, "msg", ""));
                        resultMap.put("point", getString(object, "credit", ""));
                        resultMap.put("url", getString(object, "picurl", ""));
                        resultMap.put("tagId", getString(object, "picid", ""));
                        runOnUiThread(callback, resultMap, map.get(LOAD_TYPE));
                        return response;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runOnUiThread(callback, null, map.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, map, "Lottery", true, parser, getParamWraper(map));
    }

    /**
     * 添加备注名接口
     */
    public void addRemark(ResultCallback callback, final Map<String, String> map) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                // params stays null for an empty reply or an unreadable body, so those cases go to
                // onFailure.
                Map<String, String> params = null;
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        params = new LinkedHashMap<>();
                        params.put("status", getString(object, "status", "0"));
                        params.put("key", getString(object, "msg", ""));
                        final int remindId;
                        // On status "1", an EventAddRemark carrying the request's remarkjid and
                        // remark is posted to the default EventBus for any subscriber. Either way
                        // a success or failure toast is queued on the UI thread ahead of the
                        // callback.
                        if ("1".equals(params.get("status"))) { // 成功的情况下，刷新外部的列表数据
                            EventAddRemark eventAddRemark = new EventAddRemark();
                            eventAddRemark.jid = map.get("remarkjid");
                            eventAddRemark.remark = map.get("remark");
                            EventBus.getDefault().post(eventAddRemark);
                            remindId = R.string.add_remark_succeed;
                        } else {
                            remindId = R.string.add_remark_failed;
                        }
                        UiUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UiUtil.showToast(remindId);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, params, map.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, map, "AddRemark", true, parser, getParamWraper(map));
    }

    /**
     * 获取黑名单列表
     */
    public void getBlackList(ResultCallback callback, final Map<String, String> map) {
        // Writes jid and type "1" into the caller's own map before sending, so the caller's map
        // changes. The request is a GET carrying these as query parameters.
        map.put("jid", PGUtil.getJid());
        map.put("type", "1");
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                List<User> userList = null;
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray list = getArray(object, "relist");
                        // userList is null, and the call fails, when the reply is empty,
                        // unreadable or lacks relist. A relist that is present but empty gives an
                        // empty list through onSuccess.
                        if (list != null) {
                            userList = new ArrayList<>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject userObject = list.getJSONObject(i);
                                User user = new User();
                                user.setJid(getString(userObject, "jid", ""));
                                user.setFaceurl(getString(userObject, "face", ""));
                                user.setNickname(getString(userObject, "nick", ""));
                                user.setIsmember(getInt(userObject, "member", 0));
                                user.setGrade(getInt(userObject, "grade", 0));
                                user.setFansnum(getInt(userObject, "fans", 0));
                                user.setFollownum(getInt(userObject, "fans", 0));
                                user.setGender(getInt(userObject, "gender", 1));
                                userList.add(user);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, userList, map.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, map, "GetBlackList", true, parser, null);
    }

    /**
     * 移除黑名单
     */
    public void removeBlack(ResultCallback callback, final Map<String, String> map) {
        // Puts the current jid into the caller's map. The POST body then holds every entry except
        // loadType.
        map.put("jid", PGUtil.getJid());
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                // resultMap stays null for an empty reply or a JSON error, which gives onFailure.
                // Otherwise it holds status (default "0") and msg under "key".
                Map<String, String> resultMap = null;
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        resultMap = new LinkedHashMap<>();
                        resultMap.put("status", getString(object, "status", "0"));
                        resultMap.put("key", getString(object, "msg", ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, resultMap, map.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, map, "RemoveBlack", true, parser, getParamWraper(map));
    }

    /**
     * 加入黑名单
     */
    public void addBlack(ResultCallback callback, final Map<String, String> map) {
        // Mirrors removeBlack, including the change to the caller's map, for the AddBlackList
        // action.
        map.put("jid", PGUtil.getJid());
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                Map<String, String> resultMap = null;
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        resultMap = new LinkedHashMap<>();
                        resultMap.put("status", getString(object, "status", "0"));
                        resultMap.put("key", getString(object, "msg", ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, resultMap, map.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, map, "AddBlackList", true, parser, getParamWraper(map));
    }

    /**
     * 获取每日任务是否可领取
     */
    public void getDailyTaskAward(ResultCallback callback, final Map<String, String> map) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                List<DailyTask> taskStatusList = new ArrayList<>();
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // The coin balance is cached in SpUtil before the tasks are read. A reply
                        // without huabacoin overwrites the cache with 0.
                        SpUtil.putInt("my_coins", getInt(object, "huabacoin", 0)); // 写入用户Coins
                        JSONArray dataArray = getArray(object, DATA);
                        if (dataArray != null && dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject taskObject = dataArray.getJSONObject(i);
                                DailyTask dailyTask = new DailyTask();
                                // A task's status defaults to 2 here, while getDailyTask defaults
                                // it to 0.
                                dailyTask.setTaskStatus(getInt(taskObject, "status", 2));
                                dailyTask.setMsg(getString(taskObject, "msg", ""));
                                dailyTask.setTaskType(getString(taskObject, "type", ""));
                                taskStatusList.add(dailyTask);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, taskStatusList, map.get(LOAD_TYPE));
                return response;
            }
        };
        // paramMap is null while the map goes in the POST body. The URL therefore has no query,
        // and a network failure reports a null tag instead of loadType.
        sendRequest(callback, null, "GetDayTaskAward", true, parser, getParamWraper(map));
    }

    /**
     * 获取每日任务
     */
    public void getDailyTask(ResultCallback callback, final Map<String, String> map) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                List<DailyTask> taskProgressList = new ArrayList<>();
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray dataArray = getArray(object, DATA);
                        if (dataArray != null && dataArray.length() > 0) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject taskObject = dataArray.getJSONObject(i);
                                DailyTask dailyTask = new DailyTask();
                                dailyTask.setTaskType(getString(taskObject, "type", ""));
                                // Progress counts and the award stay strings, defaulting to "0",
                                // so callers convert them if they need arithmetic.
                                dailyTask.setFinishedNum(getString(taskObject, "currentNum", "0"));
                                dailyTask.setTaskNum(getString(taskObject, "taskNum", "0"));
                                dailyTask.setTaskStatus(getInt(taskObject, "status", 0));
                                dailyTask.setAwardAmount(getString(taskObject, "award", "0"));
                                taskProgressList.add(dailyTask);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, taskProgressList, map.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, map, "GetDayTask", true, parser, getParamWraper(map));
    }

    /**
     * 请求服务器是否有新的版本，如果是有来，则给出对应的下载apk
     */
    public void checkNewVersion(ResultCallback callback, Map<String, String> map) {
        // This parser only updates static PGUtil fields and never calls the callback. Callers read
        // the outcome from those fields; the callback is still called with onFailure if the
        // request fails.
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                LogUtil.e("CHECKNEWVERSION", "checkNewVersion: "+ response);
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = getInt(object, "code", 0);
                        // Example: with local version code 35 and reply code 36 the flag becomes
                        // true. An equal or missing code (default 0) makes it false, unless the
                        // local code is negative.
                        PGUtil.isNeedUpdate = CommonUtil.getVersionCode() < code ? true : false; // 判断是否需要更新应用程序
                        // The URL and size are overwritten after every successful parse, even when
                        // no update is needed.
                        PGUtil.sPackageUrl = getString(object, "url", ""); // 获取更新的包地址
                        PGUtil.sPackageSize = getString(object, "size", "0"); // 获取更新的包大小
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return response;
            }
        };
        sendRequest(callback, map, "VersionUpgrade", true, parser, getParamWraper(map));
    }

    /**
     * 花币兑换
     */
    public void changeMoneyToCoin(ResultCallback callback, final Map<String, String> map) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                LogUtil.e("CHECKNEWVERSION", "changeMoneyToCoin: "+response);
                // The map is always sent with code (default "2"), key (the msg) and result (money,
                // default "0"), so the caller gets onSuccess even on a failed parse.
                LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
                String code = "2";
                String msg = "";
                String result = "0";
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        code = getString(object, "resultcode", "2");
                        msg = getString(object, "msg", "");
                        result = getString(object, "money", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                resultMap.put("code", code);
                resultMap.put("key", msg);
                resultMap.put("result", result);
                runOnUiThread(callback, resultMap, map.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, map, "MoneyToHuabacoin", true, parser, getParamWraper(map));
    }

    /**
     * 绑定jid
     */
    public void bindJid(ResultCallback callback, final Map<String, String> map) {
        ParserJson<String> parser = new ParserJson() {
            @Override
            public Object parse(String response) {
                // tel is read from the request when the reply arrives and returned as user_phone
                // beside the server status (default "2"). The result is never null.
                String tel = map.get("tel");
                String status = "2";
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        status = getString(object, "status", "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, ParamMap.create().add("status", status).add("user_phone", tel), map.get(LOAD_TYPE));
                return response;
            }
        };
        // imei, version and jid are added to the caller's map after the parser is built but before
        // sending, so they go into the POST body. The device UUID is run through PGUtil.encodeUTF8
        // first.
        map.put("imei", PGUtil.encodeUTF8(PGUtil.getUUID(UiUtil.getContext())));
        map.put("version", CommonUtil.getVersionName());
        map.put("jid", PGUtil.getJid());
        // useHttp false selects the HTTPS base URL and puts HttpRequestUtil into HTTPS mode.
        sendRequest(callback, map, "BindJID", false, parser, getParamWraper(map));
    }

    /**
     * 使用花币
     */
    public void costHuabaCoin(ResultCallback callback, final Map<String, String> paramMap, final Object... objects) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int status = getInt(object, "status", 2);
                    // Without a "flower" key the raw reply string is delivered unchanged. A status
                    // of 2, which is also the default, then opens MyAccountActivity from the first
                    // Activity found in objects, passing the request's type as key_come_from.
                    if (paramMap.get("flower") == null) {
                        runOnUiThread(callback, response, paramMap.get(LOAD_TYPE));
                        // status为2时跳转至我的账户界面
                        if (status == 2 && objects != null && objects.length > 0) {
                            for (Object obj : objects) {
                                // The loop stops at the first Activity. Other argument types are
                                // skipped, and a null or empty varargs array skips navigation
                                // entirely.
                                if (obj instanceof Activity) {
                                    UiUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent((Context) obj, MyAccountActivity.class);
                                            intent.putExtra("key_come_from", paramMap.get("type"));
                                            ((Context) obj).startActivity(intent);
                                        }
                                    });
                                    break;
                                }
                            }
                        }
                        return response;
                    }
                    // Precondition: exchangeCount and pointCount, when present, must be integer
                    // strings. Integer.valueOf throws NumberFormatException, which the
                    // JSONException catch does not handle. An absent key counts as 0.
                    int exchangeCount = paramMap.get("exchangeCount") == null ? 0 : Integer.valueOf(paramMap.get("exchangeCount"));
                    int pointCount = paramMap.get("pointCount") == null ? 0 : Integer.valueOf(paramMap.get("pointCount"));

                    if (status == 1) { // 写入花币，积分
                        // Example: cached coins 100 and points 300 with exchangeCount 2 and
                        // pointCount 10 give coins 100 − 2×5 = 90 and points 300 − (2×20 + 10×2) =
                        // 240. Any negative result is stored as 0.
                        int coins = SpUtil.getInt("my_coins", 0) - exchangeCount * 5;
                        int points = SpUtil.getInt("my_points", 0) - (exchangeCount * 20 + pointCount * 2);
                        SpUtil.putInt("my_coins", coins < 0 ? 0 : coins);
                        SpUtil.putInt("my_points", points < 0 ? 0 : points);
                    }
                    // The callback receives {status, exchangeCount, pointCount} for every status;
                    // the cache changes only when status is 1.
                    int[] results = {status, exchangeCount, pointCount};
                    runOnUiThread(callback, results, paramMap.get(LOAD_TYPE));
                    return response;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                runOnUiThread(callback, null, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        // Goes over HTTPS like bindJid. A JSONException above ends in a null result, which is
        // onFailure.
        sendRequest(callback, paramMap, "CostHuabaCoin", false, parser, getParamWraper(paramMap));
    }

    /**
     * 获取订单列表
     */
    public void getMyEnterpriseDemandList(ResultCallback callback, HashMap<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                // Sends a GET for the user's own demands. An empty reply gives an empty list
                // through onSuccess; a JSONException sets the list to null and gives onFailure.
                List<EnterpriseDemandBean> demandBeanList = new ArrayList<>();
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        int page = getInt(object, "page", 1);
                        String ranktype = getString(object, "ranktype", ""); // 获取参数，方便进行列表更新数据的时候必备参数
                        JSONArray relist = getArray(object, "relist");
                        if (relist != null) {
                            for (int i = 0; i < relist.length(); i++) {
                                JSONObject demandObject = relist.getJSONObject(i);
                                EnterpriseDemandBean demandBean = new EnterpriseDemandBean();
                                demandBean.setEid(getString(demandObject, "eid", ""));
                                demandBean.setTitle(getString(demandObject, "title", ""));
                                demandBean.setContent(getString(demandObject, "content", ""));
                                demandBean.setPrice((float)getDouble(demandObject, "price", 0));
                                demandBean.setImprest((float)getDouble(demandObject, "imprest", 0));
                                demandBean.setStatus(getString(demandObject, "estatus", ""));
                                demandBean.setServerNick(getString(demandObject, "painter_nick", ""));
                                demandBean.setOrderId(getString(demandObject, "orderid", ""));
                                demandBean.setEndTime(getString(demandObject, "endtime", ""));
                                demandBean.setBiddersNum(getInt(demandObject, "biddersnum", 0));
                                demandBean.setTime(getLong(demandObject, "time", 0));
                                demandBean.setPainterJid(getString(demandObject, "jid", ""));
                                // Every item is stamped with the reply's page and ranktype, so one
                                // item is enough to build the next-page request.
                                demandBean.setPage(page);
                                demandBean.setRankType(ranktype);
                                demandBeanList.add(demandBean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        demandBeanList = null;
                    }
                }
                runOnUiThread(callback, demandBeanList, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "GetMyEnterpriseDemandList", true, parser, null);
    }

    /**
     * 企划需求列表
     */
    public void getEnterpriseDemandList(ResultCallback callback, HashMap<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                // Unlike getMyEnterpriseDemandList, an empty reply here gives null (onFailure).
                // Only a successful parse, even with no items, reaches onSuccess.
                if (!PGUtil.isStringNull(response)) {
                    try {
                        List<EnterpriseDemandBean> demandBeanList = new ArrayList<>();
                        JSONObject object = new JSONObject(response);
                        int page = getInt(object, "page", 1);
                        JSONArray relist = getArray(object, "relist");
                        if (relist != null && relist.length() > 0) {
                            for (int i = 0; i < relist.length(); i++) {
                                JSONObject demandObject = relist.getJSONObject(i);
                                EnterpriseDemandBean demandBean = new EnterpriseDemandBean();
                                demandBean.setEid(getString(demandObject, "eid", ""));
                                demandBean.setTitle(getString(demandObject, "title", ""));
                                demandBean.setContent(getString(demandObject, "content", ""));
                                demandBean.setPrice((float)getDouble(demandObject, "price", 0));
                                demandBean.setPublisherJid(getString(demandObject, "publish_jid", ""));
                                // If time is absent, the current epoch time in seconds is used.
                                demandBean.setTime(getLong(demandObject, "time", System.currentTimeMillis() / 1000));
                                demandBean.setPage(page);
                                // The rank type, request type and sort are copied from the request
                                // map, not the reply, so items show how they were asked for.
                                demandBean.setRankType(paramMap.get("ranktype"));
                                demandBean.setReqType(paramMap.get("reqtype"));
                                demandBean.setSortType(paramMap.get("sort"));
                                demandBeanList.add(demandBean);
                            }
                        }
                        runOnUiThread(callback, demandBeanList, paramMap.get(LOAD_TYPE));
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "GetEnterpriseDemandList", true, parser, null);
    }

    /**
     * 接受企划需求
     */
    public void bid(ResultCallback callback, final HashMap<String, String> paramMap, final ArrayList<Note> list) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // classId echoes the reply's eid, beside code (default "2") and msg under
                        // "key".
                        HashMap<String, String> resultMap = new HashMap<>();
                        resultMap.put("classId", getString(object, "eid", ""));
                        resultMap.put("code", getString(object, "resultcode", "2"));
                        resultMap.put("key", getString(object, "msg", ""));
                        runOnUiThread(callback, resultMap, paramMap.get(LOAD_TYPE));
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        // loadType is the only request key left out of the body.
                        if (LOAD_TYPE.equals(key)) {
                            continue;
                        }
                        object.put(key, paramMap.get(key));
                    }
                    JSONArray array = new JSONArray();
                    // The list must be non-null. A negative note id sends noteid "0" with the
                    // note's wifi URL; otherwise the id and thumbnail path are sent. Example: id
                    // -1 gives {"noteid":"0","url":wifi url} and id 42 gives
                    // {"noteid":"42","url":thumbnail path}. String.valueOf turns a null URL into
                    // the text "null".
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject obj = new JSONObject();
                        int noteId = list.get(i).getNoteId();
                        if (noteId < 0) {
                            obj.put("noteid", String.valueOf(0));
                            obj.put("url", String.valueOf(list.get(i).getWifiUrl()));
                        } else {
                            obj.put("noteid", String.valueOf(noteId));
                            obj.put("url", String.valueOf(list.get(i).getNailPath()));
                        }
                        array.put(obj);
                    }
                    object.put("referenceImages", array);
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        sendRequest(callback, paramMap, "Bid", true, parser, paramWraper);
    }

    /**
     * 企划需求操作
     */
    public void actionEnterpriseDemand(ResultCallback callback, final HashMap<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        // The callback gets the resultcode string (default "2") for a parsed
                        // reply, or null, meaning onFailure, for an empty or unreadable one.
                        runOnUiThread(callback, getString(object, "resultcode", "2"), paramMap.get(LOAD_TYPE));
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "ActionEnterpriseDemand", true, parser, getParamWraper(paramMap));
    }

    /**
     * 需求评论列表
     */
    public void getEnterpriseCommentList(ResultCallback callback, HashMap<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                if (!PGUtil.isStringNull(response)) {
                    try {
                        // The list is created inside the try, so it is non-null only on a clean
                        // parse. Empty or bad replies fall through to the null delivery.
                        List<PlanningComment> commentList = new ArrayList<>();
                        JSONObject object = new JSONObject(response);
                        String eid = getString(object, "eid", "");
                        String publisherJid = getString(object, "jid", "");
                        JSONArray comList = getArray(object, "comlist");
                        if (comList != null && comList.length() > 0) {
                            for (int i = 0; i < comList.length(); i++) {
                                JSONObject commentObject = comList.getJSONObject(i);
                                PlanningComment comment = new PlanningComment();
                                comment.setCommentId(getString(commentObject, "comid", ""));
                                comment.setCommentAvatarUrl(getString(commentObject, "faceurl", ""));
                                comment.setCommentAuthorId(getString(commentObject, "jid", ""));
                                comment.setCommentAuthor(getString(commentObject, "nickname", ""));
                                comment.setIsMember(getInt(commentObject, "ismember", 0));
                                comment.setCommentContent(getString(commentObject, "content", ""));
                                comment.setGrade(getInt(commentObject, "grade", 0));
                                comment.setCommentTime(getLong(commentObject, "time", 0));
                                // The demand's eid and the publisher's jid appear once at the top
                                // level and are copied onto every comment.
                                comment.setPublisherJid(publisherJid);
                                comment.setEid(eid);
                                commentList.add(comment);
                            }
                        }
                        runOnUiThread(callback, commentList, paramMap.get(LOAD_TYPE));
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "GetEnterpriseCommentList", true, parser, null);
    }

    /**
     * 获取接单人
     */
    public void getBidderList(ResultCallback callback, HashMap<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray bidderArray = getArray(object, "bidderlist");
                        // A missing bidderlist still gives an empty list through onSuccess; only
                        // an empty reply or a JSONException gives null.
                        ArrayList<EnterprisePlanningParticipator> participatorList = new ArrayList<>();
                        if (bidderArray != null) {
                            for (int i = 0; i < bidderArray.length(); i++) {
                                JSONObject bidderObject = bidderArray.getJSONObject(i);
                                EnterprisePlanningParticipator participator = new EnterprisePlanningParticipator();
                                participator.setBidid(getString(bidderObject, "bidid", ""));
                                participator.setFaceUrl(getString(bidderObject, "faceurl", ""));
                                participator.setJid(getString(bidderObject, "jid", ""));
                                participator.setNickname(getString(bidderObject, "nickname", ""));
                                participator.setGrade(getString(bidderObject, "grade", "0"));
                                participator.setScore((float)getDouble(bidderObject, "score", 0));
                                participator.setVip(getInt(bidderObject, "ismember", 0));
                                participator.setNotenum(getString(bidderObject, "notenum", "0"));
                                participator.setFansnum(getString(bidderObject, "fansnum", "0"));
                                participator.setContent(getString(bidderObject, "content", ""));
                                // If custom_button is absent it becomes "y" here, but "h" in
                                // getEnterpriseDemandInfo.
                                participator.setCustomButton(getString(bidderObject, "custom_button", "y"));
                                participator.setPrice(getString(bidderObject, "price", "0"));
                                participator.setPainterType(getString(bidderObject, "paintertype", "no_cer"));
                                // Each bidder's reference images become Notes that hold only the
                                // thumbnail path and note id (default 0).
                                JSONArray imageArray = getArray(bidderObject, "referenceImages");
                                if (imageArray != null) {
                                    ArrayList<Note> referenceNotes = new ArrayList<>();
                                    for (int j = 0; j < imageArray.length(); j++) {
                                        Note note = new Note();
                                        note.setNailPath(getString(imageArray.getJSONObject(j), "url", ""));
                                        note.setNoteId(getInt(imageArray.getJSONObject(j), "noteid", 0));
                                        referenceNotes.add(note);
                                    }
                                    participator.setReferenceImages(referenceNotes);
                                }
                                participatorList.add(participator);
                            }
                        }
                        runOnUiThread(callback, participatorList, paramMap.get(LOAD_TYPE));
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "GetBidderList", true, parser, null);
    }

    /**
     * 获取企划需求的详细信息
     */
    public void getEnterpriseDemandInfo(ResultCallback callback, HashMap<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                if (!PGUtil.isStringNull(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        EnterpriseDemandDetailBean demandDetailBean = new EnterpriseDemandDetailBean();
                        demandDetailBean.setEid(getString(object, "eid", ""));
                        demandDetailBean.setPublishJid(getString(object, "publish_jid", ""));
                        demandDetailBean.setFaceUrl(getString(object, "faceurl", ""));
                        demandDetailBean.setNickname(getString(object, "nickname", ""));
                        demandDetailBean.setGrade(getString(object, "grade", "0"));
                        demandDetailBean.setScore((float) getDouble(object, "score", 0));
                        demandDetailBean.setNum(getInt(object, "num", 0));
                        demandDetailBean.setFansNum(getInt(object, "fannum", 0));
                        // registertime and endtime default to null rather than "", so callers must
                        // handle null strings for these two.
                        demandDetailBean.setRegisterTime(getString(object, "registertime", null));
                        demandDetailBean.setTitle(getString(object, "title", ""));
                        demandDetailBean.setContent(getString(object, "content", ""));
                        demandDetailBean.setPrice((float)getDouble(object, "price", 0));
                        demandDetailBean.setEndTime(getString(object, "endtime", null));
                        demandDetailBean.setImprest(getString(object, "imprest", "0"));
                        demandDetailBean.setMaxFixTimes(getString(object, "maxfixtimes", "0"));
                        demandDetailBean.setIsPublic(getString(object, "public", "private"));
                        demandDetailBean.setRight(getString(object, "right", "rightofuse"));
                        demandDetailBean.setDemandStatus(getString(object, "demandstatus", "stop"));
                        demandDetailBean.setComnum(getString(object, "comnum", "0"));
                        demandDetailBean.setMustInHuaba(getString(object, "must_in_huaba", "y"));
                        demandDetailBean.setBiddersnum(getString(object, "biddersnum", "0"));
                        demandDetailBean.setIsbid(getString(object, "isbid", "n"));
                        // A missing referenceImages or bidderlist array leaves that setter
                        // uncalled on the detail bean.
                        JSONArray imageArray = getArray(object, "referenceImages");
                        if (imageArray != null) {
                            ArrayList<Note> referenceNotes = new ArrayList<>();
                            for (int i = 0; i < imageArray.length(); i++) {
                                Note note = new Note();
                                note.setNailPath(getString(imageArray.getJSONObject(i), "url", ""));
                                note.setNoteId(getInt(imageArray.getJSONObject(i), "noteid", 0));
                                referenceNotes.add(note);
                            }
                            demandDetailBean.setReferenceImages(referenceNotes);
                        }
                        JSONArray bidderArray = getArray(object, "bidderlist");
                        if (bidderArray != null) {
                            ArrayList<EnterprisePlanningParticipator> participatorList = new ArrayList<>();
                            for (int j = 0; j < bidderArray.length(); j++) {
                                JSONObject bidderObject = bidderArray.getJSONObject(j);
                                EnterprisePlanningParticipator participator = new EnterprisePlanningParticipator();
                                participator.setBidid(getString(bidderObject, "bidid", ""));
                                participator.setFaceUrl(getString(bidderObject, "faceurl", ""));
                                participator.setJid(getString(bidderObject, "jid", ""));
                                participator.setNickname(getString(bidderObject, "nickname", ""));
                                participator.setGrade(getString(bidderObject, "grade", "0"));
                                // optDouble never throws: a missing or non-numeric score gives 0.
                                // The getDouble call used elsewhere in this file throws on a
                                // non-numeric value.
                                participator.setScore((float) bidderObject.optDouble("score", 0));
                                participator.setNotenum(getString(bidderObject, "notenum", "0"));
                                participator.setFansnum(getString(bidderObject, "fansnum", "0"));
                                participator.setContent(getString(bidderObject, "content", ""));
                                participator.setVip(getInt(bidderObject, "ismember", 0));
                                participator.setCustomButton(getString(bidderObject, "custom_button", "h"));
                                participator.setPrice(getString(bidderObject, "price", "0"));
                                participator.setPainterType(getString(bidderObject, "paintertype", "no_cer"));
                                participator.setUserExtras(UserExUtil.parseUserExtras(getObject(bidderObject, "user_ex")));
                                JSONArray imageArray2 = getArray(bidderObject, "referenceImages");
                                if (imageArray2 != null) {
                                    ArrayList<Note> referenceNotes2 = new ArrayList<>();
                                    for (int k = 0; k < imageArray2.length(); k++) {
                                        Note note1 = new Note();
                                        note1.setNailPath(getString(imageArray2.getJSONObject(k), "url", ""));
                                        note1.setNoteId(getInt(imageArray2.getJSONObject(k), "noteid", 0));
                                        referenceNotes2.add(note1);
                                    }
                                    participator.setReferenceImages(referenceNotes2);
                                }
                                participatorList.add(participator);
                            }
                            demandDetailBean.setBidderlist(participatorList);
                        }
                        runOnUiThread(callback, demandDetailBean, paramMap.get(LOAD_TYPE));
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
               runOnUiThread(callback, null, paramMap.get(LOAD_TYPE));
               return response;
            }
        };
        sendRequest(callback, paramMap, "GetEnterpriseDemandInfo", true, parser, null);
    }

    /**
     * 订单评级
     */
    public void estimateOrder(final ResultCallback callback, final HashMap<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                // status is a boxed Integer, default 2, and never null, so the callback always
                // gets onSuccess and must check the value.
                int status = 2;
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        status = getInt(object, "resultcode", 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, status, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "MarkOrder", true, parser, getParamWraper(paramMap));
    }

    /**
     * 绘画者提交自身绘画能力细化能力
     */
    public void actionMyAbility(final ResultCallback callback, final HashMap<String, String> paramMap, final ArrayList<HashMap<String, String>> fieldList) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    // Every param, loadType included, goes into the body.
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    // The "list" array is added only when fieldList is non-null; each field map
                    // becomes one JSON object with the same keys.
                    if (fieldList != null) {
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < fieldList.size(); i++) {
                            JSONObject obj = new JSONObject();
                            HashMap<String, String> map = fieldList.get(i);
                            for (String key : map.keySet()) {
                                obj.put(key, map.get(key));
                            }
                            array.put(obj);
                        }
                        object.put("list", array);
                    }
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                // The map is non-null even when the reply is empty, so callers check resultcode,
                // which is absent in that case.
                Map<String, String> resultMap = new HashMap<>();
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        String aid = getString(object, "aid", "");
                        String resultcode = getString(object, "resultcode", "2");
                        String msg = getString(object, "msg", "");
                        resultMap.put("resultcode", resultcode);
                        resultMap.put("aid", aid);
                        resultMap.put("msg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, resultMap, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "ActionAbility", true, parser, paramWraper);
    }

    /**
     * 我的能力詳情
     */
    public void getMyAbility(ResultCallback callback, final HashMap<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                List<WantToBeInvitedBean> invitationList = new ArrayList<>();
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        String jid = getString(object, "jid", "");
                        int page = getInt(object, "page", 1);
                        JSONArray list = getArray(object, "list");
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                WantToBeInvitedBean invitedBean = new WantToBeInvitedBean();
                                JSONObject listObject = list.getJSONObject(i);
                                invitedBean.setPage(page);
                                // The owner jid and the page come from the top level and are
                                // stamped onto every ability entry.
                                invitedBean.setJid(jid);
                                invitedBean.setCid(getString(listObject, "cid", ""));
                                invitedBean.setAid(getString(listObject, "aid", ""));
                                invitedBean.setTitle(getString(listObject, "title", ""));
                                invitedBean.setCidTitle(getString(listObject, "cname", ""));
                                // info is passed through FourBytesCheck.hbsign2emoji before
                                // storage, as the other ability and comment parsers here do.
                                invitedBean.setInfo(FourBytesCheck.hbsign2emoji(getString(listObject, "info", "")));
                                invitedBean.setStatus(getString(listObject, "status", ""));
                                // The price string goes through PGUtil.changeF2Y with a second
                                // argument of 1 before storage.
                                invitedBean.setPrice(PGUtil.changeF2Y(getString(listObject, "price", ""), 1));
                                JSONArray notes = getArray(listObject, "notes");
                                List<Note> sampleNoteList = new ArrayList<>();
                                if (notes != null && notes.length() > 0) {
                                    for (int j = 0; j < notes.length(); j++) {
                                        Note note = new Note();
                                        JSONObject notesObject = notes.getJSONObject(j);
                                        note.setNailPath(getString(notesObject, "url", ""));
                                        note.setNoteId(getInt(notesObject, "noteid", 0));
                                        sampleNoteList.add(note);
                                    }
                                }
                                // Sample notes are always set, possibly as an empty list, so
                                // callers need not null-check them.
                                invitedBean.setSampleNotes(sampleNoteList);
                                invitationList.add(invitedBean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, invitationList, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "GetMyAbility", true, parser, null);
    }

    /**
     * 设置订单的对应消息的消息的状态
     */
    public void messageOperationStatus(final ResultCallback callback, final HashMap<String, String> paramMap) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        // loadType is left out of the body; all other keys are sent.
                        if (LOAD_TYPE.equals(key)) {
                            continue;
                        }
                        object.put(key, paramMap.get(key));
                    }
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                int status = 2;
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        // For reqtype getOrderOperateStatus the status text becomes 1 for "y"
                        // (also the default) and -1 for anything else. Example: {"status":"n"}
                        // gives -1. Other reqtypes use the numeric resultcode (default 2). An
                        // empty reply leaves 2.
                        if ("getOrderOperateStatus".equalsIgnoreCase(paramMap.get("reqtype"))) {
                            status = "y".equalsIgnoreCase(getString(object, "status", "y")) ? 1 : -1;
                        } else {
                            status = getInt(object, "resultcode", 2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, status, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "SmallBusiness", true, parser, paramWraper);
    }

    /**
     * 获取订单的列表数据
     */
    public void getServiceList(ResultCallback callback, HashMap<String, String> map) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    // Every key, loadType included, is written to the body.
                    for (String key : map.keySet()) {
                        object.put(key, map.get(key));
                    }
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                LogUtil.e("RESULTCALLBACK", "getServiceList result = " + response);
                List<ManuscriptServiceBean> serviceList = new ArrayList<>();
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        // If the reply lacks reqtype it becomes "waitanding"; this value and the
                        // page are stamped onto each item.
                        String reqType = getString(object, "reqtype", "waitanding");
                        int page = getInt(object, "page", 1);
                        // has() guards the strict getJSONArray, so a reply without "list" yields
                        // an empty list rather than a parse error.
                        if (object.has("list")) {
                            JSONArray list = object.getJSONArray("list");
                            if (list != null && list.length() > 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject listObject = list.getJSONObject(i);
                                    ManuscriptServiceBean serviceBean = new ManuscriptServiceBean();
                                    serviceBean.setRequestType(reqType);
                                    serviceBean.setPage(page);
                                    serviceBean.setTitle(getString(listObject, "title", ""));
                                    serviceBean.setOrderId(getString(listObject, "orderid", "0"));
                                    serviceBean.setCustomerJid(getString(listObject, "custom_jid", ""));
                                    serviceBean.setPainterJid(getString(listObject, "painter_jid", ""));
                                    serviceBean.setCid(getString(listObject, "cid", "0"));
                                    serviceBean.setIsPainter(getString(listObject, "ispainter", "n"));
                                    serviceBean.setPublishTime(getLong(listObject, "time", 0));
                                    serviceBean.setEndTime(getString(listObject, "endtime", ""));
                                    serviceBean.setOpposeName(getString(listObject, "nickname", ""));
                                    serviceBean.setPrice(getString(listObject, "price", "0"));
                                    serviceBean.setCashPledge(getString(listObject, "imprest", "0"));
                                    serviceBean.setOrderStatus(getString(listObject, "orderstatus", "wait"));
                                    serviceBean.setNoteUrl(getString(listObject, "noteurl", ""));
                                    serviceBean.setNoteSmallUrl(getString(listObject, "noteurl_small", ""));
                                    serviceList.add(serviceBean);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, serviceList, map.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, map, "GetPersonalCustomizeList", true, parser, paramWraper);
    }

    /**
     * 定制邀约索要详情的提交
     */
    public void submitInvitationDemand(ResultCallback callback, final HashMap<String, String> paramMap, final ArrayList<Note> noteList) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                LogUtil.e("SUBMITINVITATIONDEMAND", "submitInvitationDemand result: "+ response);
                Map<String, String> resultMap = new HashMap<>();
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        String resultcode = getString(object, "resultcode", "2");
                        String msg = getString(object, "msg", "");
                        resultMap.put("resultcode", resultcode);
                        resultMap.put("msg", msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, resultMap, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    JSONArray array = new JSONArray();
                    // noteList must be non-null. Each note is sent as {noteid, url}, using its
                    // thumbnail path.
                    for (int i = 0; i < noteList.size(); i++) {
                        JSONObject obj = new JSONObject();
                        Note note = noteList.get(i);
                        obj.put("noteid", note.getNoteId());
                        obj.put("url", note.getNailPath());
                        array.put(obj);
                    }
                    object.put("notes", array);
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        sendRequest(callback, paramMap, "PublishAbility", true, parser, paramWraper);
    }

    /**
     * 获取制定的作品仓库分类
     */
    public void getManuscriptSection(ResultCallback callback, HashMap<String, String> paramMap) {
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                List<ManuscriptSectionData> sectionList = new ArrayList<>();
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        if (object.has("relist")) {
                            JSONArray sectionArray = object.getJSONArray("relist");
                            if (sectionArray != null && sectionArray.length() > 0) {
                                // Section names are cached in SharedPreferences as they are
                                // parsed, so other code can look them up by cid without this list.
                                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                                for (int i = 0; i < sectionArray.length(); i++) {
                                    ManuscriptSectionData sectionData = new ManuscriptSectionData();
                                    JSONObject sectionObj = sectionArray.getJSONObject(i);
                                    sectionData.setSectionTitle(getString(sectionObj, "name", ""));
                                    sectionData.setUrl(getString(sectionObj, "logo", ""));
                                    sectionData.setSectionId(getString(sectionObj, "cid", ""));
                                    sectionList.add(sectionData);
                                    // Each cid gets its own key. For example cid "7" with name
                                    // "Sketch" stores "Sketch" under "manuscript_cid7".
                                    editor.putString("manuscript_cid" + getString(sectionObj, "cid", ""), getString(sectionObj, "name", ""));
                                }
                                // 此处存储一次cid
                                editor.putString("manuscript_cid", getString(sectionArray.getJSONObject(0), "cid", ""));
                                // The first section's cid is stored under the plain
                                // "manuscript_cid" key, and the edits are saved with apply(),
                                // which writes in the background. Nothing is written for an empty
                                // list.
                                editor.apply();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, sectionList, paramMap.get(LOAD_TYPE));
                return response;
            }
        };
        sendRequest(callback, paramMap, "CustomizeForum", true, parser, null);
    }

    /**
     * 获取定制邀约abilitylist列表
     */
    public void getCustomizeAbilityList(ResultCallback callback, HashMap<String, String> paramMap) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                List<PainterServiceBean> abilityList = new ArrayList<>();
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        // The category cid is read once from the top level and copied onto every
                        // service bean.
                        String cid = getString(object, "cid", "");
                        if (object.has("list")) {
                            JSONArray list = object.getJSONArray("list");
                            if (list != null && list.length() > 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    PainterServiceBean serviceBean = new PainterServiceBean();
                                    JSONObject listObject = list.getJSONObject(i);
                                    serviceBean.setJid(getString(listObject, "jid", ""));
                                    serviceBean.setAid(getString(listObject, "aid", ""));
                                    serviceBean.setCid(cid);
                                    serviceBean.setFaceurl(getString(listObject, "faceurl", ""));
                                    serviceBean.setNickname(getString(listObject, "nickname", ""));
                                    serviceBean.setIsmember(getInt(listObject, "ismember", 0));
                                    serviceBean.setGrade(getInt(listObject, "grade", 0));
                                    serviceBean.setFansnum(getInt(listObject, "fansnum", 0));
                                    serviceBean.setNotenum(getInt(listObject, "notenum", 0));
                                    serviceBean.setInfo(FourBytesCheck.hbsign2emoji(getString(listObject, "info", "")));
                                    serviceBean.setScore(getDouble(listObject, "score", 0));
                                    serviceBean.setRegistertime(getString(listObject, "registertime", ""));
                                    serviceBean.setPrice(PGUtil.changeF2Y(getString(listObject, "price", ""), 1)); // 将分变成元
                                    serviceBean.setOrders(getInt(listObject, "orders", 0));
                                    serviceBean.setButton(getString(listObject, "button", ""));
                                    serviceBean.setPainterType(getString(listObject, "paintertype", "no_cer"));
                                    serviceBean.setUserExtras(parseUserExtras(getObject(listObject, "user_ex")));
                                    ArrayList<Note> notes = new ArrayList<>();
                                    // Notes are read only when "notes" exists; each keeps its id
                                    // and thumbnail path.
                                    if (listObject.has("notes")) {
                                        JSONArray notesArray = listObject.getJSONArray("notes");
                                        if (notesArray != null && notesArray.length() > 0) {
                                            for (int j = 0; j < notesArray.length(); j++) {
                                                JSONObject noteObject = notesArray.getJSONObject(j);
                                                Note note = new Note();
                                                note.setNoteId(getInt(noteObject, "noteid", 0));
                                                note.setNailPath(getString(noteObject, "url", ""));
                                                notes.add(note);
                                            }
                                        }
                                    }
                                    serviceBean.setNotes(notes);
                                    abilityList.add(serviceBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The tag is always "", whatever the caller put in the map.
                runOnUiThread(callback, abilityList, "");
                return response;
            }
        };
        sendRequest(callback, paramMap, "GetCustomizeAbilityList", true, parser, paramWraper);
    }

    /**
     * 获取绘画者的主页信息
     */
    public void getPainterHomepage(ResultCallback callback, final HashMap<String, String> paramMap, final String aid) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson() {
            @Override
            public Object parse(String response) {
                List<PainterServiceBean> serviceBeenList = new ArrayList<>();
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        // Profile fields shared by all of the painter's services are filled once
                        // here; each listed service is a clone of this bean plus its own details.
                        PainterServiceBean serviceBean = new PainterServiceBean();
                        serviceBean.setJid(getString(object, "painterjid", ""));
                        serviceBean.setFaceurl(getString(object, "faceurl", ""));
                        serviceBean.setNickname(getString(object, "nickname", ""));
                        serviceBean.setIsmember(getInt(object, "ismember", 0));
                        serviceBean.setFansnum(getInt(object, "fansnum", 0));
                        serviceBean.setNotenum(getInt(object, "notenum", 0));
                        serviceBean.setOrders(getInt(object, "orders", 0));
                        serviceBean.setGrade(getInt(object, "grade", 0));
                        serviceBean.setScore(getDouble(object, "score", 5));
                        serviceBean.setComnum(getInt(object, "comnum", 0));
                        serviceBean.setRegistertime(getString(object, "registertime", ""));
                        serviceBean.setPainterType(getString(object, "paintertype", "no_cer"));
                        serviceBean.setUserExtras(parseUserExtras(getObject(object, "user_ex")));
                        if (object.has("list")) {
                            JSONArray list = object.getJSONArray("list");
                            if (list != null && list.length() > 0) {
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject listObject = list.getJSONObject(i);
                                    // The entry whose aid equals the aid argument is skipped, so
                                    // the result lists only the painter's other services. If every
                                    // entry matches, the list is empty.
                                    if (!getString(listObject, "aid", "").equals(aid)) {
                                        PainterServiceBean serviceBean1 = (PainterServiceBean) serviceBean.clone();
                                        serviceBean1.setInfo(FourBytesCheck.hbsign2emoji(getString(listObject, "info", "")));
                                        serviceBean1.setPrice(PGUtil.changeF2Y(getString(listObject, "price", ""), 1));
                                        serviceBean1.setAid(getString(listObject, "aid", ""));
                                        ArrayList<Note> notes = new ArrayList<>();
                                        if (listObject.has("notes")) {
                                            JSONArray notesArray = listObject.getJSONArray("notes");
                                            if (notesArray != null && notesArray.length() > 0) {
                                                for (int j = 0; j < notesArray.length(); j++) {
                                                    JSONObject noteObject = notesArray.getJSONObject(j);
                                                    Note note = new Note();
                                                    note.setNoteId(getInt(noteObject, "noteid", 0));
                                                    note.setNailPath(getString(noteObject, "url", ""));
                                                    notes.add(note);
                                                }
                                            }
                                        }
                                        serviceBean1.setNotes(notes);
                                        serviceBeenList.add(serviceBean1);
                                    }
                                }
                            } else {
                                // A "list" array that exists but is empty yields just the bare
                                // profile bean. A missing "list" key yields an empty list.
                                serviceBeenList.add(serviceBean);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The tag is the fixed "service", so callers can tell this apart from
                // getPainterComment's "comment".
                runOnUiThread(callback, serviceBeenList, "service");
                return response;
            }
        };
        sendRequest(callback, paramMap, "GetPainterHomepage", true, parser, paramWraper);
    }

    /**
     * 获取绘画者评论列表
     */
    public void getPainterComment(ResultCallback callback, final HashMap<String, String> paramMap) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String response) {
                List<LabelReplyBean> commentList = new ArrayList<>();
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        if (object.has("list")) {
                            JSONArray commentArray = object.getJSONArray("list");
                            if (commentArray != null && commentArray.length() > 0) {
                                for (int i = 0; i < commentArray.length(); i++) {
                                    JSONObject commentObject = commentArray.getJSONObject(i);
                                    LabelReplyBean commentBean = new LabelReplyBean();
                                    commentBean.setReplyJid(getString(commentObject, "jid", ""));
                                    // comnum is read from the top-level object, so every comment
                                    // carries the same total count.
                                    commentBean.setNum(getInt(object, "comnum", 0));
                                    commentBean.setReplayPhoto(getString(commentObject, "faceurl", ""));
                                    commentBean.setReplyNickName(getString(commentObject, "nickname", ""));
                                    commentBean.setIsMember(getInt(commentObject, "ismember", 0));
                                    commentBean.setReplyCText(FourBytesCheck.hbsign2emoji(getString(commentObject, "comment", "")));
                                    commentBean.setReplyCreateTime(getLong(commentObject, "time", 0));
                                    commentBean.setPainterType(getString(commentObject, "paintertype", "no_cer"));
                                    commentBean.setUserExtras(parseUserExtras(getObject(commentObject, "user_ex")));
                                    commentList.add(commentBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, commentList, "comment");
                return response;
            }
        };
        sendRequest(callback, paramMap, "GetPainterComment", true, parser, paramWraper);
    }

    /**
     * 获取到charge，进行支付
     */
    public void getPayCharge(final ResultCallback callback, final HashMap<String, String> paramMap) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson() {
            @Override
            public Object parse(String response) {
                LogUtil.e("GETPAYCHARGE", "----getPayCharge------->result:" + response);
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        // The callback gets a two-element array, charge then orderid, each
                        // defaulting to "".
                        String[] charge = new String[]{getString(object, "charge", ""), getString(object, "orderid", "")};
                        runOnUiThread(callback, charge, "getPayCharge");
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, "getPayCharge");
                return response;
            }
        };
        sendRequest(callback, paramMap, "GetPayCharge", true, parser, paramWraper);
    }

    /**
     * 发出定制邀请
     */
    public void sendInvation(ResultCallback callback, final HashMap<String, String> paramMap, final ArrayList<HashMap<String, String>> fieldList) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    JSONArray array = new JSONArray();
                    // fieldList must be non-null; each map becomes one referenceImages entry with
                    // its keys unchanged.
                    for (int i = 0; i < fieldList.size(); i++) {
                        JSONObject obj = new JSONObject();
                        HashMap<String, String> map = fieldList.get(i);
                        for (String key : map.keySet()) {
                            obj.put(key, map.get(key));
                        }
                        array.put(obj);
                    }
                    object.put("referenceImages", array);
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson() {
            @Override
            public Object parse(String response) {
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        Map<String, String> resultMap = new HashMap<>();
                        // resultcode is read as an int (default 2) and turned back into a string,
                        // so a non-numeric value throws and ends in onFailure.
                        resultMap.put("resultcode", String.valueOf(getInt(object, "resultcode", 2)));
                        resultMap.put("msg", getString(object, "msg", ""));
                        resultMap.put("ordereid", getString(object, "ordereid", ""));
                        runOnUiThread(callback, resultMap, "publishDemand");
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, "publishDemand");
                return response;
            }
        };
        sendRequest(callback, paramMap, "PublishDemand", true, parser, paramWraper);
    }

    /**
     * 获取订单详情
     */
    public void getCustomizeOrderInfo(ResultCallback callback, final HashMap<String, String> paramMap) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson() {
            @Override
            public Object parse(String response) {
                // The raw reply is logged only when LogUtil reports debug mode.
                if (LogUtil.isDebug()) {
                    Log.i("GETCUSTOMIZEORDERINFO", "-------getCustomizeOrderInfo---->result:" + response);
                }
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        PainterServiceBean orderBean = new PainterServiceBean();
                        orderBean.setJid(getString(object, "jid", ""));
                        orderBean.setCid(getString(object, "cid", ""));
                        orderBean.setFaceurl(getString(object, "faceurl", ""));
                        orderBean.setNickname(getString(object, "nickname", ""));
                        orderBean.setGrade(getInt(object, "grade", 0));
                        orderBean.setIsmember(getInt(object, "ismember", 0));
                        orderBean.setFansnum(getInt(object, "fansnum", 0));
                        orderBean.setNotenum(getInt(object, "notenum", 0));
                        orderBean.setOrders(getInt(object, "ordernum", 0));
                        orderBean.setScore(getDouble(object, "score", 0));
                        orderBean.setComnum(getInt(object, "comnum", 0));
                        orderBean.setRegistertime(getString(object, "registertime", ""));
                        orderBean.setIspainter("y".equals(getString(object, "ispainter", "y")));
                        orderBean.setTitle(getString(object, "title", ""));
                        orderBean.setInfo(FourBytesCheck.hbsign2emoji(getString(object, "info", "")));
                        orderBean.setPrice(getString(object, "price", "0"));
                        orderBean.setImprest(getString(object, "imprest", "0"));
                        orderBean.setEndtime(getString(object, "endtime", ""));
                        orderBean.setMaxfixtimes(getInt(object, "maxfixtimes", 0));
                        orderBean.setIspublic(getString(object, "public", ""));
                        orderBean.setOrderstatus(getString(object, "orderstatus", ""));
                        orderBean.setDealType(getString(object, "dealtype", "pic"));
                        orderBean.setMust_in_huaba(getString(object, "must_in_huaba", "y"));
                        orderBean.setPainterType(getString(object, "paintertype", "no_cer"));
                        orderBean.setNoteUrl(getString(object, "noteurl", ""));
                        orderBean.setNoteSmallUrl(getString(object, "noteurl_small", ""));
                        orderBean.setUserExtras(UserExUtil.parseUserExtras(getObject(object, "user_ex")));
                        // 是否有对画者进行了评级
                        String ismark = getString(object, "ismark", "n,n");
                        if (!PGUtil.isStringNull(ismark) && ismark.contains(",")) {
                            String[] mark = ismark.split(",");
                            for (int i = 0; i < mark.length; i++) {
                                if (i == 0) {
                                    orderBean.setEstimatePainter(mark[0]);
                                }
                                if (i == 1) {
                                    orderBean.setEstimateCustomer(mark[1]);
                                }
                            }
                        }
                        // The comment list and the note list are always set, possibly empty.
                        // Reference images keep only their URL, with no note id.
                        ArrayList<LabelReplyBean> list = new ArrayList<>();
                        if (object.has("comlist")) {
                            JSONArray commentArray = object.getJSONArray("comlist");
                            if (commentArray != null && commentArray.length() > 0) {
                                for (int i = 0; i < commentArray.length(); i++) {
                                    JSONObject commentObject = commentArray.getJSONObject(i);
                                    LabelReplyBean replyBean = new LabelReplyBean();
                                    replyBean.setReplyJid(getString(commentObject, "jid", ""));
                                    replyBean.setReplayPhoto(getString(commentObject, "faceurl", ""));
                                    replyBean.setReplyNickName(getString(commentObject, "nickname", ""));
                                    replyBean.setIsMember(getInt(commentObject, "ismember", 0));
                                    replyBean.setReplyCreateTime(getLong(commentObject, "time", 0));
                                    replyBean.setPainterType(getString(commentObject, "paintertype", "no_cer"));
                                    replyBean.setReplyCText(FourBytesCheck.hbsign2emoji(getString(commentObject, "content", "")));
                                    replyBean.setUserExtras(UserExUtil.parseUserExtras(getObject(commentObject, "user_ex")));
                                    list.add(replyBean);
                                }
                            }
                        }
                        orderBean.setCommentLists(list);
                        ArrayList<Note> noteList = new ArrayList<>();
                        if (object.has("referenceImages")) {
                            JSONArray noteArray = object.getJSONArray("referenceImages");
                            if (noteArray != null && noteArray.length() > 0) {
                                for (int i = 0; i < noteArray.length(); i++) {
                                    JSONObject noteObject = noteArray.getJSONObject(i);
                                    Note note = new Note();
                                    note.setNailPath(getString(noteObject, "url", ""));
                                    noteList.add(note);
                                }
                            }
                        }
                        orderBean.setNotes(noteList);
                        // The type tag is null for both success and failure here.
                        runOnUiThread(callback, orderBean, null);
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, null);
                return response;
            }
        };
        sendRequest(callback, paramMap, "GetCustomizeOrderInfo", true, parser, paramWraper);
    }

    /**
     * 订单操作
     */
    public void orderActionDemand(ResultCallback callback, final HashMap<String, String> paramMap) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    // The outgoing body is logged before it is written.
                    LogUtil.e("ORDERACTIONDEMAND", "orderActionDemand out: "+object.toString());
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson() {
            @Override
            public Object parse(String response) {
                LogUtil.e("ORDERACTIONDEMAND", "orderActionDemand result: " +response);
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        // The parsed JSONObject itself is handed to the caller, which reads the
                        // fields it needs.
                        runOnUiThread(callback, object, null);
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, null);
                return response;
            }
        };
        sendRequest(callback, paramMap, "ActionDemand", true, parser, paramWraper);
    }

    /**
     * 申请成为绘画者
     */
    public void applyForPainter(ResultCallback callback, final HashMap<String, String> paramMap) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson() {
            @Override
            public Object parse(String response) {
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        // As in orderActionDemand, the raw JSONObject is delivered, here with an
                        // empty tag.
                        runOnUiThread(callback, object, "");
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, "");
                return response;
            }
        };
        sendRequest(callback, paramMap, "ApplyForPainter", true, parser, paramWraper);
    }

    /**
     * 收支明细
     */
    public void getPayHistory(ResultCallback callback, final HashMap<String, String> paramMap) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson() {
            @Override
            public Object parse(String response) {
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        // The list is non-null whenever the reply parses, even without a "list"
                        // key. Each record keeps amount, createtime and remark.
                        List<FlowerRecordBean> recordList = new ArrayList<>();
                        if (object.has("list")) {
                            JSONArray recordArray = object.getJSONArray("list");
                            if (recordArray != null && recordArray.length() > 0) {
                                for (int i = 0; i < recordArray.length(); i++) {
                                    JSONObject recordObject = recordArray.getJSONObject(i);
                                    FlowerRecordBean record = new FlowerRecordBean();
                                    record.setAmount(getString(recordObject, "amount", "0"));
                                    record.setCreateTime(getLong(recordObject, "createtime", 0));
                                    record.setMessage(getString(recordObject, "remark", ""));
                                    recordList.add(record);
                                }
                            }
                        }
                        runOnUiThread(callback, recordList, "");
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, "");
                return response;

            }
        };
        sendRequest(callback, paramMap, "GetPayHistory", true, parser, paramWraper);
    }

    /**
     * 获取参数封装的,需要将loadType除开
     */
    private ParamWraper getParamWraper(final Map<String, String> paramMap) {
        // Used by most POST calls: it sends the map as a flat JSON object of strings without
        // loadType. Example: {jid=5, loadType=refresh} becomes {"jid":"5"}.
        return new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                JSONObject object = null;
                try {
                    object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        if (LOAD_TYPE.equals(key)) {
                            continue;
                        }
                        object.put(key, paramMap.get(key));
                    }
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 批量授权
     */
    public void batchAuthorization(ResultCallback callback, final HashMap<String, String> paramMap, final ArrayList<HashMap<String, String>> fieldList) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    JSONArray array = new JSONArray();
                    // fieldList must be non-null; its maps are sent under relist rather than
                    // referenceImages.
                    for (int i = 0; i < fieldList.size(); i++) {
                        JSONObject obj = new JSONObject();
                        HashMap<String, String> map = fieldList.get(i);
                        for (String key : map.keySet()) {
                            obj.put(key, map.get(key));
                        }
                        array.put(obj);
                    }
                    object.put("relist", array);
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson() {
            @Override
            public Object parse(String response) {
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        Map<String, String> resultMap = new HashMap<>();
                        resultMap.put("resultcode", String.valueOf(getInt(object, "resultcode", 2)));
                        resultMap.put("msg", getString(object, "msg", ""));
                        runOnUiThread(callback, resultMap, "");
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, "");
                return response;
            }
        };
        sendRequest(callback, paramMap, "BatchAuthorization", true, parser, paramWraper);
    }

    /**
     * 发布企划
     */
    public void publishEnterprise(ResultCallback callback, final HashMap<String, String> paramMap, final ArrayList<HashMap<String, String>> fieldList) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    JSONArray array = new JSONArray();
                    // Same body shape as sendInvation, with the field maps under referenceImages;
                    // the result also carries the new eid.
                    for (int i = 0; i < fieldList.size(); i++) {
                        JSONObject obj = new JSONObject();
                        HashMap<String, String> map = fieldList.get(i);
                        for (String key : map.keySet()) {
                            obj.put(key, map.get(key));
                        }
                        array.put(obj);
                    }
                    object.put("referenceImages", array);
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson() {
            @Override
            public Object parse(String response) {
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        Map<String, String> resultMap = new HashMap<>();
                        resultMap.put("resultcode", String.valueOf(getInt(object, "resultcode", 2)));
                        resultMap.put("msg", getString(object, "msg", ""));
                        resultMap.put("eid", getString(object, "eid", ""));
                        runOnUiThread(callback, resultMap, "PublishEnterprise");
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, "PublishEnterprise");
                return response;
            }
        };
        sendRequest(callback, paramMap, "PublishEnterpriseDemand", true, parser, paramWraper);
    }

    /**
     * 关于签到
     */
    public void aboutSignIn(ResultCallback callback, final HashMap<String, String> paramMap) {
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject object = new JSONObject();
                    for (String key : paramMap.keySet()) {
                        object.put(key, paramMap.get(key));
                    }
                    out.write(object.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        ParserJson<String> parser = new ParserJson() {
            @Override
            public Object parse(String response) {
                LogUtil.e("KEY_NEW_SIGN_AWARD_DAY", "----------->result:" + response);
                if (!PGUtil.isStringNull(response)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response);
                        // reqtype from the reply picks one of three branches and is also the tag.
                        // An empty or unknown reqtype returns below without calling the callback.
                        String reqType = getString(object, "reqtype", "");
                        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                        List<SignAwardBean> itemList = new ArrayList<>();
                        if (!PGUtil.isStringNull(reqType)) {
                            if (reqType.equals("award_ladder")) {
                                editor.putString("new_sign_award_day", getString(object, "ladder", ""));
                                editor.putString("continuity_sign_days", getString(object, "signdays", ""));
                                // signdaykey is 0 when isSign is "y" and 1 otherwise, including
                                // when isSign is absent.
                                if ("y".equals(getString(object, "isSign", ""))) {
                                    editor.putInt("signdaykey", 0);
                                } else {
                                    editor.putInt("signdaykey", 1);
                                }
                                editor.putString("real_time", getString(object, "currenttime", ""));
                                // The preference writes are saved with apply() before the award
                                // list is parsed, so they are kept even if the list throws.
                                editor.apply();
                                if (object.has("awardlist")) {
                                    JSONArray jsonArray = object.getJSONArray("awardlist");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject awardObj = jsonArray.getJSONObject(i);
                                            SignAwardBean awardBean = new SignAwardBean();
                                            awardBean.setDays(getString(awardObj, "days", ""));
                                            awardBean.setAwardid(getString(awardObj, "awardid", ""));
                                            awardBean.setParameter(getString(awardObj, "parameter", ""));
                                            awardBean.setValues(getString(awardObj, "values", "0")); // 签到赠送的虚拟货币的数量
                                            awardBean.setRemark(getString(awardObj, "remark", "")); // 签到赠送的信息
                                            awardBean.setStatus(getString(awardObj, "awardstatus", "")); // 奖励状态
                                            itemList.add(awardBean);
                                        }
                                    }
                                }
                                runOnUiThread(callback, itemList, reqType);
                                return response;
                            } else if (reqType.equals("get_award")) {
                                Map<String, String> resultMap = new HashMap<>();
                                resultMap.put("resultcode", getString(object, "resultcode", ""));
                                resultMap.put("msg", getString(object, "msg", ""));
                                runOnUiThread(callback, resultMap, reqType);
                                return response;
                            } else if (reqType.equals("signinhistory")) {
                                Map<String, String> resultMap = new HashMap<>();
                                resultMap.put("days", getString(object, "days", ""));
                                resultMap.put("supplementtime", getString(object, "supplementtime", ""));
                                resultMap.put("month", getString(object, "month", ""));
                                resultMap.put("signdaysleft", getString(object, "ownsupplementtimes", "0"));
                                resultMap.put("registerTime", getString(object, "registerTime", ""));
                                runOnUiThread(callback, resultMap, reqType);
                            }
                        }
                        return response;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Only an empty reply or a JSONException reaches this null delivery, tagged
                // "AboutSignin".
                runOnUiThread(callback, null, "AboutSignin");
                return response;

            }
        };
        sendRequest(callback, paramMap, "AboutSignin", true, parser, paramWraper);
    }


    /**
     * Shared entry point for every request. A null mParamWraper means a GET with the map in the
     * query string; otherwise a POST whose body the wrapper writes. useHttp picks the HTTP or
     * HTTPS base URL.
     */
    public void sendRequest(ResultCallback callback, Map<String, String> paramMap, String action, boolean useHttp, ParserJson<String> mParser, ParamWraper mParamWraper) {
        // When a wrapper exists the map is kept out of the URL, so its data travels only in the
        // body the wrapper writes.
        String url = generateUrl(action, mParamWraper == null ? paramMap : null, useHttp);
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mMethod = mParamWraper == null ? "GET" : "POST";
        wrapper.mUrl = url;
        LogUtil.e("RESULTCALLBACK", url);
        wrapper.mParser = mParser;
        wrapper.mParamWraper = mParamWraper;
        // Failure path: a non-zero errorCode delivers null, and so onFailure, tagged with the
        // map's loadType, or null when the map is null. An errorCode of 0 calls nothing.
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorCode) {
                if (errorCode != 0) {
                    String loadType = null;
                    if (paramMap != null) {
                        loadType = paramMap.get(LOAD_TYPE);
                    }
                    runOnUiThread(callback, null, loadType);
                }
            }
        };
        // The HTTPS flag is set right before the wrapper is handed over, to match the base URL
        // generateUrl chose.
        HttpRequestUtil.setHttpsConnect(!useHttp);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * Posts the result to the UI thread. A null callback is ignored, a null object goes to
     * onFailure and any other object to onSuccess. That is why each parser's choice between null
     * and a non-null default decides which method the caller sees.
     */
    private void runOnUiThread(final ResultCallback callback, final Object object, final String type) {
        UiUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (object == null) {
                        callback.onFailure(object, type);
                    } else {
                        callback.onSuccess(object, type);
                    }
                }
            }
        });
    }

    /**
     * Builds the base URL plus the action name, then a query string from the map. Example with a
     * LinkedHashMap {jid=1001, page=2, loadType=x}: base + "GetDayTask?jid=" + enc(1001) +
     * "&page=" + enc(2) + "&", and the final trim removes the trailing "&".
     */
    private String generateUrl(String action, Map<String, String> map, boolean useHttp) {
        String httpUrl = HttpManager.HTTP_URL;
        String url = useHttp ? httpUrl : HttpManager.HTTPS_URL;
        StringBuffer sb = new StringBuffer(url);
        sb.append(action);
        if (map == null) {
            return sb.toString();
        }
        sb.append("?");
        for (String key : map.keySet()) {
            // loadType is matched case-insensitively, so any case variant is kept out of the
            // query.
            if ("loadType".equalsIgnoreCase(key)) {
                continue;
            }
            // Each value goes through PGUtil.encodeUTF8, and pairs follow the map's own iteration
            // order.
            sb.append(key).append("=").append(PGUtil.encodeUTF8(map.get(key))).append("&");
        }
        String result = sb.toString();
        // Removes the last character: the trailing "&" normally, or the "?" itself when the map is
        // empty or holds only loadType.
        return result.substring(0, result.length() - 1);
    }

    /**
     * Returns the default only when the key is absent. A present key goes to the org.json getter,
     * which may convert the value or throw JSONException; the caller's catch handles that.
     */
    private String getString(JSONObject object, String key, String val) throws JSONException {
        String result = val;
        if (object.has(key)) {
            result = object.getString(key);
        }
        return result;
    }

    /**
     * Returns null for a missing key, which callers test before looping. A present value that is
     * not an array throws.
     */
    private JSONArray getArray(JSONObject object, String key) throws JSONException {
        JSONArray array = null;
        if (object.has(key)) {
            array = object.getJSONArray(key);
        }
        return array;
    }

    /**
     * The default applies only to an absent key. A present value that cannot be read as a number
     * throws JSONException.
     */
    private int getInt(JSONObject object, String key, int defVal) throws JSONException {
        int val = defVal;
        if (object.has(key)) {
            val = object.getInt(key);
        }
        return val;
    }

    /**
     * Same rule as getInt: absent gives the default, and a non-numeric value throws.
     */
    private double getDouble(JSONObject object, String key, double defVal) throws JSONException {
        double val = defVal;
        if (object.has(key)) {
            val = object.getDouble(key);
        }
        return val;
    }

    /**
     * Same rule for longs; callers use it for timestamps and often pass the current epoch seconds
     * as the default.
     */
    private long getLong(JSONObject object, String key, long defVal) throws JSONException {
        long val = defVal;
        if (object.has(key)) {
            val = object.getLong(key);
        }
        return val;
    }

    /**
     * Returns null for a missing key, which parseUserExtras accepts.
     */
    private JSONObject getObject(JSONObject object, String key) throws JSONException {
        JSONObject result = null;
        if (object.has(key)) {
            result = object.getJSONObject(key);
        }
        return result;
    }

    /**
     * A null input gives null extras, so a reply without user_ex leaves the bean's extras unset.
     * Otherwise frameid and remark default to "".
     */
    private UserExtras parseUserExtras(JSONObject object) throws JSONException {
        UserExtras extras = null;
        if (object != null) {
            extras = new UserExtras();
            extras.setFrameId(getString(object, "frameid", ""));
            extras.setUserRemark(getString(object, "remark", ""));
        }
        return extras;
    }
}
