package com.lanberix.huabar.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    private final static String TAG = "HttpManager";
    private static HttpManager hManager;
    public static String HTTPS_URL = "https://api.server.example:8008/RegisterDemo1/servlet/";
    public static String HTTP_URL = "http://api.server.example:8900/RegisterDemo1/servlet/";
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String REPAIR_HTTP_URL = "http://api.server.example:8900/RegisterDemo1/servlet/";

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

}
