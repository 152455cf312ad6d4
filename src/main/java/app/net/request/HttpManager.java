/*
 * Routes the app's server calls: most methods convert loosely typed Object arguments with str,
 * toInt, toBool and the like and forward them to the legacy() instance, while the rest assemble
 * servlet, parameters, parser and failure callback here and send them with request(). Replies come
 * back as Handler messages posted by a parser or through a ResultCallback, which notifyResult
 * posts to the main thread with the call's tag. The base URLs and paging cursors are static state
 * mirrored in the delegate class: the URL setters write both copies, and cursor requests push
 * minNoteId or minAppId into it before sending and read them back through syncPaging.
 */
package app.net.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.lanberix.huabar.http.FailtureCallback;
import com.lanberix.huabar.http.HttpRequestUtil;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.RequestWrapper;
import com.lanberix.huabar.http.ServerAddress;
import com.lanberix.huabar.http.model.CreatePaintingRoomResult;
import com.lanberix.huabar.http.model.GetInvCode;
import com.lanberix.huabar.http.model.GetPaintingBaseMapResult;
import com.lanberix.huabar.http.model.GetPaintingRoomListResult;
import com.lanberix.huabar.http.model.GetPaintingRoomResult;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.BookDetailBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.model.UserExtras;
import com.lanberix.huabar.new_version.net.ResultCallback;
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

/**
 * The request facade the screens call (also imported as ForumApi, RequestManager and
 * HttpRequestManager). Each request method builds the call its caller expects - servlet under
 * baseUrl/secureBaseUrl, reqtype and parameters - and hands the parsed result to the caller's
 * Handler or ResultCallback. Most of them run the request methods of
 * com.lanberix.huabar.http.HttpManager (the same requests under their older names); the rest are
 * built here and sent through HttpRequestUtil. The static helpers are the JSON readers and result
 * dispatchers the parser classes of this package call with the facade as first argument.
 */
public class HttpManager {
    public static final String TAG = "HttpManager";

    /**
     * Base of the plain requests, e.g. "http://host:8900/RegisterDemo1/servlet/". Follows the
     * huabar.server setting (see ServerAddress) and the domains UrlManager fetches.
     */
    public static String baseUrl = com.lanberix.huabar.http.HttpManager.HTTP_URL;
    /**
     * Base of the secure requests; "https://host:8008/RegisterDemo1/servlet/" unless the setting
     * points it elsewhere.
     */
    public static String secureBaseUrl = com.lanberix.huabar.http.HttpManager.HTTPS_URL;

    /** Smallest note id of the latest-notes pages read so far; 0 starts from the newest. */
    public static int minNoteId;
    /** Smallest app id of the recommended-app pages read so far. */
    public static int minAppId;
    /** Paging offsets of the recommendation lists (the smallest id seen so far). */
    public static int nextOffset;
    /**
     * syncPaging sets it, like nextOffset, to minAppId, so after each sync the three hold the same
     * value.
     */
    public static int recommendOffset;

    /**
     * Created eagerly when the class loads; with the constructor private it is the only instance,
     * and it is the object handed as this to every parser and failure callback built here.
     */
    private static final HttpManager INSTANCE = new HttpManager();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /**
     * Writes the delegate class's HTTP_URL too, so requests built here and requests sent through
     * legacy() go to the same host; changing only baseUrl would leave every delegated request on
     * the previous host.
     */
    public void setBaseUrl(String url) {
        baseUrl = url;
        com.lanberix.huabar.http.HttpManager.HTTP_URL = url;
    }

    /**
     * Same pairing for the secure base and the delegate's HTTPS_URL.
     */
    public void setSecureBaseUrl(String url) {
        secureBaseUrl = url;
        com.lanberix.huabar.http.HttpManager.HTTPS_URL = url;
    }

    /**
     * The request methods whose older names live there.
     */
    private static com.lanberix.huabar.http.HttpManager legacy() {
        return com.lanberix.huabar.http.HttpManager.getInstance();
    }

    // ---------------------------------------------------------------- sending

