/*
 * Builds every request string this client sends to its server, with one static method per request
 * kind. Each builder creates a fresh JSONObject, puts a btype code from the BUSI_TYPE constants
 * first, then usually a subtype and the fields it needs, using the string constants as keys. It
 * then hands the object to jcontentFormat, which serializes and escapes it. The builders share no
 * state with each other except mynoteid, which the three attachment loops read. Builders can be
 * called in any order and any number of times, because each one starts from an empty object.
 */
package com.lanberix.huabar.service.myservice;

import android.util.Log;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.utils.FourBytesCheck;
import com.lanberix.huabar.utils.PGUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members: integer codes, JSON key names, one mutable int, and builders that each
 * return a finished string. Nothing has to be created or set up before a builder is called.
 */
public class JsonContentMgr {

    /**
     * Values for the actiontype field. That field is also filled straight from caller arguments in
     * reqHistoryNoteList, reqUpdateNote, reqReport, reqRestoreAccount, reqDynamicData and
     * reqDelNeed, and with a String in reqManagerOperate, so its JSON type is not fixed across
     * requests.
     */
    public static final int ACTION_TYPE_READ = 0;
    public static final int ACTION_TYPE_UPDATE = 1;
    public static final int ACTION_TYPE_VOTE = 2;
    public static final int ACTION_TYPE_REPLY = 3;

    /**
     * Top-level request codes, put under btype as the first field by every builder. Each message
     * carries exactly one of them, and what a subtype number means depends on which btype sits
     * beside it.
     */
    public static final int BUSI_TYPE_NEW_USER = 1001;
    public static final int BUSI_TYPE_CREATE_GAME = 1002;
    public static final int BUSI_TYPE_HOT_QLIST = 1003;
    public static final int BUSI_TYPE_HHCC = 1004;
    public static final int BUSI_TYPE_SYS_NOTIFY = 1005;
    public static final int BUSI_TYPE_UPDATE_NICK = 1006;
    public static final int BUSI_TYPE_ADD_FRIEND = 1007;
    public static final int BUSI_TYPE_NOTE = 1008;
    public static final int BUSI_TYPE_BACKGROUND = 1009;
    public static final int BUSI_TYPE_INVITATION = 1010;
    public static final int BUSI_TYPE_INFO = 1011;
    public static final int BUSI_TYPE_ORDER_PROPS = 1012;
    public static final int BUSI_TYPE_NEW_VERSION = 1013;
    public static final int BUSI_TYPE_REPORT = 1014;
    public static final int BUSI_TYPE_USER_BYKEY = 1015;
    public static final int BUSI_TYPE_FISH = 1016;
    public static final int BUSI_TYPE_FORUM = 1017;
    public static final int BUSI_TYPE_COLLECT = 1018;
    public static final int BUSI_TYPE_CHANGE_ACCOUNT = 1019;
    public static final int BUSI_TYPE_ADD_ATTENTION = 1020;
    public static final int BUSI_TYPE_PHONE_SHELL = 1021;
    public static final int BUSI_TYPE_MARKET = 1022;
    public static final int BUSI_TYPE_SEARCH = 1023;
    public static final int BUSI_TYPE_ONLINE = 1024;



    /**
     * These two lie outside the 1001 to 1024 range, so they cannot be confused with any btype a
     * builder in this class puts.
     */
    public static final int BUSI_TYPE_RE_CONNECT_SUCCESS = 200;
    public static final int BUSI_TYPE_RE_CONNECT_FAIL = 201;


    public static final int SUBTYPE_NOTIFY_FISH = 1;

    /**
     * Subtype numbers start again at 1 for each btype, so one integer means different things. For
     * example, 1 is SUBTYPE_ADD for attention requests but SUBTYPE_GETMARK for search requests. A
     * subtype only has meaning together with its btype.
     */
    public static final int SUBTYPE_ADD = 1;
    public static final int SUBTYPE_CANCEL = 2;

    /**
     * The search builders write these values as literals rather than by name: reqGetSearchMark
     * writes 1, reqSetSearchMark writes 2 and reqSearchNote writes 3, all under BUSI_TYPE_SEARCH.
     */
    public static final int SUBTYPE_GETMARK = 1;
    public static final int SUBTYPE_SETMARK = 2;
    public static final int SUBTYPE_SEARCH = 3;

    /**
     * reqCreateNeed writes 1 as a literal, and reqDelNeed uses SUBTYPE_MARKET_DELSELF by name.
     * reqMarketNeed takes its subtype from the caller, so within this class the values 2 and 3 can
     * reach the wire only through that argument.
     */
    public static final int SUBTYPE_MARKET_CREATE = 1;
    public static final int SUBTYPE_MARKET_ALL = 2;
    public static final int SUBTYPE_MARKET_SELF = 3;
    public static final int SUBTYPE_MARKET_DELSELF = 4;

    /**
     * The phone-shell builders write these subtypes as literals 1 to 7, in the same order as the
     * names here: reqPhoneShellInfo, reqPhoneBrand, reqPhoneType, reqOrderPhoneShell,
     * reqQueryPhoneShell, reqPhoneTypeShell and reqPhoneShellClientService.
     */
    public static final int SUBTYPE_ORDER_PHONE_INFO = 1;
    public static final int SUBTYPE_ORDER_PHONE_BRAND = 2;
    public static final int SUBTYPE_ORDER_PHONE_TYPE = 3;
    public static final int SUBTYPE_ORDER_PHONE_SHELL=4;
    public static final int SUBTYPE_ORDER_QUERY_SHELL=5;
    public static final int SUBTYPE_ORDER_TYPE_PIC = 6;
    public static final int SUBTYPE_ORDER_SERVICE = 7;

    /**
     * Used in this order by reqCollectNote, reqCollectList and reqCollectDel, all under
     * BUSI_TYPE_COLLECT.
     */
    public static final int SUBTYPE_COLLECT_NOTE = 1;
    public static final int SUBTYPE_COLLECT_LIST = 2;
    public static final int SUBTYPE_COLLECT_DEL  = 3;

