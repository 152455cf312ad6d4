package com.lanberix.huabar.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.google.gson.Gson;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.http.model.LogoSetting;
import com.lanberix.huabar.mode.PersonalInfo;
import com.lanberix.huabar.model.ActionNoteResult;
import com.lanberix.huabar.model.AdminInfoBean;
import com.lanberix.huabar.model.AppRecommendBean;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.BookBean;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.BookDetailBean;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.CostRecordBean;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.model.FansBean;
import com.lanberix.huabar.model.FollowBean;
import com.lanberix.huabar.model.GetIntroduceBean;
import com.lanberix.huabar.model.HuabarMarketBean;
import com.lanberix.huabar.model.IMUserBean;
import com.lanberix.huabar.model.ImFriendsBean;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.model.LabelReplyBean;
import com.lanberix.huabar.model.MasterRankBean;
import com.lanberix.huabar.model.ModelGift;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.NotePartResBean;
import com.lanberix.huabar.model.NoteSettingInfoBean;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.model.PageBean;
import com.lanberix.huabar.model.PersonalCoverBean;
import com.lanberix.huabar.model.RankBean;
import com.lanberix.huabar.model.RankInfo;
import com.lanberix.huabar.model.RelationBean;
import com.lanberix.huabar.model.RewardBean;
import com.lanberix.huabar.model.RewardListBean;
import com.lanberix.huabar.model.SearchNoteBean;
import com.lanberix.huabar.model.SectionBean;
import com.lanberix.huabar.new_version.account.manager.AccountManager;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.interfaces.ISubComment;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.model.AutoLoginResultBean;
import com.lanberix.huabar.new_version.model.Badge;
import com.lanberix.huabar.new_version.model.BoardItemDetail;
import com.lanberix.huabar.new_version.model.DiscountInfo;
import com.lanberix.huabar.new_version.model.FlowerRecordBean;
import com.lanberix.huabar.new_version.model.JinLiAvatar;
import com.lanberix.huabar.new_version.model.MarkPersonalBean;
import com.lanberix.huabar.new_version.model.OriginalAndRoleBean;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.model.PainterNecessaryBean;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.model.ResultBookRankBean;
import com.lanberix.huabar.new_version.model.SearchMarkThemeBean;
import com.lanberix.huabar.new_version.model.SearchResult;
import com.lanberix.huabar.new_version.model.SearchResultBean;
import com.lanberix.huabar.new_version.model.SkinItemBean;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.new_version.model.WelsaToModel;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.SecurityInfo;
import com.lanberix.huabar.new_version.sign.SignInfoBean;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.utils.UserExUtil;
import com.lanberix.huabar.service.myservice.JsonContentMgr;
import com.lanberix.huabar.utils.FourBytesCheck;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.openglnew.bean.FontInfo;
import com.taobao.openimui.sample.LoginSampleHelper;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    private final static String TAG = "HttpManager";
    private static HttpManager hManager;
    public static String HTTPS_URL = ServerAddress.map("https://api.server.example:8008/RegisterDemo1/servlet/");
    public static String HTTP_URL = ServerAddress.map("http://api.server.example:8900/RegisterDemo1/servlet/");
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String REPAIR_HTTP_URL = ServerAddress.map("http://api.server.example:8900/RegisterDemo1/servlet/");

    public static final int ACTION_NOTE = 26;
    public static final int ACTION_USER = 31;
    public static final int ACTION_BOOK = 87;
    public static final int GOOD_NOTE = 19;
    public static final int LATEST_NOTE = 20;

    public static final int KEYWORD_SEARCH_SUCCESS = 93;
    public static final int AUTO_REGISTER = 42;
    public static final int AUTO_LOGIN = 43;
    public static final int GET_BOOKLIST = 85;
    public static final int GET_BOOK = 86;
    public static final int CREATE_PICBOOK = 82;
    public static final int SET_PICBOOKINFO = 83;
    public static final int UPDATE_BOOKINFO = 84;
    public static final int COST_HUABA_COIN = 72;
    public static final int BIND_JID = 70;
    public static final int BUY_POINTS = 18;

    public static final int SUBMIT_PART_NOTE = 103;
    public static final int SYNCHUABACOINPROMOTION = 79;
    public static final int GET_GOOD_WORK = 40;
    public static final int SEARCH_NOTE = 57;
    public static final int SUBMIT_NOTE = 102;
    public static final int ADMIN_DASHANG = 89;

    public static final int UPLOAD_UM_TOKEN = 58;
    public static final int GET_UP_TOKEN = 41;
    public static final int FORUM_OPT = 38;
    public static final int QUERY_GIVEPOINT = 39;
    public static final int GET_REPLYLIST = 35;
    public static final int REPLY_POST = 37;
    public static final int CREATE_POST = 36;
    public static final int GET_POSTLIST = 33;
    public static final int GET_PLATELIST = 32;
    public static final int GET_PLATEINFO = 34;
    public static final int GET_COM_LIST = 29;
    public static final int GET_NEWS_LIST = 28;
    public static final int GET_PERSON_NOTE = 27;
    public static final int GET_USER_INFO = 30;
    public static final int SET_PAGE_INFO = 25;
    public static final int GET_BOOK_INFO = 22;
    public static final int GET_BOOK_LIST = 21;
    public static final int BUY_BOOK = 23;
    public static final int SET_BOOK_INFO = 24;
    public static final int NEW_GET_JID = 69;
    public static final int NEW_GET_JID1 = 691; //获取jid
    public static final int USER_RELATION = 74;// 获得关注粉丝列表
    public static final int GET_FOLLOW_LIST = 73;// 获得列表
    public static final int ADD_HUABA_COIN = 71;// 增加话吧币
    public static final int GET_CHARGE = 68;// 获得增加话吧币

    public static final int LOAD_MORE_WRONG = 200; //列表刷新失败
    public static final int DEL_FANTAN = 67; //删除反潭
    public static final int UPIMAGE_FAILED = 101;
    public static final int SUB_PART_WRONG = 201; //提交笔记异常
    public static final int UPIMAGE_ONPROGRESS = 111;
    public static final int UPIMAGE_SUCCESS = 100;
    public static final int COLLECTLABEL = 64;//添加至收藏夹

    public static final int GET_NOTE_INFO = 100;//获取用户所有草稿id和status
    public static final int GET_NOTE_CONTENT = 101;//获取涂鸦的Content和path

    public static final int REMOVE_BLACKLIST = 63;
    public static final int DELETE_COMMENT = 611; //删除评论或回复
    public static final int ADD_TO_BLACKLIST = 62;
    public static final int DELETE_HISTROY_GOOD = 61;
    public static final int APPRECIATION_NEW_GOOD = 60;
    public static final int EIGHTY_FORBID = 59;
    public static final int APPRECIATION_MASTER_RANK = 48;//大神排行榜
    public static final int APPRECIATION_HOT = 48;
    public static final int APPRECIATION_CLASSIFY = 45;
    public static final int APPRECIATION_RANK = 47; //异次元作品排行榜
    public static final int APPRECIATION_CONTENT = 46;
    public static final int CHANGE_PERSONAL_INFO = 50;//修改个人资料

    public static final int RECOMMEND_TO_CLASSIFY = 51;//推荐到相应的主题下

    public static final int DELETE_FROM_CLASSIFY = 52;//从相应的主题删除

    public static final int APPRECIATION_CLASS_INFO = 49;// 异次元主题详情

    public static final int ASPECTRATIO = 54;

    public static final int SET_NOTE_TOP = 53; //置顶作品


    public static final int FEED_BACK = 55;// 用户反馈

    public static final int GET_RELATEDNOTE = 56;
    public static final int ACTIVITIES = 81;

    public static final int GET_FANS_LIST = 90;//获取个人资料用户的粉丝列表


    public static final int SYNC_IS_BUY = 92; //同步是否已购买
    public static final int RECOVER_OPUS = 77;

    public static final int SYNC_COIN_RANGE = 93; //同步话吧派支持范围
    public static final int GET_NOTE_COIN_LIST = 80;
    public static final int HUABAR_MARKET = 78;
    public static final int HUABA_COIN = 76;

    public static final int RECOM_APP = 75; //推荐信息

    public static final int GET_COVRE_INFO = 91;
    public static final int GET_BOOK_COM_LIST = 88;


    public static int minNoteid = 0;
    public static int minAppRecid;

    public static final int DELETE_COLLECT_LIST = 66;
    public static final int GET_COLLECT_LIST = 44;
    public static final int GET_COLLECT_FORUM_LIST = 65;


    private static final String KEY_AUTHORNAME = "authorname";
    private static final String KEY_AUTHORURL = "authorurl";
    private static final String KEY_NOTETIME = "notetime";
    private static final String KEY_PRAISE = "praise";
    private static final String KEY_COMNUM = "comnum";
    private static final String KEY_FANTANNUM = "fantannum";
    private static final String KEY_NOTEURL = "noteurl";
    private static final String KEY_DEVICE = "device";
    private static final String KEY_NOTENAME = "notename";
    private static final String KEY_NOTESIZE = "notesize";
    private static final String KEY_NOTECONTENT = "notecontent";
    private static final String KEY_NOTEID = "noteid";
    private static final String KEY_STORE = "store";
    private static final String KEY_NOTETYPE = "notetype";
    private static final String KEY_ANON = "anon";
    private static final String KEY_STAMP = "stamp";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_JID = "jid";

    private HttpManager() {
    }

    /**
     * UrlManager.get().init() runs on every call, not only when the instance is first created.
     */
    public static HttpManager getInstance() {
        if (hManager == null) {
            hManager = new HttpManager();
        }
        UrlManager.get().init();
        return hManager;
    }

    /**
     * This replaces the shared base URL for all later requests, because each method reads HTTP_URL
     * when it builds its URL.
     */
    void setHttpUrl(String httpUrl) {
        HTTP_URL = httpUrl;
    }

    /**
     * This affects only the HTTPS requests built after the change, such as BuyCredit. URLs already
     * handed to a wrapper keep the old base.
     */
    void setHttpsUrl(String httpsUrl) {
        HTTPS_URL = httpsUrl;
    }

    /**
     * 话吧币购买印币
     */
    public void buyPoints(final Context c, final Handler handler, String jid,
                          String buyCode, String markId, final int type) {
        // The jid goes through PGUtil.checkJid before it is appended. The other parameters are
        // appended exactly as passed.
        String url = new StringBuffer(HTTPS_URL).append("BuyCredit?jid=")
                .append(PGUtil.checkJid(jid)).append("&buycode=").append(buyCode)
                .append("&markid=").append(markId).append("&type=").append(type)
                .toString();
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int status = object.getInt("result");
                        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                        // The stored point balance is written before the status check. Any reply
                        // with "allcredit" updates "my_points", even when "result" is not 1. If
                        // "allcredit" is missing, the exception skips both the store and the
                        // message.
                        editor.putInt("my_points", object.getInt("allcredit"));
                        editor.commit();
                        // Only status 1 reaches the handler, with arg1 holding the credits added.
                        // Any other status sends nothing, so the caller gets no reply at all.
                        if (status == 1) {
                            Message msg = Message.obtain();
                            msg.what = BUY_POINTS;
                            msg.arg1 = object.getInt("addcredit");
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The raw reply is returned unchanged. Results are delivered only through the
                // handler.
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                // An exceptionType of 0 shows no toast. Only a nonzero type reaches showNetToast.
                if (exceptionType != 0) {
                    showNetToast(c, handler);
                }
            }
        };
        // The HTTPS flag is a static setting on HttpRequestUtil, not part of the wrapper, so it is
        // set immediately before each send. Every method here sets it, either to true or to false,
        // so a new method must set it too.
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getGoodNote(final Handler handler, int num, int id) {
        String url = new StringBuffer(HTTP_URL).append("GetGoodNote?currentnum=")
                .append(num).append("&noteid=").append(id).toString();
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                List list = new ArrayList<>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("relist")) {
                            JSONArray array = object.getJSONArray("relist");
                            list = parserJsonArray(array, 2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The GOOD_NOTE message is sent whatever the reply holds. An empty, unparsable or
                // "relist"-less reply delivers an empty list, not an error.
                Message msg = Message.obtain();
                msg.what = GOOD_NOTE;
                msg.obj = list;
                handler.sendMessage(msg);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                // An exceptionType of 0 is ignored. Only a nonzero type reports LOAD_MORE_WRONG.
                if (exceptionType != 0) {
                    handler.sendEmptyMessage(LOAD_MORE_WRONG);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * The num, id and page values map to currentnum, noteid and page, and the jid comes from
     * PGUtil.getJid() rather than from a parameter.
     */
    public void getEssenceNote(final ResultCallback callback, int num, int id,int page, final String requestType) {
        String url = new StringBuffer(HTTP_URL).append("GetGoodNote?currentnum=")
                .append(num).append("&noteid=").append(id).append("&page=").append(page).append("&jid=")
                .append(PGUtil.getJid()).toString();
        LogUtil.e(TAG,"------getEssenceNote----->url:" + url);
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                List list = new ArrayList<>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // The whole response object is handed to parserJsonArray here, whereas
                        // getGoodNote first extracts the "relist" array itself.
                        list = parserJsonArray(object, 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // A successful reply always reaches the callback, even when it is empty or fails
                // to parse, with an empty list in that case.
                runOnUiThread(callback,list,requestType);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                if (exceptionType != 0) {
                    // On failure the callback gets null instead of a list. Callers tell a failed
                    // request apart from an empty result by checking for null.
                    runOnUiThread(callback,null,requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    /**
     * In this overload num is sent as the noteid and also stored as the breakpoint. direct becomes
     * reqtype.
     */
    public void getLatestNote(final Handler handler, int num, int direct) {
        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
        // The breakpoint is committed before the request is sent, so it records the requested note
        // id even when loading fails.
        editor.putInt("break_read", num);// 更新断点
        editor.commit();
        String url = new StringBuffer(HTTP_URL).append("GetLatestNote?noteid=")
                .append(num).append("&reqtype=").append(direct).toString();
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                List list = new ArrayList<>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.has("relist")) {
                            JSONArray array = object.getJSONArray("relist");
                            list = parserJsonArray(array, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = LATEST_NOTE;
                msg.obj = list;
                handler.sendMessage(msg);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                if (exceptionType != 0) {
                    handler.sendEmptyMessage(LOAD_MORE_WRONG);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getLatestNote(final ResultCallback callback, int num, int id,int direct, final String requestType) {
        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
        // The breakpoint saved here is id, not num. In this overload num is the page and id is the
        // note id, unlike the Handler overload. The value is stored before the request, so it
        // stays changed even if the request fails.
        editor.putInt("break_read", id);// 更新断点
        editor.commit();
        // For example, num=3, id=120 and direct=1 give
        // "GetLatestNote?noteid=120&reqtype=1&page=3&jid=" followed by the current jid.
        String url = new StringBuffer(HTTP_URL).append("GetLatestNote?noteid=")
                .append(id).append("&reqtype=").append(direct).append("&page=").append(num).append("&jid=")
                .append(PGUtil.getJid()).toString();
        LogUtil.e("GETLATESTNOTE","getLatestNote url -->" + url);
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {

            @Override
            public String parse(String result) {
                LogUtil.e("GETLATESTNOTE","-------getLatestNote---->result:" + result);
                List list = new ArrayList<>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // As in getEssenceNote, the whole object is passed to parserJsonArray,
                        // with list type 1 instead of 2.
                        list = parserJsonArray(object, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback,list,requestType);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exceptionType) {
                if (exceptionType != 0) {
                    // A failure delivers null to the callback with the same requestType, so the
                    // caller can match it to its request.
                    runOnUiThread(callback,null,requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }


    /**
     * The note details for the older screens: the parsed Note goes to the handler as what 100,
     * a failure as what 1000 (which only closes the progress dialog).
     */
    public void getNoteInfo(final Handler handler, String myJid, final String noteId) {
        getNoteInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object object, String from) {
                handler.obtainMessage(100, object).sendToTarget();
            }

            @Override
            public void onFailure(Object object, String from) {
                handler.sendEmptyMessage(1000);
            }
        }, myJid, noteId, 0, "getNoteInfo");
    }

    /**
     * 获取作品详情，解析后通过回调返回；请求失败（非0错误码）或返回无作品（无jid、解析失败）时回调null
     */
    public void getNoteInfo(final ResultCallback callback,
                            String myJid, final String noteId, int reqType, final String requestType) {
        StringBuffer subUrl = new StringBuffer(HTTP_URL);
        subUrl.append("GetNoteInfo?noteid=");
        subUrl.append(noteId);
        subUrl.append("&jid=");
        subUrl.append(PGUtil.checkJid(myJid));
        subUrl.append("&reqtype=");
        subUrl.append(reqType);

        RequestWrapper requestWrapper = new RequestWrapper<Note>();
        requestWrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                Log.i("HttpManager", "-------getNoteInfo--------result:" + result);
                if (!PGUtil.isStringNull(result)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        if (object.has("jid")) {
                            Note note = new Note();
                            if (object.has("notename"))
                                note.setNoteTitle(object.getString("notename"));
                            if (object.has("authorname"))
                                note.setNoteAuthor(object.getString("authorname"));
                            if (object.has("authorurl"))
                                note.setNoteAuthorPhoto(object.getString("authorurl"));
                            if (object.has("notetime"))
                                note.setNoteCreateTime(object.getLong("notetime"));
                            if (object.has("noteurl"))
                                note.setNailPath(object.getString("noteurl"));
                            if (object.has("notesize"))
                                note.setNoteSize(object.getLong("notesize"));
                            if (object.has("stamp"))
                                note.setStamp(object.getInt("stamp"));
                            if (object.has("store"))
                                note.setStore(object.getInt("store"));
                            if (object.has("anon"))
                                note.setAnon(object.getInt("anon"));
                            if (object.has("notetype"))
                                note.setNoteType(object.getInt("notetype"));
                            if (object.has("jid"))
                                note.setNoteAuthorId(object.getString("jid"));
                            if (object.has("praise"))
                                note.setVotes(object.getInt("praise"));
                            if (object.has("comnum"))
                                note.setComnum(object.getInt("comnum"));
                            if (object.has("fantannum"))
                                note.setFantannum(object.getInt("fantannum"));
                            if (object.has("noteid"))
                                note.setNoteId(object.getInt("noteid"));
                            if (object.has("aspectratio"))
                                note.setAspectratio((float) object.getDouble("aspectratio"));
                            if (object.has("notebrief"))
                                note.setNotebrief(object.getString("notebrief"));
                            if (object.has("direction"))
                                note.setDirection(object.getInt("direction"));
                            if (object.has("furl"))
                                note.setFurl(object.getString("furl"));
                            if (object.has("fnickname"))
                                note.setFnickname(object.getString("fnickname"));
                            if (object.has("ffaceurl"))
                                note.setFfaceurl(object.getString("ffaceurl"));
                            if (object.has("foriginalurl"))
                                note.setForiginalurl(object.getString("foriginalurl"));
                            if (object.has("rankrule"))
                                note.setRankrule(object.getInt("rankrule"));
                            if (object.has("maxurl"))
                                note.setMaxUrl(object.getString("maxurl"));
                            if (object.has("ofnoteid"))
                                note.setOfnoteid(object.getInt("ofnoteid"));
                            if (object.has("ofjid"))
                                note.setOfjid(object.getString("ofjid"));
                            if (object.has("device"))
                                note.setDevice(object.getString("device"));
                            if (object.has("width"))
                                note.setWidth(object.getInt("width"));
                            if (object.has("high"))
                                note.setHeight(object.getInt("high"));
                            if (object.has("isfantan"))
                                note.setIsfantan(object.getInt("isfantan"));
                            if (object.has("watermark"))
                                note.setWatermark(object.getInt("watermark"));
                            if (object.has("isfollow"))
                                note.setAuthorFollowType(object.getInt("isfollow"));
                            if (object.has("dashangnum"))
                                note.setDashangnum(object.getInt("dashangnum"));
                            if (object.has("playcoin"))
                                note.setPlayCoin(object.getInt("playcoin"));
                            if (object.has("downloadcoin"))
                                note.setDownloadCoin(object.getInt("downloadcoin"));
                            if (object.has("strokecount"))
                                note.setStrokecount(object.getInt("strokecount"));
                            if (object.has("registertime"))
                                note.setRegistertime(object.getString("registertime"));
                            if (object.has("playway"))
                                note.setPlayway(object.getInt("playway"));
                            if (object.has("fansnum"))
                                note.setFansNum(object.getInt("fansnum"));
                            if (object.has("notenum"))
                                note.setTotalNoteNum(object.getInt("notenum"));
                            if (object.has("ismember"))
                                note.setIsmember(object.getInt("ismember"));
                            if (object.has("grade"))
                                note.setUserGrade(object.getInt("grade"));
                            if (object.has("voice"))
                                note.setVoicePath(object.getString("voice"));
                            if (object.has("trading_huabacoin"))
                                note.setTradingHuabaCoin(object.getInt("trading_huabacoin"));
                            if (object.has("trading_status"))
                                note.setTradingStatus(object.getString("trading_status"));
                            if (object.has("owner_jid"))
                                note.setOwnerJid(object.getString("owner_jid"));
                            if (object.has("owner_nickname"))
                                note.setOwnerNickname(object.getString("owner_nickname"));
                            if (object.has("owner_faceurl"))
                                note.setOwnerFaceurl(object.getString("owner_faceurl"));
                            if (object.has("owner_isfollow"))
                                note.setOwnerFollowType(object.getInt("owner_isfollow"));
                            if (object.has("owner_ismember"))
                                note.setOwnerIsmember(object.getInt("owner_ismember"));
                            if (object.has("owner_fansnum"))
                                note.setOwnerFansnum(object.getInt("owner_fansnum"));
                            if (object.has("owner_registertime"))
                                note.setOwnerRegistertime(object.getString("owner_registertime"));
                            if (object.has("owner_notenum"))
                                note.setOwnerNotenum(object.getInt("owner_notenum"));
                            if (object.has("owner_grade"))
                                note.setOwnerGrade(object.getInt("owner_grade"));
                            if (object.has("havehdphoto"))
                                note.setHavehdphoto(object.getString("havehdphoto"));
                            if (object.has("source"))
                                note.setTagSource(object.getString("source"));
                            if (object.has("iscustomized"))
                                note.setIsCustomized(object.getString("iscustomized"));
                            if (object.has("noteossurl"))
                                note.setNoteUrl(object.getString("noteossurl"));
                            note.setAuthorPainterType(getString(object, "authpaintertype", "no_cer"));
                            note.setOwnerPainterType(getString(object, "ownerpaintertype", "no_cer"));
                            note.setTogetherPainterType(getString(object, "dtpaintertype", "no_cer"));
                            note.setAuthorManuscript(getString(object, "auth_custom_button", "h"));
                            note.setTogetherManuscript(getString(object, "dt_custom_button", "h"));
                            note.setIsAuthorMyFans(getInt(object, "isyourfans", 1));
                            note.setIsOwnerMyFans(getInt(object, "owner_isyourfans", 1));
                            note.setIsTogetherMyFans(getInt(object, "dt_isyourfans", 1));
                            note.setWifiUrl(getString(object, "wifiurl", ""));
                            note.setNoteOriginalUrl(getString(object, "original_url", ""));
                            note.setWhoCanSee(getString(object, "whocansee", "all"));

                            if (object.has("relist2")) {
                                ArrayList<Integer> categoryList = new ArrayList<Integer>();
                                JSONArray array2 = object.getJSONArray("relist2");
                                if (array2 != null && array2.length() > 0) {
                                    for (int j = 0; j < array2.length(); j++) {
                                        if (array2.get(j) instanceof JSONObject) {
                                            JSONObject object2 = array2
                                                    .getJSONObject(j);
                                            if (object2.has("classid")) {
                                                categoryList.add(object2.getInt("classid"));
                                            }
                                        }
                                    }
                                }
                                note.setRelist2(categoryList);
                            }

                            if (object.has("relist")) {
                                ArrayList<NoteSimple> simpleList = new ArrayList<NoteSimple>();
                                JSONArray array = object.getJSONArray("relist");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object1 = array.getJSONObject(i);
                                        if (object1 != null) {
                                            NoteSimple simple = new NoteSimple();

                                            if (object1.has("noteid"))
                                                simple.setNoteid(object1.getInt("noteid"));
                                            if (note.getNoteId() == simple.getNoteid()) {
                                                simple.setRelist2(note.getRelist2());
                                            }
                                            if (object1.has("headline"))
                                                simple.setNoteTitle(object1.getString("headline"));
                                            if (object1.has("url"))
                                                simple.setUrl(object1.getString("url"));
                                            if (object1.has("midurl"))
                                                simple.setMidUrl(object1.getString("midurl"));
                                            if (object1.has("jid"))
                                                simple.setJid(object1.getString("jid"));
                                            if (object1.has("faceurl"))
                                                simple.setFaceurl(object1.getString("faceurl"));
                                            if (object1.has("relation"))
                                                simple.setRelation(object1.getString("relation"));
                                            if (object.has("width"))
                                                simple.setNoteWidth(object.getInt("width"));
                                            if (object.has("high"))
                                                simple.setNoteHeight(object.getInt("high"));
                                            simpleList.add(simple);
                                        }
                                    }
                                }
                                note.setRelist(simpleList);
                            }

                            if (object.has("relist3")) {
                                ArrayList<DashangBean> rewardList = new ArrayList<DashangBean>();
                                JSONArray array3 = object.getJSONArray("relist3");
                                if (array3 != null && array3.length() > 0) {
                                    for (int k = 0; k < array3.length(); k++) {
                                        JSONObject object3 = array3.getJSONObject(k);
                                        DashangBean bean = new DashangBean();
                                        if (object3.has("jid"))
                                            bean.setJid(object3.getString("jid"));
                                        if (object3.has("faceurl"))
                                            bean.setFaceurl(object3.getString("faceurl"));
                                        if (object3.has("huabacoin"))
                                            bean.setHuabacoin(object3.getInt("huabacoin"));
                                        if (object3.has("nickname"))
                                            bean.setName(object3.getString("nickname"));
                                        rewardList.add(bean);
                                    }
                                }
                                note.setRelist3(rewardList);
                            }
                            if (object.has("recomNotes")) {
                                ArrayList<Note> recList = new ArrayList<Note>();
                                JSONArray array = object.getJSONArray("recomNotes");
                                parserSubNoteList(recList, array);
                                note.setRecommendList(recList);
                            }
                            if (object.has("applyhuabacoin"))
                                note.setApplyHuabaCoin(object.getInt("applyhuabacoin"));
                            if (object.has("allow_apply"))
                                note.setAllowApply(object.getString("allow_apply"));
                            if (object.has("applytimes"))
                                note.setApplyTimes(object.getInt("applytimes"));
                            if (object.has("applylist")) {
                                JSONArray array = object.getJSONArray("applylist");
                                if (array != null && array.length() > 0) {
                                    ArrayList<ApplierBean> applierBeanList = new ArrayList<ApplierBean>();
                                    for (int l = 0; l < array.length(); l++) {
                                        ApplierBean bean = new ApplierBean();
                                        JSONObject object4 = array.getJSONObject(l);
                                        if (object4.has("faceurl"))
                                            bean.setFaceurl(object4.getString("faceurl"));
                                        if (object4.has("nickname"))
                                            bean.setNickname(object4.getString("nickname"));
                                        if (object4.has("jid"))
                                            bean.setJid(object4.getString("jid"));
                                        if (object4.has("content"))
                                            bean.setContent(object4.getString("content"));
                                        if (object4.has("applystatus"))
                                            bean.setApplyStatus(object4.getString("applystatus"));
                                        if (object4.has("applyid"))
                                            bean.setApplyId(object4.getInt("applyid"));
                                        //华币申请设置
                                        if (object4.has("apply_coin")) {
                                            try {
                                                bean.setApplyCoin(object4.getInt("apply_coin"));
                                            } catch (Exception e) {
                                                bean.setApplyCoin(Integer.parseInt(object4.getString("apply_coin")));
                                            }
                                        }
                                        if (object4.has("ismember"))
                                            bean.setIsmember(object4.getInt("ismember"));
                                        if (object4.has("showbutton"))
                                            bean.setShowButton(object4.getString("showbutton"));
                                        if (object4.has("applytime"))
                                            bean.setApplyTime(object4.getLong("applytime"));
                                        if (object4.has("ismember"))
                                            bean.setIsmember(object4.getInt("ismember"));
                                        JSONObject userObject = getObject(object4, "user_ex");
                                        bean.setUserExtras(parseUserExtras(userObject));
                                        applierBeanList.add(bean);
                                    }
                                    note.setApplyList(applierBeanList);
                                }
                            }

                            SparseArray<ArrayList<OriginalAndRoleBean>> customTagArray =
                                    new SparseArray<ArrayList<OriginalAndRoleBean>>();
                            if (object.has("usertaginfos")) {
                                JSONArray taginfos = object.getJSONArray("usertaginfos");
                                if (taginfos != null && taginfos.length() > 0) {
                                    for (int index = 0; index < taginfos.length(); index++) {
                                        JSONObject taginfo = taginfos.getJSONObject(index);
                                        OriginalAndRoleBean bean = new OriginalAndRoleBean();
                                        if (taginfo.has("roleid"))
                                            bean.setRoleId(taginfo.getInt("roleid"));
                                        if (taginfo.has("roleinfo"))
                                            bean.setRoleInfo(taginfo.getString("roleinfo"));
                                        if (taginfo.has("originalinfo"))
                                            bean.setOriginalInfo(taginfo.getString("originalinfo"));
                                        int originalId = 0;
                                        if (taginfo.has("originalid")) {
                                            originalId = taginfo.getInt("originalid");
                                            bean.setOriginalId(originalId);
                                        }
                                        if (null == customTagArray.get(originalId)) {
                                            ArrayList<OriginalAndRoleBean> beans = new ArrayList<OriginalAndRoleBean>();
                                            beans.add(bean);
                                            customTagArray.put(originalId, beans);
                                        } else {
                                            bean.setShowOriginal(false);
                                            customTagArray.get(originalId).add(bean);
                                        }
                                    }
                                }
                            }
                            note.setCustomTagArray(customTagArray);
                            if (object.has("drawpassword"))
                                note.setDrawPassword(object.getString("drawpassword"));
                            if (object.has("dtauthjid"))
                                note.setDtauthjid(object.getString("dtauthjid"));
                            if (object.has("dtauthfaceurl"))
                                note.setDtauthfaceurl(object.getString("dtauthfaceurl"));
                            if (object.has("dtisfollow"))
                                note.setTogetherFollowType(object.getInt("dtisfollow"));
                            if (object.has("dtauthnick"))
                                note.setDtauthnick(object.getString("dtauthnick"));
                            if (object.has("dtauthismember"))
                                note.setDtauthismember(object.getInt("dtauthismember"));
                            if (object.has("dtauthgrade"))
                                note.setDtauthgrade(object.getInt("dtauthgrade"));
                            if (object.has("dtauthregistertime"))
                                note.setDtauthregistertime(object.getString("dtauthregistertime"));
                            if (object.has("dtauthnotenum"))
                                note.setDtauthnotenum(object.getInt("dtauthnotenum"));
                            if (object.has("dtauthfansnum"))
                                note.setDtauthfansnum(object.getInt("dtauthfansnum"));

                            if (object.has("drawnum"))
                                note.setDrawnum(object.getInt("drawnum"));
                            if (object.has("drawnoteidlist"))
                                note.setDrawnoteidlist(object.getString("drawnoteidlist"));
                            if (object.has("dtnotesize"))
                                note.setDtnotesize(object.getLong("dtnotesize"));
                            if (object.has("notestatus")) {
                                note.setNotestatus(object.getInt("notestatus"));
                            }
                            if (object.has("dtnotestatus")) {
                                note.setDtnotestatus(object.getInt("dtnotestatus"));
                            }
                            if (object.has("dtmaxurl")) {
                                note.setDtmaxurl(object.getString("dtmaxurl"));
                            }
                            note.setEngineVersion(getInt(object, "XZversion", 0));
                            note.setCanChain(getString(object, "candraw", "1"));
                            note.setServerMsg(getString(object, "msg", ""));
                            note.setElementId(getString(object, "elementid", ""));
                            if (object.has("drawlist")) {
                                JSONArray drawTogetherArray = object.getJSONArray("drawlist");
                                ArrayList<Note> noteList = new ArrayList<Note>();
                                parserSubNoteList(noteList, drawTogetherArray);
                                note.setDrawtogetherlist(noteList);
                            }
                            note.setUserOwnerExtras(parseUserExtras(getObject(object, "owner_user_ex")));
                            note.setUserTogetherExtras(parseUserExtras(getObject(object, "dtauth_user_ex")));
                            note.setAuthorUserExtras(parseUserExtras(getObject(object, "user_ex")));
                            JSONArray array = getArray(object, "at");
                            if (null != array && array.length() > 0) {
                                ArrayList<UserAt> atList = new ArrayList<>();
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject obj = array.getJSONObject(index);
                                    UserAt userAt = new UserAt(getString(obj, "jid", ""),
                                            getString(obj, "nickname", ""));
                                    userAt.setLocation(getInt(obj, "location", -1));
                                    atList.add(userAt);
                                }
                                note.setAtList(atList);
                            }
                            runOnUiThread(callback, note, requestType);
                            return result;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, requestType);
                return result;
            }
        };
        requestWrapper.mUrl = subUrl.toString();
        LogUtil.e("GetNoteInfo", "GetNoteInfo-------->url:" + subUrl.toString());

        requestWrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorCode) {
                if (errorCode != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }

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


    /**
     * Books of the first picture-book version (BookBean with its PageBean pages). actiontype 1
     * lists the books anyone can read, 2 the books of vsjid; reqid is the last bookid loaded (0 for
     * the first page). Posts what 21 with the list, or a null obj when there are no (more) books.
     */
    public void getPicBookList(final Handler mHandler, final String jid, final String vsjid,
                               final int reqid, final int actiontype) {

        StringBuffer param = new StringBuffer(HTTP_URL).append("GetBookList?");
        param.append("jid").append("=").append(PGUtil.checkJid(jid)).append("&");
        param.append("vsjid").append("=").append(PGUtil.checkJid(vsjid)).append("&");
        param.append("reqid").append("=").append(reqid).append("&");
        param.append("actiontype").append("=").append(actiontype);

        RequestWrapper request = new RequestWrapper();
        request.mParser = new ParserJson<String>() {
            // 解析服务器的返回信息
            @Override
            public String parse(String result) {
                ArrayList<BookBean> list = null;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONArray array = getArray(new JSONObject(result), "relist");
                        if (array != null && array.length() > 0) {
                            list = new ArrayList<BookBean>();
                            for (int i = 0; i < array.length(); i++) {
                                list.add(parseBookBean(array.getJSONObject(i)));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 21;
                msg.obj = list;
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


    /**
     * One book with its pages, the cover first (type 1 = to read, 2 = to edit). Posts what 22
     * with the BookBean, or a null obj when there is no such book.
     */
    public void getBookInfo(final Handler mHandler, final String jid, final int bookid, final int type) {

        StringBuffer param = new StringBuffer(HTTP_URL).append("GetBookInfo?");
        param.append("jid").append("=").append(PGUtil.checkJid(jid)).append("&");
        param.append("bookid").append("=").append(bookid).append("&");
        param.append("type").append("=").append(type);

        RequestWrapper request = new RequestWrapper();
        request.mParser = new ParserJson<String>() {
            // 解析服务器的返回信息
            @Override
            public String parse(String result) {
                BookBean bean = null;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (getInt(obj, "result", 0) == 1) {
                            bean = parseBookBean(obj);
                            bean.setList(new ArrayList<PageBean>());
                            JSONArray array = getArray(obj, "relist");
                            for (int i = 0; array != null && i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                PageBean page = new PageBean();
                                page.setPageid(getInt(json, "pageid", 0));
                                page.setPageorder(getInt(json, "pageorder", i));
                                page.setPagenoteid(getInt(json, "pagenoteid", 0));
                                page.setPageurl(getString(json, "pageurl", ""));
                                page.setPageminurl(getString(json, "pageminurl", ""));
                                page.setPagetext(getString(json, "pagetext", ""));
                                page.setPagecomnum(getInt(json, "pagecomnum", 0));
                                bean.addToList(page);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 22;
                msg.obj = bean;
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


    /**
     * Sets a page's note and text; pagenoteid -1 clears the page. Posts what 25, arg1 the result.
     */
    public void setPageInfo(final Handler mHandler, final String jid, final int pageid,
                            final int pagenoteid, final String pagetext) {

        StringBuffer param = new StringBuffer(HTTP_URL).append("SetPageInfo?");
        param.append("jid").append("=").append(PGUtil.checkJid(jid)).append("&");
        param.append("pageid").append("=").append(pageid).append("&");
        param.append("pagenoteid").append("=").append(pagenoteid).append("&");
        param.append("pagetext").append("=").append(pagetext);

        RequestWrapper request = new RequestWrapper();
        request.mParser = new ParserJson<String>() {
            // 解析服务器的返回信息
            @Override
            public String parse(String result) {
                int resultcode = 0, pageid = 0;
                if (!PGUtil.isStringNull(result)) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(result);
                        if (obj.has("result")) {
                            resultcode = obj.getInt("result");
                        }
                        if (obj.has("pageid")) {
                            pageid = obj.getInt("pageid");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 25;
                msg.arg1 = resultcode;
                msg.arg2 = pageid;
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

    private BookBean parseBookBean(JSONObject json) throws JSONException {
        BookBean bean = new BookBean();
        bean.setBookid(getInt(json, "bookid", 0));
        bean.setBookname(getString(json, "bookname", ""));
        bean.setBookbrief(getString(json, "bookbrief", ""));
        bean.setBookstatus(getInt(json, "bookstatus", 0));
        bean.setBookvotes(getInt(json, "bookvotes", 0));
        bean.setBookcomnum(getInt(json, "bookcomnum", 0));
        bean.setBookscore(getInt(json, "bookscore", 0));
        bean.setCovernoteid(getInt(json, "covernoteid", 0));
        bean.setCovernotesmallurl(getString(json, "covernotesmallurl", ""));
        bean.setCovernotebigurl(getString(json, "covernotebigurl", ""));
        bean.setAuthor(getString(json, "author", ""));
        bean.setJid(getString(json, "jid", ""));
        bean.setUpdatetime(getLong(json, "updatetime", 0));
        return bean;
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

	/**
	 * 获取评论列表接口
	 *
	 * @param noteid
	 *            作品id
	 */
	public void getComList(final ResultCallback callback, final int noteid, String visid, String reqtype, final String requestType) {
		StringBuffer url = new StringBuffer(HTTP_URL);
		url.append("GetComList?");
		url.append("noteid=");
		url.append(noteid);
		url.append("&visid=");
		url.append(visid);
		url.append("&visjid=");
		/** 获取自己的id **/
		url.append(PGUtil.getJid());
		url.append("&reqtype=");
		url.append(reqtype);
		RequestWrapper request = new RequestWrapper<String>();
		request.mParser = new ParserJson<String>() {

			@Override
			public String parse(String responseString) {
				ArrayList<Comment> comments = new ArrayList<Comment>();
				if (!PGUtil.isStringNull(responseString)) {
					try {
						JSONObject objects = new JSONObject(responseString);
						int resultNoteId = objects.has("noteid") ? objects.getInt("noteid") : 0;
						if (objects.has("relist")) {
							JSONArray tempArray = objects.getJSONArray("relist");
							for (int i = 0; i < tempArray.length(); i++) {
								JSONObject object = tempArray.getJSONObject(i);
								Comment comment = new Comment();

								comment.setNoteId(noteid);
								comment.setCommentAuthor(getString(object, "nickname", ""));
								comment.setCommentAuthorId(getString(object, "visjid", ""));
								comment.setCommentContent(getString(object, "addcontent", ""));
								comment.setCommentTime(getLong(object, "createtime", System.currentTimeMillis() / 1000L));
								comment.setNoteReplyId(getInt(object, "visid", 0));
								comment.setIsMember(getInt(object, "ismember", 0));
								comment.setCommentAvatarUrl(getString(object, "face", ""));
								comment.setGrade(getInt(object, "grade", 0));
								comment.setAtList(UserExUtil.parseAtList(getArray(object, "at")));
								comment.setPainterType(getString(object, "paintertype", "no_cer"));

								comment.setNoteId(resultNoteId);
								comment.setUserExtras(parseUserExtras(getObject(object, "user_ex")));
								comment.setVisId(getString(object, "visid", "0"));

								comment.setStickyTop("y".equalsIgnoreCase(getString(object, "isstick", "n")));
								comment.setTotalSubCommentCount(getInt(object, "replysnum", 0));
								JSONArray subComments = getArray(object, "replys");
								if(subComments != null && subComments.length() > 0) {
									ArrayList<ISubComment> sub = new ArrayList<ISubComment>();
									for (int j = 0; j < subComments.length(); j++) {
										JSONObject subItem = subComments.getJSONObject(j);
										Comment subComment = new Comment();
										subComment.setVisId(comment.getVisId());
										subComment.setReplyId(getString(subItem, "replyid", "0"));
										subComment.setCommentAuthorId(getString(subItem, "com_jid", ""));
										subComment.setCommentAuthor(getString(subItem, "com_nickname", ""));
										subComment.setUserExtras(UserExUtil.parseUserExtras(getObject(subItem, "com_user_ex")));
										if("y".equals(getString(subItem, "reply_root", "n"))) {
											subComment.setReplyUserJid("");
											subComment.setReplyUserName("");
										} else {
											subComment.setReplyUserJid(getString(subItem, "jid", ""));
											subComment.setReplyUserName(getString(subItem, "nickname", ""));
										}
										subComment.setObjectUserExtras(UserExUtil.parseUserExtras(getObject(subItem, "comed_user_ex")));
										subComment.setCommentContent(getString(subItem, "content", ""));
										subComment.setAtList(UserExUtil.parseAtList(getArray(subItem, "at")));
										sub.add(subComment);
									}
									comment.setSubCommentList(sub);
								}
								comments.add(comment);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, comments, requestType);
				return responseString;
			}
		};
		request.mUrl = url.toString();
		request.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exceptionType) {
				if (exceptionType != 0) {
					runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(request);
	}

	/**
	 * 图库评论列表
	 */
	public void getBookComList(final Handler mHandler, int bookid, String picndid) {
		StringBuffer url = new StringBuffer(HTTP_URL);
		url.append("GetBookComList?");
		url.append("bookid=");
		url.append(bookid);
		url.append("&id=");
		url.append(picndid);
		url.append("&visjid=");
		/** 获取自己的id **/
		url.append(PGUtil.getJid());
		url.append("&reqtype=root");
		LogUtil.e(HttpManager.class.getSimpleName().toUpperCase(), "getBookComList: " + url);

		RequestWrapper request = new RequestWrapper<String>();
		request.mParser = new ParserJson<String>() {

			@Override
			public String parse(String responseString) {
				ArrayList<Comment> comments = new ArrayList<Comment>();
				if (!PGUtil.isStringNull(responseString)) {
					try {
						JSONObject objects = new JSONObject(responseString);
						int noteid = objects.has("bookid") ? objects.getInt("bookid") : 0;
						if (objects.has("relist")) {
							JSONArray tempArray = objects.getJSONArray("relist");
							for (int i = 0; i < tempArray.length(); i++) {
								JSONObject object = tempArray.getJSONObject(i);
								Comment comment = new Comment();

								if (object.has("nickname")) {
									comment.setCommentAuthor(object.getString("nickname"));
								}
								if (object.has("jid")) {
									comment.setCommentAuthorId(object.getString("jid"));
								}
								if (object.has("addcontent")) {
									comment.setCommentContent(object.getString("addcontent"));
								}
								if (object.has("createtime")) {
									comment.setCommentTime(object.getLong("createtime"));
								}
								if (object.has("id")) {
									comment.setNoteReplyId(object.getInt("id"));
								}
								if (object.has("ismember")) {
									comment.setIsMember(object.getInt("ismember"));
								}
								if (object.has("faceurl")) {
									comment.setCommentAvatarUrl(object.getString("faceurl"));
								}
								if (object.has("grade")) {
									comment.setGrade(object.getInt("grade"));
								}
								comment.setNoteId(noteid);
								comment.setBookId(noteid);
								comment.setPainterType(getString(object, "paintertype", "no_cer"));
								comment.setUserExtras(parseUserExtras(getObject(object, "user_ex")));
								comment.setAtList(UserExUtil.parseAtList(getArray(object, "at")));
								comment.setStickyTop("y".equals(getString(object, "isstick", "n")));
								comment.setVisId(getString(object, "id", "0"));
								comment.setTotalSubCommentCount(getInt(object, "replysnum", 0));
								JSONArray subComments = getArray(object, "replys");
								if(subComments != null && subComments.length() > 0) {
									ArrayList<ISubComment> sub = new ArrayList<ISubComment>();
									for (int j = 0; j < subComments.length(); j++) {
										JSONObject subItem = subComments.getJSONObject(j);
										Comment subComment = new Comment();
										subComment.setVisId(comment.getVisId());
										subComment.setReplyId(getString(subItem, "replyid", "0"));
										subComment.setCommentAuthorId(getString(subItem, "com_jid", ""));
										subComment.setCommentAuthor(getString(subItem, "com_nickname", ""));
										subComment.setUserExtras(UserExUtil.parseUserExtras(getObject(subItem, "com_user_ex")));
										subComment.setReplyUserJid(getString(subItem, "jid", ""));
										subComment.setReplyUserName(getString(subItem, "nickname", ""));
										subComment.setObjectUserExtras(UserExUtil.parseUserExtras(getObject(subItem, "comed_user_ex")));
										subComment.setCommentContent(getString(subItem, "content", ""));
										subComment.setAtList(UserExUtil.parseAtList(getArray(subItem, "at")));
										if("y".equals(getString(subItem, "reply_root", "n"))) {
											subComment.setReplyUserJid("");
											subComment.setReplyUserName("");
										} else {
											subComment.setReplyUserJid(getString(subItem, "jid", ""));
											subComment.setReplyUserName(getString(subItem, "nickname", ""));
										}
										sub.add(subComment);
									}
									comment.setSubCommentList(sub);
								}

								comments.add(comment);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 88;
				msg.obj = comments;
				mHandler.sendMessage(msg);
				return responseString;
			}
		};
		request.mUrl = url.toString();
		request.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exceptionType) {
				if (exceptionType != 0) {
					mHandler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(request);
	}

	/**
	 * 根据用户jid获取画作列表
	 */
	public void getPersonalNotes(final Handler mHandler, String value, final int noteid, int reqtype, String trading_status) {
		StringBuffer url = new StringBuffer(HTTP_URL);
		url.append("GetPersonalNotes?jid=");
		url.append(PGUtil.checkJid(value));
		url.append("&vsjid=");
		/** 获取浏览者用户名 **/
		url.append(PGUtil.checkJid(HuabaApplication.mSettings.getString("account_username", "")));
		url.append("&noteid=");
		url.append(noteid);
		url.append("&reqtype=");
		url.append(reqtype);
		if (null != trading_status) {
			url.append("&trading_status=");
			url.append(trading_status);
		}
		String requestUrl = url.toString();
		LogUtil.e("getPersonalNotes", "getPersonalNotes  url = " + requestUrl);

		RequestWrapper request = new RequestWrapper<String>();
		request.mParser = new ParserJson<String>() {

			@Override
			public String parse(String responseString) {
				LogUtil.e("getPersonalNotes", "getPersonalNotes  result = " + responseString);
				ArrayList<Object> notes = new ArrayList<Object>();
				if (!PGUtil.isStringNull(responseString)) {
					try {
						JSONObject objects = new JSONObject(responseString);
						if (objects.has("relist")) {
							JSONArray tempArray = objects.getJSONArray("relist");
							for (int i = 0; i < tempArray.length(); i++) {
								JSONObject object = tempArray.getJSONObject(i);
								notes.add(getNoteFromJson(object));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 27;
				msg.obj = notes;
				msg.arg1 = noteid;
				mHandler.sendMessage(msg);
				return responseString;
			}
		};
		request.mUrl = requestUrl;
		request.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exceptionType) {
				if (exceptionType != 0) {
					mHandler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(request);
	}

	// noteid 为 Integer 时直接拼接，否则按 "H" 拆分为 noteid 与 time
	public void getPersonalNotes2(final ResultCallback callback, String jid, Object noteid, int reqtype, String trading_status, final String requestType) {
		StringBuffer url = new StringBuffer(HTTP_URL);
		url.append("GetPersonalNotes?jid=");
		url.append(PGUtil.checkJid(jid));
		url.append("&vsjid=");
		/** 获取浏览者用户名 **/
		url.append(PGUtil.checkJid(CommonUtil.getLocalUserJid()));
		url.append("&reqtype=");
		url.append(reqtype);
		url.append("&trading_status=");
		url.append(trading_status);
		url.append("&noteid=");
		if (noteid instanceof Integer) {
			url.append(noteid);
		} else {
			String id = noteid.toString();
			url.append(id.split("H")[0]);
			url.append("&time=");
			url.append(id.split("H")[1]);
		}
		String requestUrl = url.toString();
		LogUtil.e("TRADING_STATUS_N", "getPersonalNotes2 url " + requestUrl);

		RequestWrapper request = new RequestWrapper<String>();
		request.mParser = new ParserJson<String>() {

			@Override
			public String parse(String responseString) {
				LogUtil.e("HttpManager", "----------->result:" + responseString);
				ArrayList<Object> notes = new ArrayList<Object>();
				if (!PGUtil.isStringNull(responseString)) {
					try {
						JSONObject objects = new JSONObject(responseString);
						if (objects.has("relist")) {
							JSONArray tempArray = objects.getJSONArray("relist");
							for (int i = 0; i < tempArray.length(); i++) {
								JSONObject object = tempArray.getJSONObject(i);
								notes.add(getNoteFromJson(object));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, notes, requestType);
				return responseString;
			}
		};
		request.mUrl = requestUrl;
		request.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exceptionType) {
				if (exceptionType != 0) {
					runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(request);
	}

	/**
	 * 获取消息列表
	 */
	public void getNewsList(final Handler mHandler, String jid, final int newsid) {
		StringBuffer url = new StringBuffer(HTTP_URL);
		url.append("GetNewsList?jid=");
		url.append(PGUtil.checkJid(jid));
		url.append("&newsid=");
		url.append(newsid);
		String requestUrl = url.toString();

		RequestWrapper request = new RequestWrapper<String>();
		request.mParser = new ParserJson<String>() {

			@Override
			public String parse(String responseString) {
				ArrayList<DynamicBean> dynamicBeans = new ArrayList<DynamicBean>();
				if (!PGUtil.isStringNull(responseString)) {
					try {
						JSONObject objects = new JSONObject(responseString);
						if (objects.has("relist")) {
							JSONArray tempArray = objects.getJSONArray("relist");
							if (tempArray != null && tempArray.length() > 0) {
								for (int i = 0; i < tempArray.length(); i++) {
									DynamicBean dynamicBean = new DynamicBean();
									JSONObject object = tempArray.getJSONObject(i);
									dynamicBean.setDynamicCreatetime(object.getLong("createtime"));
									dynamicBean.setDynamicHeadline(object.getString("headline"));
									dynamicBean.setDynamicId(object.getString("id"));
									dynamicBean.setDynamicJid(object.getString("jid"));
									dynamicBean.setDynamicName(object.getString("nickname"));
									dynamicBean.setDynamicReqid(object.getInt("reqid"));
									dynamicBean.setDynamicReqid2(object.getInt("reqid2"));
									dynamicBean.setDynamicType(object.getInt("type"));
									if (object.has("bookid")) {
										dynamicBean.setBookid(object.getInt("bookid"));
									}
									if (object.has("ismember")) {
										dynamicBean.setIsmember(object.getInt("ismember"));
									}
									if (object.has("url")) {
										dynamicBean.setDynamicUrl(object.getString("url"));
									}
									dynamicBeans.add(dynamicBean);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 28;
				msg.obj = dynamicBeans;
				mHandler.sendMessage(msg);
				return responseString;
			}
		};
		request.mUrl = requestUrl;
		request.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exceptionType) {
				if (exceptionType != 0) {
					mHandler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(request);
	}

    /**
     * 获取动态列表
     */
    public void getNewsList(final ResultCallback callback, String jid, int newsid, String reqtype, final String requestType) {
		String url = new StringBuffer (HTTP_URL).append("GetNewsList?jid=").append(PGUtil.checkJid(jid))
				.append("&newsid=").append(newsid)
				.append("&reqtype=").append(reqtype).toString();

		LogUtil.e("ResultCallback", "--getNewsList--------->url:"+url);

		RequestWrapper request = new RequestWrapper<String>();
		request.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				ArrayList<Object> retrunList = new ArrayList<Object>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject jObject = new JSONObject(result);
						if (jObject.has("relist")) {
							JSONArray itemJsonArray = jObject.getJSONArray("relist");
							if (itemJsonArray != null && itemJsonArray.length() > 0) {
								for (int i = 0; i < itemJsonArray.length(); i++) {
									DynamicBean itemDynamic = new DynamicBean();
									JSONObject j = itemJsonArray.getJSONObject(i);
									itemDynamic.setDynamicCreatetime(j.getLong("createtime"));
									itemDynamic.setDynamicHeadline(j.getString("headline"));
									itemDynamic.setDynamicId(j.getString("id"));
									itemDynamic.setDynamicJid(j.getString("jid"));
									itemDynamic.setDynamicName(j.getString("nickname"));
									itemDynamic.setDynamicReqid(j.getInt("reqid"));
									itemDynamic.setDynamicReqid2(j.getInt("reqid2"));
									itemDynamic.setDynamicType(j.getInt("type"));
									if (j.has("face")) {

										itemDynamic.setFaceUrl(j.getString("face"));
									}

									if (j.has("bookid"))
										itemDynamic.setBookid(j.getInt("bookid"));
									if (j.has("ismember"))
										itemDynamic.setIsmember(j.getInt("ismember"));
									if (j.has("url"))
										itemDynamic.setDynamicUrl(j.getString("url"));
									if (j.has("content")) {
										itemDynamic.setConcent(j.getString("content"));
									}
									if (j.has("classid")) {
										JSONArray clasidTemp = j.getJSONArray("classid");
										ArrayList<Integer> list = new ArrayList<Integer>();
										for (int k = 0; k < clasidTemp.length(); k++) {
											int t = 0;
											try {
												t = clasidTemp.getJSONObject(k).getInt("classid");
											} catch (Exception e) {
												// classid may come as a string
												try {
													t = Integer.parseInt(clasidTemp.getJSONObject(k).getString("classid"));
												} catch (NumberFormatException nfe) {
													continue;
												}
											}

											list.add(t);
										}
										itemDynamic.setLabelList(list);
									}

									if (j.has("maxurl"))
										itemDynamic.setImageMaxUrl(j.getString("maxurl"));
									if (j.has("aspectratio"))
										itemDynamic.setAspectratio(j.getDouble("aspectratio"));
									//加判断，防止没有对应的键值对，加字段的时候，也注意作者和持有者带认证的图标
									if (j.has("grade")) {
										itemDynamic.setGrade(j.getInt("grade"));
									}

									if (j.has("trading_status")) {
										itemDynamic.setTradingStatus(j.getString("trading_status"));
									}

									if (j.has("praise")) {
										itemDynamic.setPraise(j.getInt("praise"));
									}

									if (j.has("width")) {
										itemDynamic.setWidth(j.getString("width"));
									}

									if (j.has("high")) {
										itemDynamic.setHeight(j.getString("high"));
									}

									//添加作者和持有人
									itemDynamic.setPainterType(getString(j,"paintertype","no_cer"));
									itemDynamic.setAuthorNick(getString(j,"authnick","-"));
									itemDynamic.setOwnerNick(getString(j,"ownernick","-"));
									itemDynamic.setUserExtras(parseUserExtras(getObject(j, "user_ex")));

									itemDynamic.setForumName(getString(j,"forumname",""));

									JSONArray attachList = getArray(j, "attach");
									if (attachList != null && attachList.length() > 0) {
										ArrayList<Note> attachTemp = new ArrayList<Note>();
										for (int k = 0; k < attachList.length(); k++) {
											JSONObject obj = attachList.getJSONObject(k);
											if (obj != null) {
												Note attach = new Note();
												attach.setNoteType(getInt(obj,"type",0));
												attach.setNoteId(getInt(obj,"value",0));
												attach.setNoteTitle(getString(obj,"name",""));
												attach.setNailPath(getString(obj,"url",""));
												attach.setBookid(getInt(obj,"bookid",0));

												attachTemp.add(attach);
											}
										}

										itemDynamic.setAttachList(attachTemp);
									}

									retrunList.add(itemDynamic);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, retrunList, requestType);
				return result;
			}
		};
		request.mUrl = url;
		request.fCallback = new FailtureCallback() {

			@Override
			public void doException(int failtureType) {
				if (failtureType != 0)
					runOnUiThread(callback, null, requestType);
			}

		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(request);
	}

    /**
     * 获取用户信息
     * vsjid:查看人的jid jid:当前登录人的jid
     *
     * @param handler
     * @param jid
     * @param vsJid
     */
    public void getUserInfo(final Handler handler, String jid, String vsJid) {

        String url = new StringBuffer(HTTP_URL).append("GetUserInfo?jid=").append(PGUtil.checkJid(jid))
                .append("&vsjid=").append(PGUtil.checkJid(vsJid)).toString();

        LogUtil.e("getUserInfo", "getUserInfo url = " + url);

        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                LogUtil.e("getUserInfo", "getUserInfo result = " + result);
                PersonalInfo perInfo = null;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        perInfo = new PersonalInfo();
                        perInfo.setjId(mainObj.getString("vsjid"));
                        if (mainObj.has("nickname"))
                            perInfo.setNickName(mainObj.getString("nickname"));
                        perInfo.setOnOff(mainObj.getInt("onoff"));
                        perInfo.setSign(mainObj.getString("sign"));
                        perInfo.setZone(mainObj.getString("address"));
                        perInfo.setHonour(mainObj.getString("honour"));
                        perInfo.setIsAttention(mainObj.getInt("follow"));
                        perInfo.setFansNum(mainObj.getInt("fansnum"));
                        if (mainObj.has("originalhonour"))
                            perInfo.setOriginalHonour(mainObj.getString("originalhonour"));
                        if (mainObj.has("gender"))
                            perInfo.setGender(mainObj.getInt("gender"));
                        if (mainObj.has("age"))
                            perInfo.setAge(mainObj.getInt("age"));
                        if (mainObj.has("cover"))
                            perInfo.setCoverUrl(mainObj.getString("cover"));
                        if (mainObj.has("covertype"))
                            perInfo.setCoverType(mainObj.getInt("covertype"));
                        if (mainObj.has("follownum"))
                            perInfo.setFollowNum(mainObj.getInt("follownum"));
                        if (mainObj.has("notenum"))
                            perInfo.setNoteNum(mainObj.getInt("notenum"));
                        if (mainObj.has("booknum"))
                            perInfo.setBookNum(mainObj.getInt("booknum"));
                        if (mainObj.has("credit"))
                            perInfo.setPoints(mainObj.getInt("credit"));
                        if (mainObj.has("exp"))
                            perInfo.setExp(mainObj.getInt("exp"));
                        if (mainObj.has("grade"))
                            perInfo.setGrade(mainObj.getInt("grade"));
                        if (mainObj.has("face"))
                            perInfo.setUrl(mainObj.getString("face"));
                        if (mainObj.has("originalface"))
                            perInfo.setOriginalface(mainObj.getString("originalface"));
                        if (mainObj.has("isfriend"))
                            perInfo.setIsFriend(mainObj.getInt("isfriend"));
                        if (mainObj.has("ismember"))
                            perInfo.setIsMember(mainObj.getInt("ismember"));
                        if (mainObj.has("huabacoin"))
                            perInfo.setHuabacoin(mainObj.getInt("huabacoin"));

                        ArrayList<Object> honorList = new ArrayList<>();
                        if (mainObj.has("relist")) {
                            ArrayList<Object> relist = parserJsonArray(mainObj.getJSONArray("relist"));
                            honorList.addAll(relist);
                        }

                        JSONArray medalList = getArray(mainObj, "dynamicmedallist");
                        String crownId = "";
                        if (medalList != null) {
                            for (int i = 0; i < medalList.length(); i++) {
                                Badge medal = new Badge();
                                JSONObject mObj = medalList.getJSONObject(i);
                                medal.setBadgeId(getString(mObj, "frameid", "0"));
                                medal.setMedalUrl(getString(mObj, "medalurl", ""));
                                medal.setFrameUrl(getString(mObj, "frameurl", ""));
                                honorList.add(medal);
                            }
                        }
                        perInfo.setHonorList(honorList);

                        crownId = getString(mainObj, "frameid", "");

                        perInfo.setCrownIdInUse(crownId);

                        if (mainObj.has("invcode"))
                            perInfo.setInvcode(mainObj.getInt("invcode"));

                        if (mainObj.has("relations"))
                            perInfo.setRelationList(parserRelationArray(mainObj.getJSONArray("relations")));

                        if (mainObj.has("memendtime"))
                            perInfo.setVipEndTime(mainObj.getString("memendtime"));

                        if (mainObj.has("registertime"))
                            perInfo.setRegistertime(mainObj.getString("registertime"));

                        if (mainObj.has("paintertype"))
                            perInfo.setPaintertype(mainObj.getString("paintertype"));

                        if (mainObj.has("paintertel"))
                            perInfo.setPaintertel(mainObj.getString("paintertel"));

                        if (mainObj.has("painter_areacode"))
                            perInfo.setPainterTelAreaCode(mainObj.getString("painter_areacode"));

                        if (mainObj.has("isyourfans"))
                            perInfo.setMyFans(mainObj.getInt("isyourfans"));

                        if (mainObj.has("custom_button"))
                            perInfo.setManuscriptRelation(mainObj.getString("custom_button"));

                        int[] noteClassArr = new int[]{0, 0, 0, 0, 0};
                        if (mainObj.has("notelist")) {
                            JSONArray classArr = mainObj.getJSONArray("notelist");
                            for (int i = 0; i < classArr.length(); i++) {
                                JSONObject classObj = classArr.getJSONObject(i);
                                if (classObj.has("creation_n"))
                                    noteClassArr[0] = classObj.getInt("creation_n");
                                else if (classObj.has("creation_i"))
                                    noteClassArr[1] = classObj.getInt("creation_i");
                                else if (classObj.has("creation_e"))
                                    noteClassArr[2] = classObj.getInt("creation_e");
                                else if (classObj.has("buy_e"))
                                    noteClassArr[3] = classObj.getInt("buy_e");
                                else if (classObj.has("buy_i"))
                                    noteClassArr[4] = classObj.getInt("buy_i");
                            }
                        }

                        perInfo.setNoteClassArray(noteClassArr);

                        perInfo.setUserExtras(parseUserExtras(getObject(mainObj, "user_ex")));

                        String elementId = getString(mainObj, "elementid", "");
                        perInfo.setElementId(elementId);

                        String threedSetting = getString(mainObj, "threedsetting", "n");
                        perInfo.setThreedSetting(threedSetting);

                        if (mainObj.has("vsjid")) {
                            String vsjid = mainObj.getString("vsjid");

                            // the logged-in user's own info is cached in the settings
                            if (!PGUtil.isStringNull(jid) && PGUtil.checkJid(jid).equals(vsjid)) {
                                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                                String nickName = perInfo.getNickName();
                                editor.putString("user_nickname", nickName);
                                editor.putInt("my_exps", perInfo.getExp());
                                editor.putInt("my_grade", perInfo.getGrade());
                                editor.putInt("user_sex", perInfo.getGender());
                                editor.putString("user_age", perInfo.getAge() + "");
                                editor.putString("user_area", perInfo.getZone());
                                editor.putString("user_url", perInfo.getUrl());
                                editor.putString("user_register_time", perInfo.getRegistertime());
                                editor.putString("user_orignal_url", perInfo.getOriginalface());
                                editor.putInt("my_points", perInfo.getPoints());
                                editor.putString("user_honor", perInfo.getHonour());
                                editor.putInt("user_is_member", perInfo.getIsMember());
                                editor.putInt("my_coins", perInfo.getHuabacoin());

                                if (mainObj.has("money"))
                                    editor.putString("my_payment", mainObj.getString("money"));

                                editor.putInt("my_invitation_code", perInfo.getInvcode());

                                String str_tem = nickName + "#*#**#*#" + mainObj.getString("sign");
                                editor.putString("status_text", FourBytesCheck.emoji2hbsign(str_tem));

                                editor.putInt("fans_num", perInfo.getFansNum());
                                editor.putString("user_signature", perInfo.getSign());
                                editor.putString("user_painter_type", perInfo.getPaintertype());
                                editor.putString("cover_url", perInfo.getCoverUrl());
                                editor.putInt("cover_type", perInfo.getCoverType());

                                editor.putString("user_element_id", perInfo.getElementId());
                                editor.putBoolean("user_space_opened", perInfo.isThreedSetting());

                                if (mainObj.has("follownum"))
                                    editor.putInt("follow_num", mainObj.getInt("follownum"));

                                if (mainObj.has("notenum"))
                                    editor.putInt("note_num", mainObj.getInt("notenum"));

                                if (mainObj.has("booknum"))
                                    editor.putInt("book_num", mainObj.getInt("booknum"));

                                if (mainObj.has("relist"))
                                    editor.putString("user_honor_list", mainObj.getJSONArray("relist").toString());

                                if (mainObj.has("relations"))
                                    editor.putString("user_relations", mainObj.getJSONArray("relations").toString());

                                if (mainObj.has("memendtime")) {
                                    String memEndTime = mainObj.getString("memendtime");

                                    editor.putString("vip_end_time", PGUtil.isStringNull(memEndTime) ? "" : mainObj.getString("memendtime"));
                                }

                                if (mainObj.has("tel")) {
                                    String phone = mainObj.getString("tel");
                                    editor.putString("user_phone", phone == null ? "" : phone);
                                }

                                editor.putString("user_framed_id", UserExUtil.showCrown(perInfo) ? UserExUtil.getCrownId(perInfo) : "");

                                editor.putInt("buy_n_count", noteClassArr[3]);
                                editor.putInt("buy_i_count", noteClassArr[4]);
                                editor.commit();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message handlerMsg = Message.obtain();
                handlerMsg.what = 30;
                handlerMsg.obj = perInfo;
                handler.sendMessage(handlerMsg);
                return result;
            }
        };
        request.mUrl = url;
        request.fCallback = new FailtureCallback() {

            @Override
            public void doException(int failtureType) {
                if (failtureType != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);
    }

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

	/**
	 * Loads a page of posts. On success the callback gets a list, which is empty when the body is
	 * empty or unparsable. On a failure with a non-zero code it gets null instead, so callers can
	 * tell "no posts" from "request failed".
	 */
	public void getPostList(final ResultCallback callback, HashMap<String, String> params, final String requestType) {
		String url = generateUrl("GetPostList", HTTP_URL, params);
		LogUtil.e("GETPOSTLIST","-----getPostList------>url:"+url);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				LogUtil.e("GETPOSTLIST", "------getPostList----->result:" + result);
				ArrayList<LabelBean> list = new ArrayList<LabelBean>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						// The counts are read but not used
						if (obj.has("num")) {
							obj.getInt("num");
						}
						if (obj.has("comnum")) {
							obj.getInt("comnum");
						}
						// "relist" is required; without it a JSONException skips every post and
						// the callback receives an empty list.
						JSONArray postArray = obj.getJSONArray("relist");
						if (postArray != null) {
							for (int i = 0; i < postArray.length(); i++) {
								JSONObject postObj = postArray.getJSONObject(i);
								if (postObj != null) {
									LabelBean labelBean = new LabelBean();
									// id, name, vsjid and comtime are read without has(), so a
									// post missing any of them throws. Posts parsed before it stay
									// in the list and the rest of the array is dropped.
									labelBean.setId(postObj.getInt("id"));
									if(postObj.has("forumid"))
									{
										labelBean.setPlateid(postObj.getInt("forumid"));
									}
									labelBean.setLabelTitle(postObj.getString("name"));
									labelBean.setJid(postObj.getString("vsjid"));
									if (postObj.has("nickname")) {
										labelBean.setNickName(postObj.getString("nickname"));
									}
									// Missing view and reply counts become 0 rather than being
									// left unset.
									labelBean.setPv(postObj.has("pv") ? postObj.getInt("pv") : 0);
									labelBean.setReplys(postObj.has("replys") ? postObj.getInt("replys") : 0);
									if (postObj.has("status")) {
										labelBean.setStatus(postObj.getString("status"));
									}

									if(postObj.has("ismember"))
									{
										labelBean.setIsMember(postObj.getInt("ismember"));
									}
									labelBean.setComtime(postObj.getLong("comtime"));

									labelBean.setUserExtras(parseUserExtras(getObject(postObj, "user_ex")));

									list.add(labelBean);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs after the try block, so the callback fires exactly once per parsed
				// response, even after a JSONException.
				runOnUiThread(callback, list, requestType);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				// A failure with code 0 delivers nothing to the callback.
				if(errorCode != 0){
					runOnUiThread(callback, null, requestType);
				}

			}
		};
		// HTTP_URL is plain http, so HTTPS mode is switched off right before sending.
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * Parameters are appended to the query string as given, apart from jid passing through
	 * PGUtil.checkJid. The handler receives message 35 with arg1 = "comnum", arg2 = "num" and obj
	 * = the reply list, or an empty message 200 on a failure with a non-zero code.
	 */
	public void getReplyList(final Handler handler, String jid, int forumid, int postid,
			int num, String maxqid, String followpage) {
		StringBuffer buffer = new StringBuffer(HTTP_URL);
		buffer.append("GetReplyList").append("?").append("jid=").append(PGUtil.checkJid(jid))
				.append("&").append("forumid=").append(forumid).append("&")
				.append("postid=").append(postid).append("&").append("num=").append(num)
				.append("&").append("maxqid=").append(maxqid).append("&")
				.append("followpage=").append(followpage);
		String url = buffer.toString();
		LogUtil.e("GETREPLYLIST","getPostCOntent url "+url);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				ArrayList<LabelReplyBean> list = new ArrayList<LabelReplyBean>();
				// -1 lets the handler tell a response without "num" from a real total of 0.
				int totalCount = -1;
				int refreshCount = 0;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("comnum")) {
							refreshCount = obj.getInt("comnum");
						}
						if (obj.has("num")) {
							totalCount = obj.getInt("num");
						}
						String title = null;
						if (obj.has("title")) {
							title = obj.getString("title");
						}
						JSONArray replyArray = obj.getJSONArray("relist");
						if (replyArray != null) {
							JSONObject replyObj;
							for (int i = 0; i < replyArray.length(); i++) {
								replyObj = replyArray.getJSONObject(i);
								if (replyObj != null) {
									LabelReplyBean replyBean = new LabelReplyBean();
									// The post title is read once from the top level and copied
									// onto every reply.
									replyBean.setPostTitle(title);
									replyBean.setReplyId(replyObj.getInt("id"));
									replyBean.setReplyCText(replyObj.getString("ctext"));
									replyBean.setReplyJid(replyObj.getString("jid"));
									if (replyObj.has("nickname")) {
										replyBean.setReplyNickName(replyObj.getString("nickname"));
									}
									if(replyObj.has("ismember")){
										replyBean.setIsMember(replyObj.getInt("ismember"));
									}
									replyBean.setReplyCreateTime(replyObj.getLong("createtime"));
									if (replyObj.has("face")) {
										replyBean.setReplayPhoto(replyObj.getString("face"));
									}
									if (replyObj.has("grade")) {
										replyBean.setGrade(replyObj.getInt("grade"));
									}

									// "attach" is read without has(), so a reply lacking it throws
									// and ends parsing. An empty array leaves the attachment list
									// unset rather than empty.
									JSONArray array = replyObj.getJSONArray("attach");
									if (array != null && array.length() > 0) {
										ArrayList<Note> lists = new ArrayList<Note>();
										for (int j = 0; j < array.length(); j++) {
											JSONObject childObj = array.getJSONObject(j);
											if (childObj != null) {
												Note note = new Note();
												if (childObj.has("type")) {
													note.setNoteType(childObj.getInt("type"));
												}
												if (childObj.has("value")) {
													note.setNoteId(childObj.getInt("value"));
												}
												if (childObj.has("name")) {
													note.setNoteTitle(childObj.getString("name"));
												}
												if (childObj.has("url")) {
													note.setNailPath(childObj.getString("url"));
												}
												if (childObj.has("bookid")) {
													note.setBookid(childObj.getInt("bookid"));
												}
												// Missing attachment sizes become 0.
												note.setWidth(getInt(childObj, "width", 0));
												note.setHeight(getInt(childObj,"height",0));
												lists.add(note);
											}
										}
										replyBean.setReplyAttachList(lists);
									}
									if (replyObj.has("status")) {
										replyBean.setReplyStatus(replyObj.getString("status"));
									} else {
										// A missing status becomes "" so later reads of it never
										// see null.
										replyBean.setReplyStatus("");
									}

									replyBean.setPainterType(getString(replyObj, "paintertype", "no_cer"));

									replyBean.setUserExtras(parseUserExtras(getObject(replyObj, "user_ex")));

									// Users mentioned with @ in the reply
									JSONArray attar = getArray(replyObj, "at");
									if(attar != null && attar.length() > 0){
										ArrayList<UserAt> ats = new ArrayList<UserAt>();
										for(int n= 0; n < attar.length(); n++){
											JSONObject object = attar.getJSONObject(n);
											UserAt userAt = new UserAt(getString(object, "jid", ""), getString(object, "nickname", ""));
											// -1 marks a mention with no position.
											userAt.setLocation(getInt(object, "location", -1));
											ats.add(userAt);
										}
										replyBean.setAtList(ats);
									}
									list.add(replyBean);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Sent even when the body was empty or parsing stopped early. In that case obj
				// holds whatever replies were parsed before the error and the counts read so far.
				Message msg = Message.obtain();
				msg.what = 35;
				msg.arg1 = refreshCount;
				msg.arg2 = totalCount;
				msg.obj = list;
				handler.sendMessage(msg);

				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if(errorCode != 0){
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * Sections under "relist" replace PGUtil.allList and are saved to the database. Only the
	 * "relist1" sections are passed to the callback.
	 */
	public void getPlateList(final ResultCallback callback,HashMap<String,String> params,final String requestType){
		String url = generateUrl("GetForumList",HTTP_URL,params);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				LogUtil.e("COMMUNITYPAGEFRAGMENT","GetForumList result "+result);
				ArrayList<SectionBean> list = new ArrayList<SectionBean>();
				if(!PGUtil.isStringNull(result)){
					try {
						JSONObject obj = new JSONObject(result);
						JSONArray postArray = obj.getJSONArray("relist");
						if(postArray != null && postArray.length() > 0){
							// Cleared only when the new "relist" has entries, so an empty "relist"
							// keeps the previous sections in PGUtil.allList.
							PGUtil.allList.clear();
							for(int i = 0; i < postArray.length(); i++){
								JSONObject postObj = postArray.getJSONObject(i);
								SectionBean sectionBean = new SectionBean();
								if(postObj.has("forumid")){
									sectionBean.setId(postObj.getInt("forumid"));
								}
								if(postObj.has("forumname")){
									sectionBean.setName(postObj.getString("forumname"));
								}
								PGUtil.allList.add(sectionBean);
							}
						}
						if(obj.has("relist1")){
							JSONArray array = obj.getJSONArray("relist1");
							if(array != null && array.length() > 0){
								for(int j = 0; j < array.length(); j++){
									JSONObject arrayObj = array.getJSONObject(j);
									SectionBean sectionBean = new SectionBean();
									if(arrayObj.has("forumid")){
										sectionBean.setId(arrayObj.getInt("forumid"));
									}
									if(arrayObj.has("forumname")){
										sectionBean.setName(arrayObj.getString("forumname"));
									}
									if(arrayObj.has("islocal")){
										sectionBean.setIsLocal(arrayObj.getString("islocal"));
									}
									list.add(sectionBean);
								}
								// Saves PGUtil.allList, filled from "relist" above, not the
								// "relist1" list. The save happens only when "relist1" is present
								// and non-empty.
								DBAdapter.getInstance(UiUtil.getContext()).insertSection(PGUtil.allList);
							}
						}
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				runOnUiThread(callback,list,requestType);
				return result;
			}
		};
		wrapper.mUrl = url;
		LogUtil.e("COMMUNITYPAGEFRAGMENT","GetForumList url "+wrapper.mUrl);
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if(errorCode != 0){
					runOnUiThread(callback, null, requestType);
				}

			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * Delivers one SectionBean, or null when the body is empty, any JSONException occurs, or the
	 * request fails with a non-zero code.
	 */
	public void getForumInfo(final ResultCallback callback,HashMap<String,String> params,final String requestType){
		String url = generateUrl("GetForumInfo",HTTP_URL,params);
		LogUtil.e("GETFORUMINFO","GetForumInfo url : "+url);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				LogUtil.e("GETFORUMINFO","GetForumInfo result : "+result);
				SectionBean postBean = null;
				if(!PGUtil.isStringNull(result)){
					try {
						JSONObject obj = new JSONObject(result);
						postBean = new SectionBean();
						if(obj.has("forumid")){
							postBean.setId(obj.getInt("forumid"));
						}
						if(obj.has("forumname")){
							postBean.setName(obj.getString("forumname"));
						}
						if(obj.has("logo")){
							postBean.setLogo(obj.getString("logo"));
						}
						if(obj.has("about")){
							postBean.setAbout(obj.getString("about"));
						}
						if(obj.has("comtime")){
							postBean.setComtime(obj.getLong("comtime"));
						}
						if(obj.has("postcount"))
						{
							postBean.setPosts(obj.getInt("postcount"));
						}
						if(obj.has("comtime"))
						{
							postBean.setComtime(obj.getLong("comtime"));
						}
						if(obj.has("admin"))
						{
							JSONArray adminArray = obj.getJSONArray("admin");
							if(adminArray != null && adminArray.length() > 0)
							{
								ArrayList<AdminInfoBean> adminList = new ArrayList<AdminInfoBean>();
								for(int i = 0; i < adminArray.length(); i++)
								{
									JSONObject adminObj = adminArray.getJSONObject(i);
									AdminInfoBean adminInfoBean = new AdminInfoBean();
									// nickname and jid are required for every admin; if one is
									// missing, the whole bean is discarded as null.
									adminInfoBean.setAdmin(adminObj.getString("nickname"));
									adminInfoBean.setJid(adminObj.getString("jid"));
									adminList.add(adminInfoBean);
								}
								postBean.setAdminList(adminList);
							}
						}
						if(obj.has("posts"))
						{
							JSONArray postArray = obj.getJSONArray("posts");
							ArrayList<LabelBean> list = new ArrayList<LabelBean>();
							if(postArray != null && postArray.length() > 0)
							{
								for(int i = 0; i < postArray.length(); i++)
								{
									JSONObject postObj = postArray.getJSONObject(i);
									LabelBean labelBean = new LabelBean();
									if(postObj.has("postid"))
									{
										labelBean.setId(postObj.getInt("postid"));
									}
									if(postObj.has("forumid"))
									{
										labelBean.setPlateid(postObj.getInt("forumid"));
									}
									if(postObj.has("name"))
									{
										labelBean.setLabelTitle(postObj.getString("name"));
									}
									if(postObj.has("vsjid"))
									{
										labelBean.setJid(postObj.getString("vsjid"));
									}
									if(postObj.has("nickname"))
									{
										labelBean.setNickName(postObj.getString("nickname"));
									}
									if(postObj.has("pv"))
									{
										labelBean.setPv(postObj.getInt("pv"));
									}
									if(postObj.has("replys"))
									{
										labelBean.setReplys(postObj.getInt("replys"));
									}
									if(postObj.has("comtime"))
									{
										labelBean.setComtime(postObj.getLong("comtime"));
									}
									if(postObj.has("status"))
									{
										labelBean.setStatus(postObj.getString("status"));
									}
									if(postObj.has("ismember"))
									{
										labelBean.setIsMember(postObj.getInt("ismember"));
									}
									labelBean.setUserExtras(parseUserExtras(getObject(postObj, "user_ex")));
									list.add(labelBean);
								}
							}
							// Set whenever "posts" is present, so an empty array yields an empty
							// recommend list rather than none.
							postBean.setRecommendList(list);
						}
					}catch(JSONException e){
						// A partly filled bean is dropped so callers never get half-parsed forum
						// info.
						postBean = null;
					}
				}
				runOnUiThread(callback,postBean,requestType);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if(errorCode != 0){
					runOnUiThread(callback, null, requestType);
				}

			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * Sends message 34 with the SectionBean only after a full parse. An empty body, a
	 * JSONException or a failed request sends no message at all.
	 */
	public void getPlateInfo(final Handler handler,int forumid){
		StringBuffer buffer = new StringBuffer(HTTP_URL);
		buffer.append("GetForumInfo?").append("forumid=").append(forumid);
		String url = buffer.toString();
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				if(!PGUtil.isStringNull(result)){
					try {
						JSONObject obj = new JSONObject(result);
						SectionBean postBean = new SectionBean();
						if(obj.has("forumid")){
							postBean.setId(obj.getInt("forumid"));
						}
						if(obj.has("forumname")){
							postBean.setName(obj.getString("forumname"));
						}
						if(obj.has("logo")){
							postBean.setLogo(obj.getString("logo"));
						}
						if(obj.has("about")){
							postBean.setAbout(obj.getString("about"));
						}
						if(obj.has("comtime")){
							postBean.setComtime(obj.getLong("comtime"));
						}
						if(obj.has("postcount"))
						{
							postBean.setPosts(obj.getInt("postcount"));
						}
						if(obj.has("comtime"))
						{
							postBean.setComtime(obj.getLong("comtime"));
						}
						if(obj.has("admin"))
						{
							JSONArray adminArray = obj.getJSONArray("admin");
							if(adminArray != null && adminArray.length() > 0)
							{
								ArrayList<AdminInfoBean> adminList = new ArrayList<AdminInfoBean>();
								for(int i = 0; i < adminArray.length(); i++)
								{
									JSONObject adminObj = adminArray.getJSONObject(i);
									AdminInfoBean adminInfoBean = new AdminInfoBean();
									adminInfoBean.setAdmin(adminObj.getString("nickname"));
									adminInfoBean.setJid(adminObj.getString("jid"));
									adminList.add(adminInfoBean);
								}
								postBean.setAdminList(adminList);
							}
						}
						// Inside the try, so a JSONException (for example an admin without
						// nickname or jid) skips the message.
						Message msg = Message.obtain();
						msg.what = 34;
						msg.obj = postBean;
						handler.sendMessage(msg);
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

    /**
     * 发布帖子
     */
    /** A post without @-mentions. */
    public void createPost(Handler handler, String jid, int forumid, String headline, String ctext, List<Note> list) {
        createPost(handler, jid, forumid, headline, ctext, list, null);
    }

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
    /** A reply without @-mentions. */
    public void replyPost(Handler handler, String jid, String mTojid, int postid, String nickname, String headline, String ctext, List<Note> list) {
        replyPost(handler, jid, mTojid, postid, nickname, headline, ctext, list, null);
    }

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

	public void loginByTel(final Handler handler, String tel, final String password) {
		StringBuffer urlBuffer = new StringBuffer(HTTPS_URL);
		urlBuffer.append("GetJIDByTel?tel=")
				.append(tel)
				.append("&passwd=")
				.append(PGUtil.encodeUTF8(password))
				.append("&version=")
				.append(HuabaApplication.appVersion)
				.append("&imei=")
				.append(PGUtil.encodeUTF8(PGUtil.getUUID(UiUtil.getContext())));
		String registerUrl = urlBuffer.toString();

		RequestWrapper<String> requestWrapper = new RequestWrapper<String>();
		ParserJson<String> pJson = new ParserJson<String>() {

			@Override
			public String parse(String jsonStr) {
				// the response holds login tokens, so only its length is logged
				LogUtil.e("HTTPHEADERWRAPPER","GetJIDByTel: " + (jsonStr == null ? 0 : jsonStr.length()));
				if(!PGUtil.isStringNull(jsonStr)) {
					try {
						JSONObject json = new JSONObject(jsonStr);

						int resultcode = 0;
						if (json.has("status")) {
							resultcode = json.getInt("status");
						}
						String jid = null;
						if (json.has("jid")) {
							jid = json.getString("jid");
						}
						String loginCode = "-1";
						if (json.has("logincode")) {
							loginCode = json.getString("logincode");
						}
						String hbToken = "";
						if (json.has("hbtoken")) {
							hbToken = json.getString("hbtoken");
						}
						SecurityInfo.get().add("uid", CommonUtil.getUid(jid))
								.add("logincode", loginCode)
								.add("hbtoken", hbToken)
								.storeSecurity(jid);

						Message msg = Message.obtain();
						msg.what = 0;
						msg.arg1 = resultcode;
						msg.obj = jid;
						handler.sendMessage(msg);

						return jsonStr;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				handler.sendEmptyMessage(1);
				return jsonStr;
			}

		};

		FailtureCallback fCallback = new FailtureCallback() {
			@Override
			public void doException(int status) {
				if(0 != status)
					handler.sendEmptyMessage(1);
			}
		};
		requestWrapper.mUrl = registerUrl;
		requestWrapper.fCallback = fCallback;
		requestWrapper.mParser = pJson;
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(requestWrapper);
	}
	
	public void autoRegister(final Context mContext, final Handler handler, String serveruuid) {
		StringBuffer buffer = new StringBuffer(HTTPS_URL);
		buffer.append("AutoRegister");
		buffer.append("?");
		buffer.append("os=");
		buffer.append("android");

		buffer.append("&");
		buffer.append("uuid=");
		buffer.append(PGUtil.encodeUTF8(PGUtil.getUUID(mContext)));

		buffer.append("&");
		buffer.append("serveruuid=");
		if (!PGUtil.isStringNull(serveruuid)) {
			buffer.append(PGUtil.encodeUTF8(serveruuid));
		}

		buffer.append("&");
		buffer.append("version=");
		buffer.append(HuabaApplication.appVersion);

		buffer.append("&");
		buffer.append("language=");
		buffer.append(Locale.getDefault().getLanguage());

		buffer.append("&");
		buffer.append("device=");
		buffer.append(PGUtil.encodeUTF8(Build.MODEL));
		final String registerUrl = buffer.toString();

		RequestWrapper<String> requestWrapper = new RequestWrapper<>();
		ParserJson<String> pJson = new ParserJson<String>() {
			@Override
			public String parse(String jsonStr) {
				try {
					if (!PGUtil.isStringNull(jsonStr)) {
						SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
						JSONObject json = new JSONObject(jsonStr);
						String jid = "";
						String passwd = "";
						String serveruuid = "";
						if (json.has("jid")) {
							jid = json.getString("jid");
							jid = PGUtil.removePrefix(jid);
							editor.putString("account_username", jid);
						}
						if (json.has("passwd")) {
							passwd = json.getString("passwd");
							editor.putString("account_password", passwd);
						}
						if (json.has("serveruuid")) {
							serveruuid = json.getString("serveruuid");
							editor.putString("account_serveruuid", serveruuid);
						}
						if (json.has("credit")) {
							editor.putInt("my_points", json.getInt("credit"));
						}
						if (json.has("invcode")) {
							editor.putInt("my_invitation_code", json.getInt("invcode"));
						}
						editor.commit();
						PGUtil.saveAccountInfo(PGUtil.readAccountEmail(null), jid, passwd);
						PGUtil.saveServeruuid(serveruuid);
						if (handler != null) {
							handler.sendEmptyMessage(42);
						}
						autoLogin(mContext, handler, jid, passwd);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return jsonStr;
			}
		};

		FailtureCallback fCallback = new FailtureCallback() {
			@Override
			public void doException(int status) {
				if (0 != status && handler != null)
					handler.sendEmptyMessage(200);
			}
		};
		requestWrapper.mUrl = registerUrl;
		requestWrapper.mParser = pJson;
		requestWrapper.fCallback = fCallback;
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(requestWrapper);
	}

	public void autoRegister(final ResultCallback callback, String serveruuid, final String reqKey) {
		PGUtil.sAccountSyncing = true ;
		StringBuffer buffer = new StringBuffer(HTTPS_URL);
		buffer.append("AutoRegister");
		buffer.append("?");
		buffer.append("os=");
		buffer.append("android");

		buffer.append("&");
		buffer.append("uuid=");
		buffer.append(PGUtil.encodeUTF8(PGUtil.getUUID(UiUtil.getContext())));

		buffer.append("&");
		buffer.append("serveruuid=");
		if (!PGUtil.isStringNull(serveruuid)) {
			buffer.append(PGUtil.encodeUTF8(serveruuid));
		}

		buffer.append("&");
		buffer.append("version=");
		buffer.append(HuabaApplication.appVersion);

		buffer.append("&");
		buffer.append("language=");
		buffer.append(Locale.getDefault().getLanguage());

		buffer.append("&");
		buffer.append("device=");
		buffer.append(PGUtil.encodeUTF8(Build.MODEL));
		final String registerUrl = buffer.toString();

		RequestWrapper<String> requestWrapper = new RequestWrapper<>();
		ParserJson<String> pJson = new ParserJson<String>() {
			@Override
			public String parse(String jsonStr) {
				try {
					if (!PGUtil.isStringNull(jsonStr)) {
						SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
						JSONObject json = new JSONObject(jsonStr);
						String jid = "";
						String passwd = "";
						String serveruuid = "";
						if (json.has("jid")) {
							jid = json.getString("jid");
							jid = PGUtil.removePrefix(jid);
							editor.putString("account_username", jid);
						}
						if (json.has("passwd")) {
							passwd = json.getString("passwd");
							editor.putString("account_password", passwd);
						}
						if (json.has("serveruuid")) {
							serveruuid = json.getString("serveruuid");
							editor.putString("account_serveruuid", serveruuid);
						}
						if (json.has("credit")) {
							editor.putInt("my_points", json.getInt("credit"));
						}
						if (json.has("invcode")) {
							editor.putInt("my_invitation_code", json.getInt("invcode"));
						}
						editor.commit();
						PGUtil.saveAccountInfo(PGUtil.readAccountEmail(null), jid, passwd);
						PGUtil.saveServeruuid(serveruuid);
						runOnUiThread(callback, 42, reqKey);
						autoLogin(callback, jid, passwd, reqKey);
						return jsonStr;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PGUtil.sAccountSyncing = false;
				return jsonStr;
			}
		};

		FailtureCallback fCallback = new FailtureCallback() {
			@Override
			public void doException(int status) {
				if (0 != status){
					PGUtil.sAccountSyncing = false;
					runOnUiThread(callback, null, reqKey);
				}
			}
		};
		requestWrapper.mUrl = registerUrl;
		requestWrapper.mParser = pJson;
		requestWrapper.fCallback = fCallback;
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(requestWrapper);
	}

	public void autoLogin(final Context mContext, final Handler handler, String jid, String password) {
		StringBuffer buffer = new StringBuffer(HTTPS_URL);
		buffer.append("Login");
		buffer.append("?");
		buffer.append("os=");
		buffer.append("android");

		buffer.append("&");
		buffer.append("jid=");
		buffer.append(PGUtil.checkJid(jid));

		buffer.append("&");
		buffer.append("passwd=");
		buffer.append(PGUtil.encodeUTF8(password));
		buffer.append("&");
		buffer.append("version=");
		buffer.append(HuabaApplication.appVersion);
		final String loginUrl = buffer.toString();
		// the password part of the url is left out of the log
		LogUtil.e("AUTOLOGIN", "------autoLogin------->login url:" + loginUrl.substring(0, loginUrl.indexOf("&passwd=")));

		RequestWrapper<String> requestWrapper = new RequestWrapper<>();
		ParserJson<String> pJson = new ParserJson<String>() {
			@Override
			public String parse(String jsonStr) {
				// the response holds account secrets, so only its length is logged
				LogUtil.e("AUTOLOGIN", "------autoLogin------>result:" + (jsonStr == null ? 0 : jsonStr.length()));
				if (!PGUtil.isStringNull(jsonStr)) {
					try {
						JSONObject json = new JSONObject(jsonStr);
						int resultCode = 2;
						if (json.has("resultcode")) {
							resultCode = json.getInt("resultcode");
						}
						if (resultCode == 1) {
							SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
							if (json.has("credit")) {
								editor.putInt("my_points", json.getInt("credit"));
							}
							if (json.has("loadingurl")) {
								editor.putString("loading_key", json.getString("loadingurl"));
							}
							if (json.has("loadingurl2")) {
								editor.putString("loading_key2",
										json.getString("loadingurl2"));
							}
							if (json.has("loadingurl3")) {
								editor.putString("loading_key3",
										json.getString("loadingurl3"));
							}
							if (json.has("full_screen_redirecturl")) {
								editor.putString("full_screen_redirecturl",
										json.getString("full_screen_redirecturl"));
							}
							if (json.has("full_screen_redirectlocation")) {
								editor.putInt("full_screen_redirectlocation",
										json.getInt("full_screen_redirectlocation"));
							}
							if (json.has("aspectratio")) {
								SpUtil.putFloat("loading_image_ratio", (float) json.getDouble("aspectratio"));
							}
							if (json.has("brief")) {
								editor.putString("loading_brief",
										json.getString("brief"));
							}
							if (json.has("thumbswitch")) {
								editor.putInt("thumbswitch", json.getInt("thumbswitch"));
							}
							if (json.has("full_screen")) {
								editor.putInt("loading_fullscreen",
										json.getInt("full_screen"));
							}
							if (json.has("huabacoin")) {
								editor.putInt("my_coins", json.getInt("huabacoin"));
							}
							if (json.has("ismember")) {
								editor.putInt("user_is_member", json.getInt("ismember"));
							}
							if (json.has("account_type")) {
								editor.putString("login_account", json.getString("account_type"));
							}

							if (json.has("android_huabaskin_version")) {
								if (HuabaApplication.mSettings.getInt("android_huabaskin_version", 0) !=
										json.getInt("android_huabaskin_version")) {
									PGUtil.deleteFileInFolder(new File(CommonUtil.getWritableSdPath() + "/huaba/common/.cache/"));
									editor.putInt("android_huabaskin_version", json.getInt("android_huabaskin_version"));
									editor.putString("skin_using", "FFFFFF");
									editor.putString("skin_icon", "");
								}
							}
							if (json.has("notedataurl")) {
								editor.putString("note_data_url",
										json.getString("notedataurl"));

							}
							if (json.has("notesizethreshold")) {
								editor.putInt("note_size_thres_hold",
										json.getInt("notesizethreshold"));
							}
							if (json.has("miguflag")) {
								editor.putInt("migu_flag", json.getInt("miguflag"));
							}
							if (json.has("miguread")) {
								editor.putInt("migu_play_read", json.getInt("miguread"));
							}
							if (json.has("unicom001")) {
								editor.putInt("liantong_tag", json.getInt("unicom001"));
							}
							if (json.has("CountDown")) {
								editor.putInt("timer_count_down", json.getInt("CountDown"));
							}
							if (json.has("bookprice")) {
								editor.putInt("book_price", json.getInt("bookprice"));
							}
							if (json.has("playcoinrange")) {
								editor.putString("play_coin_range", json.getString("playcoinrange"));
							}
							if (json.has("downloadcoinrange")) {
								editor.putString("download_coin_range", json.getString("downloadcoinrange"));
							}
							if (json.has("yunwangid")) {
								editor.putString("yun_wang_id", PGUtil.getYWIDFromJid(jid));
							}
							if (json.has("yunwangpw")) {
								editor.putString("yun_wang_pwd", json.getString("yunwangpw"));
							}
							if (json.has("ranktime")) {
								editor.putString("rank_time", json.getJSONArray("ranktime").toString());
							}
							if (json.has("tradable")) {
								editor.putBoolean("allow_apply", "y".equalsIgnoreCase(json.getString("tradable")));
							}
							if (json.has("signday")) {
								editor.putInt("signdaykey", json.getInt("signday"));
							}
							if (json.has("signeffect")) {
								editor.putString("signeffectkey", json.getString("signeffect"));
							}
							if (json.has("DownloadQRCode")) {
								editor.putString("downloadQRCode", json.getString("DownloadQRCode"));
							}
							if (json.has("auditstatus")) {
								editor.putString("auditstatus", json.getString("auditstatus"));
							}
							editor.putString("create_ability", getString(json, "create_ability", "n"));
							if (json.has("signawardslist")) {
								JSONArray array = json.getJSONArray("signawardslist");
								if (array != null && array.length() > 0) {
									JSONObject obj;
									PGUtil.signMap.clear();
									for (int i = 0; i < array.length(); i++) {
										obj = array.getJSONObject(i);
										int day = 0;
										String awards = "";
										if(obj.has("day")) {
											day = obj.getInt("day");
										}
										if(obj.has("awardsinfo")) {
											awards = obj.getString("awardsinfo");
										}
										PGUtil.signMap.put(day, awards);
									}
								}
							}
							if (json.has("logindays")) {
								editor.putString("continuity_sign_days", json.getString("logindays"));
							}
							if (json.has("have_custom_note")) {
								editor.putString("have_custom_note", json.getString("have_custom_note"));
							}
							String tempString ;
							if (json.has("activity_url") && !PGUtil.isStringNull(tempString = json.getString("activity_url"))) {
								if(!SpUtil.getString("main_action", "").equals(tempString)) {
									editor.putInt("action_times", 0);
									editor.putString("main_action", tempString);
								}
							}
							if (json.has("register_version_name")) {
								editor.putString("register_version_name", json.getString("register_version_name"));
							}
							if (json.has("register_os")) {
								editor.putString("register_os", json.getString("register_os"));
							}
							if(json.has("abandon_old_drawingboard")) {
								editor.putString("abandon_old_drawingboard", json.getString("abandon_old_drawingboard"));
							}
							//是否开启广点通广告
							if (json.has("gdt_ad_onoff")) {
								editor.putString("gdt_ad_setting", json.getString("gdt_ad_onoff"));
								editor.putLong("ad_setting_time", System.currentTimeMillis());
							}
							editor.commit();
						}
						PGUtil.isLogin = true;

						int androidUpdate = 0;
						if (json.has("androidUpdate")) {
							androidUpdate = json.getInt("androidUpdate");
						}
						HashMap<String, Object> huabaForumMap = new HashMap<>();
						if (json.has("recomPost")) {
							SpUtil.putString("recommend_post", json.getJSONArray("recomPost").toString());
							huabaForumMap.put("recomPost", insertHuabaForumToDB(mContext, json.getJSONArray("recomPost")));
						}
						if (json.has("enquiry_huabacoin")) {
							SpUtil.putInt("min_inquiry_coin", json.getInt("enquiry_huabacoin"));
						}
						if (json.has("create_enterprise_order")) {
							SpUtil.putBoolean("have_enterprise_order", "y".equals(json.getString("create_enterprise_order")));
						}
						List<ModelGift> giftList = null;
						JSONArray array = getArray(json, "gifts");
						if (array != null && array.length() > 0) {
							giftList = new ArrayList<>();
							for(int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								ModelGift gift = new ModelGift();
								gift.setUrl(getString(obj, "url", ""));
								gift.setMsg(getString(obj, "text", ""));
								gift.setSenderJid(getString(obj, "jid", ""));
								gift.setSenderNickname(getString(obj, "nick", ""));
								gift.setTitle(getString(obj, "title", ""));
								gift.setType(getString(obj,"type", ""));
								giftList.add(gift);
							}
						}
						if (handler != null) {
							Message msg = Message.obtain();
							msg.what = 43;
							msg.arg1 = androidUpdate;
							msg.obj = giftList;
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return jsonStr;
			}
		};

		FailtureCallback fCallback = new FailtureCallback() {
			@Override
			public void doException(int status) {
				if (0 != status && handler != null)
					handler.sendEmptyMessage(200);
			}
		};
		requestWrapper.mUrl = loginUrl;
		requestWrapper.mParser = pJson;
		requestWrapper.fCallback = fCallback;
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(requestWrapper);
	}

    public void autoLogin(final ResultCallback callback, final String jid, String md5Pw, final String requestCode) {
        PGUtil.sAccountSyncing = true;
        String urlstring = new StringBuffer(HTTPS_URL).append("Login?").append("os=").append("android").append("&jid=").append(PGUtil.checkJid(jid))
                .append("&passwd=").append(md5Pw).append("&version=").append(HuabaApplication.appVersion).toString();
        // the password is left out of the log
        LogUtil.e("AUTOLOGIN", "------autoLogin---callback---->login url:" + urlstring.substring(0, urlstring.indexOf("&passwd=")));
        RequestWrapper<String> request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            public String parse(String result) {
                // the response holds account secrets, so only its length is logged
                LogUtil.e("AUTOLOGIN", "------autoLogin---callback--->result:" + (result == null ? 0 : result.length()));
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
                                String activityUrl = json.getString("activity_url");
                                if (!PGUtil.isStringNull(activityUrl)) {
                                    String url = SpUtil.getString("main_action", "");
                                    if (!url.equals(activityUrl)) {
                                        edit.putInt("action_times", 0);
                                        edit.putString("main_action", activityUrl);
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
                        // No message is sent for an empty result.
                        Message msg = Message.obtain();
                        msg.what = 41;
                        // arg1 echoes the caller's type back, so a handler with several pending
                        // token requests can tell them apart.
                        msg.arg1 = type;
                        msg.obj = upToken;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(41, type, 0, ""));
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

	public void getAppreciationClassify(final ResultCallback callback,final String jid, final String type) {
		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetAppreciation?");
        sb.append("jid=").append(PGUtil.checkJid(jid));
        sb.append("&actioninfo=").append(1);
        String url = sb.toString();
        LogUtil.e("HttpManager", "-----分类列表------>url:" + url);
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				LogUtil.e("GETAPPRECIATIONCLASSIFY", "-----分类列表------>result:" + result);
				if (!PGUtil.isStringNull(result)) {
					JSONObject json = null;
					try {
						json = new JSONObject(result);
						ArrayList<AppreciationClassifyBean> classifyBeans = new ArrayList<AppreciationClassifyBean>();
						JSONArray relist = json.has("relist")?json.getJSONArray("relist"):null;
						if(relist!=null&&relist.length()>0){
							SpUtil.putString("banner_info", relist.toString());
							if (PGUtil.currActList!=null){
								PGUtil.currActList.clear();
							}
							if (PGUtil.periodActList!=null){
								PGUtil.periodActList.clear();
							}
							for (int i = 0; i < relist.length(); i++) {
								JSONObject relistObj = relist.getJSONObject(i);
								AppreciationClassifyBean classifyBean = new AppreciationClassifyBean();
								// 跳过只面向 iOS 的条目
								if (relistObj.has("os") && "i".equalsIgnoreCase(relistObj.getString("os"))) {
									continue;
								}
								if(relistObj.has("classid")){
								    classifyBean.setClassid((relistObj.getInt("classid")));
								}
								if(relistObj.has("classinfo")){
								    classifyBean.setClassinfo(relistObj.getString("classinfo"));
								}
								if(relistObj.has("flag")){
								    classifyBean.setFlag(relistObj.getInt("flag"));
								}
								if(relistObj.has("url")){
								    classifyBean.setUrl(relistObj.getString("url"));
								}
								if(relistObj.has("reqtype")){
								    classifyBean.setReqtype(relistObj.getInt("reqtype"));
								}
								if(relistObj.has("ctext")){
								    classifyBean.setCtext(relistObj.getString("ctext"));
								}
								if(relistObj.has("sponsor")){
								    classifyBean.setSponsor(relistObj.getString("sponsor"));
								}
								if(relistObj.has("timeperiod")){
								    classifyBean.setTimeperiod(relistObj.getString("timeperiod"));
								}
								if(relistObj.has("num")){
								    classifyBean.setNum(relistObj.getInt("num"));
								}
								if(relistObj.has("tagid")){
								    classifyBean.setTagid(relistObj.getInt("tagid"));
								}
								if(relistObj.has("redirect_url")){
								    classifyBean.setRedirectUrl(relistObj.getString("redirect_url"));
								}
								if(relistObj.has("redirect_location")){
								    classifyBean.setRedirectLocation(relistObj.getString("redirect_location"));
								}
								if(relistObj.has("forumid")){
								    classifyBean.setForumId(relistObj.getInt("forumid"));
								}
								if(relistObj.has("postid")){
								    classifyBean.setPostId(relistObj.getInt("postid"));
								}
								if (classifyBean.getFlag() == 1){
									PGUtil.currActList.add(classifyBean);
									classifyBeans.add(classifyBean);
								}else {
									PGUtil.periodActList.add(classifyBean);
								}
							}
						}
						JSONArray rankList = json.has("relist3")?json.getJSONArray("relist3"):null;
						if(rankList!=null&&rankList.length()>0){
							if(null==PGUtil.rankList){
								PGUtil.rankList = new ArrayList<>();
							}else{
								PGUtil.rankList.clear();
							}
							for (int i = 0; i < rankList.length(); i++) {
								JSONObject rankObj = rankList.getJSONObject(i);
	                            RankBean rankItem = new RankBean();
	                            rankItem.setActioninfo(rankObj.getInt("actioninfo"));
	                            rankItem.setNumicon(rankObj.getString("numicon"));
	                            rankItem.setRanktitle(rankObj.getString("ranktitle"));
	                            rankItem.setRanktype(rankObj.getInt("ranktype"));
	                            PGUtil.rankList.add(rankItem);
							}
						}
						if(json.has("recomlist")){
						    SpUtil.putString("tabsInfo", json.getJSONArray("recomlist").toString());
						}
						if ("banner_info".equals(type)) {
							runOnUiThread(callback, classifyBeans, type);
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
            public void doException(int FailedCode) {
                if(FailedCode != 0) {
                	runOnUiThread(callback, null, type);
                }
            }
		};
		wrapper.mMethod = "get";
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	
	@SuppressWarnings("unused")
	private ArrayList<AppreciationClassifyBean> getSortList(ArrayList<AppreciationClassifyBean> classifyBeans) {
		int[] classIndex = new int[6];
		classIndex[0] = 103; // 每日画手
		classIndex[1] = 105; // 精彩展示
		classIndex[2] = 101; // 好玩吧真人秀
		classIndex[3] = 104; // 画律
		classIndex[4] = 107; // 画吧活学活用
		classIndex[5] = 106; // 画吧学员
		ArrayList<AppreciationClassifyBean> array = new ArrayList<AppreciationClassifyBean>();
		for (int i = 0; i < classIndex.length; i++) {
			for (int j = 0; j < classifyBeans.size(); j++) {
				if (classifyBeans.get(j).getClassid() == classIndex[i]) {
					array.add(classifyBeans.get(j));
					classifyBeans.remove(j);
					break;
				}
			}
		}
		return array;
	}

	public void getAppreciationContent(final Handler handler,String jid,final String classid,
			int appreId,int reqType,int num){
		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetAppreciation?");
		sb.append("jid=").append(PGUtil.checkJid(jid));
		sb.append("&actioninfo=").append(2);
		sb.append("&classid=").append(classid);
		sb.append("&appreid=").append(appreId);
		sb.append("&reqtype=").append(reqType);
		sb.append("&num=").append(num);
		String url = sb.toString();
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                	JSONObject json;
					try {
						json = new JSONObject(result);
						ArrayList<Note> noteList = new ArrayList<Note>();
						if (json.has("classid") && json.getString("classid").equals(classid)) {
							if(json.has("relist")){
								JSONArray relist = json.getJSONArray("relist");
								if (relist != null && relist.length() > 0) {
									JSONObject itemJson;
									for (int i = 0; i < relist.length(); i++) {
										itemJson = relist.getJSONObject(i);
										Note note = getNoteFromJson(itemJson);
										noteList.add(note);
									}
								}
							}
						}
						Message msg = Message.obtain();
						msg.what = 46;
						msg.obj = noteList;
						handler.sendMessage(msg);
						return result;
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
                handler.sendEmptyMessage(200);
                return result;
            }
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int FailedCode) {
                if(FailedCode != 0) {
                	handler.sendEmptyMessage(200);
                }
            }
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	
	public void getAppreciationContent(final ResultCallback callback,String jid,final String classid,
			int appreId,int reqType,int num,int page, final String type){
		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetAppreciation?");
		sb.append("jid=").append(jid);
		sb.append("&actioninfo=").append(2);
		sb.append("&classid=").append(classid);
		sb.append("&appreid=").append(appreId);
		sb.append("&reqtype=").append(reqType);
		sb.append("&num=").append(num);
		sb.append("&page=").append(page);
		String url = sb.toString();
		LogUtil.e("GETAPPRECIATIONCONTENT", "getAppreciationContent 2 url --> "+url);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                	JSONObject json;
					try {
						json = new JSONObject(result);
						ArrayList<Note> noteList = new ArrayList<Note>();
						if (json.has("classid") && json.getString("classid").equals(classid)) {
							int notenum = json.has("notenum")?json.getInt("notenum"):0;//总的图片数量
							int number = json.has("number")?json.getInt("number"):0;//当前页最后一张图片所在的索引
							String notenumstr = json.has("notenumstr")?json.getString("notenumstr"):null;//总的图片数目地址部分
							String numberstr = json.has("numberstr")?json.getString("numberstr"):null;//当前索引图片位置的地址
							if (json.has("relist")) {
								JSONArray relist = json.getJSONArray("relist");
								if (relist != null && relist.length() > 0) {
									JSONObject itemJson;
									for (int i = 0; i < relist.length(); i++) {
										itemJson = relist.getJSONObject(i);
										Note note = getNoteFromJson(itemJson);
										note.setTotalCount(notenum);
										note.setCurrentCount(number);
										note.setNoteCurrentCount(numberstr);
										note.setNoteTotalCount(notenumstr);
										noteList.add(note);
									}
								}
							}
						}
						runOnUiThread(callback, noteList, type);
						return result;
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
                runOnUiThread(callback, null, type);
                return result;
            }
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int FailedCode) {
                if(FailedCode != 0) {
                	runOnUiThread(callback, null, type);
                }
            }
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	
	public Note getNoteFromJson(JSONObject itemJson) {
		Note note = new Note();
		try {
			if (itemJson.has("classid")) {
				note.setClassid(itemJson.getString("classid"));
			}
			if (itemJson.has("appreid")) {
				note.setAppreid(itemJson.getInt("appreid"));
			}
			if (itemJson.has("collectionid")) {
				note.setCollectId(itemJson.getInt("collectionid"));
			}
			if (itemJson.has("jid")) {
			    note.setNoteAuthorId(itemJson.getString("jid"));
			}
			if (itemJson.has("nickname")) {
				note.setNoteAuthor(itemJson.getString("nickname"));
			}
			if (itemJson.has("noteid")) {
				note.setNoteId(itemJson.getInt("noteid"));
			}
			if (itemJson.has("headline")) {
				note.setNoteTitle(itemJson.getString("headline"));
			}
			if (itemJson.has("faceurl")) {
				note.setNoteAuthorPhoto(itemJson.getString("faceurl"));
			}
			if (itemJson.has("url")) {
				note.setNailPath(itemJson.getString("url"));
			}
			if (itemJson.has("midurl")) {
				note.setMidurl(itemJson.getString("midurl"));
			}
			if (itemJson.has("minurl")) {
				note.setMinurl(itemJson.getString("minurl"));
			}
			if (itemJson.has("votes")) {
				note.setVotes(itemJson.getInt("votes"));
			}

			if (itemJson.has("praise")) {
				note.setVotes(itemJson.getInt("praise"));
			}

			if (itemJson.has("anon")) {
				note.setAnon(itemJson.getInt("anon"));
			}
			if (itemJson.has("createtime")) {
				note.setNoteCreateTime(itemJson.getLong("createtime"));
			}
			if (itemJson.has("aspectratio")) {
				note.setAspectratio((float) itemJson.getDouble("aspectratio"));
			}
			if (itemJson.has("notetype")) {
				note.setNoteType(itemJson.getInt("notetype"));
			}
			if (itemJson.has("num")) {
				note.setNum(itemJson.getInt("num"));
			}
			if (itemJson.has("currentnum")) {
				note.setCurrentnum(itemJson.getInt("currentnum"));
			}
			if (itemJson.has("bookid")) {
				note.setBookid(itemJson.getInt("bookid"));
				if(note.getBookid() > 0){
					note.setNoteType(13);
				}
			}
			if (itemJson.has("pagenum")) {
				note.setPagenum(itemJson.getInt("pagenum"));
			}
			if (itemJson.has("content")) {
				note.setNotebrief(itemJson.getString("content"));
			}
			if (itemJson.has("fansnum")) {
				note.setFansNum(itemJson.getInt("fansnum"));
			}
			if (itemJson.has("notenum")) {
				note.setTotalNoteNum(itemJson.getInt("notenum"));
			}
			if (itemJson.has("ismember")) {
				note.setIsmember(itemJson.getInt("ismember"));
			}
			
			if(itemJson.has("downloadcoin")){
				note.setDownloadCoin(itemJson.getInt("downloadcoin"));
			}
			if(itemJson.has("playcoin")){
				note.setPlayCoin(itemJson.getInt("playcoin"));
			}
			if(itemJson.has("trading_status")){
				note.setTradingStatus(itemJson.getString("trading_status"));
			}
			if(itemJson.has("trading_huabacoin")){
				note.setTradingHuabaCoin(itemJson.getInt("trading_huabacoin"));
			}
			if(itemJson.has("havevoice")){
				note.setHaveVoice(itemJson.getString("havevoice"));
			}
			
			if (itemJson.has("apply_times")) {
				note.setApplyTimes(itemJson.getInt("apply_times"));
			}
			if(itemJson.has("time")){
				note.setApplyTime(itemJson.getString("time"));
			}
			
			if(itemJson.has("huabacoin")){
				note.setShowHuabaCoin(itemJson.getInt("huabacoin"));
			}
			if (itemJson.has("isauthorization")) {
				note.setIsauthorization("y".equals(itemJson
						.getString("isauthorization")) ? true : false);
			}
			
			int playway = getInt(itemJson, "playway", 0);
			note.setPlayway(playway);
			
			String isStick = getString(itemJson, "isstick", "0");
			note.setStickTop("1".equals(isStick)?true:false);
			
			// parse tags into relist2
			if (itemJson.has("tags")) {
				JSONArray tags = itemJson.getJSONArray("tags");
				if (tags != null && tags.length() > 0) {
					ArrayList<Integer> tag = new ArrayList<Integer>();
					for (int i = 0; i < tags.length(); i++) {
						JSONObject tagObj = tags.getJSONObject(i);
						tag.add(tagObj.getInt("classid"));
					}
					note.setRelist2(tag);
				}
			}
			
			note.setAuthorUserExtras(parseUserExtras(getObject(itemJson, "user_ex")));
			note.setWhoCanSee(getString(itemJson, "whocansee", "me_cantshare"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return note;
	}
    
    private UserExtras parseUserExtras(JSONObject json) throws JSONException{
        if(json == null) return null;
        UserExtras userExtras = new UserExtras();
        userExtras.setFrameId(getString(json, "frameid", ""));
        userExtras.setUserRemark(getString(json, "remark", ""));
        return userExtras;
    }
	
	public void getAppreciationRank(final Handler handler,String jid,int actionInfo, int stage, int id){
		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetAppreciation?");
		sb.append("jid=").append(PGUtil.checkJid(jid));
		sb.append("&actioninfo=").append(actionInfo);
		sb.append("&stage=").append(stage);
		sb.append("&id=").append(id);
		String url = sb.toString();
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                ArrayList<Note> noteList = new ArrayList<Note>();
            	int newstage = 0;
            	if (!PGUtil.isStringNull(result)) {
                	JSONObject json;
					try {
						json = new JSONObject(result);
						
						newstage = json.has("stage")?json.getInt("stage"):0;
						if(json.has("relist")){
							JSONArray relist = json.getJSONArray("relist");
							if (relist != null && relist.length() > 0) {
								JSONObject itemJson;
								for (int i = 0; i < relist.length(); i++) {
									itemJson = relist.getJSONObject(i);
									Note note = new Note();
                                    note = getNoteFromJson(itemJson);
									note.setNoteNumber(newstage);
									noteList.add(note);
								}
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
            	Message msg = Message.obtain();
            	msg.what = 47;
            	msg.obj = noteList;
            	msg.arg1 = newstage;
                handler.sendMessage(msg);
                return result;
            }
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int FailedCode) {
                if(FailedCode != 0) {
                	handler.sendEmptyMessage(200);
                }
            }
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	
	public void getAppreciationRank(final ResultCallback callback,String jid,int actionInfo, int stage, int id, final String type){
		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetAppreciation?");
		sb.append("jid=").append(PGUtil.checkJid(jid));
		sb.append("&actioninfo=").append(actionInfo);
		sb.append("&stage=").append(stage);
		sb.append("&id=").append(id);
		String url = sb.toString();
		LogUtil.e("GETAPPRECIATION", "----welsaTo------->url:" + url);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
            	ArrayList<Note> noteList = new ArrayList<Note>();
            	if (!PGUtil.isStringNull(result)) {
                	JSONObject json;
					try {
						json = new JSONObject(result);
						
						int newstage = json.has("stage")?json.getInt("stage"):0;
						if(json.has("relist")){
							JSONArray relist = json.getJSONArray("relist");
							if (relist != null && relist.length() > 0) {
								JSONObject itemJson;
								for (int i = 0; i < relist.length(); i++) {
									itemJson = relist.getJSONObject(i);
                                    Note note = getNoteFromJson(itemJson);
									note.setAuthorPainterType(HttpManager.this.getString(itemJson, "paintertype", "no_cer"));
									note.setNoteNumber(newstage);
									noteList.add(note);
								}
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
                }
            	runOnUiThread(callback, noteList, type);
                return result;
            }
		};
		wrapper.mUrl = url;
		wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int FailedCode) {
                if(FailedCode != 0) {
                	runOnUiThread(callback, null, type);
                }
            }
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	
	public void getAppreciation(final ResultCallback callback, HashMap<String, String> values, final int actionInfo, final String type) {
		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetAppreciation?");
		Iterator<?> iterator = values.keySet().iterator();
		while(iterator.hasNext()){
			String key = (String) iterator.next();
			sb.append(key).append("=").append(values.get(key)).append("&");
		}
		RequestWrapper wrapper = new RequestWrapper();
		// 去掉末尾多余的连接符
		wrapper.mUrl = sb.toString().substring(0, sb.toString().length()-1);
		LogUtil.e("GETAPPRECIATION", "GetAppreciation url = " + wrapper.mUrl);
		wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
            	LogUtil.e("GETAPPRECIATION", "result = " + result);
            	if(!PGUtil.isStringNull(result)){
            		if(actionInfo == 8){
            			runOnUiThread(callback, parseWelsaToResult(result), type);
            		}
            	}else{
            		runOnUiThread(callback, null, type);
            	}
                return result;
            }
		};
		wrapper.mMethod = "GET";
		wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int FailedCode) {
                if(FailedCode != 0) {
                	runOnUiThread(callback, null, type);
                }
            }
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

    /**
     * 解析排行榜数据，按 rankid 分组
     *
     * @param result
     * @return
     */
    public SparseArray<ArrayList<BoardItemDetail>> parseWelsaToResult(String result) {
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
    
    /**
     * Handler form of the hot notes: message 48 carries the list of notes after appreid, 200 tells
     * a failure.
     */
    public void getAppreciationHot(final Handler handler, String jid, int appreid) {
        getAppreciationHot(new ResultCallback() {
            @Override
            public void onSuccess(Object obj, String note) {
                handler.sendMessage(handler.obtainMessage(48, obj));
            }

            @Override
            public void onFailure(Object obj, String note) {
                handler.sendEmptyMessage(200);
            }
        }, jid, appreid, 1, TAG);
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

	public void deleteFromClassify(final Handler handler, final String jid, final int appreid, final int classid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 52;//从分类中删除作品
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject mjsObj = new JSONObject();

                    mjsObj.put("jid", PGUtil.checkJid(jid));
                    mjsObj.put("actiontype", 2);//actiontype 操作 2代表删除，3代表置顶
                    mjsObj.put("appreid", appreid);
                    mjsObj.put("classid", classid);

                    writer.write(mjsObj.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void recommendPostToBanner(final int type, final int postid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (state == 1) {
					UiUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtil.showToast(R.string.operate_success);
						}
					});
				}
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject mjsObj = new JSONObject();

                    mjsObj.put("jid", PGUtil.getJid());
                    mjsObj.put("actiontype", type);
                    mjsObj.put("postid", postid);

                    writer.write(mjsObj.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					UiUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtil.showToast(R.string.operate_failed);
						}
					});
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void setNoteTop(final Handler handler, final String jid, final int appreid, final int classid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 53;//分类作品置顶
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject mjsObj = new JSONObject();

                    mjsObj.put("jid", PGUtil.checkJid(jid));
                    mjsObj.put("actiontype", 3);//actiontype 操作 2代表删除，3代表置顶
                    mjsObj.put("appreid", appreid);
                    mjsObj.put("classid", classid);

                    writer.write(mjsObj.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/** Rotation of a note's picture (admin operation 4, as rotateImage), answered through the handler. */
	public void aspectratio(final Handler handler, final String jid, final int noteid, final int aspectratio) {
		aspectratio(handler, 4, noteid, String.valueOf(aspectratio));
	}

	public void aspectratio(final Handler handler, final int actiontype, final int noteid, final String actioninfo) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 54;//裁切图片回调
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {


                try {
                    JSONObject obj1 = new JSONObject();

                    obj1.put("jid", PGUtil.getJid());
                    obj1.put("actiontype", actiontype);
                    obj1.put("noteid", noteid);
                    obj1.put("actioninfo", actioninfo);

                    writer.write(obj1.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void rotateImage(final ResultCallback callback, final String jid,final int noteid, final int actioninfo, final String requestType) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				HttpManager.this.runOnUiThread(callback, state, requestType);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject obj1 = new JSONObject();

                    obj1.put("jid", PGUtil.checkJid(jid));
                    obj1.put("actiontype", 4);
                    obj1.put("noteid", noteid);// 帖子ID
                    obj1.put("actioninfo", actioninfo);

                    writer.write(obj1.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					HttpManager.this.runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	public void eightyForbid(final Handler handler, final String jid,final int noteid, final int actioninfo) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 59;
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject obj1 = new JSONObject();

                    obj1.put("jid", PGUtil.checkJid(jid));
                    obj1.put("actiontype", 5);
                    obj1.put("noteid", noteid);// 帖子ID
                    obj1.put("actioninfo", actioninfo);

                    writer.write(obj1.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void addToBlacklist(final Handler handler, final String jid, final String vsjid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 62;//加入黑名单回调
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject mjsObj = new JSONObject();

					mjsObj.put("jid", PGUtil.checkJid(jid));
                    mjsObj.put("actiontype", 7); //actiontype 操作 7代表加入黑名单， 8代表移除黑名单。
                    mjsObj.put("vsjid", PGUtil.checkJid(vsjid));

                    writer.write(mjsObj.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void secondSetSelftMark(final int noteid, final String usertagid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (state == 1) {
					UiUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtil.showToast(R.string.operate_success);
						}
					});
				} else {
					UiUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtil.showToast(R.string.operate_failed);
						}
					});
				}
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {


                try {
                    JSONObject obj1 = new JSONObject();

                    obj1.put("jid", PGUtil.getJid());
                    obj1.put("actiontype", 17);
                    obj1.put("noteid", noteid);
                    obj1.put("usertagid", usertagid);

					Log.i("HttpManager", "----------->obj1.toString():" + obj1.toString());
                    writer.write(obj1.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					UiUtil.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UiUtil.showToast(R.string.operate_failed);
						}
					});
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	public void removeBlacklist(final Handler handler, final String jid, final String vsjid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 63;//移除黑名单回调
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject mjsObj = new JSONObject();

					mjsObj.put("jid", PGUtil.checkJid(jid));
                    mjsObj.put("actiontype", 8); //actiontype 操作 7代表加入黑名单， 8代表移除黑名单。
                    mjsObj.put("vsjid", PGUtil.checkJid(vsjid));

                    writer.write(mjsObj.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void adminReward(final HashMap<String, String> map) {
        String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
        RequestWrapper wrapper = new RequestWrapper<String>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(final String result) {
                UiUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int state = 2;
                        if (!PGUtil.isStringNull(result)) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                if (obj.has("result"))
                                    state = obj.getInt("result");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (state == 1) {
                            UiUtil.showToast(R.string.operate_success);
                        } else {
                            UiUtil.showToast(R.string.operate_failed);
                        }
                    }
                });

                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "POST";
        wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject obj1 = new JSONObject();

                    for (String key : map.keySet()) {
                        obj1.put(key, map.get(key));
                    }

                    writer.write(obj1.toString().getBytes("UTF-8"));
					Log.i("HttpManager", "------->obj1.toString():" + obj1.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int error) {
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

	public void modifyLabelByAdmin(final Handler handler, final String jid,final int noteid, final ArrayList<Integer> classid) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.arg1 = state;//修改作品标签返回
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject obj1 = new JSONObject();

                    obj1.put("jid", PGUtil.checkJid(jid));
                    obj1.put("actiontype", 13);//modifyClass
                    obj1.put("noteid", noteid);//作品ID

                    JSONArray array = new JSONArray();
                    if(!PGUtil.isListNull(classid)){
                        for (int i = 0; i < classid.size(); i++) {
                            JSONObject obj2 = new JSONObject();
                            obj2.put("classid", classid.get(i));
                            array.put(obj2);
                        }
                    }

                    obj1.put("relist", array);
                    writer.write(obj1.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}


	public void modifyCoinByAdmin(final Handler handler, final String jid,final int noteid, final HashMap<String, String> map) {
		String url = new StringBuffer(HTTP_URL).append("AdminOperate").toString();
		RequestWrapper wrapper = new RequestWrapper<String>();
		wrapper.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				int state = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("result"))
							state = obj.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.arg1 = state;
				handler.sendMessage(msg);
				return result;
			}
		};
		wrapper.mUrl = url;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream writer) {
                try {
                    JSONObject obj1 = new JSONObject();

                    obj1.put("jid", PGUtil.checkJid(jid));
                    obj1.put("actiontype", 14);
                    obj1.put("noteid", noteid);//作品ID

                    JSONArray array = new JSONArray();
                    for (String key : map.keySet()) {
                        JSONObject obj2 = new JSONObject();
                        obj2.put("parameter", key);
                        obj2.put("value", map.get(key));
                        array.put(obj2);
                    }
                    obj1.put("relist", array);
                    writer.write(obj1.toString().getBytes("UTF-8"));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int error) {
				if (error != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void deleteHistroyGood(final Handler handler, final String jid, final int noteid) {
		String newUrl = new StringBuffer(
				HTTP_URL)
				.append("AdminOperate").toString();
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				int reqType=2;
				if(!PGUtil.isStringNull(entityStr)){
					try {
						JSONObject jsonObj = new JSONObject(entityStr);
						if (jsonObj.has("result")) {
							reqType = jsonObj.getInt("result");						
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msgMessage = Message.obtain();
				msgMessage.what = 61;
				msgMessage.arg1 = reqType;
				handler.sendMessage(msgMessage);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper=new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				try {
					JSONObject deleteObject = new JSONObject();
					deleteObject.put("jid", PGUtil.checkJid(jid));
					deleteObject.put("actiontype", 6);
					deleteObject.put("noteid", noteid);
					os.write(deleteObject.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};

		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						handler.sendEmptyMessage(200);
						break;
				}
			}
		};

		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void deleteComment(final Handler handler, final String jid, final String id, final String commentid, final String type) {
		String newUrl = new StringBuffer(
				HTTP_URL)
				.append("AdminOperate").toString();
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				int reqType=2;
				if(!PGUtil.isStringNull(entityStr)){
					try {
						JSONObject jsonObj = new JSONObject(entityStr);
						if (jsonObj.has("result")) {
							reqType = jsonObj.getInt("result");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msgMessage = Message.obtain();
				msgMessage.what = 611;
				msgMessage.arg1 = reqType;
				handler.sendMessage(msgMessage);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper=new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				try {
					JSONObject deleteObject = new JSONObject();
					deleteObject.put("jid", PGUtil.checkJid(jid));
					deleteObject.put("actiontype", 11);
					deleteObject.put("id", id);
					deleteObject.put("commentid", commentid);
					deleteObject.put("type", type);
					os.write(deleteObject.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};

		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						handler.sendEmptyMessage(200);
						break;
				}
			}
		};

		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void reDrawPic(final Handler handler, String noteid) {
		String newUrl = new StringBuffer("http://s.app-server.example:8900/RegisterDemo1/servlet/")
				.append("RedrawPic")
				.append("?noteid=").append(noteid)
				.append("&passwd=").append("YOUR_REDRAW_PASSWD").toString();

		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				Message msgMessage = Message.obtain();
				msgMessage.obj = entityStr;
				msgMessage.what = 0;
				handler.sendMessage(msgMessage);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;
		wrapper.mMethod = "POST";

		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						handler.sendEmptyMessage(200);
						break;
				}
			}
		};

		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);

	}

	public void feedBack(final Handler handler, String jid, String text) {
		String newUrl = new StringBuffer(HTTP_URL).append("FeedBack")
				.append("?jid=").append(PGUtil.checkJid(jid))
				.append("&ctext=").append(PGUtil.encodeUTF8(text))
				.append("&device=").append(PGUtil.encodeUTF8(Build.MODEL)).toString();
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				int result=2;
				if(!PGUtil.isStringNull(entityStr)){
					try {
						JSONObject jsonObject = new JSONObject(entityStr);
						if(jsonObject.has("result"))
							result=jsonObject.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msgMessage = Message.obtain();
				msgMessage.what = 55;
				msgMessage.arg1=result;
				handler.sendMessage(msgMessage);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;

		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						handler.sendEmptyMessage(200);
						break;
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void feedBack(final ResultCallback callback, String jid, String text) {
		String newUrl = new StringBuffer(HTTP_URL).append("FeedBack")
				.append("?jid=").append(PGUtil.checkJid(jid))
				.append("&ctext=").append(PGUtil.encodeUTF8(text))
				.append("&device=").append(PGUtil.encodeUTF8(Build.MODEL)).toString();
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				int result=2;
				if(!PGUtil.isStringNull(entityStr)){
					try {
						JSONObject jsonObject = new JSONObject(entityStr);
						if(jsonObject.has("result"))
							result=jsonObject.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, result, null);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;

		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						runOnUiThread(callback,null,null);
						break;
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void upLoadUmToken(final Handler handler, String jid, String passwd, String token) {
		String newUrl = new StringBuffer(HTTPS_URL).append("UpLoadUmToken")
				.append("?jid=").append(PGUtil.checkJid(jid))
				.append("&passwd=").append(passwd)
				.append("&token=").append(token).toString();

		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				int result=2;
				if(!PGUtil.isStringNull(entityStr)){
					try {
						JSONObject jsonObject = new JSONObject(entityStr);
						if(jsonObject.has("result"))
							result=jsonObject.getInt("result");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msgMessage = Message.obtain();
				msgMessage.what = 58;
				msgMessage.arg1=result;
				handler.sendMessage(msgMessage);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;

		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						handler.sendEmptyMessage(200);
						break;
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void searchNote(final Handler handler, final int reqid, final int noteid, final int num, final String keyword) {
		String newUrl = new StringBuffer(HTTP_URL)
				.append("SearchNote").toString();
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				ArrayList<SearchNoteBean> list=new ArrayList<SearchNoteBean>();
				if(!PGUtil.isStringNull(entityStr)){
					try {
						JSONObject jsObject = new JSONObject(entityStr);
						JSONArray jsArray=jsObject.getJSONArray("relist");
						if (jsArray != null && jsArray.length() > 0) {
							for(int i=0;i<jsArray.length();i++){
								JSONObject itemObject = jsArray.getJSONObject(i);
								SearchNoteBean bean=new SearchNoteBean();
								bean.setNoteid(itemObject.getInt("noteid"));
								bean.setNotename(itemObject.getString("headline"));
								bean.setNotetype(itemObject.getInt("type"));
								if(itemObject.has("url"))
									bean.setNoteurl(itemObject.getString("url"));
								if(itemObject.has("num"))
									bean.setNum(itemObject.getInt("num"));
								list.add(bean);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msgMessage = Message.obtain();
				msgMessage.what = 57;
				msgMessage.obj = list;
				handler.sendMessage(msgMessage);
				return entityStr;
			}
		};
		wrapper.mUrl=newUrl;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper=new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				try {
					JSONObject noteObject = new JSONObject();
					noteObject.put("reqid", reqid);
					noteObject.put("noteid", noteid);
					noteObject.put("num", num);
					noteObject.put("keyword", keyword);
					os.write(noteObject.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						handler.sendEmptyMessage(200);
						break;
				}
			}
		};

		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void search(final ResultCallback callback, final int classId, final String type, final int num, final String keyword, final int elementid, final String requestType) {
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				try {
					JSONObject jsonObject = new JSONObject(entityStr);
					SearchResult result = new SearchResult();
					if (jsonObject.has("type")) result.setType(jsonObject.getString("type"));
					int totalcount = 0;
					if (jsonObject.has("viewtotal")) totalcount = jsonObject.getInt("viewtotal");
					result.setTotalcount(totalcount);
					if (jsonObject.has("relist")) {
						JSONArray jsonArray = jsonObject.getJSONArray("relist");
						ArrayList<SearchResultBean> relist = new ArrayList<SearchResultBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject child = jsonArray.getJSONObject(i);
							SearchResultBean resultBean = new SearchResultBean();
							if (child.has("url")) resultBean.setUrl(child.getString("url"));
							if (child.has("num")) resultBean.setNum(child.getInt("num"));
							if (child.has("faceurl")) resultBean.setFaceurl(child.getString("faceurl"));
							if (child.has("nickname")) resultBean.setNickname(child.getString("nickname"));
							if (child.has("type")) resultBean.setNotetype(child.getInt("type"));
							if (child.has("headline")) resultBean.setHeadline(child.getString("headline"));
							// aspectratio may come as a number or as a string
							if (child.has("aspectratio"))
								try { resultBean.setAspectratio(child.getDouble("aspectratio")); }
                                catch (Exception e) { resultBean.setAspectratio(Double.parseDouble(child.getString("aspectratio"))); }
							if (child.has("pagenum"))
								resultBean.setPagenum(Integer.parseInt(child.getString("pagenum")));
							if (child.has("isfollow"))
								resultBean.setFollowType(Integer.parseInt(child.getString("isfollow")));
							if (child.has("fansnum")) resultBean.setFansnum(child.getInt("fansnum"));
							if (child.has("notenum")) resultBean.setNotenum(child.getInt("notenum"));
							if (child.has("grade")) resultBean.setGrade(child.getInt("grade"));
							resultBean.setIsmember(child.getInt("ismember"));
							resultBean.setJid(child.getString("jid"));
							resultBean.setElementid(child.getInt("elementid"));
							relist.add(resultBean);
						}
						result.setRelist(relist);
					}
					runOnUiThread(callback, result, requestType);
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(callback, null, requestType);
				}
				return entityStr;
			}
		};
		wrapper.mUrl=HTTP_URL.concat("Search");
		wrapper.mMethod = "POST";
		wrapper.mParamWraper=new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				JSONObject object = new JSONObject();
				try {
					object.put("classid", classId);
					object.put("type", type);
					object.put("num", num);
					object.put("keyword", keyword);
					object.put("elementid", elementid);
					object.put("jid", PGUtil.checkJid(CommonUtil.getLocalUserJid()));
					os.write(object.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				switch (exception) {
					case 0:
						break;
					default:
						runOnUiThread(callback, null, requestType);
						break;
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	public void search(final ResultCallback callback, final HashMap<String, HashMap<String, String>> paramMap, final String requestType) {
		RequestWrapper<String> wrapper = new RequestWrapper<String>();
		wrapper.mParser=new ParserJson<String>(){
			@Override
			public String parse(String entityStr) {
				LogUtil.e("ADVANCEDSEARCHWORKSPOPUPWINDOW", requestType + " SearchNote " + entityStr);
				if ("suggesttag".equals(requestType)) {
					SearchResult result = parseTagSearch(entityStr);
					HashMap<String, String> map = paramMap.get("suggesttag");
					result.setKeyWord(map.get("keyword"));
					runOnUiThread(callback, result, requestType);
				} else if ("sametagnote".equals(requestType)) {
					runOnUiThread(callback, parseNormalSearch(entityStr), requestType);
				} else if ("originaltag".equals(requestType)) {
					runOnUiThread(callback, parseNormalSearch(entityStr), requestType);
				} else if ("tag".equals(requestType)) {
					runOnUiThread(callback, parseBookRankResult(entityStr, paramMap.get("tag").get("keyword")), requestType);
				} else if ("roletag".equals(requestType)) {
					runOnUiThread(callback, parserRoleTagSearch(entityStr), requestType);
				} else if ("custom_ability".equals(requestType)) {
					runOnUiThread(callback, parseSubareaSearch(entityStr), requestType);
				} else if ("getAuthNotes".equals(requestType)) {
					runOnUiThread(callback, parseAuthNotes(entityStr), requestType);
				} else if ("boughtNote".equals(requestType)) {
					HashMap<String, String> map = paramMap.get("boughtNote");
					runOnUiThread(callback, parseCollectionsSearched(entityStr), map.get("loadType"));
				} else {
					runOnUiThread(callback, parseNormalSearch(entityStr), requestType);
				}
				return entityStr;
			}
		};
		wrapper.mUrl=HTTP_URL.concat("Search");
		wrapper.mMethod = "POST";
		wrapper.mParamWraper=new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				if ("suggesttag".equals(requestType)
					|| "sametagnote".equals(requestType)
					|| "tag".equals(requestType)
					|| "roletag".equals(requestType)
					|| "originaltag".equals(requestType)
					|| "custom_ability".equals(requestType)
					|| "getAuthNotes".equals(requestType)
					|| "boughtNote".equals(requestType)) {
					try {
						JSONObject object = new JSONObject();
						HashMap<String, String> map = paramMap.get(requestType);
						if (map != null) {
							for (String key : map.keySet()) {
								if ("loadType".equals(key)) continue;// loadType is only used locally
								object.put(key, map.get(key));
							}
						}
						LogUtil.e("ADVANCEDSEARCHWORKSPOPUPWINDOW", "object : " + object.toString());
						os.write(object.toString().getBytes("UTF-8"));
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					JSONObject object = new JSONObject();
					JSONObject filterObject = new JSONObject();
					try {
						HashMap<String, String> normalMap = paramMap.get("normal");
						HashMap<String, String> filterMap = paramMap.get("filter");
						if (normalMap != null) {
							for (String key : normalMap.keySet()) {
								object.put(key, normalMap.get(key));
							}
						}
						if (filterMap != null) {
							for (String key : filterMap.keySet()) {
								filterObject.put(key, filterMap.get(key));
							}
						}
						object.put("filter", filterObject);
						os.write(object.toString().getBytes("UTF-8"));
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		};
		wrapper.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				LogUtil.e("ADVANCEDSEARCHWORKSPOPUPWINDOW", "doException "+exception);
				switch (exception) {
					case 0:
						break;
					default:
						runOnUiThread(callback, null, requestType);
						break;
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

    public SearchResult parseNormalSearch(String result){
        SearchResult searchResult = new SearchResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("type")){
                searchResult.setType(jsonObject.getString("type"));
            }
            searchResult.setTotalcount(jsonObject.has("viewtotal")?jsonObject.getInt("viewtotal"):0);

            if (jsonObject.has("page")){
                searchResult.setPage(jsonObject.getInt("page"));
            }
            if (jsonObject.has("originalname")){
                searchResult.setOriginalname(jsonObject.getString("originalname"));
            }
            if (jsonObject.has("notenumstr")){
                searchResult.setNotenumstr(jsonObject.getString("notenumstr"));
            }
            if (jsonObject.has("numberstr")){
                searchResult.setNumberstr(jsonObject.getString("numberstr"));
            }
            if (jsonObject.has("creaternick")){
                searchResult.setCreaternick(jsonObject.getString("creaternick"));
            }
            if (jsonObject.has("createjid")){
                searchResult.setCreatejid(jsonObject.getString("createjid"));
            }
            if (jsonObject.has("createtime")){
                searchResult.setCreatetime(jsonObject.getString("createtime"));
            }
            if (jsonObject.has("selecttagid")){
                searchResult.setSelecttagid(jsonObject.getString("selecttagid"));
            }
            if (jsonObject.has("originalid")){
                searchResult.setOriginalid(jsonObject.getString("originalid"));
            }
            if (jsonObject.has("originalurl")){
                searchResult.setOriginalurl(jsonObject.getString("originalurl"));
            }
            if (jsonObject.has("originalsettingurl")){
                searchResult.setOriginalsettingurl(jsonObject.getString("originalsettingurl"));
            }
            if (jsonObject.has("ctext")){
                searchResult.setCtext(FourBytesCheck.hbsign2emoji(jsonObject.getString("ctext")));
            }
            if (jsonObject.has("roles")){
                JSONArray rolesArray = jsonObject.getJSONArray("roles");
                if (rolesArray != null){
                    ArrayList<MarkPersonalBean> markPersonalBeans = new ArrayList<MarkPersonalBean>();
                    for (int a = 0; a<rolesArray.length(); a++){
                        JSONObject rolesobjecet = rolesArray.getJSONObject(a);
                        MarkPersonalBean markPersonalBean = new MarkPersonalBean();
                        if (rolesobjecet.has("tagid")){
                            markPersonalBean.setTagid(rolesobjecet.getString("tagid"));
                        }
                        if (rolesobjecet.has("taginfo")){
                            markPersonalBean.setTaginfo(rolesobjecet.getString("taginfo"));
                        }

                        if (rolesobjecet.has("url")){
                            markPersonalBean.setUrl(rolesobjecet.getString("url"));
                        }
                         if (rolesobjecet.has("settingurl")){
                             markPersonalBean.setSettingurl(rolesobjecet.getString("settingurl"));
                         }
                        markPersonalBeans.add(markPersonalBean);
                        searchResult.setRoles(markPersonalBeans);
                    }
                }
            }
            if (jsonObject.has("relist")){
                JSONArray relistArray = jsonObject.getJSONArray("relist");
                ArrayList<SearchResultBean> searchResultBeans = new ArrayList<SearchResultBean>();
                for (int i = 0; i<relistArray.length(); i++){
                    JSONObject relistobject = relistArray.getJSONObject(i);
                    SearchResultBean searchResultBean = new SearchResultBean();
                    if (relistobject.has("url")){
                        searchResultBean.setUrl(relistobject.getString("url"));
                    }
                    if (relistobject.has("num")){
                        searchResultBean.setNum(relistobject.getInt("num"));
                    }
                    if (relistobject.has("faceurl")){
                        searchResultBean.setFaceurl(relistobject.getString("faceurl"));
                    }
                    if (relistobject.has("nickname")){
                        searchResultBean.setNickname(relistobject.getString("nickname"));
                    }
                    if (relistobject.has("type")){
                        searchResultBean.setNotetype(relistobject.getInt("type"));
                    }
                    if (relistobject.has("headline")){
                        searchResultBean.setHeadline(relistobject.getString("headline"));
                    }
                    if (relistobject.has("aspectratio")){
                        try {
                            double aspectratio = relistobject.getDouble("aspectratio");
                            searchResultBean.setAspectratio(aspectratio);
                        } catch (Exception e)  {
                            double aspectratio = Double.parseDouble(relistobject.getString("aspectratio"));
                            searchResultBean.setAspectratio(aspectratio);
                        }
                    }
                    if (relistobject.has("pagenum")){
                        int pagenum = Integer.parseInt(relistobject.getString("pagenum"));
                        searchResultBean.setPagenum(pagenum);
                    }
                    if (relistobject.has("isfollow")){
                        int followType = Integer.parseInt(relistobject.getString("isfollow"));
                        searchResultBean.setFollowType(followType);
                    }
                    if (relistobject.has("fansnum")){
                        searchResultBean.setFansnum(relistobject.getInt("fansnum"));
                    }
                    if (relistobject.has("notenum")){
                        searchResultBean.setNotenum(relistobject.getInt("notenum"));
                    }
                    if (relistobject.has("grade")){
                        searchResultBean.setGrade(relistobject.getInt("grade"));
                    }
                    searchResultBean.setIsmember(relistobject.getInt("ismember"));
                    searchResultBean.setJid(relistobject.getString("jid"));

                    if (relistobject.has("elementid")){
                        searchResultBean.setElementid(relistobject.getInt("elementid"));
                    }
                    if (relistobject.has("noteid")){
                        searchResultBean.setNoteid(relistobject.getInt("noteid"));
                    }

                    if (relistobject.has("notetype")){
                        searchResultBean.setNotetype(relistobject.getInt("notetype"));
                    }
                    if (relistobject.has("havevoice")){
                        searchResultBean.setHaveVoice(relistobject.getString("havevoice"));
                    }
                    searchResultBean.setIsAnno(getInt(relistobject,"anon",1));
                    searchResultBean.setPainterType(getString(relistobject,"paintertype","no_cer"));
                    searchResultBean.setUserExtras(parseUserExtras(getObject(relistobject,"user_ex")));
                    searchResultBeans.add(searchResultBean);
                }
                searchResult.setRelist(searchResultBeans);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return searchResult;
    }
    public SearchResult parseTagSearch(String result){
        SearchResult searchResult = new SearchResult();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("page")){
                int page = jsonObject.getInt("page");
                searchResult.setPage(page);
            }
            if (jsonObject.has("type")){
                searchResult.setType(jsonObject.getString("type"));
            }
            if (jsonObject.has("tagtype")){
                searchResult.setTagType(jsonObject.getString("tagtype"));
            }
          if (jsonObject.has("relist")){
              JSONArray relistArray = jsonObject.getJSONArray("relist");
              ArrayList<SearchResultBean> searchResultBeans = new ArrayList<SearchResultBean>();
              if (relistArray != null && relistArray.length() >0){
                  for (int i = 0; i<relistArray.length(); i++){
                      JSONObject jsonObject1 = relistArray.getJSONObject(i);
                      SearchResultBean searchResultBean = new SearchResultBean();
                      if (jsonObject1.has("tagid")){
                          searchResultBean.setTagId(jsonObject1.getInt("tagid"));
                      }
                      if (jsonObject1.has("taginfo")){
                          searchResultBean.setTagInfo(jsonObject1.getString("taginfo"));
                      }
                      if (jsonObject1.has("notenum")){
                          searchResultBean.setNotenum(jsonObject1.getInt("notenum"));
                      }
                      if (jsonObject1.has("nickname")){
                          searchResultBean.setNickname(jsonObject1.getString("nickname"));
                      }
                      searchResultBeans.add(searchResultBean);
                  }
              }
              searchResult.setRelist(searchResultBeans);
          }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return searchResult;
    }

    public ArrayList<Note> parseCollectionsSearched(String result) {
        ArrayList<Note> noteList = new ArrayList<Note>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            int page = getInt(jsonObject, "page", 1);
            getString(jsonObject, "keyword", null);
            String tradingStatus = getString(jsonObject, "trading_status", "i");
            JSONArray array = getArray(jsonObject, "relist");
            Note note;
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = array.getJSONObject(i);
                    note = getNoteFromJson(jsonObj);
                    note.setPagenum(page);
                    note.setTradingStatus(tradingStatus);
                    if (jsonObj.has("trading_createtime")) {
                        note.setTradingCreateTime(jsonObj.getString("trading_createtime"));
                    }
                    if (jsonObj.has("device")) {
                        note.setDevice(jsonObj.getString("device"));
                    }
                    if (jsonObj.has("notebrief")) {
                        note.setNotebrief(jsonObj.getString("notebrief"));
                    }
                    if (jsonObj.has("trading_status")) {
                        note.setTradingStatus(jsonObj.getString("trading_status"));
                    }
                    if (jsonObj.has("trading_huabacoin")) {
                        note.setTradingHuabaCoin(jsonObj.getInt("trading_huabacoin"));
                    }
                    if (jsonObj.has("isfollow")) {
                        note.setAuthorFollowType(jsonObj.getInt("isfollow"));
                    }
                    if (jsonObj.has("registertime")) {
                        note.setRegistertime(jsonObj.getString("registertime"));
                    }
                    if (jsonObj.has("grade")) {
                        note.setUserGrade(jsonObj.getInt("grade"));
                    }
                    if (jsonObj.has("width")) {
                        note.setWidth(jsonObj.getInt("width"));
                    }
                    if (jsonObj.has("high")) {
                        note.setHeight(jsonObj.getInt("high"));
                    }
                    note.setPlayway(getInt(jsonObj,"playway",0));
                    if (jsonObj.has("relist2")) {
                        ArrayList<Integer> relist2 = new ArrayList<Integer>();
                        JSONArray relist2Array = jsonObj.getJSONArray("relist2");
                        if (relist2Array !=null && relist2Array.length()>0){
                            for (int j=0; j<relist2Array.length(); j++){
                                if(relist2Array.get(j) instanceof JSONObject){
                                    JSONObject object1  = relist2Array.getJSONObject(j);
                                    if (object1.has("classid")){
                                        relist2.add(object1.getInt("classid"));
                                    }
                                }

                            }
                        }
                        note.setRelist2(relist2);
                    }
                    noteList.add(note);
                }
            }
        }catch (JSONException e){
            noteList.clear();
        }
        return noteList;
    }

    public ArrayList<SearchMarkThemeBean> parserRoleTagSearch(String result){
        ArrayList<SearchMarkThemeBean> searchThemeBeans = new ArrayList<SearchMarkThemeBean>();
        try {
            JSONObject jsonObject = new JSONObject(result);
          if (jsonObject.has("relist")){
              JSONArray relistArray = jsonObject.getJSONArray("relist");
              if (relistArray != null && relistArray.length()>0){
                  for(int i = 0; i<relistArray.length(); i++){
                      SearchMarkThemeBean searchMarkThemeBean = new SearchMarkThemeBean();
                      JSONObject object = relistArray.getJSONObject(i);
                      if (object.has("roleid")){
                          searchMarkThemeBean.setThemeId(object.getInt("roleid"));
                      }
                      if (object.has("roleinfo")){
                          searchMarkThemeBean.setSearchTheme(object.getString("roleinfo"));
                      }
                      if (object.has("notenum")){
                          searchMarkThemeBean.setOpusNum(object.getInt("notenum"));
                      }
                      if (!PGUtil.isStringNull(searchMarkThemeBean.getSearchTheme())){
                          searchThemeBeans.add(searchMarkThemeBean);
                      }
                  }
              }
          }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchThemeBeans;
    }

    public Map<String, Object> parseSubareaSearch(String result){
        Map<String, Object> searchResults = new HashMap<String, Object>();
        if (!PGUtil.isStringNull(result)){
            try {
                JSONObject searchObj = new JSONObject(result);
                searchResults.put("cid", getString(searchObj, "cid", ""));
                searchResults.put("page", getInt(searchObj, "page", 1));
                searchResults.put("islocal", getString(searchObj, "islocal", "y"));
                searchResults.put("total", getInt(searchObj, "total", 0));
                searchResults.put("listnum", getInt(searchObj, "listnum", 0));
                if (searchObj.has("list")) {
                    ArrayList<PainterServiceBean> itemBeans = new ArrayList<PainterServiceBean>();
                    JSONArray itemArray = searchObj.getJSONArray("list");
                    if (itemArray != null && itemArray.length() > 0) {
                        PainterServiceBean itemBean;
                        JSONObject itemObj;
                        for (int i = 0; i < itemArray.length(); i++) {
                            itemBean = new PainterServiceBean();
                            itemObj = itemArray.getJSONObject(i);
                            itemBean.setJid(getString(itemObj, "jid", ""));
                            itemBean.setAid(getString(itemObj, "aid", ""));
                            itemBean.setCid(getString(itemObj, "cid", ""));
                            itemBean.setFaceurl(getString(itemObj, "faceurl", ""));
                            itemBean.setNickname(getString(itemObj, "nick", ""));
                            itemBean.setIsmember(getInt(itemObj, "ismember", 0));
                            itemBean.setGrade(getInt(itemObj, "grade", 0));
                            itemBean.setFansnum(getInt(itemObj, "fansnum", 0));
                            itemBean.setNotenum(getInt(itemObj, "notenum", 0));
                            itemBean.setInfo(FourBytesCheck.hbsign2emoji(getString(itemObj, "info", "")));
                            itemBean.setScore(getDouble(itemObj, "score", 0));
                            itemBean.setRegistertime(getString(itemObj, "registertime", ""));
                            itemBean.setPrice(PGUtil.changeF2Y(getString(itemObj, "price", ""), 1));
                            itemBean.setOrders(getInt(itemObj, "orders", 0));
                            itemBean.setButton(getString(itemObj, "button", ""));

                            itemBean.setUserExtras(parseUserExtras(getObject(itemObj,"user_ex")));
                            itemBean.setPainterType(getString(itemObj,"paintertype","no_cer"));
                            ArrayList<Note> ArrayList = new ArrayList<Note>();
                            if (itemObj.has("notes")) {
                                JSONArray noteArray = itemObj.getJSONArray("notes");
                                if (noteArray != null && noteArray.length() > 0) {
                                    JSONObject noteObj;
                                    Note note;
                                    for (int j = 0; j < noteArray.length(); j++) {
                                        noteObj = noteArray.getJSONObject(j);
                                        note = new Note();
                                        note.setNoteId(getInt(noteObj, "noteid", 0));
                                        note.setNailPath(getString(noteObj, "url", ""));
                                        ArrayList.add(note);
                                    }
                                }
                            }
                            itemBean.setNotes(ArrayList);
                            itemBeans.add(itemBean);
                        }
                    }
                    searchResults.put("list", itemBeans);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return searchResults;
    }

    public ArrayList<Note> parseAuthNotes(String result) {
        ArrayList<Note> notes = new ArrayList<Note>();
        if(!PGUtil.isStringNull(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if(json.has("relist")) {
                    JSONArray array = json.getJSONArray("relist");
                    Note note;
                    for (int i = 0; i < array.length(); i++) {
                        note = getNoteFromJson(array.getJSONObject(i));
                        notes.add(note);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return notes;
    }

    /**
     * @param requestType 请求类型
     */
    public void searchPost(final ResultCallback callback, final int classid, final String islocal, final int elementcount, final String keyword, final int elementid, final int page, final String searchfrom, final String requestType) {
        ParserJson<String> parserJson = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                Log.i("HttpManager", "--------result:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    SearchResult searchResult = new SearchResult();

                    if (jsonObject.has("type")){
                        searchResult.setType(jsonObject.getString("type"));
                    }
                    searchResult.setTotalcount(jsonObject.has("viewtotal")?jsonObject.getInt("viewtotal"):0);
                    if (jsonObject.has("page")){
                        searchResult.setPage(jsonObject.getInt("page"));
                    }
                    if (jsonObject.has("relist")){
                        JSONArray relistArray = jsonObject.getJSONArray("relist");
                        ArrayList<LabelBean> LabelBeans = new ArrayList<LabelBean>();
                        for (int i = 0; i<relistArray.length(); i++){
                              JSONObject relistOb = relistArray.getJSONObject(i);
                            LabelBean labelBean = new LabelBean();
                            if (relistOb.has("elementid")){
                                labelBean.setId(relistOb.getInt("elementid"));
                            }
                            if (relistOb.has("headline")){
                                labelBean.setLabelTitle(relistOb.getString("headline"));
                            }
                            if (relistOb.has("content")){
                                labelBean.setContent(relistOb.getString("content"));
                            }
                            if (relistOb.has("jid")){
                                labelBean.setJid(relistOb.getString("jid"));
                            }
                            if (relistOb.has("nickname")){
                                labelBean.setNickName(relistOb.getString("nickname"));
                            }
                            if (relistOb.has("ismember")){
                                labelBean.setIsMember(relistOb.getInt("ismember"));
                            }
                            if (relistOb.has("pv")){
                                labelBean.setPv(relistOb.getInt("pv"));
                            }
                            if (relistOb.has("replys")){
                                labelBean.setReplys(relistOb.getInt("replys"));
                            }
                            if (relistOb.has("comtime")){
                                labelBean.setComtime(relistOb.getLong("comtime"));
                            }
                            if (relistOb.has("status")){
                                labelBean.setStatus(relistOb.getString("status"));
                            }
                            if (relistOb.has("forumid")){
                                labelBean.setPlateid(relistOb.getInt("forumid"));
                            }
                            labelBean.setUserExtras(parseUserExtras(getObject(relistOb,"user_ex")));
                            labelBean.setKeyWord(keyword);
                            LabelBeans.add(labelBean);
                        }
                        searchResult.setLabelList(LabelBeans);
                    }
                    runOnUiThread(callback, searchResult, requestType);
                }catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(callback, null, requestType);
                }
                return result;
            }
        };
        RequestWrapper<String> requestWrapper = new RequestWrapper<>();
        String url = HTTP_URL.concat("Search");
        requestWrapper.mUrl = url;
        requestWrapper.mMethod = "POST";
        requestWrapper.mParser = parserJson;
        ParamWraper paramWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os){
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("classid", classid);
                    jsonObject.put("type", islocal);
                    jsonObject.put("num", elementcount);
                    jsonObject.put("keyword", keyword);
                    jsonObject.put("elementid", elementid);
                    jsonObject.put("jid", PGUtil.checkJid(CommonUtil.getLocalUserJid()));
                    jsonObject.put("page", page);
                    jsonObject.put("subtype", searchfrom);
                    Log.i("HttpManager", "--------object:" + jsonObject.toString());
                    os.write(jsonObject.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        requestWrapper.mParamWraper = paramWraper;

        FailtureCallback fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorType) {
                if (errorType != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        requestWrapper.fCallback = fCallback;
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }



    public void getRelatedNote(final Handler handler, final int ofNoteID, int
        noteID, int reqID, int rankRule) {
        StringBuffer buff = new StringBuffer(HTTP_URL);
        buff.append("GetRelatedNote").append("?").append("ofnoteid").append("=")
            .append(ofNoteID).append("&").append("noteid").append("=").append(noteID)
            .append("&").append("reqid").append("=").append(reqID).append("&")
            .append("rankrule").append("=").append(rankRule);
        String url = buff.toString();
        ParserJson<String> parser = new ParserJson<String>() {
            @Override
            public String parse(String instream) {
                ArrayList<NoteSimple> list = new ArrayList<NoteSimple>();
                if(!PGUtil.isStringNull(instream)) {
                    try {
                        JSONObject object = new JSONObject(instream);
                        if(object.has("relist")) {
                            JSONArray array = object.getJSONArray("relist");
                            if(array != null && array.length() > 0) {
                                JSONObject jsonUrl;
                                NoteSimple noteUrl;
                                for(int i = 0; i < array.length(); i ++) {
                                    jsonUrl = array.getJSONObject(i);
                                    if(jsonUrl != null) {
                                        noteUrl = new NoteSimple();
                                        if (jsonUrl.has("noteid")) {
                                            noteUrl.setNoteid(jsonUrl.getInt("noteid"));
                                        }
                                        if (jsonUrl.has("url")) {
                                            noteUrl.setUrl(jsonUrl.getString
                                                ("url"));
                                        }
                                        if (jsonUrl.has("jid")) {
                                            noteUrl.setJid(jsonUrl.getString("jid"));
                                        }
                                        if (jsonUrl.has("faceurl")) {
                                            noteUrl.setFaceurl(jsonUrl.getString("faceurl"));
                                        }
                                        if (jsonUrl.has("relation")) {
                                            noteUrl.setRelation(jsonUrl.getString("relation"));
                                        }
                                        list.add(noteUrl);
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 56;
                msg.obj = list;
                handler.sendMessage(msg);
                return instream;
            }
        };
        RequestWrapper<String> wrapper = new RequestWrapper<String>();
        wrapper.mUrl = url;
        wrapper.mParser = parser;
        FailtureCallback fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorType) {
                if (errorType != 0)
                    handler.sendEmptyMessage(200);
            }
        };
        wrapper.fCallback = fCallback;
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

	public void getRelatedNote(final ResultCallback callback, final int ofnoteId, final int noteId, int reqId, int rankRule, final String requestType) {
		StringBuffer buffer = new StringBuffer(HttpManager.HTTP_URL).append("GetRelatedNote").append("?ofnoteid=").append(ofnoteId).append("&noteid=").append(noteId)
				.append("&reqid=").append(reqId).append("&rankrule=").append(rankRule);
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				List<NoteSimple> noteList = new ArrayList<NoteSimple>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						if (resultJson.has("relist")) {
							JSONArray jsonArray = resultJson.getJSONArray("relist");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									if (jsonObject != null) {
										NoteSimple noteSimple = new NoteSimple();

										if (jsonObject.has("noteid")) {
											noteSimple.setNoteid(jsonObject.getInt("noteid"));
										}
										if (jsonObject.has("url")) {
											noteSimple.setUrl(jsonObject.getString("url"));
										}
										if (jsonObject.has("headline")) {
											noteSimple.setNoteTitle(jsonObject.getString("headline"));
										}

										if (jsonObject.has("midurl")) {
											noteSimple.setMidUrl(jsonObject.getString("midurl"));
										}

										if (jsonObject.has("jid")) {
											noteSimple.setJid(jsonObject.getString("jid"));
										}
										if (jsonObject.has("faceurl")) {
											noteSimple.setFaceurl(jsonObject.getString("faceurl"));
										}
										if (jsonObject.has("relation")) {
											noteSimple.setRelation(jsonObject.getString("relation"));
										}
										noteList.add(noteSimple);
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, noteList, requestType);
				return result;
			}
		};
		wrapper.mUrl = buffer.toString();
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 收藏帖子
	 * 
	 * @param handler
	 * @param postid
	 * @param jid
	 *            用户id
	 */
	public void collectLabel(final Handler handler, final int postid, final String jid) {
		String httpUrl = new StringBuffer(HttpManager.HTTP_URL).append("Collecting").toString();

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				try {
					JSONObject resultJson = new JSONObject(result);
					int resultCode = 2;
					if (resultJson.has("resultcode")) {
						resultCode = resultJson.getInt("resultcode");
					}

					Message message = Message.obtain();
					message.what = 64;
					message.arg1 = resultCode;
					handler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		};
		wrapper.mUrl = httpUrl;
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject json = new JSONObject();
					json.put("subtype", 4);
					json.put("postid", postid);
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
			public void doException(int errorCode) {
				if (errorCode != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 我的收藏列表
	 * 
	 * @param handler
	 * @param collectid
	 *            收藏ID
	 * @param jid
	 *            用户ID
	 */
	public void getCollectLabelList(final Handler handler, final int collectid, final String jid) {
		StringBuffer referUrl = new StringBuffer(HttpManager.HTTP_URL).append("Collecting");

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				LogUtil.e("CollectLabelList", "result--> " + result);
				List<LabelBean> labelList = new ArrayList<LabelBean>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						int subType = 0;
						if (resultJson.has("subtype")) {
							subType = resultJson.getInt("subtype");
						}

						if (subType == 5) {
							JSONArray jsonArray = resultJson.getJSONArray("relist");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									if (jsonObject != null) {
										LabelBean noteSimple = new LabelBean();
										if (jsonObject.has("headline")) {
											noteSimple.setLabelTitle(jsonObject.getString("headline"));
										}

										if (jsonObject.has("postid")) {
											noteSimple.setId(jsonObject.getInt("postid"));
										}

										if (jsonObject.has("nickname")) {
											noteSimple.setNickName(jsonObject.getString("nickname"));
										}

										if (jsonObject.has("collectionid")) {
											noteSimple.setCollectionid(jsonObject.getInt("collectionid"));
										}
										labelList.add(noteSimple);
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				Message message = Message.obtain();
				message.what = 65;
				message.obj = labelList;
				handler.sendMessage(message);

				return result;
			}
		};
		wrapper.mMethod = "POST";
		wrapper.mUrl = referUrl.toString();
		wrapper.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject json = new JSONObject();
					json.put("subtype", 5);
					json.put("collectionid", collectid);
					json.put("jid", PGUtil.checkJid(jid));
					LogUtil.e("CollectLabelList", "url--> " + json.toString());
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
			public void doException(int errorCode) {
				if (errorCode != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 我的收藏列表
	 * 
	 * @param callback
	 * @param collectid
	 *            收藏ID
	 * @param jid
	 *            用户ID
	 */
	public void getCollectLabelList(final ResultCallback callback, final int collectid, final String jid, final String requestType) {
		StringBuffer referUrl = new StringBuffer(HttpManager.HTTP_URL).append("Collecting");

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				LogUtil.e("CollectLabelList", "result--> " + result);
				List<LabelBean> labelList = new ArrayList<LabelBean>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						int subType = 0;
						if (resultJson.has("subtype")) {
							subType = resultJson.getInt("subtype");
						}

						if (subType == 5) {
							JSONArray jsonArray = resultJson.getJSONArray("relist");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									if (jsonObject != null) {
										LabelBean noteSimple = new LabelBean();
										if (jsonObject.has("headline")) {
											noteSimple.setLabelTitle(jsonObject.getString("headline"));
										}

										if (jsonObject.has("postid")) {
											noteSimple.setId(jsonObject.getInt("postid"));
										}

										if (jsonObject.has("nickname")) {
											noteSimple.setNickName(jsonObject.getString("nickname"));
										}

										if (jsonObject.has("collectionid")) {
											noteSimple.setCollectionid(jsonObject.getInt("collectionid"));
										}

										if (jsonObject.has("ismember")) {
											noteSimple.setIsMember(jsonObject.getInt("ismember"));
										}

										if (jsonObject.has("status")) {
											noteSimple.setStatus(jsonObject.getString("status"));
										}

										if (jsonObject.has("comtime")) {
											noteSimple.setComtime(jsonObject.getLong("comtime"));
										}

										if (jsonObject.has("replys")) {
											noteSimple.setReplys(jsonObject.getInt("replys"));
										}

										noteSimple.setUserExtras(parseUserExtras(getObject(jsonObject, "user_ex")));

										labelList.add(noteSimple);
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, labelList, requestType);
				return result;
			}
		};
		wrapper.mMethod = "POST";
		wrapper.mUrl = referUrl.toString();
		wrapper.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject json = new JSONObject();
					json.put("subtype", 5);
					json.put("collectionid", collectid);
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
			public void doException(int errorCode) {
				if (errorCode != 0) {
					runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 获取个人帖子列表
	 * 
	 * @param callback
	 * @param postid
	 *            帖子ID值
	 * @param page
	 */
	public void getPersonalPostList(final ResultCallback callback, int postid, int page) {
		StringBuffer referUrl = new StringBuffer(HttpManager.HTTP_URL);

		referUrl.append("GetPersonalPostList?jid=");
		referUrl.append(PGUtil.getJid());
		referUrl.append("&postid=");
		referUrl.append(postid);
		referUrl.append("&page=");
		referUrl.append(page);
		Log.i("HttpManager", "--------------->buffer1:" + referUrl.toString());

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				LogUtil.e("getPersonalPostList", "result--> " + result);
				List<LabelBean> labelList = new ArrayList<LabelBean>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						JSONArray jsonArray = resultJson.getJSONArray("relist");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								if (jsonObject != null) {
									LabelBean noteSimple = new LabelBean();
									if (jsonObject.has("headline")) {
										noteSimple.setLabelTitle(jsonObject.getString("headline"));
									}

									if (jsonObject.has("postid")) {
										noteSimple.setId(jsonObject.getInt("postid"));
									}

									if (jsonObject.has("nickname")) {
										noteSimple.setNickName(jsonObject.getString("nickname"));
									}

									if (jsonObject.has("status")) {
										noteSimple.setStatus(jsonObject.getString("status"));
									}

									if (jsonObject.has("comtime")) {
										noteSimple.setComtime(jsonObject.getLong("comtime"));
									}

									if (jsonObject.has("replys")) {
										noteSimple.setReplys(jsonObject.getInt("replys"));
									}

									if (jsonObject.has("pv")) {
										noteSimple.setPv(jsonObject.getInt("pv"));
									}

									if (jsonObject.has("vsjid")) {
										noteSimple.setJid(jsonObject.getString("vsjid"));
									}
									labelList.add(noteSimple);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, labelList, null);
				return result;
			}
		};
		wrapper.mUrl = referUrl.toString();
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					runOnUiThread(callback, null, null);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 删除收藏帖子
	 *
	 * @param handler
	 * @param list
	 *            收藏ID列表
	 * @param jid
	 *            用户id
	 */
	public void deleteCollectLabelList(final Handler handler, final List<String> list, final String jid) {
		StringBuffer buffer = new StringBuffer(HttpManager.HTTP_URL).append("Collecting");

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				int resultCode = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						if (resultJson.has("resultcode")) {
							resultCode = resultJson.getInt("resultcode");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message message = Message.obtain();
				message.what = 66;
				message.arg1 = resultCode;
				handler.sendMessage(message);

				return result;
			}
		};
		wrapper.mMethod = "POST";
		wrapper.mUrl = buffer.toString();
		wrapper.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject json = new JSONObject();
					json.put("subtype", 6);
					json.put("jid", PGUtil.checkJid(jid));
					JSONArray jsonArray = new JSONArray();
					if (!PGUtil.isListNull(list)) {
						for (int i = 0; i < list.size(); i++) {
							JSONObject j = new JSONObject();
							j.put("collectionid", list.get(i));
							jsonArray.put(j);
						}
					}

					json.put("relist", jsonArray);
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
			public void doException(int errorCode) {
				if (errorCode != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 删除收藏帖子
	 *
	 * @param callback
	 * @param list
	 *            收藏ID列表
	 * @param jid
	 *            用户id
	 */
	public void deleteCollectLabelList(final ResultCallback callback, final List<String> list, final String jid, final String requestType) {
		StringBuffer buffer = new StringBuffer(HttpManager.HTTP_URL).append("Collecting");

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				int resultCode = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject resultJson = new JSONObject(result);
						if (resultJson.has("resultcode")) {
							resultCode = resultJson.getInt("resultcode");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(callback, resultCode, requestType);
				return result;
			}
		};
		wrapper.mMethod = "POST";
		wrapper.mUrl = buffer.toString();
		wrapper.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject json = new JSONObject();
					json.put("subtype", 6);
					json.put("jid", PGUtil.checkJid(jid));
					JSONArray jsonArray = new JSONArray();
					if (!PGUtil.isListNull(list)) {
						for (int i = 0; i < list.size(); i++) {
							JSONObject j = new JSONObject();
							j.put("collectionid", list.get(i));
							jsonArray.put(j);
						}
					}

					json.put("relist", jsonArray);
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
			public void doException(int errorCode) {
				if (errorCode != 0) {
					runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 删除返探
	 *
	 * @param handler
	 * @param ofnoteid
	 *            返探原帖ID
	 * @param noteid
	 *            返探回帖ID
	 *
	 */
	public void delFantan(final Handler handler, final int ofnoteid, final int noteid) {
		String jid = PGUtil.checkJid(HuabaApplication.mSettings.getString("account_username", ""));
		String passwd = HuabaApplication.mSettings.getString("account_password", "");
		StringBuffer buffer = new StringBuffer(HttpManager.HTTPS_URL).append("DelFantan?").append("jid=").append(jid).append("&passwd=").append(passwd).append("&ofnoteid=")
				.append(ofnoteid).append("&noteid=").append(noteid);

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String response) {
				int resultCode = 2;
				int responseNoteid = 0;
				if (!PGUtil.isStringNull(response)) {
					try {
						JSONObject resultJson = new JSONObject(response);
						if (resultJson.has("resultcode")) {
							resultCode = resultJson.getInt("resultcode");
						}

						if (resultJson.has("noteid")) {
							responseNoteid = resultJson.getInt("noteid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				Message message = Message.obtain();
				message.what = 67;
				message.arg1 = resultCode;
				message.arg2 = responseNoteid;
				handler.sendMessage(message);

				return response;
			}
		};
		wrapper.mUrl = buffer.toString();
		wrapper.mMethod = "POST";
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

	/**
	 * 删除返探
	 *
	 * @param callback
	 * @param ofnoteid
	 *            返探原帖ID
	 * @param noteid
	 *            返探回帖ID
	 *
	 */
	public void delFantan(final ResultCallback callback, final int ofnoteid, final int noteid, final String requestType) {
		String jid = PGUtil.checkJid(HuabaApplication.mSettings.getString("account_username", ""));
		String passwd = HuabaApplication.mSettings.getString("account_password", "");
		StringBuffer buffer = new StringBuffer(HttpManager.HTTPS_URL).append("DelFantan?").append("jid=").append(jid).append("&passwd=").append(passwd).append("&ofnoteid=")
				.append(ofnoteid).append("&noteid=").append(noteid);

		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String response) {
				int resultCode = 2;
				int responseNoteid = 0;
				if (!PGUtil.isStringNull(response)) {
					try {
						JSONObject resultJson = new JSONObject(response);
						if (resultJson.has("resultcode")) {
							resultCode = resultJson.getInt("resultcode");
						}

						if (resultJson.has("noteid")) {
							responseNoteid = resultJson.getInt("noteid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				int[] resultArray = new int[] { resultCode, responseNoteid };
				LogUtil.e("resultArray -- " + resultCode+" --- "+responseNoteid);
				runOnUiThread(callback, resultArray, requestType);

				return response;
			}
		};
		wrapper.mUrl = buffer.toString();
		wrapper.mMethod = "POST";
		wrapper.fCallback = new FailtureCallback() {

			@Override
			public void doException(int errorCode) {
				if (errorCode != 0) {
					runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}
	
	public void getCharge(final Handler handler, final String channel, final int price) {
		RequestWrapper wrapper = new RequestWrapper();
		wrapper.mParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				if (!PGUtil.isStringNull(result)) {
					try {
						new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				Message message = Message.obtain();
				message.what = 68;
				message.obj = result;
				handler.sendMessage(message);
				return result;
			}
		};
		wrapper.mUrl = "http://203.0.113.10/demo/charge";
		wrapper.mMethod = "POST";
		wrapper.mParamWraper = new ParamWraper() {
			
			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject json = new JSONObject();
					json.put("channel", channel);
					json.put("amount", price);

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
			public void doException(int errorCode) {
				if (errorCode != 0) {
					handler.sendEmptyMessage(200);
				}

			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(wrapper);
	}

    public void newGetJID(final Context c, final Handler handler, final String type, final String token,
                          final String name, final int gender, final String address, final boolean clearData) {
        String url = HTTPS_URL + "NewGetJID";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                LogUtil.e("NEWGETJID", "----------->result received");
                if (!PGUtil.isStringNull(jstring)) {
                    try {
                        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                        JSONObject json = new JSONObject(jstring);
                        if (clearData) {
                            new AccountManager(c).clearAccountData();
                        }
                        String jid = "";
                        if (json.has("jid")) {
                            jid = PGUtil.removePrefix(json.getString("jid"));
                            editor.putString("account_username", jid);
                        }
                        String password = "";
                        if (json.has("passwd")) {
                            password = json.getString("passwd");
                            editor.putString("account_password", password);
                        }

                        if (json.has("invcode")) {
                            editor.putInt("my_invitation_code", json.getInt("invcode"));
                        }
                        if (json.has("is_newuser") && json.getInt("is_newuser") == 1) {
                            String nickName_temp = name + "#*#**#*#";
                            editor.putString("user_nickname", name);
                            editor.putString("status_text", FourBytesCheck.emoji2hbsign(nickName_temp));
                            editor.putInt("user_sex", gender);
                            if (!PGUtil.isStringNull(address)) {
                                editor.putString("user_area", address);
                                HttpManager.getInstance().changeInfo(handler, 5, FourBytesCheck.emoji2hbsign(address), 0);
                            }
                            HttpManager.getInstance().changeInfo(handler, 1, FourBytesCheck.emoji2hbsign(name), 0);
                            HttpManager.getInstance().changeInfo(handler, 3, gender + "", 0);
                        }
                        editor.commit();

                        String logincode = "-1";
                        if (json.has("logincode")) {
                            logincode = json.getString("logincode");
                        }
                        String hbtoken = "";
                        if (json.has("hbtoken")) {
                            hbtoken = json.getString("hbtoken");
                        }
                        SecurityInfo.get().add("uid", CommonUtil.getUid(jid)).add("logincode", logincode).add("hbtoken", hbtoken).storeSecurity(jid);
                        PGUtil.saveAccountInfo(PGUtil.readAccountEmail(null), jid, password);
                        Message msg = Message.obtain();
                        msg.what = 69;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(200);
                    }
                }
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    json.put("token", token);
                    String imei = PGUtil.getUUID(c);
                    json.put("imei", PGUtil.encodeUTF8(imei));
                    String device = Build.MODEL;
                    json.put("device", PGUtil.encodeUTF8(device));
                    json.put("version", HuabaApplication.appVersion);
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);

    }

    public void newGetJID(final ResultCallback callback, final String type, final String token,
                          final String telephone, final boolean clearData) {
        String url = HTTPS_URL + "NewGetJID";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                LogUtil.e("TYPE_MODIFY_PASSWORD", "newGetJID result received");
                if (!PGUtil.isStringNull(jstring)) {
                    try {
                        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                        JSONObject json = new JSONObject(jstring);
                        String jid = PGUtil.removePrefix(getString(json, "jid", ""));
                        String password = getString(json, "passwd", "");

                        if (clearData) {
                            new AccountManager(UiUtil.getContext()).clearAccountData();
                            PGUtil.saveAccountInfo(PGUtil.readAccountEmail(null), jid, password);
                        }
                        editor.putString("account_username", jid);
                        editor.putString("account_password", password);

                        editor.commit();
                        String logincode = "-1";
                        if (json.has("logincode")) {
                            logincode = json.getString("logincode");
                        }
                        String hbtoken = "";
                        if (json.has("hbtoken")) {
                            hbtoken = json.getString("hbtoken");
                        }
                        SecurityInfo.get().add("uid", CommonUtil.getUid(jid)).add("logincode", logincode).add("hbtoken", hbtoken).storeSecurity(jid);
                        runOnUiThread(callback, jstring, jstring);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    json.put("token", token);
                    String imei = PGUtil.getUUID(UiUtil.getContext());
                    json.put("imei", PGUtil.encodeUTF8(imei));
                    String device = Build.MODEL;
                    json.put("device", PGUtil.encodeUTF8(device));
                    json.put("version", HuabaApplication.appVersion);
                    json.put("tel", telephone);
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    runOnUiThread(callback, null, null);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);
    }

    public void newGetJID2(final ResultCallback callback, final String type, final String token,
                           final String telephone) {
        String url = HTTPS_URL + "NewGetJID";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                LogUtil.e("TYPE_MODIFY_PASSWORD", "newGetJID result received");
                if (!PGUtil.isStringNull(jstring)) {
                    try {
                        JSONObject json = new JSONObject(jstring);
                        String jid = "";
                        if (json.has("jid")) {
                            jid = json.getString("jid");
                        }
                        String logincode = "-1";
                        if (json.has("logincode")) {
                            logincode = json.getString("logincode");
                        }
                        String hbtoken = "";
                        if (json.has("hbtoken")) {
                            hbtoken = json.getString("hbtoken");
                        }
                        SecurityInfo.get().add("uid", CommonUtil.getUid(jid)).add("logincode", logincode).add("hbtoken", hbtoken).storeSecurity(jid);
                        runOnUiThread(callback, jid, null);
                        return jstring;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, jstring);
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";

        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    json.put("token", token);
                    String imei = PGUtil.getUUID(UiUtil.getContext());
                    json.put("imei", PGUtil.encodeUTF8(imei));
                    String device = Build.MODEL;
                    json.put("device", PGUtil.encodeUTF8(device));
                    json.put("version", HuabaApplication.appVersion);
                    json.put("tel", telephone);
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    runOnUiThread(callback, null, null);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);

    }


    public void bindJID(final Handler handler, final String type, final String token, final String jid, final String telephone) {
        String url = HTTPS_URL + "BindJID";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                if (!PGUtil.isStringNull(jstring)) {
                    try {
                        JSONObject json = new JSONObject(jstring);
                        String logincode = "-1";
                        if (json.has("logincode")) {
                            logincode = json.getString("logincode");
                        }
                        String hbtoken = "";
                        if (json.has("hbtoken")) {
                            hbtoken = json.getString("hbtoken");
                        }
                        SecurityInfo.get().add("uid", CommonUtil.getUid(jid)).add("logincode", logincode).add("hbtoken", hbtoken).storeSecurity(jid);
                        Message msg = Message.obtain();
                        msg.what = 70;
                        msg.arg1 = json.getInt("status");
                        msg.obj = type;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    json.put("token", token);
                    String imei = PGUtil.getUUID(UiUtil.getContext());
                    json.put("imei", PGUtil.encodeUTF8(imei));
                    String version = HuabaApplication.appVersion;
                    json.put("version", version);
                    json.put("jid", PGUtil.checkJid(jid));
                    json.put("tel", telephone);
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);
    }

    public void addHuabaCoin(final Handler handler, final Context context, final String jid,
                             final String huabacoin, final String markid, final int requestnum,
                             final String cost, final String channel, final String subject, final String body) {
        String url = HTTPS_URL + "AddHuabaCoin";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String obj) {
                Message msg = Message.obtain();
                msg.what = 71;
                msg.obj = obj;
                handler.sendMessage(msg);
                return obj;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("jid", PGUtil.checkJid(jid));
                    json.put("huabacoin", huabacoin);
                    json.put("markid", markid);
                    json.put("requestnum", requestnum);
                    json.put("cost", cost);
                    json.put("channel", channel);

                    json.put("subject", subject);
                    json.put("body", body);

                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);

    }

    public void addHuabaCoin(final ResultCallback callback, final String huabacoin, final String markid,
                             final int requestnum, final String cost, final String channel, final String subject,
                             final String body) {
        String url = HTTPS_URL + "AddHuabaCoin";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                if (!PGUtil.isStringNull(jstring)) {
                    try {
                        JSONObject json = new JSONObject(jstring);
                        String newMarkId = "";
                        String charge = "";
                        if (json.has("markid")) {
                            newMarkId = json.getString("markid");
                        }
                        if (json.has("charge")) {
                            charge = json.getString("charge");
                        }
                        String[] result = new String[]{newMarkId, charge, markid};
                        runOnUiThread(callback, result, null);
                        return jstring;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, null);
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("jid", PGUtil.checkJid(CommonUtil.getLocalUserJid()));
                    json.put("huabacoin", huabacoin);
                    json.put("markid", markid);
                    json.put("requestnum", requestnum);
                    json.put("cost", cost);
                    json.put("channel", channel);

                    json.put("subject", subject);
                    json.put("body", body);

                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    runOnUiThread(callback, null, null);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);

    }

    public void costHuabaCoin(final Handler handler, final Context c, final String jid, final int costhuabacoin,
                              final int type, final String detail, final String fromaccount, final String toaccount) {
        String url = HTTPS_URL + "CostHuabaCoin";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String obj) {
                if (!PGUtil.isStringNull(obj) && !"null".equalsIgnoreCase(obj)) {
                    try {
                        JSONObject json = new JSONObject(obj);
                        if (json.has("status") && json.getInt("status") == 2) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(c, MyAccountActivity.class);
                                    c.startActivity(intent);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.obj = obj;
                msg.what = 72;
                handler.sendMessage(msg);
                return obj;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("jid", PGUtil.checkJid(jid));
                    json.put("costhuabacoin", costhuabacoin);
                    json.put("type", type);
                    json.put("detail", detail);
                    json.put("fromaccount", fromaccount);
                    json.put("toaccount", toaccount);
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);

    }

    public void costHuabaCoin(final ResultCallback callback, final Context c, final String jid, final int costhuabacoin, final int type,
                              final String detail, final String fromaccount, final String toaccount, final String requestType) {
        String url = HTTPS_URL + "CostHuabaCoin";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                runOnUiThread(callback, jstring, requestType);
                if (!"n".equalsIgnoreCase(requestType)) {
                    try {
                        JSONObject json = new JSONObject(jstring);
                        if (json.has("status") && json.getInt("status") == 2) {

                            UiUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(c, MyAccountActivity.class);
                                    intent.putExtra("key_come_from", type + "");
                                    c.startActivity(intent);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("jid", PGUtil.checkJid(jid));
                    json.put("costhuabacoin", costhuabacoin);
                    json.put("type", type);
                    json.put("detail", detail);
                    json.put("fromaccount", PGUtil.checkJid(fromaccount));
                    json.put("toaccount", PGUtil.checkJid(toaccount));
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);

    }

    public void costHuabaCoin(final ResultCallback callback, final String jid, final int exchangeCount,
                              final int pointCount, final int type, final String detail,
                              final String fromaccount, final String toaccount, final String requestType) {
        String url = HTTPS_URL + "CostHuabaCoin";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                int status = 2;
                try {
                    JSONObject json = new JSONObject(jstring);
                    if (json.has("status")) {
                        status = json.getInt("status");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On success, deduct the spent coins and points locally, never below zero
                if (status == 1) {
                    int coins = SpUtil.getInt("my_coins", 0) - exchangeCount * 5;
                    int points = SpUtil.getInt("my_points", 0) - (exchangeCount * 20 + pointCount * 2);
                    SpUtil.putInt("my_coins", coins < 0 ? 0 : coins);
                    SpUtil.putInt("my_points", points < 0 ? 0 : points);
                }
                int[] result = new int[]{status, exchangeCount, pointCount};
                runOnUiThread(callback, result, requestType);
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("jid", PGUtil.checkJid(jid));
                    json.put("costhuabacoin", exchangeCount * 5);
                    json.put("type", type);
                    json.put("detail", detail);
                    json.put("fromaccount", fromaccount);
                    json.put("toaccount", toaccount);
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);

    }

    public void getNoteCoinList(Handler handler, String noteid, String curjid, int reqid, int type) {
        String url = HTTP_URL + "GetNoteCoinList?" + "noteid=" + noteid +
                "&bookid=" + curjid + "&reqid=" + reqid + "&type=" + type + "&visjid=" + PGUtil.getJid();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                RewardListBean rewardListBean = null;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject relist = new JSONObject(result);
                        rewardListBean = new RewardListBean();
                        if (relist.has("type")) {
                            rewardListBean.setType(relist.getInt("type"));
                        }
                        if (relist.has("relist")) {
                            JSONArray array = relist.getJSONArray("relist");
                            if (null != array && array.length() > 0) {
                                ArrayList<DashangBean> userList = new ArrayList<DashangBean>();
                                for (int i = 0; i < array.length(); i++) {
                                    DashangBean dashangBean = new DashangBean();
                                    JSONObject obj = array.getJSONObject(i);
                                    dashangBean.setFaceurl(obj.getString("faceurl"));
                                    dashangBean.setHuabacoin(obj.getInt("huabacoin"));
                                    dashangBean.setJid(obj.getString("jid"));
                                    dashangBean.setReqid(obj.getInt("reqid"));
                                    if (obj.has("topthree")) {
                                        dashangBean.setTopthree(obj.getInt("topthree"));
                                    }
                                    if (obj.has("name")) {
                                        dashangBean.setName(obj.getString("name"));
                                    }
                                    dashangBean.setUserExtras(parseUserExtras(getObject(obj, "user_ex")));
                                    userList.add(dashangBean);
                                }
                                rewardListBean.setUserList(userList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 80;
                msg.obj = rewardListBean;
                handler.sendMessage(msg);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getNoteCoinList(final ResultCallback callback, final Map<String, String> reqMap) {
        StringBuffer urlSb = new StringBuffer(HTTP_URL);
        urlSb.append("GetNoteCoinList?");
        Set<String> keys = reqMap.keySet();
        for (String key : keys) {
            urlSb.append(key).append("=").append(reqMap.get(key)).append("&");
        }
        String urlStr = urlSb.toString();
        String url = urlStr.substring(0, urlStr.length() - 1);
        LogUtil.e("getNoteCoinList", "----------->getNoteCoinList,url:" + url);
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        if (reqMap.get("type") != null && "4".equals(reqMap.get("type"))) {
                            List<ApplierBean> userList = new ArrayList<>();
                            JSONObject relist = new JSONObject(result);
                            relist.has("type");
                            if (relist.has("relist")) {
                                JSONArray array = relist.getJSONArray("relist");
                                if (null != array && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        ApplierBean applierBean = new ApplierBean();
                                        JSONObject obj = array.getJSONObject(i);
                                        applierBean.setFaceurl(obj.getString("faceurl"));
                                        applierBean.setContent(obj.getString("content"));
                                        applierBean.setApplyStatus(obj.getString("applystatus"));
                                        applierBean.setJid(obj.getString("jid"));
                                        applierBean.setApplyId(obj.getInt("applyid"));
                                        if (obj.has("nickname")) {
                                            applierBean.setNickname(obj.getString("nickname"));
                                        }
                                        if (obj.has("applytime")) {
                                            applierBean.setApplyTime(obj.getLong("applytime"));
                                        }
                                        if (obj.has("showbutton")) {
                                            applierBean.setShowButton(obj.getString("showbutton"));
                                        }
                                        if (obj.has("ismember")) {
                                            applierBean.setIsmember(obj.getInt("ismember"));
                                        }
                                        if (obj.has("apply_coin")) {
                                            try {
                                                applierBean.setApplyCoin(obj.getInt("apply_coin"));
                                            } catch (Exception e) {
                                                applierBean.setApplyCoin(Integer.parseInt(obj.getString("apply_coin")));
                                            }
                                        }
                                        applierBean.setUserExtras(parseUserExtras(getObject(obj, "user_ex")));
                                        userList.add(applierBean);
                                    }
                                }
                            }
                            runOnUiThread(callback, userList, reqMap.get("requestType"));
                        }
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, reqMap.get("requestType"));
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    runOnUiThread(callback, null, reqMap.get("requestType"));
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void huabaCoin(Handler handler, String jid, int pageIndex, String mesid) {
        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("HuabaCoin?jid=").append(PGUtil.checkJid(jid)).append("&type=").append(pageIndex).append("&reqid=").append(mesid).toString();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                List<CostRecordBean> costRecordBeans = new ArrayList<CostRecordBean>();
                if (!PGUtil.isStringNull(result)) {

                    try {
                        JSONObject relist = new JSONObject(result);

                        if (relist.has("relist")) {
                            JSONArray array = relist.getJSONArray("relist");
                            if (null != array && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    CostRecordBean costRecordBean = new CostRecordBean();
                                    if (obj.has("costhuabacoin")) {
                                        costRecordBean.setCosthuabacoin(obj.getInt("costhuabacoin"));
                                    }
                                    if (obj.has("costtype")) {
                                        costRecordBean.setCosttype(obj.getInt("costtype"));
                                    }
                                    if (obj.has("createtime")) {
                                        costRecordBean.setCreatetime(obj.getLong("createtime"));
                                    }
                                    if (obj.has("message")) {
                                        costRecordBean.setMessage(obj.getString("message"));
                                    }
                                    if (obj.has("reqid")) {
                                        costRecordBean.setReqid(obj.getInt("reqid"));
                                    }
                                    if (obj.has("face")) {
                                        costRecordBean.setAvatar(obj.getString("face"));
                                    }
                                    costRecordBeans.add(costRecordBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.obj = costRecordBeans;
                msg.what = 76;
                handler.sendMessage(msg);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void syncHuabaCoinPromotion(Handler handler, String jid, int version) {
        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("SyncHuabaCoinPromotion?jid=").append(PGUtil.checkJid(jid)).append("&version=").append(version).toString();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                String info = "";
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject relist = new JSONObject(result);
                        if (relist.has("version")) {
                            HuabaApplication.mSettings.edit().putInt("discount_key", relist.getInt("version")).apply();
                        }
                        if (relist.has("info")) {
                            info = relist.getString("info");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                Message msg = Message.obtain();
                msg.what = 79;
                msg.obj = info;
                handler.sendMessage(msg);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void syncHuabaCoinDiscount(final ResultCallback callback, final String requestType) {
        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("SyncHuabaCoinPromotion?jid=").append(PGUtil.checkJid(CommonUtil.getLocalUserJid())).append("&version=").append(SpUtil.getInt("discount_key", 0)).append("&client=android").toString();
        LogUtil.e("syncHuabaCoinPromotion", "syncHuabaCoinPromotion url = " + url);
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        List<DiscountInfo> discountInfos = new ArrayList<>();
                        JSONObject relist = new JSONObject(result);
                        if (relist.has("version")) {
                            SpUtil.putInt("discount_key", relist.getInt("version"));
                        }
                        if (relist.has("info")) {
                            JSONArray jsonArray = relist.getJSONArray("info");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    DiscountInfo discountInfo = new DiscountInfo();
                                    discountInfo.setGoodsId(jsonObject.getString("goodsid"));
                                    discountInfo.setDiscountInfo(jsonObject.getString("info"));
                                    discountInfos.add(discountInfo);
                                }
                            }
                        }
                        runOnUiThread(callback, discountInfos, requestType);
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                runOnUiThread(callback, null, requestType);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getFollowList(final Handler handler, String mJId, String orderid) {

        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("GetFollowList?jid=").append(PGUtil.checkJid(mJId)).append("&orderid=").append(orderid).toString();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                List<FollowBean> followList = new ArrayList<FollowBean>();
                if (!PGUtil.isStringNull(result)) {
                    try {


                        JSONObject relist = new JSONObject(result);

                        if (relist.has("follow")) {
                            JSONArray array = relist.getJSONArray("follow");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                FollowBean uBean = new FollowBean();
                                uBean.setJid(obj.getString("vsjid"));
                                uBean.setNickname(obj.getString("nickname"));
                                if (obj.has("faceurl")) {
                                    uBean.setFaceurl(obj.getString("faceurl"));
                                }
                                uBean.setOrderid(obj.getString("orderid"));
                                uBean.setIsmember(obj.getInt("ismember"));
                                followList.add(uBean);
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 73;
                msg.obj = followList;
                handler.sendMessage(msg);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getFollowList(final ResultCallback callback, String mJId, String orderid, final String requestType) {

        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("GetFollowList?jid=").append(PGUtil.checkJid(mJId)).append("&orderid=").append(orderid).toString();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                List<UserBean> followList = new ArrayList<>();
                if (!PGUtil.isStringNull(result)) {
                    try {

                        JSONObject relist = new JSONObject(result);

                        if (relist.has("follow")) {
                            JSONArray array = relist.getJSONArray("follow");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                UserBean uBean = new UserBean();
                                uBean.setUserJid(obj.getString("vsjid"));
                                uBean.setNickName(obj.getString("nickname"));
                                if (obj.has("faceurl")) {
                                    uBean.setFaceUrl(obj.getString("faceurl"));
                                }
                                if (obj.has("notenum")) {
                                    uBean.setWorkNum(obj.getInt("notenum"));
                                }
                                if (obj.has("fansnum")) {
                                    uBean.setFansNum(obj.getInt("fansnum"));
                                }
                                if (obj.has("grade")) {
                                    uBean.setGrade(obj.getInt("grade"));
                                }
                                uBean.setOrderId(obj.getString("orderid"));
                                uBean.setIsVIP(obj.getInt("ismember"));
                                uBean.setFollowType(obj.getString("mutual").equals("1") ? 2 : 1);
                                uBean.setPainterType(getString(obj, "paintertype", "no_cer"));
                                uBean.setUserExtras(parseUserExtras(getObject(obj, "user_ex")));
                                followList.add(uBean);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, followList, requestType);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }


    public void getFansList(final Handler handler, String mJId, String orderid) {

        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("GetFansList?jid=").append(PGUtil.checkJid(mJId)).append("&orderid=").append(orderid).toString();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                List<FansBean> fansList = new ArrayList<FansBean>();
                if (!PGUtil.isStringNull(result)) {
                    try {

                        JSONObject relist = new JSONObject(result);

                        if (relist.has("fans")) {
                            JSONArray array = relist.getJSONArray("fans");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                FansBean uBean = new FansBean();
                                uBean.setJid(obj.getString("vsjid"));
                                uBean.setNickname(obj.getString("nickname"));
                                uBean.setFaceurl(obj.getString("faceurl"));
                                uBean.setOrderid(obj.getString("orderid"));
                                uBean.setIsmember(obj.getInt("ismember"));
                                fansList.add(uBean);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 90;
                msg.obj = fansList;
                handler.sendMessage(msg);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getFansList(final ResultCallback callback, String mJId, String orderid) {

        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("GetFansList?jid=").append(PGUtil.checkJid(mJId)).append("&orderid=").append(orderid).toString();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                List<UserBean> fansList = new ArrayList<>();
                if (!PGUtil.isStringNull(result)) {
                    try {

                        JSONObject relist = new JSONObject(result);

                        if (relist.has("fans")) {
                            JSONArray array = relist.getJSONArray("fans");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                UserBean uBean = new UserBean();
                                uBean.setUserJid(obj.getString("vsjid"));
                                uBean.setNickName(obj.getString("nickname"));
                                uBean.setFaceUrl(obj.getString("faceurl"));
                                uBean.setOrderId(obj.getString("orderid"));
                                uBean.setIsVIP(obj.getInt("ismember"));
                                if (obj.has("notenum")) {
                                    uBean.setWorkNum(obj.getInt("notenum"));
                                }
                                if (obj.has("fansnum")) {
                                    uBean.setFansNum(obj.getInt("fansnum"));
                                }
                                if (obj.has("grade")) {
                                    uBean.setGrade(obj.getInt("grade"));
                                }
                                uBean.setFollowType(obj.getString("mutual").equals("1") ? 2 : 0);
                                uBean.setPainterType(getString(obj, "paintertype", "no_cer"));
                                uBean.setUserExtras(parseUserExtras(getObject(obj, "user_ex")));
                                fansList.add(uBean);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, fansList, null);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    runOnUiThread(callback, null, null);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

	/**
	 * Sends a relation change as a JSON POST. The outcome comes back as message 74, or 200 on
	 * failure.
	 */
	public void UserRelation(final Handler handler, final String jid, final String vsjid,
			final String relationName,
			final int type) {
		String url = new StringBuffer(HTTPS_URL).append("UserRelation").toString();
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				// These defaults of 2 stand when the reply is empty, unparsable or lacks the key.
				// arg1 carries status, arg2 the type and obj the message text.
				int status = 2;
				int indexType = 2;
				String message = "";
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("status")) {
							status = json.getInt("status");
						}
						if (json.has("message")) {
							message = json.getString("message");
						}
						if (json.has("type")) {
							indexType = json.getInt("type");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 74;
				msg.arg1 = status;
				msg.arg2 = indexType;
				msg.obj = message;
				handler.sendMessage(msg);
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "POST";
		rw.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					// The body is one JSON object in UTF-8. A JSON or write error is only printed,
					// and nothing from here reaches the handler.
					JSONObject obj = new JSONObject();
					obj.put("jid", PGUtil.checkJid(jid));
					obj.put("vsjid", PGUtil.checkJid(vsjid));
					obj.put("relationname", relationName);
					obj.put("type", type);
					out.write(obj.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.fCallback = new FailtureCallback() {

			@Override
			public void doException(int exception) {
				// Failures report message 200 only for a nonzero exception code. A code of 0 sends
				// nothing.
				if (exception != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		// The HTTPS choice is made through a static call rather than on rw, so each method sets it
		// right before its own sendRequest.
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil
				.getInstance()
				.sendRequest(rw);
	}

	/**
	 * Requests recommended apps for id and sends the list, possibly empty, as message 75. content,
	 * icon, id and title are required per item, and a missing one stops the loop but keeps the
	 * items before it.
	 */
	public void getRecomAPP(final Handler hanlder, int id) {
		String url = new StringBuffer(HTTPS_URL).append("RecomAPP?id=").append(id).toString();
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				ArrayList<AppRecommendBean> appRecomList = new ArrayList<AppRecommendBean>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("apps")) {
							JSONArray apps = json.getJSONArray("apps");
							for (int i = 0; i < apps.length(); i++) {
								JSONObject inObject = apps.getJSONObject(i);
								AppRecommendBean appBean = new AppRecommendBean();
								appBean.setContent(inObject.getString("content"));
								appBean.setImageUrl(inObject.getString("icon"));
								// This id is the item's own id from the reply. It hides the
								// request parameter of the same name.
								int id = inObject.getInt("id");
								appBean.setMid(id);
								appBean.setTitle(inObject.getString("title"));
								if (inObject.has("android_url")) {
									appBean.setUrl(inObject.getString("android_url"));
								}
								appRecomList.add(appBean);
								// minAppRecid is static, so it keeps the smallest id across every
								// call until something else resets it. 0 means unset, so an item
								// with id 0 is overwritten by the next item's id.
								if (minAppRecid == 0) {// 初始化
									minAppRecid = id;
								} else {
									if (minAppRecid > id) {
										minAppRecid = id;
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 75;
				msg.obj = appRecomList;
				hanlder.sendMessage(msg);
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {

			@Override
			public void doException(int exception) {
				if (exception != 0) {
					hanlder.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	/**
	 * Same request as UserRelation, but the outcome goes to callback tagged with aType as a
	 * string.
	 */
	public void actionUserRelation(final ResultCallback callback, final String jid,
			final String vsjid, final String relationName,
			final int aType) {
		String url = new StringBuffer(HTTPS_URL).append("UserRelation")
				.toString();
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				LogUtil.e("ACTIONUSERRELATION", "------UserRelation----->result:" + result);
				int status = 2;
				String message = "";
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("status")) {
							status = json.getInt("status");
						}
						if (json.has("message")) {
							message = json.getString("message");
						}
						if (json.has("type")) {
							json.getInt("type");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The callback gets status as a string and the message. On failure it gets null
				// with the same aType tag, so null marks a network error.
				HashMap<String, String> result2 = new HashMap<>();
				result2.put("status", "" + status);
				result2.put("message", message);
				HttpManager.this.runOnUiThread(callback, result2, aType + "");
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "POST";
		rw.mParamWraper = new ParamWraper() {
			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("jid", PGUtil.checkJid(jid));
					obj.put("vsjid", PGUtil.checkJid(vsjid));
					obj.put("relationname", relationName);
					obj.put("type", aType);
					out.write(obj.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					HttpManager.this.runOnUiThread(callback, null, "" + aType);// 网络异常
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil
				.getInstance()
				.sendRequest(rw);
	}

	public void syncBought(final Handler handler, int type, String wareType, int orderId,
			String jid) {
		// The query is built by plain concatenation in the order type, waretype, reqid, jid.
		StringBuffer sb = new StringBuffer(HTTPS_URL)
				.append("HuabarMarket?type=").append(type).append("&waretype=").append(wareType)
				.append("&reqid=").append(orderId).append("&jid=").append(PGUtil.checkJid(jid));
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("type")) {
							int type = json.getInt("type");
							// Only a reply with type 4 produces message 92. Any other type, a
							// missing type or an empty reply sends nothing to the handler.
							if (type == 4) {
								String isbuy = json.getString("isbuy");
								Message msg = Message.obtain();
								msg.what = 92;
								msg.obj = isbuy;
								if (handler != null) {
									handler.sendMessage(msg);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		};
		rw.mUrl = sb.toString();
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil
				.getInstance()
				.sendRequest(rw);
	}

	/**
	 * 购买类画吧市场商品信息同步
	 */
	public void syncBought(final ResultCallback callback, int type, String wareType, int orderId,
			String jid, final String requestType) {
		StringBuffer sb = new StringBuffer(HTTPS_URL)
				.append("HuabarMarket?type=").append(type).append("&waretype=").append(wareType)
				.append("&reqid=").append(orderId).append("&jid=").append(PGUtil.checkJid(jid));
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("type")) {
							int type = json.getInt("type");
							// Only a reply with type 4 reaches the callback. Any other type, a
							// missing type or an empty reply leaves the callback uncalled.
							if (type == 4) {
								String isbuy = json.getString("isbuy");
								HttpManager.this.runOnUiThread(callback, isbuy, requestType);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		};
		rw.mUrl = sb.toString();
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					HttpManager.this.runOnUiThread(callback, null, requestType);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance()
				.sendRequest(rw);
	}

	public void signin(final ResultCallback callback) {
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				// status stays 3 unless the reply has one. The list is empty when there are no
				// awards, and an award missing a field leaves that field unset.
				int status = 3;
				ArrayList<SignInfoBean> resultList = new ArrayList<>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("status")) {
							status = json.getInt("status");
						}
						if (json.has("awards")) {
							JSONArray situations = json.getJSONArray("awards");
							if (situations != null && situations.length() > 0) {
								for (int i = 0; i < situations.length(); i++) {
									JSONObject situation = situations.getJSONObject(i);
									SignInfoBean bean = new SignInfoBean();
									if (situation.has("parameter")) {
										bean.setParameter(situation.getString("parameter"));
									}
									if (situation.has("values")) {
										bean.setValues(situation.getInt("values"));
									}
									if (situation.has("remark")) {
										bean.setRemark(situation.getString("remark"));
									}
									resultList.add(bean);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				HttpManager.this.runOnUiThread(callback, resultList, status + "");
				return result;
			}
		};
		rw.mUrl = HTTPS_URL + "Signin";
		Log.i("HttpManager", "--------------url:" + rw.mUrl);
		rw.mMethod = "POST";
		rw.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject obj = new JSONObject();
					// The body uses the current user's jid from PGUtil.getJid(), not a jid passed
					// in.
					obj.put("jid", PGUtil.getJid());
					Log.i("HttpManager", "--------------obj:" + obj.toString());
					out.write(obj.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					// A network failure gives null with an empty tag, where a reply gives the
					// status as the tag.
					HttpManager.this.runOnUiThread(callback, null, "");
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance()
				.sendRequest(rw);
	}

	/**
	 * Lists market wares for jid, orderId and type. The list, possibly empty, goes out as message
	 * 78.
	 */
	public void huabarMarket(final Handler handler, int type, int orderId, final String jid) {
		StringBuffer sb = new StringBuffer(HTTPS_URL)
				.append("HuabarMarket?jid=").append(PGUtil.checkJid(jid))
				.append("&reqid=").append(orderId)
				.append("&type=").append(type);
		final String url = sb.toString();
		LogUtil.e("HUABARMARKET", "----------->url:" + url);
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				ArrayList<HuabarMarketBean> resultList = new ArrayList<>();
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						// A reply with type 2 returns before message 78 is built, so the handler
						// gets no message at all for it.
						if (json.has("type") && json.getInt("type") == 2) {
							return result;
						}
						if (json.has("relist")) {
							JSONArray relist = json.getJSONArray("relist");
							// wareid, orderid, taobaourl, title, picurl, content, priceinfo,
							// showinfo and color are required. A missing one throws and ends the
							// loop, and the beans parsed before it are still sent.
							for (int i = 0; i < relist.length(); i++) {
								JSONObject situation = relist.getJSONObject(i);
								HuabarMarketBean bean = new HuabarMarketBean();
								bean.setWareid(situation.getInt("wareid"));
								bean.setOrderid(situation.getInt("orderid"));
								bean.setTaobaourl(situation.getString("taobaourl"));
								if (situation.has("weidianurl")) {
									bean.setWeStoreUrl(situation.getString("weidianurl"));
								}
								bean.setTitle(situation.getString("title"));
								bean.setPicurl(situation.getString("picurl"));
								bean.setContent(situation.getString("content"));
								bean.setPrice(situation.getString("priceinfo"));
								bean.setShowinfo(situation.getString("showinfo"));
								bean.setColor(situation.getString("color"));
								resultList.add(bean);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 78;
				msg.obj = resultList;
				if (handler != null) {
					handler.sendMessage(msg);
				}
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	public void getSkinInfo(final ResultCallback callback) {
		// Skins come from HuabarMarket with type 5 and reqid 0 for the local user.
		StringBuffer sb = new StringBuffer(HTTPS_URL)
				.append("HuabarMarket?jid=").append(PGUtil.checkJid(CommonUtil.getLocalUserJid()))
				.append("&reqid=").append(0)
				.append("&type=").append(5);
		final String url = sb.toString();
		LogUtil.e("getSkinInfo", "getSkinInfo----------->url:" + url);
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				// resultList stays null for an empty reply and is set back to null on a parse
				// error, so the callback sees null for a bad reply as well as for a network
				// failure. An empty list means a valid reply without relist.
				ArrayList<SkinItemBean> resultList = null;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						resultList = new ArrayList<>();
						if (json.has("relist")) {
							String using_skin = SpUtil.getString("skin_using", "");
							JSONArray relist = json.getJSONArray("relist");
							for (int i = 0; i < relist.length(); i++) {
								new SkinItemBean();
								JSONObject situation = relist.getJSONObject(i);
								SkinItemBean bean = new SkinItemBean();
								bean.setSkinTitle(situation.getString("title"));
								bean.setSkinPkgUrl(situation.getString("android_downloadurl"));
								String skinColor = situation.getString("color");
								bean.setSkinColor(skinColor);
								// Matching is by substring of the color. With no saved skin
								// nothing is chosen, and more than one item can be marked chosen
								// when their colors contain the saved text.
								if (!PGUtil.isStringNull(using_skin) && skinColor.contains(using_skin)) {
									bean.setChosen(true);
								}
								if (situation.has("url")) {
									bean.setSkinImageUrl(situation.getString("url"));
								}
								if (situation.has("icon")) {
									bean.setSkinIconUrl(situation.getString("icon"));
								}
								resultList.add(bean);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						resultList = null;
					}
				}
				HttpManager.this.runOnUiThread(callback, resultList, null);
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					HttpManager.this.runOnUiThread(callback, null, null);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance()
				.sendRequest(rw);
	}

	/**
	 * Collects activity urls for classId and sends them as message 81.
	 */
	public void activities(final Handler handler, int actionInfo, int classId, String jid) {
		StringBuffer sb = new StringBuffer(HTTPS_URL)
				.append("Activities?jid=").append(PGUtil.checkJid(jid))
				.append("&actioninfo=").append(actionInfo)
				.append("&classid=").append(classId);
		final String url = sb.toString();
		LogUtil.e("ACTIVITIES", "----------->url:" + url);
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				JSONObject json;
				// The reply is parsed without the empty check the other methods make. An
				// unparsable reply is caught and no message 81 is sent.
				try {
					ArrayList<String> infoList = new ArrayList<>();
					json = new JSONObject(result);
					// A reply without actioninfo counts as 1. Only 1 collects the relist urls, and
					// any other value sends an empty list.
					int actionInfo = 1;
					if (json.has("actioninfo")) {
						actionInfo = json.getInt("actioninfo");
					}
					if (actionInfo == 1 && json.has("relist")) {
						JSONArray relist = json.getJSONArray("relist");
						if (relist != null && relist.length() > 0) {
							for (int i = 0; i < relist.length(); i++) {
								JSONObject situation = relist.getJSONObject(i);
								if (situation.has("url")) {
									infoList.add(situation.getString("url"));
								}
							}
						}
					}
					Message msg = Message.obtain();
					msg.what = 81;
					msg.obj = infoList;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	/**
	 * Creates a picture book and reports result and bookid as message 82.
	 */
	public void createPicBook(final Handler handler, final String jid, final String bookname,
			final int groupid) {
		String url = new StringBuffer(HTTPS_URL).append("CreatePicBook").toString();
		RequestWrapper<String> rw = new RequestWrapper<String>();
		rw.mParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				// With no reply or missing keys, result is 3 and bookid 2. obj always carries the
				// requested bookname, not a value from the reply.
				int resultInt = 3;
				int bookid = 2;
				if (!PGUtil.isStringNull(result)) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.has("result")) {
							resultInt = json.getInt("result");
						}
						if (json.has("bookid")) {
							bookid = json.getInt("bookid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Message msg = Message.obtain();
				msg.what = 82;
				msg.arg1 = resultInt;
				msg.arg2 = bookid;
				msg.obj = bookname;
				handler.sendMessage(msg);
				return result;
			}
		};
		rw.mUrl = url;
		rw.mMethod = "POST";
		rw.mParamWraper = new ParamWraper() {

			@Override
			public void writeParam(OutputStream out) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("jid", PGUtil.checkJid(jid));
					obj.put("bookname", bookname);
					obj.put("groupid", groupid);
					out.write(obj.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int exception) {
				if (exception != 0) {
					handler.sendEmptyMessage(200);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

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

    /** 解析列表时记录的最小 noteid */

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

    public ArrayList<RankInfo> insertHuabaForumToDB(Context context, JSONArray array) {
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

    public List<Note> parserJsonArray(JSONArray array, int type) throws JSONException {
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

    public List<Note> parserJsonArray(JSONObject object, int type) throws JSONException {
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

    public static void getIMUserByKeyword(final Handler handler, String keyword, String type) {
        String url = HTTP_URL.concat("QueryInfo?keyword=").concat(PGUtil.encodeUTF8(keyword)).concat("&type=").concat(type);
        RequestWrapper wrapper = new RequestWrapper();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                List<IMUserBean> list = new ArrayList<IMUserBean>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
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
                return result;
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
            public String parse(String result) {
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
            public String parse(String result) {
                try {
                    SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                    JSONObject jsonObject = new JSONObject(result);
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
                return result;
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
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        Map<String, String> map = new HashMap<>();
                        int status = 2;
                        JSONObject jsonObject = new JSONObject(result);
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
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, "", requestType);
                return result;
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
            public String parse(String result) {
                LogUtil.e("CostHuabaCoin", "getUserFlowerRecord result " + result);
                try {
                    JSONObject object = new JSONObject(result);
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
                return result;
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
            public String parse(String result) {
                LogUtil.e("getNoteSetting", "getNoteSetting  result = " + result);
                NoteSettingInfoBean settingInfoBean = new NoteSettingInfoBean();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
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
                return result;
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
            public String parse(String result) {
                Log.i("HttpManager", "--------result:" + result);
                Map<String, String> resultMap = new HashMap<>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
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
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                resultMap.put("status", "2");
                resultMap.put("msg", "");
                runOnUiThread(callback, resultMap, "");
                return result;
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
            public String parse(String result) {
                LogUtil.e("getPersonalNotes", "getPersonalNotes  result = " + result);
                List<Note> notes = new ArrayList<Note>();
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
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
                return result;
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

    /**
     * @param reqMap 与服务器交互的数据
     */
    public void smallBusiness(final ResultCallback callback, final Map<String, String> reqMap) {
        RequestWrapper rw = new RequestWrapper();
        rw.mParser = new ParserJson<String>() {
            @Override
            public String parse(String json) {
                LogUtil.e("SMALLBUSINESS", "smallBusiness" + json);
                try {
                    // An empty or null body is passed on as "" with the request's type, which is
                    // the same result as a response that cannot be parsed.
                    if (PGUtil.isStringNull(json)) {
                        // empty response: notify the caller with an empty result
                        runOnUiThread(callback, "", reqMap.get("reqtype"));
                        return json;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    // The request type is resolved in three steps: it starts as "share", is
                    // replaced by the request's "reqtype" when that is set, and is replaced again
                    // by the response's "reqtype" when the server sends one. The response value
                    // therefore decides the branch, even if it differs from what was sent.
                    String reqType = "share";
                    if (reqMap.get("reqtype") != null)
                        reqType = reqMap.get("reqtype");
                    if (jsonObject.has("reqtype"))
                        reqType = jsonObject.getString("reqtype");
                    // Some branches match the type ignoring case and others match it exactly. For
                    // example, "getrights" would not reach the "getRights" branch; it would fall
                    // through to the final else and be reported as a status map.
                    if ("searchhot".equalsIgnoreCase(reqType)) {
                        if (jsonObject.has("relist")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("relist");
                            // The callback fires only when "relist" exists and has at least one
                            // entry; otherwise the caller is never notified for this request.
                            // Entries with the same "type" overwrite each other, and entries
                            // lacking "type" all share the key "key", so only the last one
                            // survives.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                Map<String, String> hot_list = new HashMap<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject hotObj = jsonArray.getJSONObject(i);
                                    // Entries missing a field fall back to "key" and "value", so
                                    // they still take up a slot in the map.
                                    String type = "key";
                                    String ctext = "value";
                                    if (hotObj.has("type"))
                                        type = hotObj.getString("type");
                                    if (hotObj.has("ctext"))
                                        ctext = hotObj.getString("ctext");
                                    hot_list.put(type, ctext);
                                }
                                runOnUiThread(callback, hot_list, null);
                            }
                        }
                    } else if ("tagsearchhot".equalsIgnoreCase(reqType)) {
                        // Each bean field is set only when its key is present. Absent keys leave
                        // the bean's own default untouched.
                        ArrayList<SearchMarkThemeBean> relist = null;
                        if (jsonObject.has("relist")) {
                            JSONArray jsonArray2 = jsonObject.getJSONArray("relist");
                            if (jsonArray2 != null && jsonArray2.length() > 0) {
                                relist = new ArrayList<>();
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    SearchMarkThemeBean searchBean = new SearchMarkThemeBean();
                                    JSONObject jsonObject3 = jsonArray2.getJSONObject(i);
                                    if (jsonObject3.has("taginfo")) searchBean.setSearchTheme(jsonObject3.getString("taginfo"));
                                    if (jsonObject3.has("tagid")) searchBean.setThemeId(jsonObject3.getInt("tagid"));
                                    if (jsonObject3.has("notenum")) searchBean.setOpusNum(jsonObject3.getInt("notenum"));
                                    if (jsonObject3.has("tagnum")) searchBean.setJoleNum(jsonObject3.getInt("tagnum"));
                                    relist.add(searchBean);
                                }
                            }
                        }
                        // The result is null, not an empty list, when "relist" is missing or
                        // empty, so the receiver has to handle null.
                        runOnUiThread(callback, relist, null);
                    } else if ("tagcredit".equalsIgnoreCase(reqType)) {
                        String result = "";
                        if (jsonObject.has("credit")) result = jsonObject.getString("credit");
                        runOnUiThread(callback, result, null);
                    } else if ("getTagDescribe".equals(reqType)) {
                        GetIntroduceBean introduceBean = new GetIntroduceBean();
                        if (jsonObject.has("ctext")) {
                            introduceBean.setCtext(FourBytesCheck.hbsign2emoji(jsonObject.getString("ctext")));
                        }
                        if (jsonObject.has("tagid")) {
                            introduceBean.setTagid(jsonObject.getInt("tagid"));
                        }
                        if (jsonObject.has("tagtype")) {
                            introduceBean.setTagtype(jsonObject.getString("tagtype"));
                        }
                        if (jsonObject.has("oftagid")) {
                            introduceBean.setOftagid(jsonObject.getInt("oftagid"));
                        }
                        if (jsonObject.has("jid")) {
                            introduceBean.setJid(jsonObject.getString("jid"));
                        }
                        runOnUiThread(callback, introduceBean, null);
                    } else if ("getRights".equals(reqType)) {
                        PainterAuthenticationBean bean = new PainterAuthenticationBean();
                        if (jsonObject.has("validity")) bean.setValidityDate(jsonObject.getString("validity"));
                        List<String> arrayList = new ArrayList<>();
                        if (jsonObject.has("relist")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("relist");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    // A missing "ctext" adds "" rather than skipping the entry, so
                                    // the list keeps one item per "relist" element.
                                    String ctext = getString(jsonObject1, "ctext", "");
                                    arrayList.add(ctext);
                                }
                            }
                        }
                        bean.setRightLists(arrayList);
                        runOnUiThread(callback, bean, null);
                    } else if ("getPainterStatus".equals(reqType)) {
                        PainterAuthenticationBean bean = new PainterAuthenticationBean();
                        if (jsonObject.has("status")) bean.setStatus(jsonObject.getString("status"));
                        //申请时间
                        if (jsonObject.has("applydate")) bean.setApplyDate(jsonObject.getString("applydate"));
                        //过期时间
                        if (jsonObject.has("validitydate")) bean.setValidityDate(jsonObject.getString("validitydate"));
                        //备注
                        if (jsonObject.has("remark")) bean.setRemark(jsonObject.getString("remark"));
                        runOnUiThread(callback, bean, null);
                    } else if ("getTel".equals(reqType)) {
                        PainterAuthenticationBean bean = new PainterAuthenticationBean();
                        if (jsonObject.has("tel")) bean.setTel(jsonObject.getString("tel"));
                        if (jsonObject.has("international_section_number"))
                            bean.setTelCode(jsonObject.getString("international_section_number"));
                        runOnUiThread(callback, bean, null);
                    } else if ("updatePainterTel".equals(reqType)) {
                        runOnUiThread(callback, jsonObject, null);
                    } else if ("updateCutomerTel".equals(reqType)) {
                        // The result code defaults to "2" when absent, as it does in the other
                        // branches that report a code.
                        String result = getString(jsonObject, "resultcode", "2");
                        runOnUiThread(callback, result, null);
                    } else if ("updateTelNew".equals(reqType)) {
                        runOnUiThread(callback, jsonObject, null);
                    } else if ("queryAdminAwardLog".equals(reqType)) {
                        // The award type defaults to "credit" and is passed on, so every parsed
                        // entry is read as that type. Without "relist", an empty list is
                        // delivered.
                        String key = getString(jsonObject, "awardtype", "credit"); //奖励类型
                        ArrayList<RewardBean> rewardList = new ArrayList<>();
                        if (jsonObject.has("relist")) {
                            rewardList = parserReward(jsonObject.getJSONArray("relist"), key);
                        }
                        runOnUiThread(callback, rewardList, null);
                    } else if ("checkNoAccessNormalPainter".equals(reqType) || "checkNormalPainter".equals(reqType)) {
                        PainterAuthenticationBean bean = new PainterAuthenticationBean();
                        ArrayList<PainterNecessaryBean> necessaryLists = new ArrayList<>();
                        if (jsonObject.has("items")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("items");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    PainterNecessaryBean necessaryBean = new PainterNecessaryBean();
                                    String itemId = getString(obj, "id", "");
                                    necessaryBean.setItemId(itemId);
                                    String itemTxt = getString(obj, "ctext", "");
                                    necessaryBean.setItemText(itemTxt);
                                    necessaryLists.add(necessaryBean);
                                }
                            }
                        }
                        bean.setNecessaryLists(necessaryLists);
                        String unsatisfiedID = getString(jsonObject, "falseitemids", "");
                        // When "falseitemids" is absent, splitting "" yields one empty element, so
                        // the failed-id list is [""] rather than empty. "3,5" gives ["3","5"], and
                        // trailing empty pieces such as "3,5," are dropped by split. Arrays.asList
                        // returns a fixed-size list, so add and remove on it throw.
                        bean.setFailIds(Arrays.asList(unsatisfiedID.split(",")));
                        if (jsonObject.has("result")) {
                            bean.setResult(jsonObject.getString("result"));
                        }
                        runOnUiThread(callback, bean, null);
                    } else if ("getMoney".equals(reqType)) {
                        // A missing "money" field is delivered as 0, which looks the same as a
                        // real balance of zero.
                        double money = getDouble(jsonObject, "money", 0);
                        runOnUiThread(callback, money, null);
                    } else if ("getPainterPriceRange".equals(reqType)) {
                        runOnUiThread(callback, jsonObject, null);
                    } else if ("getDraftNum".equals(reqType)) {
                        // Both counts default to 0 when the server leaves them out, so a missing
                        // capacity reads as zero capacity.
                        Map<String, Integer> resultMap = new HashMap<>();
                        resultMap.put("num", getInt(jsonObject, "num", 0));
                        resultMap.put("capacity", getInt(jsonObject, "capacity", 0));
                        runOnUiThread(callback, resultMap, null);
                    } else if ("updateSendRequestStatus".equalsIgnoreCase(reqType)) {
                        JSONObject jsonObject_status = new JSONObject(json);
                        String status = getString(jsonObject_status, "resultcode", "2");
                        runOnUiThread(callback, status, reqType);
                    } else if ("syncSendRequestStatus".equalsIgnoreCase(reqType)) {
                        // A missing "cansend" field is treated as "y".
                        JSONObject jsonObject_status = new JSONObject(json);
                        String status = getString(jsonObject_status, "cansend", "y");
                        runOnUiThread(callback, status, reqType);
                    } else if ("queryOrderHDPic".equalsIgnoreCase(reqType)) {
                        JSONObject jsonObject_status = new JSONObject(json);
                        // A missing "url" field is delivered as the text "error", not as an empty
                        // string.
                        String status = getString(jsonObject_status, "url", "error");
                        runOnUiThread(callback, status, reqType);
                    } else if ("queryOrderInfo".equals(reqType)) {
                        Note note = new Note();
                        JSONObject orderJson = new JSONObject(json);
                        note.setNoteAuthor(getString(orderJson, "authnickname", ""));
                        note.setOwnerNickname(getString(orderJson, "ownernickname", ""));
                        note.setNoteTitle(getString(orderJson, "title", ""));
                        // A missing note id becomes 0, and missing names and title become "".
                        note.setNoteId(getInt(orderJson, "noteid", 0));
                        runOnUiThread(callback, note, reqType);
                    } else if ("getUsersOrderNum".equals(reqType)) {
                        int num = getInt(jsonObject, "ordernum", 0);
                        runOnUiThread(callback, num, null);
                    } else if ("getOrdersInfoBetweenUsers".equals(reqType)) {
                        String orderId = getString(jsonObject, "orderid", "");
                        // A missing or empty order id is reported as a null result, which is the
                        // same value the failure callback delivers.
                        if (PGUtil.isStringNull(orderId)) runOnUiThread(callback, null, null);
                        else {
                            getString(jsonObject, "vsjid", "");
                            String isPainter = getString(jsonObject, "ispainter", "");
                            String price = getString(jsonObject, "price", "0");
                            String imprest = getString(jsonObject, "imprest", "0");
                            String orderStatus = getString(jsonObject, "orderstatus", "wait");
                            Map<String, String> maps = new HashMap<>();
                            maps.put("orderId", orderId);
                            maps.put("remuneration", price);
                            maps.put("cashPledge", imprest);
                            maps.put("isPainter", isPainter);
                            maps.put("orderStatus", orderStatus);
                            runOnUiThread(callback, maps, null);
                        }
                    } else if ("sendCustomMsg".equalsIgnoreCase(reqType)) {
                        // no result is passed on for this request
                    } else if ("servicechager_ratio".equalsIgnoreCase(reqType)) {
                        Map<String, String> maps = new HashMap<>();
                        maps.put("huabacoin_normal", getString(jsonObject, "huabacoin_normal", ""));
                        maps.put("huabacoin_noaccess", getString(jsonObject, "huabacoin_noaccess", ""));
                        maps.put("money_normal", getString(jsonObject, "money_normal", ""));
                        maps.put("money_noaccess", getString(jsonObject, "money_noaccess", ""));
                        runOnUiThread(callback, maps, null);
                    } else if ("upLoadCustomizeError".equalsIgnoreCase(reqType)) {
                        JSONObject jsonObject_status = new JSONObject(json);
                        String orderinfo = getString(jsonObject_status, "orderinfo", "");
                        String resultinfo = getString(jsonObject_status, "resultinfo", "2");
                        Map<String, String> maps = new HashMap<>();
                        maps.put("errorInfo", orderinfo);
                        maps.put("resultCode", resultinfo);
                        runOnUiThread(callback, maps, reqType);
                    } else if ("DelDataFromQiniu".equalsIgnoreCase(reqType)) {
                        Map<String, String> maps = new HashMap<>();
                        maps.put("DelDataFromQiniu", getString(jsonObject, "DelDataFromQiniu", ""));
                        maps.put("resultinfo", getString(jsonObject, "resultinfo", "2"));
                        runOnUiThread(callback, maps, null);
                    } else if ("havepaypassword".equals(reqType)) {
                        String have = getString(jsonObject, "have", "n");
                        // The preference is written before the callback runs, so a receiver that
                        // reads "have_pay_password" already sees the new value. Any value other
                        // than "y" (case ignored), including a missing field, stores false.
                        SpUtil.putBoolean("have_pay_password", "y".equalsIgnoreCase(have));
                        runOnUiThread(callback, have, "havepaypassword");
                    } else if ("modifypaypassword".equals(reqType)) {
                        String code = getString(jsonObject, "resultcode", "2");//错误类型
                        String msg = getString(jsonObject, "msg", "");//错误消息
                        Map<String, String> maps = new HashMap<>();
                        maps.put("code", code);
                        maps.put("key", msg);
                        runOnUiThread(callback, maps, reqType);
                    } else if ("modifyBindTel".equals(reqType)) {
                        String resultcode = getString(jsonObject, "resultcode", "2");//错误类型
                        String msg = getString(jsonObject, "msg", "");//错误消息
                        Map<String, String> maps = new HashMap<>();
                        maps.put("result", resultcode);
                        maps.put("key", msg);
                        runOnUiThread(callback, maps, reqType);
                    } else if ("checkpaypassword".equals(reqType)) {
                        int resultCode = getInt(jsonObject, "resultcode", 2);
                        runOnUiThread(callback, resultCode, reqType);
                    } else if ("withdrawlog".equals(reqType)) {
                        ArrayList<CostRecordBean> costRecordList = new ArrayList<>();
                        JSONArray array1 = getArray(jsonObject, "relist");//支出列表
                        if (array1 != null) {
                            for (int i = 0; i < array1.length(); i++) {
                                JSONObject obj = array1.getJSONObject(i);
                                CostRecordBean bean = new CostRecordBean();
                                bean.setTimeStamp(getString(obj, "time", ""));
                                bean.setFromAccountType(getString(obj, "huabaaccounttype", ""));
                                bean.setToAccountType(getString(obj, "accounttype", ""));
                                bean.setAmount(getString(obj, "amount", "0"));
                                bean.setReqid(getInt(obj, "reqid", 0));
                                costRecordList.add(bean);
                            }
                        }
                        runOnUiThread(callback, costRecordList, null);
                    } else if ("quick_withdraw".equals(reqType)) {
                        Map<String, String> resultMap = new LinkedHashMap<>();
                        resultMap.put("code", getString(jsonObject, "resultcode", "2"));
                        resultMap.put("key", getString(jsonObject, "msg", ""));
                        // The third argument here is the request's "loadType" rather than the
                        // request type, so the receiver tells calls apart by that value.
                        runOnUiThread(callback, resultMap, reqMap.get("loadType"));
                    } else if ("white_list_beta".equals(reqType)) {
                        // The result code defaults to 2 when absent. A present but non-numeric
                        // value ends in the empty-string result.
                        int resultcode = 2;
                        if (jsonObject.has("resultcode")) resultcode = jsonObject.getInt("resultcode");
                        runOnUiThread(callback, resultcode, null);
                    } else if ("isSign".equals(reqType)) {
                        String status = getString(jsonObject, "status", "n");
                        runOnUiThread(callback, status, null);
                    } else if ("uploadVS".equals(reqType)) {
                        Map<String, String> map = new LinkedHashMap<>();
                        map.put("status", getString(jsonObject, "status", "2"));
                        map.put("key", getString(jsonObject, "msg", ""));
                        runOnUiThread(callback, map, null);
                    } else if ("hasTaskAward".equals(reqType)) {
                        String status = getString(jsonObject, "status", "n");
                        runOnUiThread(callback, status, null);
                    } else if ("ad_credit".equals(reqType)) {
                        String resultcode = getString(jsonObject, "resultcode", "2");
                        // In the delivered map, "result" holds the total credit and "subType"
                        // holds the credit added this time. For example,
                        // {"addcredit":"5","credit":"120"} becomes result=120 and subType=5.
                        String addcredit = getString(jsonObject, "addcredit", "0");//本次增加的积分值
                        String credit = getString(jsonObject, "credit", "0");//总积分值
                        String key = getString(jsonObject, "msg", "");//错误原因
                        Map<String, String> resultMap = new LinkedHashMap<>();
                        resultMap.put("code", resultcode);
                        resultMap.put("result", credit);
                        resultMap.put("subType", addcredit);//增加的积分值
                        resultMap.put("key", key);
                        runOnUiThread(callback, resultMap, reqType);
                    } else if ("get_officialList".equalsIgnoreCase(reqType)) {
                        JSONArray jsonArray = getArray(jsonObject, "list");
                        List<String> hzList = new ArrayList<>();
                        // Each element of "list" is read as a string. An empty or missing list is
                        // delivered as an empty list, and the callback fires in both cases.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                hzList.add(jsonArray.getString(i));
                            }
                        }
                        runOnUiThread(callback, hzList, reqType);
                    } else if ("get_face_famelist".equals(reqType)) {
                        JSONArray array1 = getArray(jsonObject, "relist");//列表
                        // The callback fires only when "relist" is present. If it is absent, the
                        // caller receives nothing. An empty array still produces an empty list.
                        if (array1 != null) {
                            ArrayList<JinLiAvatar> avatars = new ArrayList<>();
                            if (array1.length() > 0) {
                                for (int i = 0; i < array1.length(); i++) {
                                    JSONObject obj = array1.getJSONObject(i);
                                    JinLiAvatar avatar = new JinLiAvatar();
                                    avatar.setAvatarId(getString(obj, "fameid", "0"));//头像框 id
                                    avatar.setGifUrl(getString(obj, "gifurl", ""));
                                    avatar.setRatio(getDouble(obj, "ratio", 0));
                                    // A frame without "jids" gets an empty jid list, never null.
                                    JSONArray array2 = getArray(obj, "jids");//jids 列表
                                    ArrayList<String> dataList2 = new ArrayList<>();
                                    if (array2 != null) {
                                        for (int j = 0; j < array2.length(); j++) {
                                            JSONObject obj2 = array2.getJSONObject(j);
                                            String jid = getString(obj2, "jid", "");
                                            dataList2.add(jid);
                                        }
                                    }
                                    avatar.setJidList(dataList2);
                                    avatars.add(avatar);
                                }
                            }
                            runOnUiThread(callback, avatars, reqType);
                        }
                    } else if ("get_stick_info".equalsIgnoreCase(reqType)) {
                        // Unlike the draft counts, both values default to 1 when absent. A
                        // LinkedHashMap keeps "capacity" ahead of "sticknum" when iterated.
                        Map<String, Integer> resultMap = new LinkedHashMap<>();
                        resultMap.put("capacity", getInt(jsonObject, "capacity", 1));
                        resultMap.put("sticknum", getInt(jsonObject, "sticknum", 1));
                        runOnUiThread(callback, resultMap, reqType);
                    } else if ("getdayhuabacoin".equals(reqType)) {
                        ParamMap map = ParamMap.create();
                        String huabacoin = getString(jsonObject, "huabacoin", "0");//返回领取花吧币个数
                        map.add("coin", huabacoin);
                        map.add("status", getString(jsonObject, "status", "0"));
                        map.add("key", getString(jsonObject, "msg", ""));//错误原因
                        runOnUiThread(callback, map, reqType);
                    } else if ("signsupplement".equals(reqType)) {//签到补偿
                        ParamMap map = ParamMap.create();
                        String huabacoin = getString(jsonObject, "huabacoin", "0");//返回领取花吧币个数
                        map.add("coin", huabacoin);
                        map.add("status", getString(jsonObject, "status", "0"));
                        map.add("key", getString(jsonObject, "msg", ""));//错误原因
                        runOnUiThread(callback, map, reqType);
                    } else if ("getframeid".equals(reqType)) {
                        // "0" is handed on as an empty frame id
                        String frameid = getString(jsonObject, "frameid", "");
                        // A frame id of "0" and a missing frame id both reach the caller as "".
                        if ("0".equals(frameid)) frameid = "";
                        runOnUiThread(callback, frameid, reqType);
                    } else if ("daypraise".equalsIgnoreCase(reqType)) {
                        int result = getInt(jsonObject, "daypraise", 0);
                        runOnUiThread(callback, result, reqType);
                    } else if ("getFontList".equals(reqType)) {
                        JSONArray array1 = getArray(jsonObject, "relist");
                        // As with the avatar list, a missing "relist" means no callback at all,
                        // while an empty one yields an empty font list.
                        if (array1 != null) {
                            List<FontInfo> fontInfoList = new ArrayList<>();
                            if (array1.length() > 0) {
                                for (int i = 0; i < array1.length(); i++) {
                                    JSONObject jsonObject1 = array1.getJSONObject(i);
                                    FontInfo fontInfo = new FontInfo();
                                    fontInfo.setFontId(getInt(jsonObject1, "fontid", 0));//字体id
                                    fontInfo.setName(getString(jsonObject1, "title", ""));//字体标题
                                    fontInfo.setNamePicUrl(getString(jsonObject1, "picurl", ""));//字体名图url
                                    fontInfo.setFontSize(getString(jsonObject1, "size", ""));//字体文件的size
                                    fontInfo.setFileUrl(getString(jsonObject1, "fonturl", ""));//下载文件url
                                    fontInfo.setLanguage(getString(jsonObject1, "language", "CH"));
                                    // Every entry starts with an existence state of -1. No
                                    // per-font value is read from the response for it.
                                    fontInfo.setExistState(-1);
                                    fontInfoList.add(fontInfo);
                                }
                            }
                            runOnUiThread(callback, fontInfoList, reqType);
                        }
                    } else if ("cancelstickcom".equalsIgnoreCase(reqType)) {
                        ParamMap map = ParamMap.create();
                        map.add("status", getString(jsonObject, "status", "2"));
                        map.add("msg", getString(jsonObject, "msg", ""));
                        runOnUiThread(callback, map, reqType);
                    } else if ("stickcom".equalsIgnoreCase(reqType)) {
                        ParamMap map = ParamMap.create();
                        map.add("status", getString(jsonObject, "status", "2"));
                        map.add("msg", getString(jsonObject, "msg", ""));
                        runOnUiThread(callback, map, reqType);
                    } else if ("logosetting".equalsIgnoreCase(reqType)) {
                        // This type is mapped as a whole by fastjson from the raw text. Field
                        // names in the response therefore have to match LogoSetting's properties,
                        // rather than being read key by key like the other branches.
                        LogoSetting logoSetting = JSON.parseObject(json, LogoSetting.class);
                        runOnUiThread(callback, logoSetting, reqType);
                    } else {
                        int status = 2;
                        if (jsonObject.has("status"))
                            status = jsonObject.getInt("status");
                        int huabacoin = 0;
                        if (jsonObject.has("huabacoin"))
                            huabacoin = jsonObject.getInt("huabacoin");
                        Map<String, Integer> statuMap = new HashMap<>();
                        statuMap.put("status", status);
                        statuMap.put("huabacoin", huabacoin);
                        runOnUiThread(callback, statuMap, null);
                    }
                    return json;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // unparsable response: notify the caller with an empty result
                runOnUiThread(callback, "", reqMap.get("reqtype"));
                return json;
            }
        };
        // All request types go to the single "SmallBusiness" endpoint. The type travels only as
        // the "reqtype" entry inside the JSON body.
        rw.mMethod = "POST";
        // The URL is built from HTTPS_URL at send time, so a change to that static field applies
        // to every later call.
        rw.mUrl = HTTPS_URL.concat("SmallBusiness");
        rw.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {//发送数据的方法
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Every request entry becomes a string field of one JSON object in the body.
                    // With org.json, putting a null value removes the key, so entries with null
                    // values are not sent.
                    for (String key : reqMap.keySet()) {
                        jsonObject.put(key, reqMap.get(key));
                    }
                    Log.i("xcf", "-----obj1:" + jsonObject.toString());
                    // The body is sent as UTF-8 bytes. If building the JSON throws, nothing is
                    // written. Write errors are only printed and never reach the callback.
                    os.write(jsonObject.toString().getBytes("UTF-8"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        rw.fCallback = new FailtureCallback() {
            @Override
            public void doException(int exception) {
                // An exception code of 0 produces no callback. Any other code reports a null
                // result together with the request's "reqtype", which is null if the request did
                // not set it.
                if (exception != 0) {
                    runOnUiThread(callback, null, reqMap.get("reqtype"));
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(rw);
    }

  public void smallBusinessHttps(final ResultCallback callback, final HashMap<String, String> reqMap) {
    RequestWrapper rw = new RequestWrapper();
    rw.mParser = new ParserJson<String>() {
      @Override
      public String parse(String obj) {
        try {
          if (!PGUtil.isStringNull(obj)) {
            // the response may carry an auth code, so its body is not logged
            LogUtil.e("smallBusinessHttps", "smallBusinessHttps response received");
            JSONObject object = new JSONObject(obj);
            String rcid = object.has("reqtype") ? object.getString("reqtype") : "";
            if ("auth_code".equalsIgnoreCase(rcid)) {
              HashMap<String, String> map = new HashMap<String, String>();
              map.put("tel", getString(object, "tel", ""));
              map.put("auth_code", getString(object, "auth_code", ""));
              map.put("status", getString(object, "status", ""));
              map.put("expire", getString(object, "expire", ""));
              map.put("msg", getString(object, "msg", ""));
              runOnUiThread(callback, map, null);
            } else if ("pingxx_pay_status".equalsIgnoreCase(rcid)) {
              HashMap<String, String> map = new HashMap<String, String>();
              map.put("payid", getString(object, "payid", ""));
              map.put("paystatus", getString(object, "paystatus", ""));
              map.put("msg", getString(object, "msg", ""));
              runOnUiThread(callback, map, null);
            } else {
              runOnUiThread(callback, "", null);
            }
            return obj;
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        runOnUiThread(callback, "", null);
        return obj;
      }
    };
    rw.mMethod = "POST";
    rw.mUrl = HTTPS_URL + "SmallBusiness";
    rw.mParamWraper = new ParamWraper() {
      @Override
      public void writeParam(OutputStream os) {
        try {
          JSONObject json = new JSONObject();
          Set<String> keys = reqMap.keySet();
          for (String key : keys) {
            json.put(key, reqMap.get(key));
          }
          os.write(json.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    };
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          runOnUiThread(callback, null, null);
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(true);
    HttpRequestUtil.getInstance().sendRequest(rw);
  }

  public ArrayList<RewardBean> parserReward(JSONArray array, String type) throws JSONException {
    ArrayList<RewardBean> rewardList = new ArrayList<RewardBean>();
    if (array != null && array.length() > 0) {
      for (int i = 0; i < array.length(); i++) {
        JSONObject obj = array.getJSONObject(i);
        RewardBean rewardBean = new RewardBean();
        rewardBean.setMid(getInt(obj, "id", 0));
        rewardBean.setAdminname(getString(obj, "adminname", ""));
        rewardBean.setNickname(getString(obj, "nickname", ""));
        rewardBean.setAdminjid(getString(obj, "adminjid", ""));
        rewardBean.setJid(getString(obj, "jid", ""));
        rewardBean.setNum(getInt(obj, "num", 0));
        rewardBean.setRemark(getString(obj, "remark", ""));
        rewardBean.setCreatetime(getLong(obj, "createtime", 0L));
        rewardBean.setAwardtype(type);
        rewardList.add(rewardBean);
      }
    }
    return rewardList;
  }

  public void getWebid(final Handler handler, final String mjid) {
    RequestWrapper rw = new RequestWrapper();
    rw.mParser = new ParserJson<String>() {

      @Override
      public String parse(String obj) {
        Log.i("HttpManager", "------------result:" + obj);
        String webid = null;
        try {
          if (!PGUtil.isStringNull(obj)) {
            JSONObject object = new JSONObject(obj);
            if (object.has("webid")) webid = object.getString("webid");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        Message msg = Message.obtain();
        msg.obj = webid;
        handler.sendMessage(msg);
        return obj;
      }

    };

    rw.mMethod = "POST";
    rw.mUrl = HTTPS_URL + "SmallBusiness";
    rw.mParamWraper = new ParamWraper() {

      @Override
      public void writeParam(OutputStream os) {
        try {
          JSONObject obj = new JSONObject();
          obj.put("reqtype", "migu");
          obj.put("jid", PGUtil.checkJid(mjid));
          os.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    };
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {

      }
    };
    HttpRequestUtil.setHttpsConnect(true);
    HttpRequestUtil.getInstance().sendRequest(rw);

  }

  public void getInstrucions(final Handler handler) {
    RequestWrapper rw = new RequestWrapper();
    rw.mParser = new ParserJson<String>() {

      @Override
      public String parse(String obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        handler.sendMessage(msg);
        return obj;
      }

    };

    rw.mMethod = "POST";
    rw.mUrl = "http://203.0.113.10:8081/manage/m/GetInstrucionsChannel.ashx";
    rw.mParamWraper = new ParamWraper() {

      @Override
      public void writeParam(OutputStream os) {
        JSONObject obj = null;
        try {
          obj = new JSONObject();
          obj.put("rcid", "hbcjhy10");
          os.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    };
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          handler.sendEmptyMessage(200);
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(false);
    HttpRequestUtil.getInstance().sendRequest(rw);

  }

  public void unsubscribeMigu(final Handler handler, final String webID) {

    RequestWrapper rw = new RequestWrapper();
    rw.mParser = new ParserJson<String>() {

      @Override
      public String parse(String obj) {
        Log.i("HttpManager", "--------result:" + obj);
        String errorCode = null;
        try {
          JSONObject object = new JSONObject(obj);
          if (object.has("error_code")) errorCode = object.getString("error_code");
        } catch (JSONException e) {

        }
        Message msg = Message.obtain();
        msg.obj = errorCode;
        handler.sendMessage(msg);

        return obj;
      }

    };

    rw.mMethod = "POST";
    rw.mUrl = "http://203.0.113.10:8081/manage/M/M_Cancel.ashx";
    rw.mParamWraper = new ParamWraper() {

      @Override
      public void writeParam(OutputStream os) {
        JSONObject obj = null;
        try {
          obj = new JSONObject();
          obj.put("rcid", "hbcjhy10");
          obj.put("webID", webID);
          Log.i("HttpManager", "-------------obj1:" + obj);
          os.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    };
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          handler.sendEmptyMessage(200);
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(false);
    HttpRequestUtil.getInstance().sendRequest(rw);

  }

  public void syncUserId(final Handler handler, String mWebid) {
    String url = new StringBuffer(HTTP_URL).append("UploadWebId?").append("jid=").
        append(PGUtil.getJid()).append("&webid=").append(mWebid).toString();
    RequestWrapper rw = new RequestWrapper();
    rw.mParser = new ParserJson<String>() {

      @Override
      public String parse(String obj) {
        Log.i("HttpManager", "----syncUserId----result:" + obj);
        Message msg = Message.obtain();
        msg.obj = obj;
        handler.sendMessage(msg);
        return obj;
      }
    };
    rw.mMethod = "GET";
    rw.mUrl = url;
    Log.i("HttpManager", "----syncUserId----rw.sUrl:" + rw.mUrl);
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          handler.sendEmptyMessage(200);
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(false);
    HttpRequestUtil.getInstance().sendRequest(rw);

  }

  public void getRank(final ResultCallback callback, final Map<String, String> reqMap) {
    StringBuffer urlBuffer = new StringBuffer(HTTP_URL);
    urlBuffer.append("GetRank?");
    for (String key : reqMap.keySet()) {
      urlBuffer.append(key).append("=").append(reqMap.get(key)).append("&");
    }
    String url = urlBuffer.toString();
    LogUtil.e("GETRANK", "----------->getRank,url:" + url.substring(0, url.length() - 1));
    RequestWrapper rw = new RequestWrapper();
    rw.mParser = new ParserJson<String>() {
      @Override
      public String parse(String result) {
        String ranktype = reqMap.get("ranktype");
        Object resultOut = null;
        if ("4".equals(ranktype) || "5".equals(ranktype)) {
          resultOut = parseBookRankResult(result, null);
          runOnUiThread(callback, resultOut, reqMap.get("requestType"));
        } else {
          if (!PGUtil.isStringNull(result)) {
            resultOut = new Gson().fromJson(result, WelsaToModel.class);
          }
          runOnUiThread(callback, resultOut, reqMap.get("requestType"));
        }
        return result;
      }
    };
    rw.mUrl = urlBuffer.toString();
    rw.mMethod = "GET";
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          runOnUiThread(callback, null, reqMap.get("requestType"));
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(false);
    HttpRequestUtil.getInstance().sendRequest(rw);
  }

  public Object parseBookRankResult(String result, String keyword) {
    List<ResultBookRankBean> list = new ArrayList<ResultBookRankBean>();
    if (PGUtil.isStringNull(result)) {
      return list;
    }
    try {
      JSONObject object = new JSONObject(result);
      int page = 1;
      if (object.has("page")) {
        page = object.getInt("page");
      }
      String ranktype = "4";
      if (object.has("ranktype")) {
        ranktype = object.getString("ranktype");
      }
      String totalNumStr = null;
      if (object.has("totalnumstr")) {
        totalNumStr = object.getString("totalnumstr");
      }
      String numberStr = null;
      if (object.has("numberstr")) {
        numberStr = object.getString("numberstr");
      }
      if (object.has("relist")) {
        JSONArray relist = object.getJSONArray("relist");
        if (relist != null && relist.length() > 0) {
          ResultBookRankBean bean = null;
          for (int i = 0; i < relist.length(); i++) {
            JSONObject reobj = relist.getJSONObject(i);
            bean = new ResultBookRankBean();
            if (reobj.has("url")) {
              bean.setUrl(reobj.getString("url"));
            }
            if (reobj.has("settingurl")) {
              String settingurl = reobj.getString("settingurl");
              if (!PGUtil.isStringNull(settingurl)) {
                bean.setUrl(settingurl);
              }
            }
            if (reobj.has("tagid")) {
              bean.setTagId(reobj.getInt("tagid"));
            }
            if (reobj.has("taginfo")) {
              bean.setTagInfo(reobj.getString("taginfo"));
            }
            if (reobj.has("tagtype")) {
              bean.setTagType(reobj.getString("tagtype"));
            }
            if (reobj.has("createtime")) {
              bean.setCreatetime(reobj.getString("createtime"));
            }
            if (reobj.has("nickname")) {
              bean.setNickName(reobj.getString("nickname"));
            }
            if (reobj.has("tagnum")) {
              bean.setTagNum(reobj.getInt("tagnum"));
            }
            if (reobj.has("praise")) {
              bean.setPraise(reobj.getInt("praise"));
            }
            if (reobj.has("notenum")) {
              bean.setNoteNum(reobj.getInt("notenum"));
            }
            if (reobj.has("originalid")) {
              bean.setOriginalId(reobj.getInt("originalid"));
            }
            if (reobj.has("originalinfo")) {
              bean.setOriginalInfo(reobj.getString("originalinfo"));
            }
            if (reobj.has("rolenum")) {
              bean.setRoleNum(reobj.getInt("rolenum"));
            }
            if (reobj.has("score")) {
              bean.setScore(reobj.getInt("score"));
            }
            if (keyword != null) {
              bean.setKeyWord(keyword);
            }
            bean.setPage(page);
            bean.setRankType(ranktype);
            bean.setTotalNumStr(totalNumStr);
            bean.setNumberStr(numberStr);
            list.add(bean);
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }
  public void getRecomUser(final ResultCallback callback, final HashMap<String, String> reqMap, final String requestType) {
    StringBuilder urlBuffr = new StringBuilder(HTTP_URL);
    urlBuffr.append("GetRecomUser?");
    for (String key : reqMap.keySet()) {
      urlBuffr.append(key).append("=").append(reqMap.get(key)).append("&");
    }
    RequestWrapper rw = new RequestWrapper();
    ParserJson parser = new ParserJson<String>() {
      @Override
      public String parse(String result) {
        if ("1".equals(reqMap.get("subtype"))) {
          List<MasterRankBean> userList = new ArrayList<>();
          if (!PGUtil.isStringNull(result)) {
            try {
              JSONObject object = new JSONObject(result);
              if (object.has("page")) {
                object.getInt("page");
              }
              if (object.has("relist")) {
                JSONArray relist = object.getJSONArray("relist");
                if (relist != null) {
                  JSONObject reObj = null;
                  MasterRankBean bean = null;
                  for (int i = 0; i < relist.length(); i++) {
                    reObj = relist.getJSONObject(i);
                    bean = new MasterRankBean();
                    if (reObj.has("jid")) {
                      bean.setJid(reObj.getString("jid"));
                    }
                    if (reObj.has("faceurl")) {
                      bean.setFaceurl(reObj.getString("faceurl"));
                    }
                    if (reObj.has("nickname")) {
                      bean.setNickname(reObj.getString("nickname"));
                    }
                    if (reObj.has("fansnum")) {
                      bean.setFanNum(reObj.getInt("fansnum"));
                    }

                    if (reObj.has("notenum")) {
                      bean.setWorkNum(reObj.getInt("notenum"));
                    }

                    if (reObj.has("isfollow")) {
                      bean.setFollowType(reObj.getInt("isfollow"));
                    }
                    if (reObj.has("ismember")) {
                      bean.setIsmember(reObj.getInt("ismember"));
                    }
                    if (reObj.has("grade")) {
                      bean.setGrade(reObj.getInt("grade"));
                    }
                    if (reObj.has("notes")) {
                      JSONArray noteArray = reObj.getJSONArray("notes");
                      ArrayList<Note> noteList = new ArrayList<Note>();
                      if (noteArray != null && noteArray.length() > 0) {
                        JSONObject object1 = null;
                        for (int k = 0; k < noteArray.length(); k++) {
                          Note note = new Note();
                          object1 = noteArray.getJSONObject(k);
                          if (object1.has("noteid"))
                            note.setNoteId(object1.getInt("noteid"));
                          if (object1.has("url"))
                            note.setNailPath(object1.getString("url"));
                          if (object1.has("title"))
                            note.setNoteTitle(object1.getString("title"));
                          noteList.add(note);
                        }
                      }
                      bean.setNoteList(noteList);
                    }
                    bean.setPainterType(getString(reObj, "paintertype", "no_cer"));
                    bean.setUserExtras(parseUserExtras(getObject(reObj,"user_ex")));
                    userList.add(bean);
                  }
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          runOnUiThread(callback, userList, requestType);
        } else {
          List<UserBean> list = new ArrayList<UserBean>();
          if (!PGUtil.isStringNull(result)) {
            try {
              JSONObject object = new JSONObject(result);
              int page = 1;
              if (object.has("page")) {
                page = object.getInt("page");
              }
              if (object.has("relist")) {
                JSONArray relist = object.getJSONArray("relist");
                if (relist != null) {
                  JSONObject reObj = null;
                  UserBean bean = null;
                  for (int i = 0; i < relist.length(); i++) {
                    reObj = relist.getJSONObject(i);
                    bean = new UserBean();
                    if (reObj.has("jid")) {
                      bean.setUserJid(reObj.getString("jid"));
                    }
                    if (reObj.has("faceurl")) {
                      bean.setFaceUrl(reObj.getString("faceurl"));
                    }
                    if (reObj.has("nickname")) {
                      bean.setNickName(reObj.getString("nickname"));
                    }
                    if (reObj.has("fansnum")) {
                      bean.setFansNum(reObj.getInt("fansnum"));
                    }

                    if (reObj.has("notenum")) {
                      bean.setWorkNum(reObj.getInt("notenum"));
                    }

                    if (reObj.has("isfollow")) {
                      bean.setFollowType(reObj.getInt("isfollow"));
                    }
                    if (reObj.has("ismember")) {
                      bean.setIsVIP(reObj.getInt("ismember"));
                    }
                    if (reObj.has("grade")) {
                      bean.setGrade(reObj.getInt("grade"));
                    }
                    bean.setUserExtras(parseUserExtras(getObject(reObj,"user_ex")));
                    bean.setPage(page);
                    list.add(bean);
                  }
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          runOnUiThread(callback, list, requestType);
        }
        return result;
      }
    };
    String string = urlBuffr.toString();
    LogUtil.e("GETRECOMUSER", "getRecomUser url = " + string.substring(0, string.length() - 1));
    rw.mUrl = string.substring(0, string.length() - 1);
    rw.mParser = parser;
    rw.mMethod = "GET";
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          runOnUiThread(callback, null, requestType);
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(false);
    HttpRequestUtil.getInstance().sendRequest(rw);
  }

  public void liantongOrderReq(String url, final ResultCallback callback, final String requestType) {
    RequestWrapper rw = new RequestWrapper();
    ParserJson<String> parser = new ParserJson<String>() {

      @Override
      public String parse(String s) {
        if (!PGUtil.isStringNull(s)) {
          try {
            JSONObject json = new JSONObject(s);
            String resultCode = json.getString("resultCode");
            if ("000000".equals(resultCode) || "0000".equals(resultCode)) {
              String orderId = json.has("ordersId") ? json.getString("ordersId")
                      : "";
              runOnUiThread(callback, orderId, requestType);
            } else {
              UiUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  UiUtil.showToast(R.string.operate_failed);
                }
              });
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        return s;
      }
    };
    rw.mUrl = url;
    rw.mParser = parser;
    rw.mMethod = "GET";
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          runOnUiThread(callback, null, requestType);
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(false);
    HttpRequestUtil.getInstance().sendRequest(rw);
  }

	public void unbuyVip(String url, ResultCallback callback) {
		RequestWrapper rw = new RequestWrapper<String>();
		ParserJson unbuyVipParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				return result;
			}
		};
		rw.mUrl = url;
		rw.mParser = unbuyVipParser;
		rw.mMethod = "GET";
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int statusCode) {
				if (statusCode != 0) {
					runOnUiThread(callback, null, null);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	public void updateTagInfo(final ResultCallback callback, final HashMap<String, String> params) {
		final RequestWrapper rw = new RequestWrapper<String>();
		final ParserJson parser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				if (callback != null) {
					try {
						JSONObject obj = new JSONObject(result);
						runOnUiThread(callback, obj, "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}

		};
		rw.mParser = parser;
		rw.mMethod = "POST";
		rw.mUrl = HTTPS_URL + "UpdateTagInfo";
		final ParamWraper paramWraper = new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				try {
					JSONObject obj1 = new JSONObject();
					for (String key : params.keySet()) {
						obj1.put(key, params.get(key));
					}
					os.write(obj1.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.mParamWraper = paramWraper;

		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int statusCode) {
				if (statusCode != 0) {
					if (callback != null) {
						runOnUiThread(callback, null, "");
					}
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	/**
	 * 获取草稿列表
	 *
	 * @param callback     获取草稿列表回调
	 * @param type         回调类型
	 * @param isOrderDraft isOrderDraft参数
	 * @param reqid        reqid参数
	 */
	public void getDraftList(final ResultCallback callback, final String type,
							 final String isOrderDraft, final String reqid) {

		String password = HuabaApplication.mSettings.getString("account_password", "");
		StringBuffer sb = new StringBuffer(HTTPS_URL);
		sb.append("GetDraftList?").append("jid")
				.append("=")
				.append(PGUtil.getJid()).append("&passwd=").append(password)
				.append("&isOrderDraft=").append(isOrderDraft).append("&reqid=").append(reqid);
		final RequestWrapper rw = new RequestWrapper<String>();
		ParserJson regParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				List<Note> noteList = new ArrayList<Note>();
				Log.i("HttpManager","----getDraftList----"+"result:"+result);
				try {

					JSONObject obj1 = new JSONObject(result);
					if (obj1.has("relist")) {
						JSONArray relistArray = obj1.getJSONArray("relist");
						if (relistArray != null) {
							for (int i = 0; i < relistArray.length(); i++) {
								JSONObject relistInner = relistArray.getJSONObject(i);
								Note note = new Note();
								if (relistInner.has("url")) {
									note.setNetNotePath(relistInner.getString("url"));
								}
								if (relistInner.has("title")) {
									note.setNoteTitle(relistInner.getString("title"));
								}

								if (relistInner.has("createtime")) {
									note.setNoteCreateTime(relistInner.getLong("createtime"));
								}
								if (relistInner.has("picurl")) {
									note.setNailPath(relistInner.getString("picurl"));
								}
								if (relistInner.has("aspectratio")) {
									note.setAspectratio((float) relistInner
											.getDouble("aspectratio"));
								}
								if (relistInner.has("playway")) {
									int playway = relistInner.getInt("playway");
									int noteStyle;
									// map playway to the note style
									switch (playway) {
										case 0:
											noteStyle = 4;
											break;
										case 1:
											noteStyle = 5;
											break;
										case 2:
											noteStyle = 6;
											break;
										default:
											noteStyle = 4;
											break;
									}
									note.setNoteStyle(noteStyle);
									note.setPlayway(playway);
								}
								if (relistInner.has("width")) {
									note.setWidth(relistInner.getInt("width"));
								}
								if (relistInner.has("high")) {
									note.setHeight(relistInner.getInt("high"));
								}
								if (relistInner.has("strokenum")) {
									note.setStrokecount(relistInner
											.getInt("strokenum"));
								}
								if (relistInner.has("orderid")) {
									note.setOrderId(relistInner
											.getString("orderid"));
								}
								note.setAppreid(getInt(relistInner, "reqid", 0));

								note.setmPicNum(getInt(relistInner, "picnum", 0));

								noteList.add(note);
							}
						}
					}
					runOnUiThread(callback, noteList, type);
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(callback, null, type);
				}
				return result;
			}
		};
		rw.mParser = regParser;
		rw.mMethod = "GET";
		rw.mUrl = sb.toString();
		Log.i("HttpManager","----getDraftList----"+"rw.sUrl:"+HTTPS_URL+"GetDraftList");
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int statusCode) {
				if (statusCode != 0) {
					runOnUiThread(callback, null, type);
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	public void delDraft(final ResultCallback callback, final String url, final String type) {
		final RequestWrapper rw = new RequestWrapper<String>();
		ParserJson regParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				Log.i("HttpManager","delDraft  result = "+result);
				if (callback != null) {
					try {

						JSONObject obj1 = new JSONObject(result);
						int resultcode = 2;
						String url1 = "";
						if (obj1.has("url")) {
							url1 = obj1.getString("url");
						}
						if (obj1.has("resultcode")) {
							resultcode = obj1.getInt("resultcode");
						}
						if (callback != null) {
							if (resultcode == 1 && url1.equals(url)) {
								runOnUiThread(callback, resultcode, type);
							} else {
								runOnUiThread(callback, null, type);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		};
		rw.mParser = regParser;
		rw.mMethod = "POST";
		rw.mUrl = HTTPS_URL + "DelDraft";
		final ParamWraper paramWraper = new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				try {
					String password = HuabaApplication.mSettings.getString("account_password", "");
					JSONObject obj1 = new JSONObject();
					obj1.put("jid", PGUtil.getJid());
					obj1.put("passwd", password);
					obj1.put("url", url);
					// log a copy without the password
					JSONObject logObj = new JSONObject(obj1.toString());
					logObj.remove("passwd");
					Log.i("HttpManager", "----delDraft----" + "obj1:" + logObj.toString());
					os.write(obj1.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.mParamWraper = paramWraper;
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int statusCode) {
				if (statusCode != 0) {
					if (callback != null) {
						runOnUiThread(callback, null, type);
					}
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	/**
	 * 添加草稿
	 *
	 * @param callback    添加草稿回调
	 * @param url         草稿的地址
	 * @param picurl      缩略图地址
	 * @param draftTitle  草稿标题
	 * @param asp         宽高比
	 * @param playway     播放方式
	 * @param orderid     订单id
	 * @param type        回调类型
	 * @param width       宽
	 * @param height      高
	 * @param strokenum   笔画数量
	 * @param inputPicNum 图片数量
	 */
	public void addDraft(final ResultCallback callback, final String url,
						 final String picurl, String draftTitle, float asp, int playway,
						 String orderid, String type, int width, int height, int strokenum,int inputPicNum) {

		final RequestWrapper rw = new RequestWrapper<String>();
		ParserJson regParser = new ParserJson<String>() {

			@Override
			public String parse(String result) {
				Log.i("HttpManager","addDraft  result = "+result);
				if (callback != null) {
					try {

						JSONObject obj1 = new JSONObject(result);
						int resultcode = 2;
						String url1 = "";
						if (obj1.has("url")) {
							url1 = obj1.getString("url");
						}
						if (obj1.has("resultcode")) {
							resultcode = obj1.getInt("resultcode");
						}
						if (callback != null) {
							if (resultcode == 1 && url1.equals(url)) {
								runOnUiThread(callback, resultcode, type);
							} else {
								runOnUiThread(callback, null, type);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return result;
			}
		};
		rw.mParser = regParser;
		rw.mMethod = "POST";
		rw.mUrl = HTTPS_URL + "AddDraft";
		Log.i("HttpManager", "------addDraft------>url:" + rw.mUrl);
		final String fdraftTitle = draftTitle;
		final String forderid = orderid;
		final ParamWraper paramWraper = new ParamWraper() {
			@Override
			public void writeParam(OutputStream os) {
				try {
					String password = HuabaApplication.mSettings.getString("account_password", "");
					JSONObject obj1 = new JSONObject();
					obj1.put("jid", PGUtil.getJid());
					obj1.put("passwd", password);
					obj1.put("url", url);
					obj1.put("picurl", picurl);
					obj1.put("title", fdraftTitle);
					obj1.put("aspectratio", asp);
					obj1.put("playway", playway);
					obj1.put("width", width);
					obj1.put("high", height);
					obj1.put("strokenum", strokenum);
					obj1.put("picnum", inputPicNum);
					obj1.put("device", PGUtil.encodeUTF8(Build.MODEL));
					obj1.put("orderid", forderid != null ? forderid : "");
					// log a copy without the password
					JSONObject logObj = new JSONObject(obj1.toString());
					logObj.remove("passwd");
					Log.i("HttpManager","----addDraft----" + "obj1:" + logObj.toString());
					os.write(obj1.toString().getBytes("UTF-8"));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		rw.mParamWraper = paramWraper;
		rw.fCallback = new FailtureCallback() {
			@Override
			public void doException(int statusCode) {
				if (statusCode != 0) {
					if (callback != null) {
						runOnUiThread(callback, null, type);
					}
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(true);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	/**
	 * 获取一页画选列表
	 *
	 * @param callback 回调
	 * @param noteId   作品id
	 * @param page     页码
	 */
	public void getDrawList(final ResultCallback callback, final String noteId, int page) {

		StringBuffer sb = new StringBuffer(HTTP_URL);
		sb.append("GetDrawList?noteid=").append(noteId).append("&page=").append(page);
		final RequestWrapper rw = new RequestWrapper<String>();
		ParserJson regParser = new ParserJson<String>() {
			@Override
			public String parse(String result) {
				List<Note> picList = new ArrayList<>();
				Log.i("HttpManager","----getDrawList----"+"result:"+result);
				try {
					JSONObject obj1 = new JSONObject(result);
					int pagenum = 0;
					if (obj1.has("page")) {
						pagenum = obj1.getInt("page");
					}
					if (obj1.has("drawlist")) {
						JSONArray drawlistArray = obj1.getJSONArray("drawlist");
						if (drawlistArray != null) {
							for (int i = 0; i < drawlistArray.length(); i++) {
								JSONObject innerObj = drawlistArray.getJSONObject(i);
								Note note = new Note();
								if (innerObj.has("jid")) {
									note.setNoteAuthorId(innerObj.getString("jid"));
								}
								if (innerObj.has("nickname")) {
									note.setNoteAuthor(innerObj.getString("nickname"));
								}
								if (innerObj.has("faceurl")) {
									note.setNoteAuthorPhoto(innerObj.getString("faceurl"));
								}
								if (innerObj.has("url")) {
									note.setNailPath(innerObj.getString("url"));
								}
								if (innerObj.has("noteid")) {
									note.setNoteId(innerObj.getInt("noteid"));
								}
								if (innerObj.has("aspectratio")) {
									note.setAspectratio((float) innerObj.getDouble("aspectratio"));
								}
								if (innerObj.has("originalratio")) {
									note.setOriginalratio((float) innerObj.getDouble("originalratio"));
								}
								if (innerObj.has("notetype")) {
									note.setNoteType(innerObj.getInt("notetype"));
								}
								if (innerObj.has("havevoice")) {
									note.setHaveVoice(innerObj.getString("havevoice"));
								}
								if (innerObj.has("headline")) {
									note.setNoteTitle(innerObj.getString("headline"));
								}
								if (innerObj.has("praise")) {
									note.setVotes(innerObj.getInt("praise"));
								}
								if (innerObj.has("ismember")) {
									note.setIsmember(innerObj.getInt("ismember"));
								}
								note.setPagenum(pagenum);
								picList.add(note);
							}
						}
					}
					if (callback != null) {
						runOnUiThread(callback, picList, "");
					}
				}  catch (JSONException e) {
					e.printStackTrace();
				}
				return result;
			}
		};
		rw.mParser = regParser;
		rw.mMethod = "GET";
		rw.mUrl = sb.toString();
		Log.i("HttpManager","----getDrawList----"+"rw.sUrl:"+rw.mUrl);
		rw.fCallback = new FailtureCallback() {

			@Override
			public void doException(int statusCode) {
				if (statusCode != 0) {
					if (callback != null) {
						runOnUiThread(callback, null, "");
					}
				}
			}
		};
		HttpRequestUtil.setHttpsConnect(false);
		HttpRequestUtil.getInstance().sendRequest(rw);
	}

	private JSONObject getObject(JSONObject object, String name)
			throws JSONException {
		if (object.has(name)) {
			JSONObject innObject = object.getJSONObject(name);
			return innObject;
		} else {
			return null;
		}
	}

	private String getString(JSONObject object, String name, String defaltValue)
			throws JSONException {
		if (object.has(name)) {
			return object.getString(name);

		} else {
			return defaltValue;
		}

	}

	private JSONArray getArray(JSONObject object, String name)
			throws JSONException {
		if (object.has(name)) {
			return object.getJSONArray(name);
		} else {
			return null;
		}
	}

	private int getInt(JSONObject object, String name, int defaultValue)
			throws JSONException {
		if (object.has(name)) {
			return object.getInt(name);
		} else {
			return defaultValue;
		}
	}

	private double getDouble(JSONObject object, String name, double defaultValue) throws JSONException {
		if (object.has(name)) {
			return object.getDouble(name);
		} else {
			return defaultValue;
		}
	}

	private long getLong(JSONObject object, String name, long defaultValue)
			throws JSONException {
		if (object.has(name)) {
			return object.getLong(name);
		} else {
			return defaultValue;
		}
	}

}