    /**
     * Sends one request through HttpRequestUtil. With a body writer it is a POST of that body to
     * base + servlet; without one a GET with the map (minus "loadType", which only tags the result
     * on the client) as URL-encoded query. The parser runs on the request thread and posts its
     * result; any failure reaches the failure callback with a non-zero code.
     */
    public void request(String servlet, boolean secure, Map params, ParamWraper body, ParserJson parser,
                        FailtureCallback failure) {
        RequestWrapper<Object> wrapper = new RequestWrapper<Object>();
        // The map becomes a query only for GET: when a body writer is given, buildUrl receives
        // null and params is not sent at all, so POST callers must put their parameters into the
        // body.
        wrapper.mUrl = buildUrl(servlet, body == null ? params : null, secure);
        wrapper.mMethod = body == null ? "GET" : "POST";
        wrapper.mParamWraper = body;
        wrapper.mParser = parser;
        wrapper.fCallback = failure;
        HttpRequestUtil.setHttpsConnect(secure && wrapper.mUrl.startsWith("https"));
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public String buildUrl(String servlet, Map params, boolean secure) {
        // Example: servlet "GetUserInfo" with a LinkedHashMap {jid: "a b", vsjid: "c"} gives
        // baseUrl + "GetUserInfo?jid=a+b&vsjid=c"; pairs follow the map's iteration order, so a
        // plain HashMap gives no fixed order. Keys are appended as they are; only values are
        // URL-encoded.
        StringBuilder url = new StringBuilder(secure ? secureBaseUrl : baseUrl).append(servlet);
        if (params != null && !params.isEmpty()) {
            // The separator turns into '&' only after a pair is written, so entries skipped before
            // the first real pair cannot leave "?&", and a map whose entries are all skipped adds
            // no '?' at all.
            char sep = '?';
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                // The loadType key is dropped in any letter case, along with every null value; a
                // value of "" still produces "key=".
                if ("loadType".equalsIgnoreCase(String.valueOf(key)) || value == null) {
                    continue;
                }
                url.append(sep).append(key).append('=').append(urlEncode(String.valueOf(value)));
                sep = '&';
            }
        }
        return url.toString();
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the fallback to the raw value is not
     * reached in practice.
     */
    private static String urlEncode(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Body writer for the servlets that read one JSON object of string fields.
     */
    public static ParamWraper jsonBody(final Map params) {
        return new ParamWraper() {
            @Override
            public void writeParam(OutputStream out) {
                try {
                    JSONObject body = new JSONObject();
                    for (Object key : params.keySet()) {
                        Object value = params.get(key);
                        // Every value is written as a JSON string whatever its type, e.g. {page:
                        // 2} becomes {"page":"2"}; null values are left out, and the key
                        // "loadType" is left out only on an exact match, not ignoring case as
                        // buildUrl does.
                        if (value != null && !"loadType".equals(key)) {
                            body.put(String.valueOf(key), String.valueOf(value));
                        }
                    }
                    // The whole object is built first and then written in one go as UTF-8 bytes.
                    out.write(body.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    // A JSON or write error is only printed and not rethrown, so the request goes
                    // on with whatever reached the stream.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Delivers a parsed JSON object to the callback, or null (onFailure) for a blank or broken
     * body.
     */
    private ParserJson<String> jsonParser(final ResultCallback callback, final String tag) {
        return new ParserJson<String>() {
            @Override
            public String parse(String result) {
                JSONObject object = null;
                // Blank text is tested with PGUtil.isStringNull before parsing; an unparsable body
                // is caught and, like a blank one, leaves object null, which notifyResult turns
                // into onFailure.
                if (!PGUtil.isStringNull(result)) {
                    try {
                        object = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Delivery happens inside parse itself; parse then returns the raw reply text.
                notifyResult(callback, object, tag);
                return result;
            }
        };
    }

    /**
     * Binds the reply to the bean class the caller casts to, with fastjson.
     */
    private ParserJson<String> beanParser(final ResultCallback callback, final Class<?> beanClass, final String tag) {
        return new ParserJson<String>() {
            @Override
            public String parse(String result) {
                Object bean = null;
                try {
                    // Binding errors of any kind are caught, so a reply that does not fit
                    // beanClass ends as a null bean and reaches onFailure instead of escaping the
                    // request thread.
                    bean = PGUtil.isStringNull(result) ? null : JSON.parseObject(result, beanClass);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyResult(callback, bean, tag);
                return result;
            }
        };
    }

    // ---------------------------------------------------------------- results

    /**
     * Posts the result to the callback on the main thread: null goes to onFailure, anything else
     * to onSuccess, both with the request's tag (loadType).
     */
    public void notifyResult(final ResultCallback callback, final Object result, final String tag) {
        // Without a callback nothing is posted and the reply is simply dropped.
        if (callback == null) {
            return;
        }
        // A fresh main-looper Handler per result puts onSuccess and onFailure on the main thread
        // whatever thread the parser runs on. Because only null means failure, a parser that
        // yields null for a valid but empty reply is seen as onFailure(null, tag).
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    callback.onFailure(null, tag);
                } else {
                    callback.onSuccess(result, tag);
                }
            }
        });
    }

    /**
     * deliverResult and collectingList below are other names for notifyResult, with the same
     * arguments and the same thread switch.
     */
    public void deliverResult(ResultCallback callback, Object result, String tag) {
        notifyResult(callback, result, tag);
    }

    public void collectingList(ResultCallback callback, Object result, String tag) {
        notifyResult(callback, result, tag);
    }

    /**
     * Deletes the cloud drafts of the comma-separated urls: a DelDraft request for each, each reply
     * handed to the callback.
     */
    public void delDraft(ResultCallback callback, Object urls, String tag) {
        // The string is split on commas and each piece becomes its own secure DelDraft POST, so
        // the callback fires once per url, in the order the replies arrive: "a,b" gives two calls.
        // A null urls object becomes the text "null", and an empty one still sends a single
        // request with url "".
        for (String url : String.valueOf(urls).split(",")) {
            // params is null because the url is handed to the body writer instead; every request
            // gets its own parser and failure callback, all with the same tag.
            request("DelDraft", true, null, new DeleteDraftParamWriter(this, url),
                    new DeleteDraftParser(this, callback, url, tag), new TextFailureCallback(this, callback, tag));
        }
    }

    /**
     * The static forms take the facade explicitly for the parser classes; every one of them,
     * whatever its name, does nothing but post the result through api.notifyResult.
     */
    public static void notifyResult(HttpManager api, ResultCallback callback, Object result, String tag) {
        api.notifyResult(callback, result, tag);
    }

    public static void deliverResult(HttpManager api, ResultCallback callback, Object result, String tag) {
        api.notifyResult(callback, result, tag);
    }

    public static void collectingList(HttpManager api, ResultCallback callback, Object result, String tag) {
        api.notifyResult(callback, result, tag);
    }

    /**
     * Unlike the instance delDraft above, this static form sends no request; it only posts the
     * result it is given.
     */
    public static void delDraft(HttpManager api, ResultCallback callback, Object result, String tag) {
        api.notifyResult(callback, result, tag);
    }

    public static void notifyCallback(HttpManager api, ResultCallback callback, Object result, String tag) {
        api.notifyResult(callback, result, tag);
    }

    public static void notifyNoteResult(HttpManager api, ResultCallback callback, Object result, String tag) {
        api.notifyResult(callback, result, tag);
    }

    // ---------------------------------------------------------------- JSON readers

    public final String optString(JSONObject object, String name, String defaultValue) throws JSONException {
        // The default applies only when the key is absent: a present key is read with the strict
        // getter, so a value that cannot be converted throws JSONException to the caller instead
        // of falling back. optInt, optLong and optDouble below work the same way.
        return object.has(name) ? object.getString(name) : defaultValue;
    }

    public final int optInt(JSONObject object, String name, int defaultValue) throws JSONException {
        return object.has(name) ? object.getInt(name) : defaultValue;
    }

    public final long optLong(JSONObject object, String name, long defaultValue) throws JSONException {
        return object.has(name) ? object.getLong(name) : defaultValue;
    }

    public final double optDouble(JSONObject object, String name, double defaultValue) throws JSONException {
        return object.has(name) ? object.getDouble(name) : defaultValue;
    }

    public final JSONArray optJsonArray(JSONObject object, String name) throws JSONException {
        // Returns null for a missing key but throws when the key holds something other than an
        // array.
        return object.has(name) ? object.getJSONArray(name) : null;
    }

    public final JSONObject getJsonObject(JSONObject object, String name) throws JSONException {
        // The only reader here that accepts a null object; the others call has() on it directly
        // and throw NullPointerException for null.
        return object != null && object.has(name) ? object.getJSONObject(name) : null;
    }

    /**
     * Each static reader forwards to the instance reader with the same arguments and default, so
     * its absent-or-strict behaviour is identical.
     */
    public static String optString(HttpManager api, JSONObject object, String name, String defaultValue) throws JSONException {
        return api.optString(object, name, defaultValue);
    }

    public static int optInt(HttpManager api, JSONObject object, String name, int defaultValue) throws JSONException {
        return api.optInt(object, name, defaultValue);
    }

    public static double optDouble(HttpManager api, JSONObject object, String name, double defaultValue) throws JSONException {
        return api.optDouble(object, name, defaultValue);
    }

    public static JSONArray optJsonArray(HttpManager api, JSONObject object, String name) throws JSONException {
        return api.optJsonArray(object, name);
    }

    public static JSONObject getJsonObject(HttpManager api, JSONObject object, String name) throws JSONException {
        return api.getJsonObject(object, name);
    }

    // ---------------------------------------------------------------- parsers

    /**
     * A null object gives null; missing frameid or remark become empty strings.
     */
    public final UserExtras parseUserExtras(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        UserExtras extras = new UserExtras();
        extras.setFrameId(optString(json, "frameid", ""));
        extras.setUserRemark(optString(json, "remark", ""));
        return extras;
    }

    public static UserExtras parseUserExtras(HttpManager api, JSONObject json) throws JSONException {
        return api.parseUserExtras(json);
    }

    /** The "user_ex" object of a reply, read as UserExtras. */
    public static UserExtras parseNote(HttpManager api, JSONObject json) throws JSONException {
        return api.parseUserExtras(json);
    }

    /** One note item of a list reply. */
    public Note parseNote(JSONObject json) {
        return legacy().getNoteFromJson(json);
    }

    /** Normal search reply (same-tag and original notes). */
    public Object parseNoteList(String result) {
        return legacy().parseNormalSearch(result);
    }

    /** Tag suggestions. */
    public com.lanberix.huabar.new_version.model.SearchResult parseNotesFromRelist(String result) {
        return legacy().parseTagSearch(result);
    }

    /** Site-wide tag search: notes and books ranked for the keyword. */
    public Object parseTagResult(String result, String keyword) {
        return legacy().parseBookRankResult(result, keyword);
    }

    /** Role-tag search. */
    public Object parseSearchResultDetail(String result) {
        return legacy().parserRoleTagSearch(result);
    }

    /** Custom-ability (sub-area) search. */
    public Object parseBoardRanks(String result) {
        return legacy().parseSubareaSearch(result);
    }

    /** Notes of certified painters. */
    public Object parsePainterList(String result) {
        return legacy().parseAuthNotes(result);
    }

    /** Bought notes. */
    public Object parseSearchResult(String result) {
        return legacy().parseCollectionsSearched(result);
    }

    /** Book (tag) ranks of GetRank, ranktype 4 and 5. */
    public static Object parseBoardRanks(HttpManager api, String result, Object keyword) {
        // keyword must be a String or null, otherwise the cast throws ClassCastException; the
        // parsing is done by the legacy() instance, not through api.
        return legacy().parseBookRankResult(result, (String) keyword);
    }

    public static Object getInvcode(HttpManager api, String result) {
        return legacy().parseWelsaToResult(result);
    }

    /** Forum entries of the recommendation reply, also stored in the local forum table. */
    public Object parseRankInfo(Context context, JSONArray array) {
        return legacy().insertHuabaForumToDB(context, array);
    }

    public static Object parseRankInfo(HttpManager api, Context context, JSONArray array) {
        return api.parseRankInfo(context, array);
    }

    /** Honors and badges of a user ("relist"). */
    public static ArrayList<Object> parseBadgeList(JSONArray array) throws JSONException {
        return com.lanberix.huabar.http.HttpManager.parserJsonArray(array);
    }

    /** Relations (photo list) of a user. */
    public static ArrayList parseUserInfoList(JSONArray array) throws JSONException {
        return com.lanberix.huabar.http.HttpManager.parserRelationArray(array);
    }

    /** Reward/award records, typed by award type. */
    public static List parseAdmins(HttpManager api, JSONArray array, String type) throws JSONException {
        return legacy().parserReward(array, type);
    }

    /**
     * Note list of a reply object ("relist" plus counters). Type 1 pages the latest notes, so the
     * smallest note id is kept in minNoteId.
     */
    public static List<Note> parseLatestNotes(HttpManager api, JSONObject object, int type) throws JSONException {
        // The delegate class keeps its own minNoteid: it receives the facade's value before
        // parsing, and syncPaging afterwards copies whatever the delegate then holds back into
        // minNoteId, minAppId and both offsets. Without the push the delegate would page from
        // whatever value it held before.
        com.lanberix.huabar.http.HttpManager.minNoteid = minNoteId;
        List<Note> notes = legacy().parserJsonArray(object, type);
        syncPaging();
        return notes;
    }

    public static List<Note> parseNoteListFromJson(HttpManager api, JSONObject object, int type) throws JSONException {
        return parseLatestNotes(api, object, type);
    }

    /**
     * Same push, parse and pull as parseLatestNotes, for a reply that is already a bare array.
     */
    public static List<Note> parseNoteListWithIndex(HttpManager api, JSONArray array, int type) throws JSONException {
        com.lanberix.huabar.http.HttpManager.minNoteid = minNoteId;
        List<Note> notes = legacy().parserJsonArray(array, type);
        syncPaging();
        return notes;
    }

    /**
     * A null array leaves noteList as it was. Otherwise notes are appended in array order;
     * noteList must accept additions, and an element that is not an object throws JSONException
     * part way, leaving the earlier notes added.
     */
    public static void parseNoteArray(HttpManager api, List noteList, JSONArray array) throws JSONException {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            noteList.add(api.parseNote(array.getJSONObject(i)));
        }
    }

    /**
     * Takes over the paging cursors the request methods of the older class keep.
     */
    private static void syncPaging() {
        // Both offsets are copied from minAppId, so after a sync the three agree: a delegate
        // minAppRecid of 530 gives minAppId = nextOffset = recommendOffset = 530. The delegate's
        // values overwrite the facade's without any comparison.
        minNoteId = com.lanberix.huabar.http.HttpManager.minNoteid;
        minAppId = com.lanberix.huabar.http.HttpManager.minAppRecid;
        nextOffset = minAppId;
        recommendOffset = minAppId;
    }

    /**
     * A Handler that first takes over the paging cursors and then hands the message on.
     */
    private static Handler pagingHandler(final Handler target) {
        // Runs on the main looper: the cursors are synced on every message, failures included,
        // before the target sees it. A copy made with Message.obtain(msg) is forwarded because the
        // looper recycles the original once handleMessage returns, and Android refuses to send a
        // message still in use. A null target still gets the sync.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                syncPaging();
                if (target != null) {
                    target.sendMessage(Message.obtain(msg));
                }
            }
        };
    }

    /**
     * Only onSuccess syncs the cursors; a failure passes straight through, so a failed page leaves
     * minNoteId and minAppId where they were, unlike pagingHandler, which syncs on any message.
     */
    private static ResultCallback pagingCallback(final ResultCallback target) {
        return new ResultCallback() {
            @Override
            public void onSuccess(Object obj, String note) {
                syncPaging();
                if (target != null) {
                    target.onSuccess(obj, note);
                }
            }

            @Override
            public void onFailure(Object obj, String note) {
                if (target != null) {
                    target.onFailure(obj, note);
                }
            }
        };
    }

    /**
     * Friend request through the IM service, with the note the user wrote.
     */
    public static void sendFriendRequest(String userId, String appKey, String nickName, String reqNick, IWxCallback callback) {
        com.lanberix.huabar.http.HttpManager.sendAddContactRequest1(userId, appKey, nickName, reqNick, callback);
    }

    // ---------------------------------------------------------------- argument conversion

    private static String str(Object value) {
        // null stays null instead of becoming the text "null", so an absent argument reaches the
        // delegate methods as null.
        return value == null ? null : String.valueOf(value);
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return (int) toDouble(value);
        }
    }

    private static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return (long) toDouble(value);
        }
    }

    /**
     * Anything unparsable, and null, gives 0.0; Double.parseDouble also accepts forms such as
     * "1e3".
     */
    private static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0d : Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    private static float toFloat(Object value) {
        return (float) toDouble(value);
    }

    /**
     * True only for a Boolean true, "true" or "y" in any case, or exactly "1": Integer 1 gives
     * true, while "yes", "2" and null (read as "null") give false.
     */
    private static boolean toBool(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = String.valueOf(value);
        return "true".equalsIgnoreCase(s) || "y".equalsIgnoreCase(s) || "1".equals(s);
    }

    /**
     * null gives an empty array and an Object[] is returned as is, the same array; any other
     * value, including a primitive array such as int[], is wrapped as a single element.
     */
    private static Object[] objects(Object value) {
        if (value == null) {
            return new Object[0];
        }
        return value instanceof Object[] ? (Object[]) value : new Object[]{value};
    }

    /**
     * A Map[] is returned as is and a single Map is wrapped; anything else, null included, gives
     * an empty array, so the delegate always receives an array.
     */
    private static Map[] maps(Object value) {
        if (value instanceof Map[]) {
            return (Map[]) value;
        }
        return value instanceof Map ? new Map[]{(Map) value} : new Map[0];
    }

    private static String jid() {
        return PGUtil.getJid();
    }

    /**
     * Copies any Map into a new String-to-String map: keys through String.valueOf, values likewise
     * but with null kept as null, which buildUrl and jsonBody later leave out. A non-Map or null
     * gives an empty map, and the requests that use the copy do not change the caller's map.
     */
    private static HashMap<String, String> hashMap(Object map) {
        HashMap<String, String> copy = new HashMap<String, String>();
        if (map instanceof Map) {
            for (Object key : ((Map) map).keySet()) {
                Object value = ((Map) map).get(key);
                copy.put(String.valueOf(key), value == null ? null : String.valueOf(value));
            }
        }
        return copy;
    }