    /**
     * reqSectionList and reqSectionInfo send 1 and 2 under BUSI_TYPE_FORUM, each with a String
     * under reqid.
     */
    public static final int SUBTYPE_GET_PLATE_LIST = 1;
    public static final int SUBTYPE_GET_PLATE_INFO = 2;
    /**
     * Shares the value 3 with SUBTYPE_GET_LABEL_LIST. The two still do not collide, because
     * reqDynamicData sends this one under BUSI_TYPE_ADD_ATTENTION while reqLabel sends the other
     * under BUSI_TYPE_FORUM.
     */
    public static final int SUBTYPE_DYNAMIC        = 3;
    public static final int SUBTYPE_GET_LABEL_LIST = 3;
    public static final int SUBTYPE_GET_LABEL_INFO = 4;
    public static final int SUBTYPE_CREATE_LABEL   = 5;
    public static final int SUBTYPE_REPLY_LABEL    = 6;
    public static final int SUBTYPE_MANAGER_LABEL  = 7;
    public static final int SUBTYPE_PERSONAL_LABEL = 8;
    public static final int SUBTYPE_TURNING_PAGE   = 9;
    public static final int SUBTYPE_TURNING_LABEL  = 10;
    /**
     * reqRewardCounts also writes the literal subtype 12, but under BUSI_TYPE_FORUM; reqSendDel
     * sends this constant under BUSI_TYPE_NOTE.
     */
    public static final int SUBTYPE_SEND_DEL       = 12;
    /**
     * reqSendCrash sends this under BUSI_TYPE_BACKGROUND, not under the forum btype that its
     * neighbours in this block belong to.
     */
    public static final int SUBTYPE_SEND_CRASH     = 13;
    public static final int SUBTYPE_REMOVE_LABEL   = 14;

    /**
     * reqDeleteNoteReply sends this under BUSI_TYPE_NOTE, with the reply's number under the id
     * key.
     */
    public static final int SUBTYPE_DELETE_NOTE_REPLY= 15; //删除笔记评论

    public static final int UP_TYPE_NOTE_3D = 10; //笔记上传的类型：立体模型
    /**
     * The attachment loops in reqReply, reqNewLabel and reqCreateNeed compare getNoteType() with
     * the literal 12, the same value as this constant. Items of that type carry mynoteid as value
     * and their path as url.
     */
    public static final int UP_TYPE_IMAGE = 12;
    public static final int UP_TYPE_BOOK = 13; //此消息的类型：书本

    /**
     * askGuess sends this fixed id under qId, together with a fixed invitation text.
     */
    public static final int HHCC_QID = 101;
    /**
     * reqWordsList and startGuess write hhcctype 1 and 2 as literals; these match
     * HHCC_TYPE_GETWORDS and HHCC_TYPE_START.
     */
    public static final int HHCC_TYPE_GETWORDS = 1;
    public static final int HHCC_TYPE_START	= 2;
    public static final int HHCC_TYPE_SUBMIT = 3;
    public static final int HHCC_TYPE_RESULT	= 4;
    public static final int HHCC_TYPE_ADDSCORE = 5;

    /**
     * reqWriteNote and reqWriteNoteWithPart take their notetype from the caller and send it
     * unchanged.
     */
    public static final int NOTE_TYPE_MOOD_ESSAYS = 1;
    public static final int NOTE_TYPE_SEEK_CONTACTS = 2;
    public static final int NOTE_TYPE_ARTISTIC_MASTERPIECE = 3;	//花疤精品
    public static final int NOTE_TYPE_GRAFFITI_SOLITAIRE = 5;

    /**
     * These constants are grouped by number rather than by request family.
     * SUBTYPE_REQ_GET_INVITATION_CODE and SUBTYPE_REQ_NOTE_NUMBER both equal 1, yet they go out
     * under BUSI_TYPE_INVITATION and BUSI_TYPE_NOTE respectively.
     */
    public static final int SUBTYPE_REQ_LOADING = 1;
    public static final int SUBTYPE_REQ_GET_INVITATION_CODE = 1;
    public static final int SUBTYPE_REQ_NOTE_NUMBER = 1;
    public static final int SUBTYPE_HAVE_UUID = 2;//有唯一ID
    public static final int SUBTYPE_NO_UUID = 3;//没有唯一ID

    /**
     * These three all equal 2. reqRegisterByInvitationCode sends the first under
     * BUSI_TYPE_INVITATION, and reqWriteNote sends the second under BUSI_TYPE_NOTE.
     */
    public static final int SUBTYPE_REQ_REGISTER_BY_INVITATION_CODE = 2;
    public static final int SUBTYPE_REQ_WRITE_NOTE = 2;
    public static final int SUBTYPE_REQ_OPEN_PRIVILEGE = 2;

    public static final int SUBTYPE_REQ_ADD_FRIEND_BY_INVITATION_CODE = 3;
    public static final int SUBTYPE_REQ_CLOSE_PRIVILEGE = 3;
    /**
     * reqUpdate turns ctext into an int whenever its subtype equals 3 or 4. Any name with one of
     * those values triggers that conversion there, whichever constant the caller passed.
     */
    public static final int SUBTYPE_REQ_READ_NOTE = 3;

    public static final int SUBTYPE_REQ_RECEIVE_REPLY = 4;
    public static final int SUBTYPE_REQ_UPDATE_NOTE = 4;
    public static final int SUBTYPE_REQ_ADD_FRIEND = 4;

    public static final int SUBTYPE_REQ_REFRESH_POINTS = 5;
    public static final int SUBTYPE_REQ_GET_REPLY = 6;//获取回复
    public static final int SUBTYPE_REQ_ADD_FRIEND_REQ = 7;//请求添加好友
    /**
     * This block is not in numeric order. ADD_CONFIRM, GET_INFO and REFRESH_POINTS all equal 5,
     * and GET_CONTENT equals ADD_FRIEND_REQ at 7. Search by value before adding a new code.
     */
    public static final int SUBTYPE_REQ_ADD_CONFIRM = 5;
    public static final int SUBTYPE_REQ_GET_PERSONAL_NOTES = 11;
    public static final int SUBTYPE_REQ_GET_CONTENT = 7; //获取话吧内容
    public static final int SUBTYPE_REQ_GET_INFO = 5;
    public static final int SUBTYPE_REQ_ADD_FORUM_COMMENT = 8;
    public static final int SUBTYPE_REQ_PUBLIC_ANNOUNCEMENT = 6;
    public static final int SUBTYPE_REQ_GOOD_FACE = 13;
    public static final int SUBTYPE_REQ_HISTORY_NOTE_LIST = 10;//笔记历史记录列表
    public static final int SUBTYPE_REQ_ARTISTIC_MASTERPIECE_RANKING_LIST = 8;	//花疤精品排行榜
    public static final int SUBTYPE_REQ_GRAFFITI_SOLITAIRE_RANKING_LIST = 9;	//涂鸦接龙排行榜
    /**
     * reqWriteNoteWithPart sends this. It adds uuid, num and comnum to the fields that
     * reqWriteNote sends with SUBTYPE_REQ_WRITE_NOTE.
     */
    public static final int SUBTYPE_REQ_WRITE_NOTE_PART = 20;
    public static final int SUBTYPE_REQ_GIVE_FLOWERS = 21; //送花

    public static final int SUBTYPE_REQ_NOTE_INQUIRY = 100;
    public static final int SUBTYPE_REQ_NOTE_INQUIRY_RELATED = 101;
    public static final int SUBTYPE_REQ_SYNC_COIN = 102;

