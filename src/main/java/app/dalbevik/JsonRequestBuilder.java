/*
 * Builds the JSON request strings the client sends, one static builder per request kind. Each
 * builder fills a fresh JSONObject with a numeric "btype", usually a "subtype", and its arguments,
 * then returns the result of encodeRequest, which serializes the object and rewrites slashes and
 * double quotes. The only shared state is the mutable attachValue, which is read by the three
 * builders that take a list of notes. No call order is needed. A JSONException is printed, and the
 * partly filled object is still encoded and returned.
 */
package app.dalbevik;

import android.util.Log;

import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.model.Note;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Holds no instance state, and every member is static.
 */
public class JsonRequestBuilder {

	/**
	 * Written as "value" for each attachment whose note type is 12 in buildAttachRequest,
	 * buildForumPostRequest and buildMarketAttachRequest. It is public and not final, so
	 * reassigning it changes what those three builders send from then on. Other note types send
	 * their own note id instead.
	 */
	public static int attachValue = 89522;

    /**
     * Keys go in as given. With Android's org.json, putting a null String removes the key rather
     * than sending null, so a null passwd yields a request with no "passwd" field. The same null
     * rule applies to every String put in this class.
     */
    public static String buildLoginRequest(String uuid, String device, String version, String langu, String passwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1001);
            jsonObject.put("uuid", uuid);
            jsonObject.put("device", device);
            jsonObject.put("version", version);
            jsonObject.put("langu", langu);
            jsonObject.put("passwd", passwd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * 构造 json 请求
     * @param message-消息内容
     * @param messageSubType-消息子类型
     */
    public static String buildTextRequest(String message, int messageSubType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1006);
            // Subtypes 3 and 4 carry ctext as a JSON number, so the text goes through
            // parseIntOrZero. "42" with subtype 3 sends ctext 42, while "4x" or "3000000000" sends
            // 0. Any other subtype sends the text unchanged as a string, so "42" with subtype 1
            // sends "42".
            if (messageSubType == 4 || messageSubType == 3) {
                jsonObject.put("ctext", parseIntOrZero(message));// 数字
            } else {
                jsonObject.put("ctext", message);
            }
            jsonObject.put("subtype", messageSubType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Uses the same ctext key as buildTextRequest, but under btype 1005 with no subtype, and the
     * text is never converted to a number.
     */
    public static String buildSendTextRequest(String text) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1005);
            jsonObject.put("ctext", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Carries only the btype, with no other keys.
     */
    public static String buildKeepAliveRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1024);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * maxqid is sent as given. buildRequestMaxIdRequest sends the same key under btype 1017
     * together with a reqid.
     */
    public static String buildSyncRequest(final int maxQid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1003);
            jsonObject.put("maxqid", maxQid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * btype 1010 is shared by five builders, told apart by subtype: 1 buildSubtype1Request, 2
     * here, 3 buildInviteCodeRequest, 4 buildFriendRemarkRequest and 5 buildResultCodeRequest.
     * This builder and subtype 3 send the same two keys, invcode and remark, and differ only in
     * subtype.
     */
    public static String buildInviteRemarkRequest(final int entryId, final String inviteRemark) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1010);
            jsonObject.put("subtype", 2);
            jsonObject.put("invcode", entryId);
            jsonObject.put("remark", inviteRemark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * btype 1008 is used by fifteen builders in this class, told apart only by subtype. The fixed
     * values are 1, 2, 3, 4, 5, 6, 7, 11, 12, 13, 15, 20 and 21. buildNoteActionRequest and
     * buildStageRequest take the subtype from the caller, so they can emit any of those subtype
     * numbers with their own key set.
     */
    public static String buildNoteListRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1008);
            jsonObject.put("subtype", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encodeRequest(jsonObject);
    }

    /**
     * hhcctype is fixed at 1, and no subtype key is sent.
     */
    public static String buildHhccRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1004);
            jsonObject.put("hhcctype", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * btype 1021 subtypes in this class: 1 buildJidNoteRequest, 2 here, 3 buildNumRequest, 4
     * buildPhoneRequest, 5 buildSubtype5Request, 6 buildTypeNumRequest and 7 buildSubtype7Request.
     * version is an int here, while buildLoginRequest and buildUuidDeviceRequest send version as a
     * String.
     */
    public static String buildVersionRequest(int version) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1021);
            jsonObject.put("subtype", 2);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Sends the int as "num". buildTypeNumRequest sends the same key with a type string under
     * subtype 6.
     */
    public static String buildNumRequest(final int anInt) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1021);
            jsonObject.put("subtype", 3);
            jsonObject.put("num", anInt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * The jid sent is the result of AppHelper.appendAppFolder, not friendJid itself. The call sits
     * inside the try, but only JSONException is caught, so any other exception from it leaves this
     * method.
     */
    public static String buildJidRequest(final String friendJid) {
        JSONObject jsonObject = new JSONObject();
        try {
            String jid = AppHelper.appendAppFolder(friendJid);
            jsonObject.put("btype", 1011);
            jsonObject.put("jid", jid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Sends only the btype and subtype 1, so it takes no arguments.
     */
    public static String buildNoteTypeRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1008);
            jsonObject.put("subtype", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Sends spcode alone under btype 1012. buildSpcodeSubtypeRequest sends the same key under
     * btype 1009 with a subtype chosen by the caller.
     */
    public static String buildSpcodeRequest(final String spcode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1012);
            jsonObject.put("spcode", spcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * noteid carries entryId. Only subtype 7 separates this from buildNoteSubtype5Request, which
     * sends the same single key with subtype 5.
     */
    public static String buildNoteDeleteRequest(final int entryId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1008);
            jsonObject.put("subtype", 7);
            jsonObject.put("noteid", entryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    public static String buildErrorLogRequest(final String errDateLog) {
        JSONObject jsonObject = new JSONObject();
        try {
        	// The full text is logged at info level before the request is built, so it reaches the
        	// device log even if the request is never sent. buildSpcodeSubtypeRequest also uses
        	// btype 1009, and a caller subtype of 13 there gives this same pair with spcode in
        	// place of ctext.
        	Log.i("JsonContentMgr", "--------------->error:"+errDateLog);
            jsonObject.put("btype", 1009);
            jsonObject.put("subtype", 13);
            jsonObject.put("ctext", errDateLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * number becomes noteid and entryId becomes num. commentTime is a long, and org.json writes
     * longs as plain integers, so a value beyond the int range keeps every digit.
     */
    public static String buildCommentTimeRequest(final int number, final int entryId, final long commentTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1008);
            jsonObject.put("subtype", 6);
            jsonObject.put("noteid", number);
            jsonObject.put("num", entryId);
            jsonObject.put("comtime", commentTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * vercode goes out as a JSON number under btype 1013, with no subtype.
     */
    public static String buildVerCodeRequest(final int verCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1013);
            jsonObject.put("vercode", verCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Sends only btype 1002 and the gender int. The value is not range-checked here.
     */
    public static String buildGenderRequest(final int anInt) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1002);
            jsonObject.put("gender", anInt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * accountName fills keyword and userName fills jid. Unlike buildJidRequest, the jid is not
     * passed through AppHelper.appendAppFolder.
     */
    public static String buildKeywordSearchRequest(final String userName, final String accountName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1015);
            jsonObject.put("keyword", accountName);
            jsonObject.put("jid", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    public static String buildNoteIdRequest(final int mId) {
    	// mId is logged before building. The key is "id", not the "noteid" used by several other
    	// btype 1008 builders.
    	Log.i("JsonContentMgr", "----------->mId:"+mId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1008);
            jsonObject.put("subtype", 15);
            jsonObject.put("id", mId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * No check is made on subtype. Whatever int the caller passes is sent along with spcode.
     */
    public static String buildSpcodeSubtypeRequest(final int subtype, final String spcode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1009);
            jsonObject.put("subtype", subtype);
            jsonObject.put("spcode", spcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * btype 1017 subtypes: 1 here, 2 buildReqIdEndRequest, 3 buildReqTimeRequest, 4
     * buildRequestMaxIdRequest, 5 buildForumPostRequest, 6 buildAttachRequest, 11
     * buildForumTimeRequest, 12 buildCreditRequest and 14 buildForumPostIdRequest.
     * buildReqNumRequest and buildOperateRequest take a caller-chosen subtype. reqid is a String
     * here, so it is serialized in quotes, while builders that take an int reqid send a JSON
     * number.
     */
    public static String buildReqIdStartRequest(String fwdGroup) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1017);
            jsonObject.put("subtype", 1);
            jsonObject.put("reqid", fwdGroup);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Uses the same keys as buildReqIdStartRequest with subtype 2. The same reqid string sent
     * through both differs on the wire only in subtype.
     */
    public static String buildReqIdEndRequest(String fwdGroup) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1017);
            jsonObject.put("subtype", 2);
            jsonObject.put("reqid", fwdGroup);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    public static String buildNoteSubtype5Request(final int entryId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1008);
            jsonObject.put("subtype", 5);
            jsonObject.put("noteid", entryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * The first argument fills subtype and the third fills noteid, with actionType in between as
     * actiontype.
     */
    public static String buildNoteActionRequest(final int entryId, final int actionType, final int subtype) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1008);
            jsonObject.put("subtype", entryId);
            jsonObject.put("actiontype", actionType);
            jsonObject.put("noteid", subtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * vsjid goes through AppHelper.appendAppFolder, while nickname and remark are sent as given. A
     * null aName or aRemark drops that key.
     */
    public static String buildFriendRemarkRequest(final String vsJid, final String aName, final String aRemark) {
        JSONObject jsonObject = new JSONObject();
        try {
            String jid = AppHelper.appendAppFolder(vsJid);
            jsonObject.put("btype", 1010);
            jsonObject.put("subtype", 4);
            jsonObject.put("vsjid", jid);
            jsonObject.put("nickname", aName);
            jsonObject.put("remark", aRemark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * reqid and maxqid are both JSON numbers here, unlike the String reqid of the start and end
     * builders.
     */
    public static String buildRequestMaxIdRequest(final int reqId, final int maxQid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1017);
            jsonObject.put("subtype", 4);
            jsonObject.put("reqid", reqId);
            jsonObject.put("maxqid", maxQid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * anInt is used as the subtype, so this builder can emit any btype 1008 subtype carrying only
     * a stage field.
     */
    public static String buildStageRequest(final int anInt, final int stage) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1008);
            jsonObject.put("subtype", anInt);
            jsonObject.put("stage", stage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * type is a String and is left out when null. num is always a number.
     */
    public static String buildTypeNumRequest(final int anInt, final String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1021);
            jsonObject.put("subtype", 6);
            jsonObject.put("num", anInt);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    public static String buildSubtype5Request() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1021);
            jsonObject.put("subtype", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * btype 1018 subtypes: 1 here, 2 buildIdRequest and 3 buildIdListRequest.
     */
    public static String buildNoteId18Request(final int entryId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1018);
            jsonObject.put("subtype", 1);
            jsonObject.put("noteid", entryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Every builder returns through here, so a change alters the wire form of every request. The
     * steps run in this order: serialize, replace emoji codes with EmojiText, turn org.json's
     * escaped "\/" back into "/", then replace every double quote with &quot;. Example:
     * {"btype":1024,"url":"a/b"} becomes {&quot;btype&quot;:1024,&quot;url&quot;:&quot;a/b&quot;}.
     * A quote inside a string value was already escaped by org.json, so \" becomes \&quot;.
     */
    public static String encodeRequest(JSONObject object) {
        String message = object.toString();
        message = EmojiText.replaceEmojiCodes(message);
        return message.replace("\\/", "/").replace("\"", "&quot;");
    }

    /**
     * Sends only btype 1021 with subtype 7.
     */
    public static String buildSubtype7Request() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1021);
            jsonObject.put("subtype", 7);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Integer.parseInt accepts only an optional sign and decimal digits. " 7", "7.0", null and
     * anything outside -2147483648..2147483647 all throw, are caught as Exception, logged at debug
     * level and returned as 0. A real "0" and a failed parse therefore give the same result.
     */
    public static int parseIntOrZero(String mMessage) {
        try {
            return Integer.parseInt(mMessage);
        } catch (Exception e) {
            Log.d("JsonContentMgr", "StringToInt Exception");
            return 0;
        }
    }

	/**
	 * Sends id as a JSON number. buildIdStringRequest sends its id as a string under btype 1019.
	 */
	public static String buildIdRequest(final int id) {
		 JSONObject jsonObject = new JSONObject();
	        try {
	            jsonObject.put("btype", 1018);
	            jsonObject.put("subtype", 2);
	            jsonObject.put("id", id);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return encodeRequest(jsonObject);
	}

	/**
	 * btype 1022 subtypes: 1 buildMarketAttachRequest, 4 buildMarketRequest, and whatever the
	 * caller passes here. The key is spelled mktId with a capital I, and org.json keys are
	 * case-sensitive.
	 */
	public static String buildMarketingRequest(int subtype, int mktId) {
        JSONObject jsonObject = new JSONObject();
        try {
        	jsonObject.put("btype", 1022);
            jsonObject.put("subtype", subtype);
            jsonObject.put("mktId", mktId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

	public static String buildNumPairRequest(String myNum, String vsNum) {
		 JSONObject jsonObject = new JSONObject();
	        try {
	            // myNum	string	联系人一的数字号
	            // vsNum	string	联系人二的数字号
	        	jsonObject.put("btype", 1007);
	            // Both numbers stay strings, so they are sent exactly as given rather than being
	            // parsed like the int fields elsewhere.
	            jsonObject.put("mynum", myNum);
	            jsonObject.put("vsnum", vsNum);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return encodeRequest(jsonObject);
	}
	/**
	 * The int named subtype is sent as noteid, while the subtype key is fixed at 1. jid is sent as
	 * given, without AppHelper.appendAppFolder.
	 */
	public static String buildJidNoteRequest(final int subtype, final String jid) {
		JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1021);
            jsonObject.put("subtype", 1);
            jsonObject.put("noteid", subtype);
            jsonObject.put("jid", jid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
	}

	public static String buildRelistNoteRequest(List<String> msgIds) {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("btype", 1008);
            jsonObject.put("subtype", 12);
            JSONArray relistArray = new JSONArray();
            // A null or empty list still sends an empty relist array, because the array is created
            // first and put unconditionally.
            if (!(msgIds == null || msgIds.isEmpty())) {
                JSONObject relistObj = null;
                for (int i = 0; i < msgIds.size(); i++) {
                    relistObj = new JSONObject();
                    try {
                        // Each id must parse as an int. For example, ["5","x","7"] yields noteid
                        // entries 5 and 7, and "x" is printed as a stack trace and skipped. The
                        // array can therefore be shorter than the list, and positions need not
                        // line up.
                        int mstVal = Integer.parseInt(msgIds.get(i));
                        relistObj.put("noteid", mstVal);
                        relistArray.put(relistObj);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            jsonObject.put("relist", relistArray);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**新建事务请求*/
    public static String buildPostNoteRequest(int noteType, int anon, int points,String headLine, String show, String noteObj) {
        JSONObject noteObject = new JSONObject();
        try {

            noteObject.put("btype", 1008);
            noteObject.put("subtype", 2);
            noteObject.put("notetype", noteType);
            noteObject.put("noteobj", noteObj);
            // url is added only when AppHelper.isBlank(show) returns false, so a blank show leaves
            // the url key out instead of sending an empty value.
            if (!AppHelper.isBlank(show)) {
                noteObject.put("url", show);
            }
            noteObject.put("anon", anon);
            noteObject.put("headline", headLine);
            noteObject.put("points", points);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(noteObject);
    }

    public static String buildReqNumRequest(final int subtype, final int reqId, final int number) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1017);
            jsonObject.put("subtype", subtype);
            jsonObject.put("reqid", reqId);
            jsonObject.put("num", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Follows buildPostNoteRequest with subtype 20 and three more keys: uuid, num taken from
     * noteId, and comnum taken from opNum. url follows the same blank rule and is left out when
     * AppHelper.isBlank(show) is true.
     */
    public static String buildPublishNoteRequest(String uuid, int noteId, int opNum, int noteType,
                                                 String headLine, String show, int anon, int points, String noteObj) {
        JSONObject noteObject = new JSONObject();
        try {

            noteObject.put("btype", 1008);
            noteObject.put("subtype", 20);
            noteObject.put("uuid", uuid);
            noteObject.put("num", noteId);
            noteObject.put("comnum", opNum);
            noteObject.put("notetype", noteType);
            noteObject.put("headline", headLine);
            if (!AppHelper.isBlank(show)) {
                noteObject.put("url", show);
            }
            noteObject.put("anon", anon);
            noteObject.put("points", points);
            noteObject.put("noteobj", noteObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(noteObject);
    }

    public static String buildUrlJidRequest(String url, String vsJid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1008);
            jsonObject.put("subtype", 13);
            jsonObject.put("url", url);
            jsonObject.put("jid", vsJid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encodeRequest(jsonObject);
    }

    public static String buildIdStringRequest(int subtype, String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1019);
            jsonObject.put("subtype", subtype);
            // id is added only when non-null, so a null id sends just the btype and subtype.
            if(id != null){
                jsonObject.put("id", id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * userName goes out as addobj and friendJid as vsjid. Unlike buildFriendRemarkRequest, which
     * passes vsjid through AppHelper.appendAppFolder, these go out as given.
     */
    public static String buildNoteActionFriendRequest(int noteId, int actionType, String userName, String friendJid,
            String nickName) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("btype", 1008);
            jsonObject.put("subtype", 4);
            jsonObject.put("noteid", noteId);
            jsonObject.put("actiontype", actionType);
            jsonObject.put("addobj", userName);
            jsonObject.put("vsjid", friendJid);
            jsonObject.put("nickname", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * btype 1020 subtypes: 1 buildChatRequest, 2 here and 3 buildFriendActionRequest. jid is sent
     * as given.
     */
    public static String buildJidSub2Request(String userName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1020);
            jsonObject.put("subtype", 2);
            jsonObject.put("jid", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encodeRequest(jsonObject);
    }

    /**
     * Sends btype 1010 with subtype 1 and no other keys.
     */
    public static String buildSubtype1Request() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1010);
            jsonObject.put("subtype", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encodeRequest(jsonObject);
    }

    /**
     * actiontype and id are both JSON numbers, taken from inActionType and inId.
     */
    public static String buildFriendActionRequest(int inId, int inActionType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1020);
            jsonObject.put("subtype", 3);
            jsonObject.put("actiontype", inActionType);
            jsonObject.put("id", inId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encodeRequest(jsonObject);
    }

    public static String buildInviteCodeRequest(int inviteCode, String remark) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1010);
            jsonObject.put("subtype", 3);
            jsonObject.put("invcode", inviteCode);
            jsonObject.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * btype 1023 subtypes: 1 buildSubtype1Request1023, 2 buildKeywordRequest and 3 here. entryId
     * becomes num, number becomes noteid and fwdGroup becomes reqid, all as numbers, with keyword
     * as a string.
     */
    public static String buildNumNoteKeywordRequest(int entryId, int number, int fwdGroup, String keyword) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1023);
            jsonObject.put("subtype", 3);
            jsonObject.put("num", entryId);
            jsonObject.put("noteid", number);
            jsonObject.put("reqid", fwdGroup);
            jsonObject.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * entryId is the value passed through AppHelper.appendAppFolder and sent as vsjid. userName
     * becomes nickname and number becomes resultcode.
     */
    public static String buildResultCodeRequest(String entryId, String userName, int number) {
        JSONObject jsonObject = new JSONObject();
        try {
            String jid = AppHelper.appendAppFolder(entryId);
            jsonObject.put("btype", 1010);
            jsonObject.put("subtype", 5);
            jsonObject.put("vsjid", jid);
            jsonObject.put("nickname", userName);
            jsonObject.put("resultcode", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    public static String buildSubtype1Request1023() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1023);
            jsonObject.put("subtype", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * No subtype key is sent. entryId becomes actiontype and number becomes noteid, and account is
     * the value given to AppHelper.appendAppFolder for vsjid.
     */
    public static String buildActionRemarkRequest(int entryId, String account, int number, String remark) {
        JSONObject jsonObject = new JSONObject();
        try {
            String jid = AppHelper.appendAppFolder(account);
            jsonObject.put("btype", 1014);
            jsonObject.put("actiontype", entryId);
            jsonObject.put("vsjid", jid);
            jsonObject.put("noteid", number);
            jsonObject.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Sends the key set of buildNumNoteKeywordRequest without num, under subtype 2. entryId
     * becomes noteid and number becomes reqid.
     */
    public static String buildKeywordRequest(int entryId, int number, String keyword) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1023);
            jsonObject.put("subtype", 2);
            jsonObject.put("noteid", entryId);
            jsonObject.put("reqid", number);
            jsonObject.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * The jid is passed through AppHelper.appendAppFolder before it is put, and number becomes
     * noteid.
     */
    public static String buildNoteJidRequest(String jid, int number) {
        JSONObject jsonObject = new JSONObject();
        try {
            String results = AppHelper.appendAppFolder(jid);
            jsonObject.put("btype", 1008);
            jsonObject.put("subtype", 11);
            jsonObject.put("jid", results);
            jsonObject.put("noteid", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Carries the uuid, device, langu, passwd and version keys of buildLoginRequest, but under
     * btype 1016 with an actiontype from entryId. userName fills device and account fills langu.
     */
    public static String buildUuidDeviceRequest(int entryId, String uuid, String userName, String account,
            String passwd, String version) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1016);
            jsonObject.put("actiontype", entryId);
            jsonObject.put("uuid", uuid);
            jsonObject.put("device", userName);
            jsonObject.put("langu", account);
            jsonObject.put("passwd", passwd);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * The int named subtype is sent as reqid, while the subtype key stays fixed at 3. reqId2 goes
     * out as reqid2 and time as the long comtime.
     */
    public static String buildReqTimeRequest(final int subtype, final int reqId2, final long time) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1017);
            jsonObject.put("subtype", 3);
            jsonObject.put("reqid", subtype);
            jsonObject.put("reqid2", reqId2);
            jsonObject.put("comtime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    public static String buildAttachRequest(int subtype, int reqId2, String base64Content, String account,
            String userName, String entryId, final List<Note> mblNotes) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1017);
            jsonObject.put("subtype", 6);
            // The subtype argument goes out as reqid, and the subtype key is fixed at 6.
            jsonObject.put("reqid", subtype);
            jsonObject.put("ctext", base64Content);
            jsonObject.put("reqid2", reqId2);
            jsonObject.put("jid", account);
            jsonObject.put("nickname", userName);
            jsonObject.put("headline", entryId);
            JSONArray attacheArray = new JSONArray();
            // Each note becomes one object with type, value, url and name, and a null or empty
            // list sends an empty attach array. A null element in the list throws
            // NullPointerException, which the JSONException handler does not catch.
            if (!(mblNotes == null || mblNotes.isEmpty())) {
                JSONObject attacheObj = null;
                for (int i = 0; i < mblNotes.size(); i++) {
                    attacheObj = new JSONObject();
                    attacheObj.put("type", mblNotes.get(i).getNoteType());
                    // Type 12 notes send attachValue and their path. Every other type sends its
                    // note id with an empty url here, whereas buildForumPostRequest and
                    // buildMarketAttachRequest send the path in both cases.
                    if(mblNotes.get(i).getNoteType() == 12) {
                        attacheObj.put("value", (attachValue));
                        attacheObj.put("url", mblNotes.get(i).getNotePath());
                    } else {
                        attacheObj.put("value", mblNotes.get(i).getNoteId());
                        attacheObj.put("url", "");
                    }
                    attacheObj.put("name", mblNotes.get(i).getNoteTitle());
                    attacheArray.put(attacheObj);
                }
            }
            jsonObject.put("attach", attacheArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

	public static String buildIdListRequest(List<String> idlists) {
        JSONObject jsonObject = new JSONObject();
        try {
        	jsonObject.put("btype", 1018);
        	jsonObject.put("subtype", 3);
            JSONArray attacheArray = new JSONArray();
            if (!(idlists == null || idlists.isEmpty())) {
                JSONObject attacheObj = null;
                for (int i = 0; i < idlists.size(); i++) {
                    attacheObj = new JSONObject();
                    try {
                        // Parses like buildRelistNoteRequest, but each entry uses the key "id"
                        // while the array is still sent under "relist". Strings that do not parse
                        // are skipped, and a null or empty list sends an empty array.
                        int id = Integer.parseInt(idlists.get(i));
                        attacheObj.put("id", id);
                        attacheArray.put(attacheObj);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }
            jsonObject.put("relist", attacheArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
	}


    public static String buildForumPostRequest(String entryId, String userName, int inActionType,int subtype,
            final List<Note> mblNotes) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1017);
            jsonObject.put("subtype", 5);

            // entryId is the headline, userName the ctext, inActionType the forumid and subtype
            // the classid. The subtype key itself is fixed at 5.
            jsonObject.put("headline", entryId);//标题
            jsonObject.put("ctext", userName);
            jsonObject.put("forumid", inActionType);
            jsonObject.put("classid", subtype);

            JSONArray attacheArray = new JSONArray();
            if (!(mblNotes == null || mblNotes.isEmpty())) {
                JSONObject attacheObj = null;
                for (int i = 0; i < mblNotes.size(); i++) {
                    attacheObj = new JSONObject();
                    attacheObj.put("type", mblNotes.get(i).getNoteType());
                    // Both branches put the note path as url. Only value differs: attachValue for
                    // type 12, the note id otherwise.
                    if(mblNotes.get(i).getNoteType() == 12) {
                        attacheObj.put("value", (attachValue));
                        attacheObj.put("url", mblNotes.get(i).getNotePath());
                    } else {
                        attacheObj.put("value", mblNotes.get(i).getNoteId());
                        attacheObj.put("url", mblNotes.get(i).getNotePath());
                    }
                    attacheObj.put("name", mblNotes.get(i).getNoteTitle());
                    attacheArray.put(attacheObj);
                }
            }
            jsonObject.put("attach", attacheArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    public static String buildOperateRequest(int subtype, final int reqId, final int operate, final String depict) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1017);
            jsonObject.put("subtype", subtype);
            jsonObject.put("reqid", reqId);
            jsonObject.put("operate", operate);
            // depict is a String sent under actiontype, which other builders fill with an int, so
            // here the value goes out in quotes.
            jsonObject.put("actiontype", depict);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * inActionType becomes forumid and time becomes the long comtime, under fixed subtype 11.
     */
    public static String buildForumTimeRequest(final int inActionType, final long time) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1017);
            jsonObject.put("subtype", 11);
            jsonObject.put("forumid", inActionType);
            jsonObject.put("comtime", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * subtype becomes credit and integral becomes forumid, while jid and depict go out as jid and
     * remark.
     */
    public static String buildCreditRequest(final int subtype, final int integral, final String jid, final String depict) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1017);
            jsonObject.put("subtype", 12);
            jsonObject.put("credit", subtype);
            jsonObject.put("forumid", integral);
            jsonObject.put("jid", jid);
            jsonObject.put("remark", depict);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * entryId goes out as ctext and account as nickname. jid is not passed through
     * AppHelper.appendAppFolder.
     */
    public static String buildChatRequest(final String userName, final String account, final String entryId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1020);
            jsonObject.put("subtype", 1);
            jsonObject.put("jid", userName);
            jsonObject.put("nickname", account);
            jsonObject.put("ctext", entryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * inActionType becomes noteid, entryId the headline, id the num and noteObj the ctext, all
     * under fixed subtype 21.
     */
    public static String buildNoteRemarkRequest(int inActionType, final String userName, final String nickName,
            final String entryId, int id, final String noteObj) {
        JSONObject jsonObject = new JSONObject();
        try {

        	jsonObject.put("btype", 1008);
        	jsonObject.put("subtype", 21);
        	jsonObject.put("noteid", inActionType);
        	jsonObject.put("jid",userName);
        	jsonObject.put("headline",entryId);
            jsonObject.put("nickname", nickName);
            jsonObject.put("num", id);
            jsonObject.put("ctext", noteObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

    /**
     * Arguments map to keys by position: noteid, jid, ctext from nickName, remark from entryId,
     * price from id, phoneurl from noteObj and url from correlation. Unlike the note builders, url
     * is put even when blank, and only a null correlation drops it.
     */
    public static String buildPhoneRequest(final int inActionType, final String userName,
            final String nickName, final String entryId, final int id, final String noteObj, final String correlation) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1021);
            jsonObject.put("subtype", 4);
            jsonObject.put("noteid", inActionType);
            jsonObject.put("jid", userName);
            jsonObject.put("ctext", nickName);
            jsonObject.put("remark", entryId);
            jsonObject.put("price", id);
            jsonObject.put("phoneurl", noteObj);
            jsonObject.put("url", correlation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

	/**
	 * subtype becomes forumid, postId becomes postid and depict becomes headline, under fixed
	 * subtype 14.
	 */
	public static String buildForumPostIdRequest(int subtype,final int postId, final String depict) {
		 JSONObject jsonObject = new JSONObject();
	        try {
	            jsonObject.put("btype", 1017);
	            jsonObject.put("subtype",14);
	            jsonObject.put("forumid", subtype);
	            jsonObject.put("postid", postId);
	            jsonObject.put("headline", depict);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return encodeRequest(jsonObject);
	}

    /**
     * show is the headline, noteObj the ctext and noteObj2 the unit, and amount and expiretime are
     * ints. Attachments are built as in buildForumPostRequest, with url taken from the path for
     * every type.
     */
    public static String buildMarketAttachRequest(String show ,String noteObj,int amount,final String  noteObj2,int expiretime,
                                                  final List<Note> mblNotes) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("btype", 1022);
            jsonObject.put("subtype", 1);
            jsonObject.put("headline",show);
            jsonObject.put("ctext", noteObj);
            jsonObject.put("amount", amount);
            jsonObject.put("unit", noteObj2);
            jsonObject.put("expiretime",expiretime);
            JSONArray attacheArray = new JSONArray();
            if (!(mblNotes == null || mblNotes.isEmpty())) {
                JSONObject attacheObj = null;
                for (int i = 0; i < mblNotes.size(); i++) {
                    attacheObj = new JSONObject();
                    attacheObj.put("type", mblNotes.get(i).getNoteType());
                    if(mblNotes.get(i).getNoteType() == 12) {
                        attacheObj.put("value", (attachValue));
                        attacheObj.put("url", mblNotes.get(i).getNotePath());
                    } else {
                        attacheObj.put("value", mblNotes.get(i).getNoteId());
                        attacheObj.put("url", mblNotes.get(i).getNotePath());
                    }
                    attacheObj.put("name", mblNotes.get(i).getNoteTitle());
                    attacheArray.put(attacheObj);
                }
            }
            jsonObject.put("attach", attacheArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encodeRequest(jsonObject);
    }

	/**
	 * @param mktId    活动id
	 * @param actiontype 动作
	 */
	public static String buildMarketRequest(int mktId, int actiontype) {
		JSONObject jsonObject = new JSONObject();
		try {
			// mktId and actiontype are both sent as numbers under btype 1022 with subtype 4.
			jsonObject.put("btype", 1022);
			jsonObject.put("subtype", 4);
			jsonObject.put("mktId", mktId);
			jsonObject.put("actiontype", actiontype);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return encodeRequest(jsonObject);
	}



}