    /**
     * loadType wins over reqtype: {reqtype: "getroomlist"} gives the tag "getroomlist", {loadType:
     * "refresh", reqtype: "x"} gives "refresh", and a non-Map gives null.
     */
    private static String tagOf(Object map) {
        if (map instanceof Map) {
            Object tag = ((Map) map).get("loadType");
            if (tag == null) {
                tag = ((Map) map).get("reqtype");
            }
            return tag == null ? null : String.valueOf(tag);
        }
        return null;
    }

    // ---------------------------------------------------------------- requests built here

    /**
     * The "reqtype" requests of many screens: POST of the map as one JSON object to
     * SmallBusiness; SmallBusinessParser turns each reqtype's reply into the result its caller
     * reads.
     */
    public void getRankWithMap(Object callback, Object params) {
        HashMap<String, String> map = hashMap(params);
        ResultCallback cb = (ResultCallback) callback;
        // Only a map with ranktype and no reqtype takes the GetRank GET; a map that carries both,
        // or neither, goes on to SmallBusiness. E.g. {ranktype: "4"} is a GET of baseUrl +
        // "GetRank?ranktype=4", while {reqtype: "modifyBindTel", ...} is a secure POST.
        if (map.get("ranktype") != null && map.get("reqtype") == null) {
            // The rank boards (ContributionBoardFragment, BookRankFragment): GetRank, read by WelsaToParser.
            request("GetRank", false, map, null, new WelsaToParser(this, map, cb), new MapRequestErrorCallback(this, cb, map));
            return;
        }
        // The map is also passed as params, but with a body writer present buildUrl ignores it;
        // the failure callback keeps the map too.
        request("SmallBusiness", true, map, new JsonMapParam(this, map),
                new SmallBusinessParser(this, map, cb), new MapRequestErrorCallback(this, cb, map));
    }

    /**
     * Removes the given posts from the user's collection (Collecting servlet).
     */
    public void collectingList(ResultCallback callback, List ids, String jid, String tag) {
        // ids is cast unchecked: a non-List argument throws ClassCastException here, and
        // non-String elements only fail later, when the delegate reads them.
        legacy().deleteCollectLabelList(callback, (List<String>) ids, jid, tag);
    }

    /**
     * Applicants for a note (type 4 of the GetNoteCoinList servlet, read into ApplierBean rows).
     */
    public void getApplierList(Object callback, Object params) {
        // params is cast directly, not copied through hashMap like the map requests above, so it
        // must already be a Map with String keys and values.
        legacy().getNoteCoinList((ResultCallback) callback, (Map<String, String>) params);
    }

    /**
     * getPayStatus, stickComment and postRequest send exactly what getRankWithMap sends: the keys
     * of the map alone choose GetRank or SmallBusiness.
     */
    public void getPayStatus(Object callback, Object params) {
        getRankWithMap(callback, params);
    }

    public void stickComment(Object callback, Object params) {
        getRankWithMap(callback, params);
    }

    public void postRequest(Object callback, Object params) {
        getRankWithMap(callback, params);
    }

    /** A SmallBusiness request whose reply its callers read as SmallBusinessParser2's maps (pingxx_pay_status). */
    public void request(Object callback, Object params) {
        smallBusiness(callback, params);
    }

    /**
     * Note settings (tags, price and the like): the older class's updateTagInfo request.
     */
    public void requestWithMap(Object callback, Object params) {
        // Copied through hashMap, so any Map is accepted; updateTagInfo further down casts its
        // argument directly and needs a HashMap.
        legacy().updateTagInfo((ResultCallback) callback, hashMap(params));
    }

    /**
     * Account operations sent as a map with their reqtype (SmallBusiness: modifyBindTel, modifypaypassword),
     * answered through SmallBusinessParser as its callers read it.
     */
    public void adminOperate(Object callback, Object params) {
        getRankWithMap(callback, params);
    }

    /**
     * Deletes the given notes of the user (DeleteNote servlet, note ids in the body).
     */
    public void actionNote(Object callback, Object noteIds, Object jid, Object tag) {
        // Sent through ApiClient, not legacy(). noteIds must be a List of Strings; jid and tag go
        // in as map entries, the tag under the loadType key.
        ApiClient.getInstance().deleteNote((ResultCallback) callback,
                ParamMap.create().add("jid", str(jid)).add("loadType", str(tag)), (List<String>) noteIds);
    }

    /**
     * Hot notes of a class: Handler callers get the newest good notes, callback callers a page of
     * hot notes.
     */
    public void adminOperateWithString(Object target, Object jid, Object appreid, Object page, Object type) {
        // Chosen by runtime type: a Handler target gets the newest good notes, and page and type
        // are not sent; any other target, null included, is cast to ResultCallback and gets a page
        // of hot notes.
        if (target instanceof Handler) {
            legacy().getAppreciationNewGood((Handler) target, str(jid), toInt(appreid));
        } else {
            legacy().getAppreciationHot((ResultCallback) target, str(jid), toInt(appreid), toInt(page), str(type));
        }
    }

    /**
     * Reports a comment or reply of a note to the admins (AdminOperate, actiontype 12).
     */
    public void reportComment(Object handler, Object jid, Object noteId, Object commentId, Object type) {
        final Handler target = (Handler) handler;
        Map<String, String> map = ParamMap.create().add("jid", str(jid)).add("actiontype", "12")
                .add("id", str(noteId)).add("commentid", str(commentId)).add("type", str(type));
        request("AdminOperate", true, map, jsonBody(map), new ParserJson<String>() {
            @Override
            public String parse(String result) {
                Message msg = Message.obtain();
                // what is always 612; arg1 is the reply's resultcode, or 2 when the reply has no
                // resultcode or is not JSON.
                msg.what = 612;
                try {
                    msg.arg1 = new JSONObject(result).optInt("resultcode", 2);
                } catch (JSONException e) {
                    msg.arg1 = 2;
                }
                // Sent from the parser's thread; the Handler runs it on its own looper.
                target.sendMessage(msg);
                return result;
            }
        }, new HandlerFailureNotifier(this, target));
    }

    /**
     * Newest notes below the minNoteId cursor; the cursor moves on with each page.
     */
    public void getNewNotes(Object handler, Object noteId, Object direct) {
        // The cursor is pushed into the delegate before sending; pagingHandler pulls the moved
        // value back when the reply message arrives, before the screen's Handler sees it.
        com.lanberix.huabar.http.HttpManager.minNoteid = minNoteId;
        legacy().getLatestNote(pagingHandler((Handler) handler), toInt(noteId), toInt(direct));
    }

    public void getLatestNoteWithPage(Object callback, Object page, Object noteId, Object direct, Object tag) {
        // Same push, but the value is pulled back only on success, through pagingCallback, so a
        // failed page leaves the cursor unchanged.
        com.lanberix.huabar.http.HttpManager.minNoteid = minNoteId;
        legacy().getLatestNote(pagingCallback((ResultCallback) callback), toInt(page), toInt(noteId), toInt(direct), str(tag));
    }

    /**
     * Recommended apps from the given id on; minAppId/recommendOffset follow the replies.
     */
    public void getRecommendApps(Object handler, Object id) {
        // minAppId is pushed as the delegate's minAppRecid before sending and read back, with both
        // offsets, when the reply reaches pagingHandler.
        com.lanberix.huabar.http.HttpManager.minAppRecid = minAppId;
        legacy().getRecomAPP(pagingHandler((Handler) handler), toInt(id));
    }

    /**
     * getRecommendList and getRecommendNotes send exactly the recommended-app request of
     * getRecommendApps, with the same cursor handling.
     */
    public void getRecommendList(Object handler, Object id) {
        getRecommendApps(handler, id);
    }

    public void getRecommendNotes(Object handler, Object id) {
        getRecommendApps(handler, id);
    }

    /**
     * Paint-room requests (PaintingRoom servlet, "reqtype" in the map): the reply is bound to the
     * result class of the reqtype.
     */
    public void requestPaintingRoomData(Object callback, Object params) {
        HashMap<String, String> map = hashMap(params);
        String reqtype = map.get("reqtype");
        // The generic fastjson JSONObject is the default, so a missing or unknown reqtype still
        // yields a parsed object; the joinroom branch sets the same class explicitly.
        Class<?> beanClass = com.alibaba.fastjson.JSONObject.class;
        if ("getbackpiclist".equals(reqtype)) {
            beanClass = GetPaintingBaseMapResult.class;
        } else if ("getcardpiclist".equals(reqtype)) {
            beanClass = com.lanberix.huabar.http.model.GetUsedCoverListResult.class;
        } else if ("getroomlist".equals(reqtype) || "getmyroomlist".equals(reqtype)) {
            beanClass = GetPaintingRoomListResult.class;
        } else if ("joinroom".equals(reqtype)) {
            // kept whole: the join answer carries resultcode and the seat beside the room's fields
            beanClass = com.alibaba.fastjson.JSONObject.class;
        } else if ("createroom".equals(reqtype)) {
            beanClass = CreatePaintingRoomResult.class;
        }
        ResultCallback cb = (ResultCallback) callback;
        // A secure GET with the map as query, in HashMap order. E.g. {reqtype: "getroomlist",
        // page: "2"} is bound to GetPaintingRoomListResult and delivered with the tag
        // "getroomlist", since the map has no loadType.
        request("PaintingRoom", true, map, null, beanParser(cb, beanClass, tagOf(map)),
                new MapRequestErrorCallback(this, cb, map));
    }

    public void requestCreatePaintingRoom(Object callback, Object params) {
        // Same request as requestPaintingRoomData; the map must carry reqtype "createroom" for the
        // reply to be bound to CreatePaintingRoomResult.
        requestPaintingRoomData(callback, params);
    }

    /**
     * Invitation code of a room owner (GetInvcode servlet).
     */
    public void requestOwnerInvCode(Object callback, Object params) {
        // Copied through hashMap and sent as a secure GET; the tag is loadType, else reqtype, as
        // tagOf reads it.
        HashMap<String, String> map = hashMap(params);
        ResultCallback cb = (ResultCallback) callback;
        request("GetInvcode", true, map, null, beanParser(cb, GetInvCode.class, tagOf(map)),
                new MapRequestErrorCallback(this, cb, map));
    }