    /**
     * These codes are Strings, so reqOrderProps and reqPrivilege put them as JSON strings such as
     * "1", not as numbers. Note that GETCOLOR is "8" and BLUR is "9", out of line order.
     */
    public static final String SPCODE_KEYBOARD = "1"; //3D键盘
    public static final String SPCODE_PALETTE = "2"; //调色板
    public static final String SPCODE_MAGIC_EXPRESSION = "3"; //魔法表情
    public static final String SPCODE_PIANO = "4"; //钢琴模型
    public static final String SPCODE_HAMMER = "5"; //敲锤子模型
    public static final String SPCODE_GOBANG = "6"; //五子棋棋盘
    public static final String SPCODE_BLUR = "9"; //高斯模糊滤镜
    public static final String SPCODE_GETCOLOR = "8";//取色

    /**
     * From here on, the String constants are JSON field names. Most match their identifier, but
     * some differ on the wire: notenumber is "notesum", noteobject is "noteobj", addobject is
     * "addobj", add is "addfriend", fromsys is "comefromsystem", mktid is "mktId" and ugender is
     * "gender".
     */
    public static final String btype = "btype";
    public static final String uuid = "uuid";
    public static final String device = "device";
    public static final String version = "version";
    public static final String langu = "langu";
    public static final String passwd = "passwd";
    public static final String invcode = "invcode";
    public static final String admin = "admin";
    public static final String status = "status";
    public static final String phone = "phone";
    public static final String mynum = "mynum";
    public static final String remark = "remark";
    public static final String spcode = "spcode";
    public static final String type = "type";
    public static final String subtype = "subtype";
    public static final String vsjid = "vsjid";
    public static final String nickname = "nickname";
    public static final String resultcode = "resultcode";
    public static final String actiontype = "actiontype";
    public static final String reqid = "reqid";
    public static final String reqid2 = "reqid2";

    public static final String jid = "jid";
    public static final String notenumber = "notesum";
    /**
     * Mutable and shared by every caller. The three attachment loops read it at build time for
     * items of type 12, so a change here affects all later requests until it is set again.
     */
    public static int mynoteid = 89522;//图片类附件使用的笔记ID
    public static final String noteid = "noteid";
    public static final String qtext = "qtext";
    public static final String hhcctype = "hhcctype";
    public static final String stamp = "stamp";

    public static final String wlist = "wlist";
    public static final String wId = "wId";
    public static final String wtext = "wtext";
    public static final String hborders = "hborders";
    public static final String wmore1 = "wmore1";
    public static final String wmore2="wmore2";
    public static final String wscore="wscore";
    /**
     * Same key text as gender; creatGame writes through this name.
     */
    public static final String ugender = "gender";
    //消息类型
    public static final String notetype = "notetype";
    //文件大小
    public static final String notesize = "notesize";
    //文件名称
    public static final String notetitle= "notetitle";
    //消息保存名称
    public static final String notecontent= "notecontent";
    public static final String headline = "headline";
    public static final String isfriend = "isfriend";
    public static final String sign = "sign";
    /**
     * maxqid and maxQid hold the same key. reqLabelContent uses maxqid, and reqHotQueList writes
     * the same text as a literal.
     */
    public static final String maxqid = "maxqid";
    public static final String ctext = "ctext";
    public static final String operate = "operate";
    public static final String value = "value";
    public static final String name = "name";
    public static final String url = "url";
    public static final String adurl = "adurl";
    public static final String anon = "anon";
    public static final String anonymous = "anonymous";
    public static final String points = "points";
    public static final String noteobject = "noteobj";
    public static final String addobject = "addobj";
    public static final String add = "addfriend";
    public static final String classid = "classid";
    public static final String midurl = "midurl";
    public static final String createtime = "createtime";
    public static final String forumid = "forumid";
    public static final String postid = "postid";
    public static final String vsnum = "vsnum";
    public static final String fromsys = "comefromsystem";
    public static final String onoff = "onoff";
    public static final String newlogo = "newlogo";
    public static final String newfea = "newfea";
    public static final String expiretime = "expiretime";
    public static final String qId = "qId";
    public static final String num = "num";
    public static final String comnum = "comnum";
    public static final String keyword = "keyword";
    public static final String stage = "stage";
    public static final String result = "result";
    public static final String comtime = "comtime";
    public static final String relist = "relist";
    /**
     * reqCollectList, reqDeleteNoteReply and reqDynamicData put an int under this key, and so do
     * the entries of reqCollectDel. reqChangeAccount puts a String here instead.
     */
    public static final String id = "id";
    public static final String about = "about";
    public static final String price = "price";
    public static final String phoneurl = "phoneurl";
    public static final String unit = "unit";
    public static final String amount = "amount";
    public static final String posts = "posts";
    public static final String ismember = "ismember";
    public static final String collectionid = "collectionid";
    public static final String age = "age";
    public static final String gender = "gender";
    public static final String face = "face";
    public static final String grade = "grade";
    public static final String honour = "honour";
    public static final String votes = "votes";
    public static final String replys = "replys";
    public static final String follow = "follow";
    public static final String credit = "credit";
    public static final String top10 = "top10";
    public static final String pv = "pv";
    public static final String mktid = "mktId";
    public static final String exp = "exp";
    public static final String praise = "praise";
    public static final String maxQid="maxqid";


    public static final int GENDER_MALE   = 1;
    public static final int GENDER_FEMALE = 2;

    public static final String zone = "zone";
    public static final String vercode = "vercode";
    public static final String attach = "attach";
    public static final String qlist = "qlist";


    /**
     * TYPE_KEY holds the same text as type, so the two names refer to one field.
     */
    public static final String AUTHOE_KEY = "author";
    public static final String BOOKNAME_KEY = "bookname";
    public static final String BOOKID_KEY = "bookid";
    public static final String BOOKVOTES_KEY = "bookvotes";
    public static final String BOOKCOMNUM_KEY = "bookcomnum";
    public static final String BOOKBRIEF_KEY = "bookbrief";
    public static final String BOOKSCORE_KEY = "bookscore";
    public static final String COVERNOTEID_KEY = "covernoteid";
    public static final String COVERNOTEURL_KEY = "covernoteurl";
    public static final String COVERMINURL_KEY = "coverminurl";
    public static final String BOOKSTATUS_KEY = "bookstatus";
    public static final String BOOKLIST_KEY = "booklist";
    public static final String PAGEORDER_KEY = "pageorder";
    public static final String PAGEID_KEY = "pageid";
    public static final String PAGENOTEID_KEY = "pagenoteid";
    public static final String PAGEURL_KEY = "pageurl";
    public static final String PAGEMINURL_KEY = "pageminurl";
    public static final String PAGETEXT_KEY = "pagetext";
    public static final String PAGELIST_KEY = "pagelist";
    public static final String PAGECOMNUM_KEY = "pagecomnum";
    public static final String TYPE_KEY = "type";
    public static final String UPDATETIME_KEY = "updatetime";

    /**
     * Builds the account-creation request from btype 1001 and the five identity strings, which go
     * in as given. A null argument leaves its key out, because Android's org.json put removes the
     * mapping when the value is null.
     */
    public static String creatUserReq(String mUuid, String mDevice, String mVersion, String mLangu, String mPasswd) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_NEW_USER);
            jobj.put(uuid, mUuid);
            jobj.put(device, mDevice);
            jobj.put(version, mVersion);
            jobj.put(langu, mLangu);
            jobj.put(passwd, mPasswd);
        } catch (JSONException e1) {
            // A failed put is only printed. The method still returns whatever fields were added
            // before the failure, so callers never see an error; the same pattern appears in every
            // builder.
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Sends the chosen gender as an int, unchanged, together with btype 1002.
     */
    public static String creatGame(int mGender) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_CREATE_GAME);
            jobj.put(ugender, mGender);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Posts to the hot question list with the fixed qId 101 and a fixed text rather than user
     * input, so every call produces the same string.
     */
    public static String askGuess() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_HOT_QLIST);
            jobj.put(qId, HHCC_QID);
            // This literal is not passed through emoji2hbsign here; it is converted only as part
            // of the whole serialized object in jcontentFormat.
            jobj.put(qtext, "邀请你玩你画我猜！");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Sends hhcctype 2 with the word text and the two extra strings as given; no argument is
     * checked.
     */
    public static String startGuess(String mText, String mWmore1, String mWmore2) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_HHCC);
            jobj.put(hhcctype, 2);
            jobj.put(wtext, mText);
            jobj.put(wmore1, mWmore1);
            jobj.put(wmore2, mWmore2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);

    }

    /**
     * Uses the same btype as askGuess, but the id comes from the caller. Because the parameter is
     * a String, qId goes out as a JSON string here rather than as the number askGuess sends.
     */
    public static String setText(String id, String text) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_HOT_QLIST);
            jobj.put(qId, id);
            // The text passes through emoji2hbsign here, and then again as part of the whole
            // object in jcontentFormat. Any change to that helper therefore applies twice to this
            // field.
            jobj.put(qtext, FourBytesCheck.emoji2hbsign(text));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);

    }

    /**
     * Sends btype 1004 with hhcctype 1 and no other field.
     */
    public static String reqWordsList() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_HHCC);
            jobj.put(hhcctype, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);

    }

    /**
     * The literal "maxqid" is the same key as the maxqid constant. The argument goes out as an
     * int, unchanged.
     */
    public static String reqHotQueList(int msxqid) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_HOT_QLIST);
            jobj.put("maxqid", msxqid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * The caller chooses the note subtype. The actiontype key is written as a literal with the
     * same text as the actiontype constant, and the note id goes out as an int.
     */
    public static String reqHistoryNoteList(int mType,int mActionType,int mNoteid){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, mType);
            jobj.put("actiontype", mActionType);
            jobj.put(noteid,mNoteid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Sends the feedback text under ctext with btype 1005. Apart from the whole-object pass in
     * jcontentFormat, the text is not processed.
     */
    public static String reqFeedback(String mFealback) {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_SYS_NOTIFY);
            jobj.put(ctext, mFealback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Every builder ends here, so this one method fixes the wire format. The serialized object
     * goes through FourBytesCheck.emoji2hbsign as a whole. Then the "\/" that org.json writes for
     * each slash goes back to "/", and every double quote becomes &quot;. Example:
     * {"btype":1013,"vercode":5} leaves as {&quot;btype&quot;:1013,&quot;vercode&quot;:5}, so the
     * receiver must restore the quotes before parsing.
     */
    private static String jcontentFormat(JSONObject jobj) {
        // A quote inside a value is already written by org.json as \", which comes out as \&quot;.
        // Turning every &quot; back into " therefore still gives valid JSON.
        return FourBytesCheck.emoji2hbsign(jobj.toString()).replace("\\/", "/").replace("\"", "&quot;");
    }

    /**
     * The type of ctext depends on the subtype. For 3 or 4 the text is parsed with StringToInt,
     * and otherwise it is sent as given. Example: ("57", 4) gives ctext 57 as a number, ("abc", 3)
     * gives 0, and ("abc", 1) gives the string "abc".
     */
    public static String reqUpdate(String mNickName, int mSubType) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_UPDATE_NICK);
            if (mSubType == SUBTYPE_REQ_UPDATE_NOTE || mSubType == SUBTYPE_REQ_READ_NOTE) {
                jobj.put(ctext, StringToInt(mNickName));
            } else {
                jobj.put(ctext, mNickName);
            }

            // subtype is added after ctext, but JSON consumers look fields up by key, so this
            // order has no effect on the result.
            jobj.put(subtype, mSubType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jcontentFormat(jobj);
    }

    /**
     * Returns 0 for anything Integer.parseInt rejects, including null, empty text, "12a" and
     * values outside the int range such as "3000000000". The failure is only logged, so a 0 result
     * cannot be told apart from a real "0".
     */
    private static int StringToInt(String mNoteid){
        int temp=0;

        try{
            temp=Integer.parseInt(mNoteid);
        }
        catch(Exception e){
            Log.d("JsonContentMgr","StringToInt Exception");
        }
        return temp;
    }

    /**
     * Both numbers are Strings and go out as JSON strings, unchanged, under mynum and vsnum.
     */
    public static String reqAddFriend(String mNum, String vNum) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_ADD_FRIEND);
            jobj.put(mynum, mNum);
            jobj.put(vsnum, vNum);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Only btype 1008 and subtype 1 are sent; the request has no arguments.
     */
    public static String reqNoteNumber() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, SUBTYPE_REQ_NOTE_NUMBER);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * The parameters are not in put order: mCtext goes under noteobj, mHeadLine under headline and
     * mPoints under points, all unchanged.
     */
    public static String reqWriteNote(int mNotetype, int mAnon, int mPoints, String mHeadLine,
                                       String mUrl, String mCtext) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, SUBTYPE_REQ_WRITE_NOTE);
            jobj.put(notetype, mNotetype);
            jobj.put(noteobject, mCtext);
            // The url key is left out entirely, rather than sent empty, whenever
            // PGUtil.isStringNull returns true for the value.
            if (!PGUtil.isStringNull(mUrl)) {
                jobj.put(url, mUrl);
            }
            jobj.put(anon, mAnon);
            jobj.put(headline, mHeadLine);
            jobj.put(points, mPoints);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Sends the same fields as reqWriteNote, plus uuid, num and comnum taken unchanged from the
     * caller, under subtype 20.
     */
    public static String reqWriteNoteWithPart(String mUuid, int mNum, int mComnum, int mNoteType,
                                               String mHeadLine, String mUrl, int mAnon, int mPoints, String mCtext) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, SUBTYPE_REQ_WRITE_NOTE_PART);
            jobj.put(uuid, mUuid);
            jobj.put(num, mNum);
            jobj.put(comnum, mComnum);
            jobj.put(notetype, mNoteType);
            jobj.put(headline, mHeadLine);
            if (!PGUtil.isStringNull(mUrl)) {
                jobj.put(url, mUrl);
            }
            jobj.put(anon, mAnon);
            jobj.put(points, mPoints);
            jobj.put(noteobject, mCtext);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Sends btype 1008 with subtype 3 and no other field.
     */
    public static String reqReadNote() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, SUBTYPE_REQ_READ_NOTE);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * mOperate goes under actiontype and the new content under addobj. The target jid is sent as
     * given, without the PGUtil.checkJid step that reqForAddFriend applies.
     */
    public static String reqUpdateNote(int mNoteID, int mOperate, String mNewContent, String mToJid, String mToNickName) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, SUBTYPE_REQ_UPDATE_NOTE);
            jobj.put(noteid, mNoteID);
            jobj.put(actiontype, mOperate);
            jobj.put(addobject, mNewContent);
            jobj.put(vsjid, mToJid);
            jobj.put(nickname, mToNickName);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * The smallest message in this class: only btype 1024, which escapes to
     * {&quot;btype&quot;:1024}.
     */
    public static String reqOnline() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_ONLINE);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Sends btype 1010 with subtype 1 and no other field.
     */
    public static String reqGetInvitationCode() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_INVITATION);
            jobj.put(subtype, SUBTYPE_REQ_GET_INVITATION_CODE);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Sends the same fields as reqAddFriendByInvitationCode; only the subtype differs, 2 here and
     * 3 there. The code goes out as an int.
     */
    public static String reqRegisterByInvitationCode(int mCode, String mSource) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_INVITATION);
            jobj.put(subtype, SUBTYPE_REQ_REGISTER_BY_INVITATION_CODE);
            jobj.put(invcode, mCode);
            jobj.put(remark, mSource);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Subtype 3 under BUSI_TYPE_INVITATION. The source text goes under remark, unchanged.
     */
    public static String reqAddFriendByInvitationCode(int mCode, String mSource) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_INVITATION);
            jobj.put(subtype, SUBTYPE_REQ_ADD_FRIEND_BY_INVITATION_CODE);
            jobj.put(invcode, mCode);
            jobj.put(remark, mSource);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    public static String reqGetInfo(String mjid) {
        JSONObject jobj = new JSONObject();
        try {
            // The local variable has the same name as the key constant and hides it, which is why
            // the next put qualifies the key as JsonContentMgr.jid.
            String jid = PGUtil.checkJid(mjid);
            jobj.put(btype, BUSI_TYPE_INFO);
            jobj.put(JsonContentMgr.jid, jid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Sends one spcode string under btype 1012, unchanged and unchecked.
     */
    public static String reqOrderProps(String msPcode){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_ORDER_PROPS);
            jobj.put(spcode, msPcode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Uses the background btype with a subtype from the caller. SUBTYPE_REQ_OPEN_PRIVILEGE (2) and
     * SUBTYPE_REQ_CLOSE_PRIVILEGE (3) are the named values for this field.
     */
    public static String reqPrivilege(int mSubtype, String msPcode) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_BACKGROUND);
            jobj.put(subtype, mSubtype);
            jobj.put(spcode, msPcode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    public static String reqSendCrash(String msError) {
        JSONObject jobj = new JSONObject();
        try {
            // The full error text is written to the Android log at info level before the request
            // is built. It is then sent in full under ctext with subtype 13.
            Log.i("JsonContentMgr","--------------->error:"+msError);
            jobj.put(btype, BUSI_TYPE_BACKGROUND);
            jobj.put(subtype, SUBTYPE_SEND_CRASH);
            jobj.put(ctext,msError);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 获取话吧内容
     * @param mQid
     * @return
     */
   public static String reqNoteContent(int mQid) {
       // The parameter goes under the noteid key with subtype 7.
       JSONObject jobj = new JSONObject();
       try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, SUBTYPE_REQ_GET_CONTENT);
            jobj.put(noteid,mQid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

     return jcontentFormat(jobj);
   }

    /**
     * 获取笔记信息
     * @param mNoteId
     * @return
     */
   public static String reqNoteInfo(int mNoteId) {
       // Sends the note id with subtype 5 under BUSI_TYPE_NOTE.
       JSONObject jobj = new JSONObject();
       try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, SUBTYPE_REQ_GET_INFO);
            jobj.put(noteid,mNoteId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

     return jcontentFormat(jobj);
   }

    /**
     * 获取话吧评论
     * @param mqId：笔记ID
     * @param mType：请求类型
     * @param mComTime：评论时间
     * @return
     */
   public static String reqNoteReply(int mqId, int mType, long mComTime) {
       // mType is sent under the num key, not under a type key. mComTime is put as a long, so
       // values beyond the int range stay whole.
       JSONObject jobj = new JSONObject();
       try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, SUBTYPE_REQ_GET_REPLY);
            jobj.put(noteid,mqId);
            jobj.put(num,mType);
            jobj.put(comtime,mComTime);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

     return jcontentFormat(jobj);
   }

   /**
    * 获取排行榜信息
    * @param subType：子消息码（如果是花疤精品排行榜，则传8；如果是涂鸦接龙排行榜，则传9）
    * @param stage：请求第几页
    * @return
    */
   public static String reqNoteRankList(int subType, int stage) {
       // The stage parameter hides the key constant, so the key is qualified with the class name.
       // The subtype is sent as given, without being checked.
       JSONObject jobj = new JSONObject();
       try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, subType);
            jobj.put(JsonContentMgr.stage,stage);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
     return jcontentFormat(jobj);
   }

   /**
    * 检查新版本
    * @param mVersionCode:当前版本号
    * @return
    */
   public static String reqNewVersion(int mVersionCode) {
       // vercode is sent as an int, together with btype 1013.
       JSONObject jobj = new JSONObject();
       try {
            jobj.put(btype, BUSI_TYPE_NEW_VERSION);
            jobj.put(vercode, mVersionCode);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

     return jcontentFormat(jobj);
   }

    /**
     * 查找用户
     * @param mjid
     * @param mNickName
     * @return
     */
    public static String reqSearchUser(String mjid, String mNickName) {
        // The nickname goes under keyword. Unlike reqGetInfo, this method does not pass the jid
        // through PGUtil.checkJid.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_USER_BYKEY);
            jobj.put(keyword, mNickName);
            jobj.put(JsonContentMgr.jid, mjid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return jcontentFormat(jobj);
    }

    /**
     * 请求添加好友
     * @param mJid
     * @param mNickname
     * @param mComefrom
     * @return
     */
    public static String reqForAddFriend(String mJid, String mNickname, String mComefrom) {
        // Subtype 4 under BUSI_TYPE_INVITATION. The jid passes through PGUtil.checkJid, and
        // mComefrom goes under remark.
        JSONObject jobj = new JSONObject();
        try {
            String jid = PGUtil.checkJid(mJid);
            jobj.put(btype, BUSI_TYPE_INVITATION);
            jobj.put(subtype, SUBTYPE_REQ_ADD_FRIEND);
            jobj.put(vsjid, jid);
            jobj.put(nickname, mNickname);
            jobj.put(remark, mComefrom);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 反馈添加好友处理结果
     * @param mJid
     * @param mNikckName
     * @param m
     * @return
     */
    public static String reqConfirmAdd(String mJid, String mNikckName, int m) {
        // m is sent unchanged under resultcode, with subtype 5. The jid passes through
        // PGUtil.checkJid first.
        JSONObject jobj = new JSONObject();
        try {
            String jid = PGUtil.checkJid(mJid);
            jobj.put(btype, BUSI_TYPE_INVITATION);
            jobj.put(subtype, SUBTYPE_REQ_ADD_CONFIRM);
            jobj.put(vsjid, jid);
            jobj.put(nickname, mNikckName);
            jobj.put(resultcode, m);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 举报
     * @param mType:举报类型
     * @param mJid
     * @param mcommentId:笔记ID
     * @param mComeFLag
     * @return
     */
    public static String reqReport(int mType, String mJid, int mcommentId, String mComeFLag) {
        // The report type goes under actiontype, the comment id under noteid and the flag under
        // remark. The jid passes through PGUtil.checkJid.
        JSONObject jobj = new JSONObject();
        try {
            String jid = PGUtil.checkJid(mJid);
            jobj.put(btype, BUSI_TYPE_REPORT);
            jobj.put(actiontype, mType);
            jobj.put(vsjid, jid);
            jobj.put(noteid, mcommentId);
            jobj.put(remark, mComeFLag);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 个人笔记展示
     * @param mJid
     * @param mNoteId
     * @return
     */
    public static String reqPersonalNotes(String mJid, int mNoteId) {
        // Subtype 11. The checked jid and the note id are sent together.
        JSONObject jobj = new JSONObject();
        try {
            String jid = PGUtil.checkJid(mJid);
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, SUBTYPE_REQ_GET_PERSONAL_NOTES);
            jobj.put(JsonContentMgr.jid, jid);
            jobj.put(noteid, mNoteId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 恢复账号
     * @param mType
     * @param mUuid
     * @param mDevice
     * @param mLangu
     * @param mPauwd
     * @param mVersion
     * @return
     */
    public static String reqRestoreAccount(int mType, String mUuid,
                                            String mDevice, String mLangu, String mPauwd, String mVersion) {
        // Carries the same identity fields as creatUserReq, but under btype 1016 and with an extra
        // actiontype. The two requests differ only in those two fields.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_FISH);
            jobj.put(actiontype, mType);
            jobj.put(uuid, mUuid);
            jobj.put(device,mDevice);
            jobj.put(langu, mLangu);
            jobj.put(passwd, mPauwd);
            jobj.put(version, mVersion);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 获取花吧标签
     * @param reqId：板块ID
     * @param reqId2：标签类型
     * @param commetTime：标签最大时间
     * @return
     */
    public static String reqLabel(int reqId, int reqId2, long commetTime) {
        // Subtype 3 under the forum btype. comtime is put as a long, and both request ids go out
        // as ints.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_FORUM);
            jobj.put(subtype, SUBTYPE_GET_LABEL_LIST);
            jobj.put(JsonContentMgr.reqid, reqId);
            jobj.put(JsonContentMgr.reqid2, reqId2);
            jobj.put(comtime, commetTime);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 获取标签详情
     * @param reqId：标签ID
     * @param maxQid：最大qid
     * @return
     */
    public static String reqLabelContent(int reqId, int maxQid) {
        // Subtype 4. The maxQid parameter differs only in case from the maxqid key constant, so
        // the key is written with its class name to keep the two apart.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_FORUM);
            jobj.put(subtype, SUBTYPE_GET_LABEL_INFO);
            jobj.put(reqid, reqId);
            jobj.put(JsonContentMgr.maxqid, maxQid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Builds a forum reply with subtype 6. msgType goes under reqid2, and fromId goes out as
     * given, without PGUtil.checkJid.
     */
    public static String reqReply(int reqId, int msgType, String content,
                                   String fromId, String fromNickName, String headLine, List<Note> notes) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_FORUM);
            jobj.put(subtype, SUBTYPE_REPLY_LABEL);
            jobj.put(reqid, reqId);
            jobj.put(ctext, content);
            jobj.put(reqid2,msgType);
            jobj.put(jid, fromId);
            jobj.put(nickname, fromNickName);
            jobj.put(headline, headLine);
            // The attach array is always put, even when it is empty because notes is null or has
            // no items.
            JSONArray attachArray = new JSONArray();
            if (notes != null && !notes.isEmpty()) {
                for (int i = 0; i < notes.size(); i++) {
                    JSONObject tempObj = new JSONObject();
                    tempObj.put(type, notes.get(i).getNoteType());
                    // Type 12 items send the shared mynoteid as value and their path as url. Other
                    // items send their own note id and an empty url, whereas reqNewLabel sends the
                    // path in both cases.
                    if (notes.get(i).getNoteType() == 12) {
                        tempObj.put(value, mynoteid);
                        tempObj.put(url, notes.get(i).getNotePath());
                    } else {
                        tempObj.put(value, notes.get(i).getNoteId());
                        tempObj.put(url, "");
                    }
                    tempObj.put(name, notes.get(i).getNoteTitle());
                    attachArray.put(tempObj);
                }
            }
            jobj.put(attach, attachArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 收藏笔记
     * @param nodeId：笔记ID
     * @return
     */
    public static String reqCollectNote(int nodeId) {
        // Sends the note id under noteid, with subtype 1 under BUSI_TYPE_COLLECT.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_COLLECT);
            jobj.put(subtype, SUBTYPE_COLLECT_NOTE);
            jobj.put(noteid, nodeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 获取收藏列表
     * @param id
     * @return
     */
    public static String reqCollectList(int id) {
        // The parameter hides the id key constant, so the key is qualified with the class name.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_COLLECT);
            jobj.put(subtype, SUBTYPE_COLLECT_LIST);
            jobj.put(JsonContentMgr.id, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 收藏列表删除
     * @param relist
     * @return
     */
    public static String reqCollectDel(List<String> relist) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_COLLECT);
            jobj.put(subtype, SUBTYPE_COLLECT_DEL);
            JSONArray array = new JSONArray();
            // A null or empty list still sends relist as an empty array.
            if (relist != null && !relist.isEmpty()) {
                for (int i = 0; i < relist.size(); i++) {
                    JSONObject tempObj = new JSONObject();
                    try {
                        // A string that does not parse is dropped by the inner catch, and the loop
                        // carries on. For example, ["5","x","7"] gives [{"id":5},{"id":7}].
                        tempObj.put(id, Integer.parseInt(relist.get(i)));
                        array.put(tempObj);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            jobj.put(JsonContentMgr.relist, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 删除 已发话吧
     * @param relist
     * @return
     */
    public static String reqSendDel(List<String> relist) {
        // Has the same shape as reqCollectDel, but under BUSI_TYPE_NOTE with subtype 12, and each
        // entry is keyed noteid. Entries that do not parse are skipped in the same way.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, SUBTYPE_SEND_DEL);
            JSONArray array = new JSONArray();
            if (relist != null && !relist.isEmpty()) {
                for (int i = 0; i < relist.size(); i++) {
                    JSONObject tempObj = new JSONObject();
                    try {
                        tempObj.put(noteid, Integer.parseInt(relist.get(i)));
                        array.put(tempObj);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            jobj.put(JsonContentMgr.relist, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 获取板块列表
     * @param appName
     * @return
     */
    public static String reqSectionList(String appName) {
        // appName goes under reqid as a JSON string, whereas the label requests put an int under
        // the same key.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_FORUM);
            jobj.put(subtype, SUBTYPE_GET_PLATE_LIST);
            jobj.put(reqid, appName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Subtype 2, with the same reqid string as reqSectionList.
     */
    public static String reqSectionInfo(String appName) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_FORUM);
            jobj.put(subtype, SUBTYPE_GET_PLATE_INFO);
            jobj.put(reqid, appName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Puts the title, text, forum id and class id, then an attach array built as in reqReply. The
     * difference is that items of other types also carry their path as url.
     */
    public static String reqNewLabel(String mTitle, String mContentText,
                                      int mPlateId, int mLabelId, List<Note> mNoteList) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_FORUM);
            jobj.put(subtype, SUBTYPE_CREATE_LABEL);
            jobj.put(headline, mTitle);
            jobj.put(ctext, mContentText);
            jobj.put(forumid, mPlateId);
            jobj.put(classid, mLabelId);
            JSONArray attachArray = new JSONArray();
            if (mNoteList != null && !mNoteList.isEmpty()) {
                for (int i = 0; i < mNoteList.size(); i++) {
                    JSONObject tempObj = new JSONObject();
                    tempObj.put(type, mNoteList.get(i).getNoteType());
                    if (mNoteList.get(i).getNoteType() == 12) {
                        tempObj.put(value, mynoteid);
                        tempObj.put(url, mNoteList.get(i).getNotePath());
                    } else {
                        tempObj.put(value, mNoteList.get(i).getNoteId());
                        tempObj.put(url, mNoteList.get(i).getNotePath());
                    }
                    tempObj.put(name, mNoteList.get(i).getNoteTitle());
                    attachArray.put(tempObj);
                }
            }
            jobj.put(attach, attachArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 管理操作
     * @param mType
     * @param reqid
     * @param operate
     * @param mContent
     * @return
     */
    public static String reqManagerOperate(int mType, int reqid, int operate, String mContent) {
        // The reqid and operate parameters hide the key constants, so the keys are qualified.
        // mContent, a String, goes under actiontype.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_FORUM);
            jobj.put(subtype, mType);
            jobj.put(JsonContentMgr.reqid , reqid);
            jobj.put(JsonContentMgr.operate , operate);
            jobj.put(actiontype, mContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Both the subtype and num come from the caller and go out as ints under BUSI_TYPE_FORUM.
     */
    public static String reqTurnPage(int mType, int reqid, int num) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_FORUM);
            jobj.put(subtype, mType);
            jobj.put(JsonContentMgr.reqid, reqid);
            jobj.put(JsonContentMgr.num, num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 打赏历史
     * @param pageid
     * @param comtime
     * @return
     */
    public static String reqRewardHistroy(int pageid, long comtime) {
        // Subtype 11 as a literal. pageid goes under forumid, and comtime is put as a long.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_FORUM);
            jobj.put(subtype, 11);
            jobj.put(forumid, pageid);
            jobj.put(JsonContentMgr.comtime, comtime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Parameters map to keys by position: pageid goes under credit, quantity under forumid, toId
     * under jid and content under remark, all with subtype 12.
     */
    public static String reqRewardCounts(int pageid, int quantity, String toId, String content) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_FORUM);
            jobj.put(subtype, 12);
            jobj.put(credit, pageid);
            jobj.put(forumid, quantity);
            jobj.put(jid, toId);
            jobj.put(remark, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 话吧排行榜
     * @param type:排行榜类型
     * @param stage:排行榜周期
     * @param mLevel:请求页
     * @return
     */
    public static String reqHuabaBillBoard(int type, int stage, int mLevel) {
        // type goes under the literal key "ranktype" and stage under "period", while mLevel goes
        // under the stage key. The value in the stage field is therefore the page argument, not
        // the parameter named stage.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, 14);
            jobj.put("ranktype", type);
            jobj.put("period", stage);
            jobj.put(JsonContentMgr.stage, mLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 发送首页图片推送
     * @param url
     * @param jid
     * @return
     */
    public static String reqPushImage(String url,String jid){
        // Subtype 13 under BUSI_TYPE_NOTE. Both parameters hide the key constants, so the keys are
        // qualified.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, 13);
            jobj.put(JsonContentMgr.url, url);
            jobj.put(JsonContentMgr.jid, jid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 更换账号
     * @param subtpe
     * @param id：ID值
     * @return
     */
    public static String reqChangeAccount(int subtpe,String id){
        // id is added only when it is not null, and it goes out as a JSON string.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_CHANGE_ACCOUNT);
            jobj.put(subtype, subtpe);
            if(id!=null){
                jobj.put(JsonContentMgr.id, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Subtype 1, the value of SUBTYPE_ADD. The target jid, nickname and text are sent as given.
     */
    public static String reqAddFocus(String toJid, String nickName,String content) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_ADD_ATTENTION);
            jobj.put(subtype, 1);
            jobj.put(jid, toJid);
            jobj.put(JsonContentMgr.nickname, nickName);
            jobj.put(JsonContentMgr.ctext,content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Subtype 2, the value of SUBTYPE_CANCEL, with only the target jid.
     */
    public static String reqCancelFocus(String toJid) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_ADD_ATTENTION);
            jobj.put(subtype, 2);
            jobj.put(jid, toJid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    public static String reqDeleteNoteReply(int mId) {
        // The reply id is logged at info level before the request is built.
        Log.i("JsonContentMgr","----------->mId:" + mId);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype,SUBTYPE_DELETE_NOTE_REPLY);
            jobj.put(id,mId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Sent under the attention btype with SUBTYPE_DYNAMIC. Both parameters hide their key
     * constants, so the keys are qualified.
     */
    public static String reqDynamicData(int id,int actiontype) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_ADD_ATTENTION);
            jobj.put(subtype, SUBTYPE_DYNAMIC);
            jobj.put(JsonContentMgr.actiontype, actiontype);
            jobj.put(JsonContentMgr.id, id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Subtype 21. The note id, jid, headline, nickname, num and text all go out unchanged.
     */
    public static String reqAddFlowers(int noteId,String jid,String nickName,String heatdLine,int num,String content){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_NOTE);
            jobj.put(subtype, SUBTYPE_REQ_GIVE_FLOWERS);
            jobj.put(JsonContentMgr.noteid, noteId);
            jobj.put(JsonContentMgr.jid, jid);
            jobj.put(headline, heatdLine);
            jobj.put(nickname, nickName);
            jobj.put(JsonContentMgr.num, num);
            jobj.put(JsonContentMgr.ctext, content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }


    /**
     * Subtype 1 under BUSI_TYPE_PHONE_SHELL, with the note id and jid as given.
     */
    public static String reqPhoneShellInfo(int noteId,String jid){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_PHONE_SHELL);
            jobj.put(subtype, 1);
            jobj.put(JsonContentMgr.noteid, noteId);
            jobj.put(JsonContentMgr.jid, jid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }


    /**
     * version goes out as an int here, while creatUserReq puts a String under the same key.
     */
    public static String reqPhoneBrand(int version){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_PHONE_SHELL);
            jobj.put(subtype, 2);
            jobj.put(JsonContentMgr.version, version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Subtype 3, with num as an int.
     */
    public static String reqPhoneType(int num){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_PHONE_SHELL);
            jobj.put(subtype, 3);
            jobj.put(JsonContentMgr.num, num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Parameters map to keys by position: num goes under noteid, type under jid, jid under ctext,
     * model under remark, and price, phoneurl and url under their own keys.
     */
    public static String reqOrderPhoneShell(int num,String type,String jid,String model,int price,String phoneurl,String url){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_PHONE_SHELL);
            jobj.put(subtype, 4);
            jobj.put(JsonContentMgr.noteid, num);
            jobj.put(JsonContentMgr.jid, type);
            jobj.put(ctext, jid);
            jobj.put(remark, model);
            jobj.put(JsonContentMgr.price, price);
            jobj.put(JsonContentMgr.phoneurl, phoneurl);
            jobj.put(JsonContentMgr.url, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Sends subtype 5 with no other field.
     */
    public static String reqQueryPhoneShell(){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_PHONE_SHELL);
            jobj.put(subtype, 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Subtype 6. type is a String placed under the "type" key.
     */
    public static String reqPhoneTypeShell(int num,String type){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_PHONE_SHELL);
            jobj.put(subtype, 6);
            jobj.put(JsonContentMgr.num, num);
            jobj.put(JsonContentMgr.type, type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Sends subtype 7 with no other field.
     */
    public static String reqPhoneShellClientService(){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_PHONE_SHELL);
            jobj.put(subtype, 7);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Subtype 14, with the forum id, post id and headline.
     */
    public static String reqMoveLabel(int mForumid, int postid, String mHeadLine) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_FORUM);
            jobj.put(subtype, SUBTYPE_REMOVE_LABEL);
            jobj.put(JsonContentMgr.forumid, mForumid);
            jobj.put(JsonContentMgr.postid, postid);
            jobj.put(headline, mHeadLine);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * mPage goes under the mktId key, and the subtype comes from the caller.
     */
    public static String reqMarketNeed(int mSubtype, int mPage){
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_MARKET);
            jobj.put(subtype, mSubtype);
            jobj.put(mktid, mPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * Subtype 1. mUniTime, a String, goes under unit, and mUniValue, an int, under expiretime. The
     * attach array is built as in reqNewLabel.
     */
    public static String reqCreateNeed(String mHeadLine,String mDetail,int mAmount ,String mUniTime,int mUniValue,List<Note> mNoteList) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_MARKET);
            jobj.put(subtype, 1);
            jobj.put(headline, mHeadLine);
            jobj.put(ctext, mDetail);
            jobj.put(amount, mAmount);
            jobj.put(unit, mUniTime);
            jobj.put(expiretime, mUniValue);
            JSONArray attachArray = new JSONArray();
            if (mNoteList != null && !mNoteList.isEmpty()) {
                for (int i = 0; i < mNoteList.size(); i++) {
                    JSONObject tempObj = new JSONObject();
                    tempObj.put(type, mNoteList.get(i).getNoteType());
                    if (mNoteList.get(i).getNoteType() == 12) {
                        tempObj.put(value, mynoteid);
                        tempObj.put(url, mNoteList.get(i).getNotePath());
                    } else {
                        tempObj.put(value, mNoteList.get(i).getNoteId());
                        tempObj.put(url, mNoteList.get(i).getNotePath());
                    }
                    tempObj.put(name, mNoteList.get(i).getNoteTitle());
                    attachArray.put(tempObj);
                }
            }
            jobj.put(attach, attachArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * mSubType goes under actiontype, not under subtype, which is always SUBTYPE_MARKET_DELSELF.
     */
    public static String reqDelNeed(int mKtId, int mSubType) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_MARKET);
            jobj.put(subtype, SUBTYPE_MARKET_DELSELF);
            jobj.put(mktid, mKtId);
            jobj.put(actiontype, mSubType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }


    /**
     * 搜索笔记
     * @param num
     * @param noteId
     * @param reqid
     * @param keyword：搜索关键字
     * @return
     */
    public  static  String reqSearchNote(int num,int noteId,int reqid,String keyword){
        // Subtype 3 under BUSI_TYPE_SEARCH. Each parameter hides a key constant, so all keys are
        // qualified.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_SEARCH);
            jobj.put(subtype, 3);
            jobj.put(JsonContentMgr.num, num);
            jobj.put(JsonContentMgr.noteid, noteId);
            jobj.put(JsonContentMgr.reqid, reqid);
            jobj.put(JsonContentMgr.keyword, keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }

    /**
     * 获取搜索笔记标记
     * @return
     */
  public static String reqGetSearchMark(){
      // Sends subtype 1 with no other field.
      JSONObject jobj = new JSONObject();
      try {
          jobj.put(btype, BUSI_TYPE_SEARCH);
          jobj.put(subtype, 1);
      } catch (JSONException e) {
          e.printStackTrace();
      }
      return jcontentFormat(jobj);
  }

    /**
     * 设置搜索笔记标记
     * @param noteId：笔记ID
     * @param reqid：搜索位置
     * @param keyword：搜索关键字
     * @return
     */
    public static String reqSetSearchMark(int noteId,int reqid,String keyword){
        // Subtype 2. The note id, position and keyword are sent as given.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put(btype, BUSI_TYPE_SEARCH);
            jobj.put(subtype, 2);
            jobj.put(JsonContentMgr.noteid, noteId);
            jobj.put(JsonContentMgr.reqid, reqid);
            jobj.put(JsonContentMgr.keyword, keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jcontentFormat(jobj);
    }
}