    /**
     * The note publishing of the newer board: POST of the note (with the grading, age and used
     * custom-brush fields) to NewSubmitNote; the reply reaches the Handler as message 102, a
     * failure as 200.
     */
    public void publishNote(Object handler, Object jid, Object type, Object anon, Object title, Object serverPath,
                            Object maxurl, Object notebrief, Object list, Object usertagid, Object source,
                            Object credit, Object ofnoteid, Object lastnoteid, Object fromjid, Object direction,
                            Object width, Object high, Object watermark, Object playCoin, Object downloadCoin,
                            Object strokecount, Object playway, Object voice, Object isauthorization,
                            Object tradingHuabacoin, Object inquiryCoin, Object password, Object xzVersion,
                            Object candraw, Object atList, Object whocansee, Object grade, Object age,
                            Object usedCbList) {
        Handler target = (Handler) handler;
        // The constructor takes the fields in its own order, not this method's: serverPath,
        // playCoin, downloadCoin and password come after the list, usertagid and source after
        // inquiryCoin, so a new field has to be placed by the constructor's order. Numbers go
        // through toInt, so a missing value becomes 0; isauthorization and grade go through
        // toBool.
        ParamWraper body = new NoteSubmitParam2(this, str(jid), toInt(type), toInt(anon), str(title), str(maxurl),
                str(notebrief), toInt(credit), toInt(ofnoteid), toInt(lastnoteid), str(fromjid), toInt(direction),
                toInt(width), toInt(high), toInt(watermark), toInt(strokecount), toInt(playway), str(voice),
                toBool(isauthorization), toInt(tradingHuabacoin), toInt(inquiryCoin), str(usertagid), str(source),
                (ArrayList) list, str(serverPath), toInt(playCoin), toInt(downloadCoin), str(password), str(candraw),
                toInt(xzVersion), (List) atList, str(whocansee), toBool(grade), str(age), str(usedCbList));
        // params is null because everything is in the body; the note goes to the plain base URL,
        // not the secure one.
        request("NewSubmitNote", false, null, body, new NoteSubmitParser(this, target),
                new HandlerFailureNotifier(this, target));
    }

    // ---------------------------------------------------------------- requests under their older names

    public void actionBook(Object callback, Object params, Object atObjects) {
        legacy().actionBook((ResultCallback) callback, (Map<String, String>) params, (List<UserAt>) atObjects);
    }

    /**
     * ActionNote with the parameters in the query and the @-users as body; the callers read a
     * CommentResult (CommentResultParser3).
     */
    public void actionNote(Object callback, Object attrs, Object userAts) {
        Map map = (Map) attrs;
        ResultCallback cb = (ResultCallback) callback;
        RequestWrapper<Object> wrapper = new RequestWrapper<Object>();
        // The attributes go into the URL and the @-users into the body; request() would drop the
        // query whenever a body is given, so the wrapper is filled here with both.
        wrapper.mUrl = buildUrl("ActionNote", map, false);
        wrapper.mMethod = "POST";
        wrapper.mParamWraper = new AtUsersParamWriter(this, (List) userAts);
        wrapper.mParser = new CommentResultParser3(this, cb, map);
        wrapper.fCallback = new MapRequestErrorCallback(this, cb, map);
        // The static HTTPS flag is cleared explicitly because the plain base is used; the wrapper
        // is then sent the same way request() sends it.
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void actionUser(Object handler, Object vsJid, Object targetVsjid, Object type, Object userInfo) {
        // The two actionUser overloads are told apart by arity: five arguments take a Handler, six
        // a ResultCallback plus loadType.
        legacy().actionUser((Handler) handler, str(vsJid), str(targetVsjid), toInt(type), str(userInfo));
    }

    public void actionUser(Object callback, Object vsJid, Object targetVsjid, Object type, Object userInfo, Object loadType) {
        legacy().actionUser((ResultCallback) callback, str(vsJid), str(targetVsjid), toInt(type), str(userInfo), str(loadType));
    }

    public void addDraft(Object callback, Object url, Object picurl, Object draftTitle, Object asp, Object playway, Object orderid, Object type, Object width, Object height, Object strokenum, Object inputPicNum) {
        // asp is the only float argument, converted with toFloat; the other numbers use toInt.
        legacy().addDraft((ResultCallback) callback, str(url), str(picurl), str(draftTitle), toFloat(asp), toInt(playway), str(orderid), str(type), toInt(width), toInt(height), toInt(strokenum), toInt(inputPicNum));
    }

    public void addTagInfo(Object callback, Object tagtype, Object taginfo, Object oftagid) {
        legacy().addTagInfo((ResultCallback) callback, str(tagtype), str(taginfo), toInt(oftagid));
    }

    public void addToBlacklist(Object handler, Object jid, Object vsjid) {
        legacy().addToBlacklist((Handler) handler, str(jid), str(vsjid));
    }

    public void autoRegister(Object mContext, Object handler, Object serveruuid) {
        // A Context first argument selects the Handler form; otherwise the arguments shift,
        // mContext being the callback and handler passed on as a string.
        if (mContext instanceof Context) {
            legacy().autoRegister((Context) mContext, (Handler) handler, str(serveruuid));
        } else {
            legacy().autoRegister((ResultCallback) mContext, str(handler), str(serveruuid));
        }
    }

    public void deleteComment(Object handler, Object jid, Object id, Object commentid, Object type) {
        legacy().deleteComment((Handler) handler, str(jid), str(id), str(commentid), str(type));
    }

    public void feedBack(Object handler, Object jid, Object text) {
        // Dispatch by runtime type: a Handler gets the Handler form, anything else, null included,
        // is cast to ResultCallback; getFansList below chooses the same way.
        if (handler instanceof Handler) {
            legacy().feedBack((Handler) handler, str(jid), str(text));
        } else {
            legacy().feedBack((ResultCallback) handler, str(jid), str(text));
        }
    }

    public void getBook(Object handler, Object jid, Object bookid, Object type) {
        legacy().getBook((Handler) handler, str(jid), toInt(bookid), toInt(type));
    }

    public void getBookComList(Object mHandler, Object bookid, Object picndid) {
        legacy().getBookComList((Handler) mHandler, toInt(bookid), str(picndid));
    }

    public void getBookList(Object handler, Object jid, Object vsjid, Object reqid, Object actiontype) {
        legacy().getBookList((Handler) handler, str(jid), str(vsjid), toInt(reqid), toInt(actiontype));
    }

    public void getBookList(Object callback, Object jid, Object vsjid, Object reqid, Object actiontype, Object page, Object requestType) {
        legacy().getBookList((ResultCallback) callback, str(jid), str(vsjid), toInt(reqid), toInt(actiontype), toInt(page), str(requestType));
    }

    public void getDraftList(Object callback, Object type, Object isOrderDraft, Object reqid) {
        legacy().getDraftList((ResultCallback) callback, str(type), str(isOrderDraft), str(reqid));
    }

    public void getEssenceNote(Object callback, Object num, Object id, Object page, Object requestType) {
        legacy().getEssenceNote((ResultCallback) callback, toInt(num), toInt(id), toInt(page), str(requestType));
    }

    public void getFansList(Object handler, Object mJId, Object orderid) {
        if (handler instanceof Handler) {
            legacy().getFansList((Handler) handler, str(mJId), str(orderid));
        } else {
            legacy().getFansList((ResultCallback) handler, str(mJId), str(orderid));
        }
    }

    public void getFollowList(Object callback, Object mJId, Object orderid, Object requestType) {
        legacy().getFollowList((ResultCallback) callback, str(mJId), str(orderid), str(requestType));
    }

    public void getForumInfo(Object callback, Object params, Object requestType) {
        // params must be a HashMap (a LinkedHashMap qualifies); another Map type fails the cast.
        legacy().getForumInfo((ResultCallback) callback, (HashMap<String,String>) params, str(requestType));
    }

    public void getGoodNote(Object handler, Object num, Object id) {
        legacy().getGoodNote((Handler) handler, toInt(num), toInt(id));
    }

    public void getLatestNote(Object handler, Object num, Object direct) {
        // The cursors are neither pushed nor pulled on either branch, unlike getNewNotes, so num
        // and direct are sent exactly as given.
        if (handler instanceof ResultCallback) {
            // the user's own posts (CollectedPostFragment: post id, page): PostListParser hands over UserProfile rows
            request("GetPersonalPostList", false, ParamMap.create().add("jid", PGUtil.getJid()).add("postid", str(num)).add("page", str(direct)),
                    null, new PostListParser(this, (ResultCallback) handler), new CallbackFailure(this, (ResultCallback) handler, null));
            return;
        }
        legacy().getLatestNote((Handler) handler, toInt(num), toInt(direct));
    }

    public void getNewsList(Object mHandler, Object jid, Object newsid) {
        legacy().getNewsList((Handler) mHandler, str(jid), toInt(newsid));
    }

    public void getNoteInfo(Object callback, Object myJid, Object noteId, Object reqType, Object requestType) {
        legacy().getNoteInfo((ResultCallback) callback, str(myJid), str(noteId), toInt(reqType), str(requestType));
    }

    public void getNoteSetting(Object callback, Object noteId) {
        legacy().getNoteSetting((ResultCallback) callback, toInt(noteId));
    }

    public void getPostList(Object callback, Object params, Object requestType) {
        legacy().getPostList((ResultCallback) callback, (HashMap<String, String>) params, str(requestType));
    }

    public void getUpToken(Object handler, Object type) {
        legacy().getUpToken((Handler) handler, toInt(type));
    }

    public void getUserFlowerRecord(Object callback, Object type, Object reqId, Object requestType) {
        legacy().getUserFlowerRecord((ResultCallback) callback, toInt(type), toInt(reqId), str(requestType));
    }

    public void getUserInfo(Object handler, Object jid, Object vsJid) {
        // The Handler branch builds its own GET, with both ids passed through checkJid and kept in
        // insertion order; any other first argument goes to getUserInfoWithCallback with the same
        // two ids.
        if (handler instanceof Handler) {
            // UserInfoParser posts what 30 with the UserInfo the current screens read (PersonalInfoActivity).
            Map<String, String> map = new java.util.LinkedHashMap<String, String>();
            map.put("jid", com.lanberix.huabar.utils.PGUtil.checkJid(str(jid)));
            map.put("vsjid", com.lanberix.huabar.utils.PGUtil.checkJid(str(vsJid)));
            request("GetUserInfo", false, map, null, new UserInfoParser(this, str(jid), (Handler) handler),
                    new FailureMessageSender(this, (Handler) handler));
        } else {
            getUserInfoWithCallback(handler, jid, vsJid);
        }
    }

    /** The picture list of an activity (Activities servlet): an ArrayList of URLs as what 81. */
    public void activities(Object handler, Object actionInfo, Object classId, Object jid) {
        legacy().activities((Handler) handler, toInt(actionInfo), toInt(classId), str(jid));
    }

    public void huabarMarket(Object handler, Object type, Object orderId, Object jid) {
        legacy().huabarMarket((Handler) handler, toInt(type), toInt(orderId), str(jid));
    }

    public void removeBlacklist(Object handler, Object jid, Object vsjid) {
        legacy().removeBlacklist((Handler) handler, str(jid), str(vsjid));
    }

    public void rotateImage(Object callback, Object jid, Object noteid, Object actioninfo, Object requestType) {
        legacy().rotateImage((ResultCallback) callback, str(jid), toInt(noteid), toInt(actioninfo), str(requestType));
    }

    public void searchNote(Object handler, Object reqid, Object noteid, Object num, Object keyword) {
        legacy().searchNote((Handler) handler, toInt(reqid), toInt(noteid), toInt(num), str(keyword));
    }

    /** Today's sign-in (Signin servlet): AwardsParser hands its callers the SignAwardInfo list and the status. */
    public void signin(Object callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("jid", PGUtil.getJid());
        // Only the signed-in jid is sent, in the body of a secure POST; the same map goes to the
        // failure callback.
        request("Signin", true, map, new JsonMapParam(this, map), new AwardsParser(this, (ResultCallback) callback),
                new MapRequestErrorCallback(this, (ResultCallback) callback, map));
    }

    public void smallBusiness(Object callback, Object reqMap) {
        // Its callers send tel_auth_code / pingxx_pay_status, which SmallBusinessParser2 answers as String maps.
        HashMap<String, String> map = hashMap(reqMap);
        // Unlike getRankWithMap there is no ranktype branch: every map goes to SmallBusiness and
        // is read by SmallBusinessParser2.
        request("SmallBusiness", true, map, new JsonMapParam(this, map), new SmallBusinessParser2(this, (ResultCallback) callback),
                new MapRequestErrorCallback(this, (ResultCallback) callback, map));
    }

    public void syncBought(Object callback, Object type, Object wareType, Object orderId, Object jid, Object requestType) {
        legacy().syncBought((ResultCallback) callback, toInt(type), str(wareType), toInt(orderId), str(jid), str(requestType));
    }

    public void syncData(Object handler, Object jid, Object type) {
        legacy().syncData((Handler) handler, str(jid), str(type));
    }

    public void syncSp(Object jid) {
        legacy().syncSp(str(jid));
    }

    public void syncUserId(Object handler, Object mWebid) {
        // The branch depends on the first argument's runtime type; in the string form the second
        // argument is not sent.
        if (handler instanceof String) {
            // NoteDetailFragment2 passes (device id, jid): the device id is the web id uploaded for the user.
            legacy().syncUserId(new Handler(Looper.getMainLooper()), (String) handler);
            return;
        }
        legacy().syncUserId((Handler) handler, str(mWebid));
    }

    public void updateTagInfo(Object callback, Object params) {
        legacy().updateTagInfo((ResultCallback) callback, (HashMap<String, String>) params);
    }

    public void aboutApplyCopyRight(Object callback, Object map) {
        // map must be a HashMap whose values may be of any type; it is passed on without copying.
        legacy().applyOrReplyCopyright((ResultCallback) callback, (HashMap<String, Object>) map);
    }

    public void actionBookNote(Object callback, Object params, Object atObjects) {
        legacy().actionBook((ResultCallback) callback, (Map<String, String>) params, (List<UserAt>) atObjects);
    }

    /**
     * Chosen by arity among the adminOperate overloads: the two-argument form above is the map
     * request, while this one with (handler, jid, noteid) calls the delegate's deleteHistroyGood.
     */
    public void adminOperate(Object handler, Object jid, Object noteid) {
        legacy().deleteHistroyGood((Handler) handler, str(jid), toInt(noteid));
    }

    public void adminOperateWithType(Object handler, Object jid, Object appreid, Object classid) {
        legacy().deleteFromClassify((Handler) handler, str(jid), toInt(appreid), toInt(classid));
    }

    public void adminOperateWithState(Object handler, Object jid, Object noteid, Object actioninfo) {
        legacy().eightyForbid((Handler) handler, str(jid), toInt(noteid), toInt(actioninfo));
    }

    public void adminOperateWithCounts(Object handler, Object jid, Object appreid, Object classid) {
        legacy().setNoteTop((Handler) handler, str(jid), toInt(appreid), toInt(classid));
    }

    public void adminOperateWithParams(Object handler, Object subtype, Object ctext, Object noteid, Object a4) {
        // a4 may be a Map[], a single Map or anything else, which maps() turns into an empty
        // array; the four-argument overload below always sends an empty array.
        legacy().changeInfo((Handler) handler, toInt(subtype), str(ctext), toInt(noteid), maps(a4));
    }

    public void adminOperateWithParams(Object handler, Object subtype, Object ctext, Object noteid) {
        legacy().changeInfo((Handler) handler, toInt(subtype), str(ctext), toInt(noteid), new Map[0]);
    }

    public void adminOperateWithString(Object handler, Object jid, Object noteid, Object bookid, Object classid, Object recomtitle) {
        // The adminOperateWithString overloads differ by arity: five arguments take the hot-notes
        // dispatch above, six this classify recommendation, four the market request below.
        legacy().recommendToClassify((Handler) handler, str(jid), toInt(noteid), toInt(bookid), toInt(classid), str(recomtitle));
    }

    /**
     * The arguments are reordered for the delegate: jid comes second here but last in its call.
     */
    public void adminOperateWithString(Object handler, Object jid, Object type, Object orderId) {
        legacy().huabarMarket((Handler) handler, toInt(type), toInt(orderId), str(jid));
    }

    public void appendFlower(Object callback, Object jid, Object vsjid, Object bookid, Object actiontype, Object actioninfo, Object nickname, Object title, Object detail, Object requestType) {
        legacy().actionBook((ResultCallback) callback, str(jid), str(vsjid), toInt(bookid), toInt(actiontype), str(actioninfo), str(nickname), str(title), str(detail), str(requestType));
    }

    public void bindPhoneNumber(Object handler, Object type, Object token, Object jid, Object telephone) {
        legacy().bindJID((Handler) handler, str(type), str(token), str(jid), str(telephone));
    }

    public void bindRequest(Object callback, Object jid, Object subtype, Object ctext, Object noteid) {
        legacy().changeInfo((ResultCallback) callback, str(jid), toInt(subtype), str(ctext), toInt(noteid));
    }

    public void blockUser(Object handler, Object jid, Object vsjid) {
        legacy().addToBlacklist((Handler) handler, str(jid), str(vsjid));
    }

    /**
     * Buys a new book (BuyBook); BookResultParser posts the result to the Handler as message 82
     * with the book name, a failure as 200.
     */
    public void buyBook(Object bbHandler, Object jid, Object bookName, Object a3) {
        Handler target = (Handler) bbHandler;
        request("BuyBook", false, ParamMap.create().add("jid", com.lanberix.huabar.utils.PGUtil.checkJid(str(jid)))
                .add("bookname", str(bookName)), null, new BookResultParser(this, str(bookName), target),
                new HandlerFailureNotifier(this, target));
    }

    public void cancelCollections(Object handler, Object classId, Object jid) {
        // classId must be a List of Strings; it is cast without checking.
        legacy().deleteCollectList((Handler) handler, (List<String>) classId, str(jid));
    }

    public void cancelMarket(Object handler, Object webID) {
        legacy().unsubscribeMigu((Handler) handler, str(webID));
    }

    public void cancelMiguSubscription(Object handler, Object webID) {
        legacy().unsubscribeMigu((Handler) handler, str(webID));
    }

    public void changeFollow(Object handler, Object vsJid, Object targetVsjid, Object type, Object userInfo) {
        legacy().actionUser((Handler) handler, str(vsJid), str(targetVsjid), toInt(type), str(userInfo));
    }

    /**
     * The three collecting overloads are picked by arity and reach three different delegate
     * requests: this one takes (handler, classid, jid), the ten-argument one is the note action,
     * the four-argument one the collected-label list.
     */
    public void collecting(Object handler, Object classid, Object jid) {
        legacy().getCollectList((Handler) handler, toInt(classid), str(jid));
    }

    public void collectPost(Object handler, Object postid, Object jid) {
        legacy().collectLabel((Handler) handler, toInt(postid), str(jid));
    }

    public void collecting(Object callback, Object jid, Object noteid, Object actiontype, Object actioninfo, Object nickname, Object headline, Object vsjid, Object notetype, Object requestType) {
        legacy().actionNote((ResultCallback) callback, str(jid), toInt(noteid), toInt(actiontype), str(actioninfo), str(nickname), str(headline), str(vsjid), toInt(notetype), str(requestType));
    }

    public void collecting(Object callback, Object collectid, Object jid, Object requestType) {
        legacy().getCollectLabelList((ResultCallback) callback, toInt(collectid), str(jid), str(requestType));
    }

    public void collectNote(Object callback, Object jid, Object noteid, Object actiontype, Object actioninfo, Object nickname, Object headline, Object vsjid, Object notetype, Object requestType) {
        legacy().actionNote((ResultCallback) callback, str(jid), toInt(noteid), toInt(actiontype), str(actioninfo), str(nickname), str(headline), str(vsjid), toInt(notetype), str(requestType));
    }

    public void createPayOrder(Object callback, Object huabacoin, Object markid, Object requestnum, Object cost, Object channel, Object subject, Object body) {
        legacy().addHuabaCoin((ResultCallback) callback, str(huabacoin), str(markid), toInt(requestnum), str(cost), str(channel), str(subject), str(body));
    }

    public void deleteChainNote(Object callback, Object ofnoteid, Object noteid, Object requestType) {
        legacy().delFantan((ResultCallback) callback, toInt(ofnoteid), toInt(noteid), str(requestType));
    }

    public void deleteCollectedNotes(Object callback, Object classId, Object jid, Object requestType) {
        legacy().deleteCollectList((ResultCallback) callback, (List<String>) classId, str(jid), str(requestType));
    }

    public void deleteReply(Object handler, Object jid, Object id, Object commentid, Object type) {
        legacy().deleteComment((Handler) handler, str(jid), str(id), str(commentid), str(type));
    }

    public void followUser(Object callback, Object vsJid, Object targetVsjid, Object type, Object userInfo, Object loadType) {
        legacy().actionUser((ResultCallback) callback, str(vsJid), str(targetVsjid), toInt(type), str(userInfo), str(loadType));
    }

    public void getAppreciationClassList(Object callback, Object jid, Object type) {
        // The class list (actioninfo 1): AppreciationClassifyParser keeps the classes and events
        // (AppHelper.classifyList3 / classifyListCopy) that ActionActivity lists.
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        // jid passes through checkJid; actioninfo is fixed at 1, and type serves as the tag for
        // success and failure alike.
        map.put("jid", com.lanberix.huabar.utils.PGUtil.checkJid(str(jid)));
        map.put("actioninfo", "1");
        request("GetAppreciation", false, map, null, new AppreciationClassifyParser(this, str(type), (ResultCallback) callback),
                new MessageFailCallback(this, (ResultCallback) callback, str(type)));
    }

    public void getBestNoteList(Object callback, Object paramsMap, Object requestType) {
        legacy().getMyBestCollections((ResultCallback) callback, (HashMap<String, String>) paramsMap, str(requestType));
    }

    public void getBillboardList(Object handler, Object jid, Object actionInfo, Object stage, Object id) {
        legacy().getAppreciationRank((Handler) handler, str(jid), toInt(actionInfo), toInt(stage), toInt(id));
    }

    /** The master (person) rank of the billboard, as getBillboardRank. */
    public void getPersonRankList(Object handler, Object jid, Object value, Object stage, Object id) {
        getBillboardRank(handler, jid, value, stage, id);
    }

    public void getBillboardRank(Object handler, Object jid, Object value, Object stage, Object id) {
        legacy().getMasterRank((Handler) handler, str(jid), toInt(value), toInt(stage), toInt(id));
    }

    /** The book labels (relist2 of GetAppreClassInfo, kept in AppHelper.classifyList2), as getNoteLabels. */
    public void getBookmarkList(Object handler, Object jid) {
        getNoteLabels(handler, jid);
    }

    public void getBoughtStatus(Object callback, Object type, Object wareType, Object orderId, Object jid, Object requestType) {
        legacy().syncBought((ResultCallback) callback, toInt(type), str(wareType), toInt(orderId), str(jid), str(requestType));
    }

    public void getClassifiedNotes(Object callback, Object jid, Object classid, Object appreId, Object reqType, Object num, Object page, Object type) {
        legacy().getAppreciationContent((ResultCallback) callback, str(jid), str(classid), toInt(appreId), toInt(reqType), toInt(num), toInt(page), str(type));
    }

    public void getCollectedNotes(Object callback, Object classid, Object jid, Object requestType) {
        legacy().getCollectList((ResultCallback) callback, toInt(classid), str(jid), str(requestType));
    }

    public void getCollectionList(Object callback, Object paramsMap, Object requestType) {
        legacy().getMyBestCollections((ResultCallback) callback, (HashMap<String, String>) paramsMap, str(requestType));
    }

    public void getCollectList(Object handler, Object jid, Object vsjid, Object reqid, Object actiontype) {
        legacy().getBookList((Handler) handler, str(jid), str(vsjid), toInt(reqid), toInt(actiontype));
    }

    public void getCommentList(Object callback, Object noteid, Object visid, Object reqtype, Object requestType) {
        legacy().getComList((ResultCallback) callback, toInt(noteid), str(visid), str(reqtype), str(requestType));
    }

    /**
     * getDashangList and getRewardList are the same request as requestDashangList.
     */
    public void getDashangList(Object handler, Object noteid, Object curjid, Object reqid, Object type) {
        requestDashangList(handler, noteid, curjid, reqid, type);
    }

    public void getDiscountList(Object callback, Object requestType) {
        legacy().syncHuabaCoinDiscount((ResultCallback) callback, str(requestType));
    }

    public void getDynamicList(Object callback, Object jid, Object newsid, Object reqtype, Object requestType) {
        legacy().getNewsList((ResultCallback) callback, str(jid), toInt(newsid), str(reqtype), str(requestType));
    }

    public void getFocusDynamic(Object callback, Object jid, Object newsid, Object reqtype, Object requestType) {
        legacy().getNewsList((ResultCallback) callback, str(jid), toInt(newsid), str(reqtype), str(requestType));
    }

    public void getJidByMailbox(Object handler, Object mailbox, Object password) {
        legacy().login((Handler) handler, str(mailbox), str(password));
    }

    public void getJidByTel(Object handler, Object tel, Object password) {
        legacy().loginByTel((Handler) handler, str(tel), str(password));
    }

    public void getLatestBooks(Object callback, Object jid, Object vsjid, Object reqid, Object actiontype, Object page, Object requestType) {
        legacy().getBookList((ResultCallback) callback, str(jid), str(vsjid), toInt(reqid), toInt(actiontype), toInt(page), str(requestType));
    }

    public void getLatestExcellentNotes(Object callback, Object jid, Object noteid, Object page, Object functionName) {
        legacy().getLatestExcellent((ResultCallback) callback, str(jid), toInt(noteid), toInt(page), str(functionName));
    }

    public void getMiguInfo(Object handler) {
        legacy().getInstrucions((Handler) handler);
    }

    public void getMyNoteList(Object callback, Object paramsMap, Object requestType) {
        legacy().getMyBestCollections((ResultCallback) callback, (HashMap<String, String>) paramsMap, str(requestType));
    }

    public void getNoteComments(Object handler, Object noteId, Object vsid) {
        legacy().getComList((Handler) handler, toInt(noteId), toInt(vsid));
    }

    /**
     * The note labels (GetAppreClassInfo): AppreciationClassInfoParser keeps them in
     * AppHelper.classifyList and posts message 49 to the Handler, a failure 200.
     */
    public void getNoteLabels(Object handler, Object jid) {
        // A plain GET with jid only; unlike getUserInfo, the jid is not passed through checkJid
        // here.
        request("GetAppreClassInfo", false, ParamMap.create().add("jid", str(jid)), null,
                new AppreciationClassInfoParser(this, (Handler) handler), new HandlerFailureNotifier(this, (Handler) handler));
    }

    public void getNoteListByType(Object mHandler, Object value, Object noteid, Object reqtype, Object trading_status) {
        legacy().getPersonalNotes((Handler) mHandler, str(value), toInt(noteid), toInt(reqtype), str(trading_status));
    }

    public void getNotesByType(Object handler, Object jid, Object classid, Object appreId, Object reqType, Object num) {
        legacy().getAppreciationContent((Handler) handler, str(jid), str(classid), toInt(appreId), toInt(reqType), toInt(num));
    }

    public void getPersonalNotesByTrading(Object callback, Object jid, Object noteid, Object reqtype, Object trading_status, Object requestType) {
        // noteid is passed on unconverted, as the raw Object, while the other numbers go through
        // toInt.
        legacy().getPersonalNotes2((ResultCallback) callback, str(jid), noteid, toInt(reqtype), str(trading_status), str(requestType));
    }

    public void getPostListByTime(Object handler, Object jid, Object type, Object page, Object commentTime) {
        // commentTime goes through toLong, so a value beyond the int range is kept whole.
        legacy().getPostList((Handler) handler, str(jid), toInt(type), toInt(page), toLong(commentTime));
    }

    public void getPostListReplies(Object handler, Object jid, Object forumid, Object postid, Object num, Object maxqid, Object followpage) {
        legacy().getReplyList((Handler) handler, str(jid), toInt(forumid), toInt(postid), toInt(num), str(maxqid), str(followpage));
    }

    public void getRankNotes(Object callback, Object jid, Object actionInfo, Object stage, Object id, Object type) {
        legacy().getAppreciationRank((ResultCallback) callback, str(jid), toInt(actionInfo), toInt(stage), toInt(id), str(type));
    }

    public void getRankTalents(Object callback, Object jid, Object value, Object stage, Object id, Object functionName) {
        // The talent board (BoardTalentFragment) reads its rows as UserComment: UserListParser2.
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        map.put("jid", com.lanberix.huabar.utils.PGUtil.checkJid(str(jid)));
        // value travels as actioninfo; failures reach MessageFailCallback with functionName as the
        // tag.
        map.put("actioninfo", str(value));
        map.put("stage", str(stage));
        map.put("id", str(id));
        request("GetAppreciation", false, map, null, new UserListParser2(this, (ResultCallback) callback, str(functionName)),
                new MessageFailCallback(this, (ResultCallback) callback, str(functionName)));
    }

    /**
     * Forum plates (GetForumList): "relist" becomes AppHelper.beanList, the area plates of "relist1" go to the callback.
     */
    public void getRankWithMap(Object callback, Object params, Object requestType) {
        // Same name as the two-argument map request but a different request: the third argument
        // selects the GetForumList GET, with the map copied through hashMap as its query.
        request("GetForumList", false, hashMap(params), null, new ForumListParser(this, (ResultCallback) callback, str(requestType)),
                new CallbackFailure(this, (ResultCallback) callback, str(requestType)));
    }

    public void getRecommendUsers(Object callback, Object reqMap, Object requestType) {
        legacy().getRecomUser((ResultCallback) callback, (HashMap<String, String>) reqMap, str(requestType));
    }

    public void getRewardList(Object handler, Object noteid, Object curjid, Object reqid, Object type) {
        requestDashangList(handler, noteid, curjid, reqid, type);
    }

    public void getSolitaireRelated(Object callback, Object ofnoteId, Object noteId, Object reqId, Object rankRule, Object requestType) {
        legacy().getRelatedNote((ResultCallback) callback, toInt(ofnoteId), toInt(noteId), toInt(reqId), toInt(rankRule), str(requestType));
    }

    public void getTogetherNotes(Object callback, Object noteId, Object page) {
        legacy().getDrawList((ResultCallback) callback, str(noteId), toInt(page));
    }

    public void getTradingList(Object callback, Object jid, Object classid, Object appreId, Object reqType, Object num, Object page, Object type) {
        legacy().getAppreciationContent((ResultCallback) callback, str(jid), str(classid), toInt(appreId), toInt(reqType), toInt(num), toInt(page), str(type));
    }

    public void getUserInfoWithCallback(Object callback, Object vsJid, Object targetVsjid) {
        // UserInfoParser2 hands the callback the UserInfo its callers read (WithdrawInfoCallback).
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        map.put("jid", com.lanberix.huabar.utils.PGUtil.checkJid(str(vsJid)));
        map.put("vsjid", com.lanberix.huabar.utils.PGUtil.checkJid(str(targetVsjid)));
        // Unlike the Handler branch of getUserInfo, failures reach MapRequestErrorCallback, which
        // keeps the map.
        request("GetUserInfo", false, map, null, new UserInfoParser2(this, str(vsJid), (ResultCallback) callback),
                new MapRequestErrorCallback(this, (ResultCallback) callback, map));
    }

    public void getUserNotes(Object mHandler, Object jid, Object newsid) {
        legacy().getNewsList((Handler) mHandler, str(jid), toInt(newsid));
    }

    public void getVerifyInfo(Object callback, Object loadType) {
        legacy().getUserInfoEx((ResultCallback) callback, str(loadType));
    }

    public void getWelsaTo(Object callback, Object values, Object actionInfo, Object type) {
        legacy().getAppreciation((ResultCallback) callback, (HashMap<String, String>) values, toInt(actionInfo), str(type));
    }

    public void loadMyProfile(Object handler, Object vsJid) {
        // vsJid is sent as both ids.
        legacy().getUserInfo((Handler) handler, str(vsJid), str(vsJid));
    }

    public void loadNoteComments(Object handler, Object noteId, Object vsid) {
        legacy().getComList((Handler) handler, toInt(noteId), toInt(vsid));
    }

    public void loadNoteDetail(Object callback, Object myJid, Object noteId, Object reqType, Object requestType) {
        legacy().getNoteInfo((ResultCallback) callback, str(myJid), str(noteId), toInt(reqType), str(requestType));
    }

    public void loadPlate(Object handler, Object forumid) {
        legacy().getPlateInfo((Handler) handler, toInt(forumid));
    }

    public void loadRecommendPosts(Object context, Object handler) {
        legacy().getGoodWork((Context) context, (Handler) handler);
    }

    public void loadSkinList(Object callback) {
        legacy().getSkinInfo((ResultCallback) callback);
    }

    public void login(Object mContext, Object handler, Object jid, Object password) {
        legacy().autoLogin((Context) mContext, (Handler) handler, str(jid), str(password));
    }

    public void loginByPhone(Object callback, Object type, Object token, Object telephone, Object clearData) {
        // clearData goes through toBool, so "1", "y" and "true" count as true.
        legacy().newGetJID((ResultCallback) callback, str(type), str(token), str(telephone), toBool(clearData));
    }

    public void loginThirdParty(Object handler, Object type, Object token, Object jid, Object telephone) {
        legacy().bindJID((Handler) handler, str(type), str(token), str(jid), str(telephone));
    }

    public void modifyNoteTags(Object handler, Object jid, Object noteid, Object classid) {
        // classid must be an ArrayList of Integers; it is cast without checking.
        legacy().modifyLabelByAdmin((Handler) handler, str(jid), toInt(noteid), (ArrayList<Integer>) classid);
    }

    public void modifyPaymentInfo(Object handler, Object jid, Object noteid, Object map) {
        legacy().modifyCoinByAdmin((Handler) handler, str(jid), toInt(noteid), (HashMap<String, String>) map);
    }

    public void operateBook(Object handler, Object jid, Object vsjid, Object bookid, Object actiontype, Object actioninfo, Object nickname, Object title, Object detail) {
        legacy().actionBook((Handler) handler, str(jid), str(vsjid), toInt(bookid), toInt(actiontype), str(actioninfo), str(nickname), str(title), str(detail));
    }

    public void operateCommentAuthor(Object handler, Object jid, Object vsjid) {
        legacy().addToBlacklist((Handler) handler, str(jid), str(vsjid));
    }

    public void operateLabel(Object handler, Object jid, Object subtype, Object forumid, Object actiontype, Object operate) {
        legacy().forumOpt((Handler) handler, str(jid), toInt(subtype), toInt(forumid), str(actiontype), toInt(operate));
    }

    public void operateNote(Object handler, Object actiontype, Object noteid, Object actioninfo) {
        legacy().aspectratio((Handler) handler, toInt(actiontype), toInt(noteid), str(actioninfo));
    }

    public void operateRecommend(Object type, Object postid) {
        legacy().recommendPostToBanner(toInt(type), toInt(postid));
    }

    public void postComment(Object callback, Object params, Object atObjects) {
        legacy().actionBook((ResultCallback) callback, (Map<String, String>) params, (List<UserAt>) atObjects);
    }

    public void publishBook(Object handler, Object bean, Object type) {
        legacy().setPicBookInfo((Handler) handler, (BookDetailBean) bean, toInt(type));
    }

    /**
     * The delegate's submitNote path: unlike the 35-argument publishNote above, it sends no
     * candraw, grade, age or custom-brush fields. atList must be a List of UserAt and list an
     * ArrayList of AppreciationClassifyBean.
     */
    public void publishNote(Object scyn, Object jid, Object type, Object anon, Object title, Object serverPath, Object maxurl, Object notebrief, Object list, Object usertagid, Object source, Object credit, Object ofnoteid, Object lastnoteid, Object fromjid, Object direction, Object width, Object high, Object watermark, Object playcoin, Object downloadcoin, Object strokecount, Object playway, Object voice, Object isauthorization, Object trading_huabacoin, Object enquiryCoin, Object password, Object atList, Object a29) {
        legacy().submitNote((Handler) scyn, str(jid), toInt(type), toInt(anon), str(title), str(serverPath), str(maxurl), str(notebrief), (ArrayList<AppreciationClassifyBean>) list, str(usertagid), str(source), toInt(credit), toInt(ofnoteid), toInt(lastnoteid), str(fromjid), toInt(direction), toInt(width), toInt(high), toInt(watermark), toInt(playcoin), toInt(downloadcoin), toInt(strokecount), toInt(playway), str(voice), toBool(isauthorization), toInt(trading_huabacoin), toInt(enquiryCoin), str(password), (List<UserAt>) atList);
    }

    public void publishNotePart(Object mHandler, Object jid, Object noteType, Object anon, Object title, Object serverPath, Object cleanNote, Object num, Object comnum, Object maxurl, Object notebrief, Object list, Object ciyuanString, Object source, Object credit, Object ofnoteid, Object lastnoteid, Object fromjid, Object direction, Object width, Object high, Object watermark, Object playcoin, Object downloadcoin, Object strokecount, Object playway, Object voice, Object isauthorization, Object trading_huabacoin, Object enquiryCoin, Object password, Object uploadNoteType, Object atList) {
        legacy().submitPartNote((Handler) mHandler, str(jid), toInt(noteType), toInt(anon), str(title), str(serverPath), str(cleanNote), toInt(num), toInt(comnum), str(maxurl), str(notebrief), (ArrayList<AppreciationClassifyBean>) list, str(ciyuanString), str(source), toInt(credit), toInt(ofnoteid), toInt(lastnoteid), str(fromjid), toInt(direction), toInt(width), toInt(high), toInt(watermark), toInt(playcoin), toInt(downloadcoin), toInt(strokecount), toInt(playway), str(voice), toBool(isauthorization), toInt(trading_huabacoin), toInt(enquiryCoin), str(password), toInt(uploadNoteType), (List<UserAt>) atList);
    }

    /**
     * Same call, with the same conversions, as the 30-argument publishNote.
     */
    public void uploadNote(Object scyn, Object jid, Object type, Object anon, Object title, Object serverPath, Object maxurl, Object notebrief, Object list, Object usertagid, Object source, Object credit, Object ofnoteid, Object lastnoteid, Object fromjid, Object direction, Object width, Object high, Object watermark, Object playcoin, Object downloadcoin, Object strokecount, Object playway, Object voice, Object isauthorization, Object trading_huabacoin, Object enquiryCoin, Object password, Object atList, Object a29) {
        legacy().submitNote((Handler) scyn, str(jid), toInt(type), toInt(anon), str(title), str(serverPath), str(maxurl), str(notebrief), (ArrayList<AppreciationClassifyBean>) list, str(usertagid), str(source), toInt(credit), toInt(ofnoteid), toInt(lastnoteid), str(fromjid), toInt(direction), toInt(width), toInt(high), toInt(watermark), toInt(playcoin), toInt(downloadcoin), toInt(strokecount), toInt(playway), str(voice), toBool(isauthorization), toInt(trading_huabacoin), toInt(enquiryCoin), str(password), (List<UserAt>) atList);
    }

    /**
     * Same call, with the same conversions, as publishNotePart.
     */
    public void uploadNotePart(Object mHandler, Object jid, Object noteType, Object anon, Object title, Object serverPath, Object cleanNote, Object num, Object comnum, Object maxurl, Object notebrief, Object list, Object ciyuanString, Object source, Object credit, Object ofnoteid, Object lastnoteid, Object fromjid, Object direction, Object width, Object high, Object watermark, Object playcoin, Object downloadcoin, Object strokecount, Object playway, Object voice, Object isauthorization, Object trading_huabacoin, Object enquiryCoin, Object password, Object uploadNoteType, Object atList) {
        legacy().submitPartNote((Handler) mHandler, str(jid), toInt(noteType), toInt(anon), str(title), str(serverPath), str(cleanNote), toInt(num), toInt(comnum), str(maxurl), str(notebrief), (ArrayList<AppreciationClassifyBean>) list, str(ciyuanString), str(source), toInt(credit), toInt(ofnoteid), toInt(lastnoteid), str(fromjid), toInt(direction), toInt(width), toInt(high), toInt(watermark), toInt(playcoin), toInt(downloadcoin), toInt(strokecount), toInt(playway), str(voice), toBool(isauthorization), toInt(trading_huabacoin), toInt(enquiryCoin), str(password), toInt(uploadNoteType), (List<UserAt>) atList);
    }

    public void publishPost(Object handler, Object jid, Object forumid, Object headline, Object ctext, Object list, Object atBeanList) {
        // list must be a List of Note and atBeanList a List of UserAt; both are cast without
        // checking.
        legacy().createPost((Handler) handler, str(jid), toInt(forumid), str(headline), str(ctext), (List<Note>) list, (List<UserAt>) atBeanList);
    }

    public void queryMiguSubscription(Object handler, Object mjid) {
        legacy().getWebid((Handler) handler, str(mjid));
    }

    public void redrawPic(Object handler, Object noteid) {
        legacy().reDrawPic((Handler) handler, str(noteid));
    }

    public void registerThirdParty(Object c, Object handler, Object type, Object token, Object name, Object gender, Object address, Object clearData) {
        legacy().newGetJID((Context) c, (Handler) handler, str(type), str(token), str(name), toInt(gender), str(address), toBool(clearData));
    }

    public void registerUser(Object context, Object handler, Object nickname, Object password, Object mailbox, Object invcode) {
        // mailbox and invcode swap places for the delegate: the call passes invcode before
        // mailbox.
        legacy().register((Context) context, (Handler) handler, str(nickname), str(password), str(invcode), str(mailbox));
    }

    public void relateUser(Object callback, Object jid, Object vsjid, Object relationName, Object aType) {
        legacy().actionUserRelation((ResultCallback) callback, str(jid), str(vsjid), str(relationName), toInt(aType));
    }

    public void replyBookComment(Object callback, Object params, Object atObjects) {
        legacy().actionBook((ResultCallback) callback, (Map<String, String>) params, (List<UserAt>) atObjects);
    }

    /**
     * The same hand-built ActionNote request as the three-argument actionNote.
     */
    public void replyNoteComment(Object callback, Object attrs, Object userAts) {
        actionNote(callback, attrs, userAts);
    }

    public void replyToComment(Object actionHandler, Object jid, Object noteid, Object actiontype, Object actioninfo, Object nickname, Object headline, Object vsJid, Object noteType) {
        legacy().actionNote((Handler) actionHandler, str(jid), toInt(noteid), toInt(actiontype), str(actioninfo), str(nickname), str(headline), str(vsJid), toInt(noteType));
    }

    public void requestAddTag(Object callback, Object a1, Object taginfo, Object tagtype) {
        // tagtype and taginfo are passed in the delegate's order, tagtype first, and oftagid is
        // always 0.
        legacy().addTagInfo((ResultCallback) callback, str(tagtype), str(taginfo), 0);
    }

    public void requestCharge(Object callback, Object reqType, Object costHuabacoin, Object detail) {
        legacy().copyRightGetCharge((ResultCallback) callback, str(reqType), toInt(costHuabacoin), str(detail));
    }

    public void requestCommunityContent(Object context, Object handler) {
        legacy().getGoodWork((Context) context, (Handler) handler);
    }

    public void requestCostRecords(Object handler, Object jid, Object pageIndex, Object mesid) {
        legacy().huabaCoin((Handler) handler, str(jid), toInt(pageIndex), str(mesid));
    }

    /**
     * Who tipped a note / book (GetNoteCoinList): DashangListParser posts message 80 with a
     * RewardInfo to the Handler, a failure 200.
     */
    public void requestDashangList(Object handler, Object noteid, Object curjid, Object reqid, Object type) {
        // The second id goes out as bookid, and visjid is always the signed-in jid, not an
        // argument; all values are sent as text through str.
        request("GetNoteCoinList", false, ParamMap.create().add("noteid", str(noteid)).add("bookid", str(curjid)).add("reqid", str(reqid))
                .add("type", str(type)).add("visjid", PGUtil.getJid()), null,
                new DashangListParser(this, (Handler) handler), new HandlerFailureNotifier(this, (Handler) handler));
    }

    public void requestFindPassword(Object handler, Object mailbox) {
        legacy().findPWD((Handler) handler, str(mailbox));
    }

    /** Flowers for a book (ActionBook, actiontype 5), as requestFlowerVote. */
    public void voteBook(Object callback, Object jid, Object vsjid, Object bookid, Object actiontype, Object actioninfo, Object nickname, Object title, Object detail, Object requestType) {
        requestFlowerVote(callback, jid, vsjid, bookid, actiontype, actioninfo, nickname, title, detail, requestType);
    }

    public void requestFlowerVote(Object callback, Object jid, Object vsjid, Object bookid, Object actiontype, Object actioninfo, Object nickname, Object title, Object detail, Object requestType) {
        legacy().actionBook((ResultCallback) callback, str(jid), str(vsjid), toInt(bookid), toInt(actiontype), str(actioninfo), str(nickname), str(title), str(detail), str(requestType));
    }

    public void requestMarketData(Object handler, Object type, Object orderId, Object jid) {
        legacy().huabarMarket((Handler) handler, toInt(type), toInt(orderId), str(jid));
    }

    public void requestMiguInfo(Object handler) {
        legacy().getInstrucions((Handler) handler);
    }

    public void requestMiguOrder(Object handler) {
        legacy().getInstrucions((Handler) handler);
    }

    public void requestServiceCharge(Object callback, Object reqType, Object costHuabacoin, Object detail) {
        legacy().copyRightGetCharge((ResultCallback) callback, str(reqType), toInt(costHuabacoin), str(detail));
    }

    public void requestUserInfo(Object callback, Object vsJid, Object targetVsjid) {
        legacy().getUserInfo((ResultCallback) callback, str(vsJid), str(targetVsjid));
    }

    public void resetPasswordByPhone(Object callback, Object jid, Object subtype, Object ctext, Object noteid) {
        legacy().changeInfo((ResultCallback) callback, str(jid), toInt(subtype), str(ctext), toInt(noteid));
    }

    public void rotateNote(Object callback, Object jid, Object noteid, Object actioninfo, Object requestType) {
        legacy().rotateImage((ResultCallback) callback, str(jid), toInt(noteid), toInt(actioninfo), str(requestType));
    }

    public void saveBook(Object handler, Object bean, Object type) {
        legacy().setPicBookInfo((Handler) handler, (BookDetailBean) bean, toInt(type));
    }

    public void searchPostList(Object callback, Object classid, Object islocal, Object elementcount, Object keyword, Object elementid, Object page, Object searchfrom, Object requestType) {
        legacy().searchPost((ResultCallback) callback, toInt(classid), str(islocal), toInt(elementcount), str(keyword), toInt(elementid), toInt(page), str(searchfrom), str(requestType));
    }

    public void sendAdminOperate(Object handler, Object jid, Object vsjid) {
        legacy().addToBlacklist((Handler) handler, str(jid), str(vsjid));
    }

    public void sendBookComment(Object handler, Object jid, Object vsjid, Object bookid, Object actiontype, Object actioninfo, Object nickname, Object title, Object detail) {
        legacy().actionBook((Handler) handler, str(jid), str(vsjid), toInt(bookid), toInt(actiontype), str(actioninfo), str(nickname), str(title), str(detail));
    }

    public void sendBookFlower(Object callback, Object jid, Object vsjid, Object bookid, Object actiontype, Object actioninfo, Object nickname, Object title, Object detail, Object requestType) {
        legacy().actionBook((ResultCallback) callback, str(jid), str(vsjid), toInt(bookid), toInt(actiontype), str(actioninfo), str(nickname), str(title), str(detail), str(requestType));
    }

    public void sendBookVote(Object callback, Object jid, Object vsjid, Object bookid, Object actiontype, Object actioninfo, Object nickname, Object title, Object detail, Object requestType) {
        legacy().actionBook((ResultCallback) callback, str(jid), str(vsjid), toInt(bookid), toInt(actiontype), str(actioninfo), str(nickname), str(title), str(detail), str(requestType));
    }

    public void sendFlower(Object actionHandler, Object jid, Object noteid, Object actiontype, Object actioninfo, Object nickname, Object headline, Object vsJid, Object noteType) {
        legacy().actionNote((Handler) actionHandler, str(jid), toInt(noteid), toInt(actiontype), str(actioninfo), str(nickname), str(headline), str(vsJid), toInt(noteType));
    }

    public void sendFlowers(Object callback, Object jid, Object noteid, Object actiontype, Object actioninfo, Object nickname, Object headline, Object vsjid, Object notetype, Object requestType) {
        legacy().actionNote((ResultCallback) callback, str(jid), toInt(noteid), toInt(actiontype), str(actioninfo), str(nickname), str(headline), str(vsjid), toInt(notetype), str(requestType));
    }

    public void sendFlowersWithSource(Object callback, Object jid, Object noteid, Object actiontype, Object actioninfo, Object nickname, Object headline, Object vsjid, Object notetype, Object requestType, Object location) {
        // location is turned into an array by objects(): null gives none, a single value one
        // element.
        legacy().actionNote((ResultCallback) callback, str(jid), toInt(noteid), toInt(actiontype), str(actioninfo), str(nickname), str(headline), str(vsjid), toInt(notetype), str(requestType), objects(location));
    }

    public void sendNoteFlower(Object callback, Object jid, Object noteid, Object actiontype, Object actioninfo, Object nickname, Object headline, Object vsjid, Object notetype, Object requestType, Object location) {
        legacy().actionNote((ResultCallback) callback, str(jid), toInt(noteid), toInt(actiontype), str(actioninfo), str(nickname), str(headline), str(vsjid), toInt(notetype), str(requestType), objects(location));
    }

    public void sendPushMsg(Object handler, Object mailbox) {
        legacy().findPWD((Handler) handler, str(mailbox));
    }

    public void sendReply(Object handler, Object jid, Object mTojid, Object postid, Object nickname, Object headline, Object ctext, Object list, Object atBeanList) {
        legacy().replyPost((Handler) handler, str(jid), str(mTojid), toInt(postid), str(nickname), str(headline), str(ctext), (List<Note>) list, (List<UserAt>) atBeanList);
    }

    public void sendTypedMessage(Object handler, Object subtype, Object ctext, Object noteid, Object infoMap) {
        // infoMap is cast straight to Map[], so null passes but a single Map fails;
        // adminOperateWithParams converts through maps() instead. updateCover and uploadCover
        // below do the same cast.
        legacy().changeInfo((Handler) handler, toInt(subtype), str(ctext), toInt(noteid), (Map[]) infoMap);
    }

    public void setCiyuan(Object noteid, Object usertagid) {
        legacy().secondSetSelftMark(toInt(noteid), str(usertagid));
    }

    public void setNoteProperties(Object callback, Object noteid, Object jid, Object paramsMap) {
        legacy().resetNoteParams((ResultCallback) callback, toInt(noteid), str(jid), (Map<String, String>) paramsMap);
    }

    public void submitAvatar(Object handler, Object subtype, Object ctext, Object noteid) {
        legacy().changeInfo((Handler) handler, toInt(subtype), str(ctext), toInt(noteid), new Map[0]);
    }

    public void submitComment(Object actionHandler, Object jid, Object noteid, Object actiontype, Object actioninfo, Object nickname, Object headline, Object vsJid, Object noteType) {
        legacy().actionNote((Handler) actionHandler, str(jid), toInt(noteid), toInt(actiontype), str(actioninfo), str(nickname), str(headline), str(vsJid), toInt(noteType));
    }

    public void submitUserAction(Object map) {
        // map must be a HashMap of Strings; the call takes no callback, so nothing is delivered
        // back.
        legacy().adminReward((HashMap<String, String>) map);
    }

    public void submitUserInfo(Object callback, Object jid, Object subtype, Object ctext, Object noteid) {
        legacy().changeInfo((ResultCallback) callback, str(jid), toInt(subtype), str(ctext), toInt(noteid));
    }

    public void syncUserInfo(Object handler, Object mjid) {
        legacy().getWebid((Handler) handler, str(mjid));
    }

    public void syncUserState(Object handler, Object mjid) {
        legacy().getWebid((Handler) handler, str(mjid));
    }

    public void unbuyMigu(Object handler, Object webID) {
        legacy().unsubscribeMigu((Handler) handler, str(webID));
    }

    public void updateBookCover(Object handler, Object jid, Object type, Object bookid, Object groupid, Object list, Object markList) {
        legacy().updateBookElements((Handler) handler, str(jid), toInt(type), toInt(bookid), toInt(groupid), (ArrayList) list, (ArrayList<Integer>) markList);
    }

    public void updateCover(Object handler, Object subtype, Object ctext, Object noteid, Object infoMap) {
        legacy().changeInfo((Handler) handler, toInt(subtype), str(ctext), toInt(noteid), (Map[]) infoMap);
    }

    public void updateNoteInfo(Object callback, Object subtype, Object noteid, Object ctext) {
        // The jid is the signed-in one from jid(), not an argument.
        legacy().changeInfo((ResultCallback) callback, jid(), toInt(subtype), str(ctext), toInt(noteid));
    }

    public void uploadImage(Object handler, Object subtype, Object noteid, Object ctext) {
        // noteid and ctext arrive in the other order and are swapped for the delegate.
        legacy().changeInfo((Handler) handler, toInt(subtype), str(ctext), toInt(noteid), new Map[0]);
    }

    public void updateUserInfo(Object callback, Object userName, Object tel, Object areaCode, Object address, Object gender, Object weixin, Object alipay, Object qq, Object birthday, Object money, Object requestType, Object reqtype) {
        // money goes through toLong, so "12.5" becomes 12 and an unparsable value 0.
        legacy().updateUserVerificationInfo((ResultCallback) callback, str(userName), str(tel), str(areaCode), str(address), str(gender), str(weixin), str(alipay), str(qq), str(birthday), toLong(money), str(requestType), str(reqtype));
    }

    public void updateUserSetting(Object callback, Object jid, Object subtype, Object ctext, Object noteid) {
        legacy().changeInfo((ResultCallback) callback, str(jid), toInt(subtype), str(ctext), toInt(noteid));
    }

    public void uploadCover(Object handler, Object subtype, Object ctext, Object noteid, Object infoMap) {
        legacy().changeInfo((Handler) handler, toInt(subtype), str(ctext), toInt(noteid), (Map[]) infoMap);
    }

    public void uploadDeviceToken(Object handler, Object jid, Object passwd, Object token) {
        legacy().upLoadUmToken((Handler) handler, str(jid), str(passwd), str(token));
    }

    public void uploadMiguWebId(Object handler, Object mWebid) {
        legacy().syncUserId((Handler) handler, str(mWebid));
    }

    public void verifyPhoneAccount(Object callback, Object type, Object token, Object telephone) {
        legacy().newGetJID2((ResultCallback) callback, str(type), str(token), str(telephone));
    }

    public void requestUrl(Object a0, Object callback, Object requestType) {
        // The address goes through ServerAddress.map before the delegate sees it; requestUrlSimple
        // does the same.
        legacy().liantongOrderReq(ServerAddress.map(str(a0)), (ResultCallback) callback, str(requestType));
    }

    public void requestUrlSimple(Object a0, Object callback) {
        legacy().unbuyVip(ServerAddress.map(str(a0)), (ResultCallback) callback);
    }

    public void search(Object callback, Object paramMap, Object requestType) {
        // paramMap must be a HashMap of HashMaps; it is cast without checking.
        legacy().search((ResultCallback) callback, (HashMap<String, HashMap<String, String>>) paramMap, str(requestType));
    }

    public void getInvcode(Object jid) {
        // No callback is taken; the jid is the only input.
        legacy().getInvcode(str(jid));
    }
}
