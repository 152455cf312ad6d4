/*
 * Converts one raw JSON response into a typed value and passes it to a ResultCallback through
 * HttpManager.deliverResult. parseResponse first settles the request type: it starts from "share",
 * takes the "reqtype" entry of the params map if there is one, and then takes a "reqtype" field in
 * the response body if there is one. That string selects one branch of a long if/else chain. Each
 * branch reads its own fields, mostly through HttpManager's opt helpers with fixed defaults, and
 * most deliver one value while a few deliver nothing for some inputs. A blank body or an org.json
 * parse error ends in a single fallback delivery of an empty string.
 */
package app.net.request;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.http.model.LogoSetting;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.JinLiAvatar;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.model.PainterNecessaryBean;
import com.lanberix.huabar.new_version.model.SearchMarkThemeBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.bean.FontInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ItemDetail;
import app.model.WithdrawRecord;
import app.util.AppLogger;
import app.util.SettingsPrefs;
import app.util2.AppHelper;
import app.util2.EmojiText;

/**
 * Turns a JSON response into a typed result for one request type and hands it to the callback
 * through HttpManager.deliverResult. Each recognised type builds its own result shape (string, int,
 * double, boolean, bean, list, Map or ParamMap), so callers must cast to match the type they
 * requested.
 */
public class SmallBusinessParser implements ParserJson {
    /**
     * Receives the single result of each parse. It is passed unchanged to every
     * HttpManager.deliverResult call and is never invoked directly in this class.
     */
    public final ResultCallback callback;
    /**
     * Handed as the first argument to HttpManager's static helpers (optString, optInt, optDouble,
     * optJsonArray, parseAdmins, deliverResult) rather than used for instance calls.
     */
    public final HttpManager dispatcher;
    /**
     * Request parameters. Only "reqtype" and, for quick_withdraw, "loadType" are read, and both
     * are cast to String, so they must be String values or absent.
     */
    public final Map params;

    /**
     * Stores the three collaborators as given without checks, so a null params map fails at the
     * first params.get in parseResponse.
     */
    public SmallBusinessParser(HttpManager dispatcher, Map params, ResultCallback callback) {
        this.dispatcher = dispatcher;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object parse(String jsonString) {
        // The typed value is never returned from here. It reaches the caller only through the
        // callback inside parseResponse, so the return value is just the untouched input.
        parseResponse(jsonString);
        return jsonString;
    }

    /**
     * Picks the branch for the request type and delivers its result, then returns the input string
     * on every path that completes. Example: params reqtype "getMoney" with body {"money":12.5}
     * delivers Double 12.5. The same body with a "reqtype":"isSign" field added takes the isSign
     * branch instead.
     */
    public String parseResponse(String jsonString) {
        // Logs the full raw body before any parsing, including bodies that later fail to parse.
        AppLogger.logError("SMALLBUSINESS", "smallBusiness" + jsonString);
        try {
            // Blank input skips the whole chain and goes straight to the empty-string fallback
            // after the catch block.
            if (!AppHelper.isBlank(jsonString)) {
                // Throws JSONException for text that is not a JSON object, such as a bare array,
                // which jumps to the catch block and then the fallback.
                JSONObject jsonObj = new JSONObject(jsonString);
                // "share" is only the default, and no branch below tests for it. A request with no
                // type anywhere therefore ends in the final else, which builds the
                // status/huabacoin map.
                String reqtype = "share";
                // A present but empty reqtype still replaces "share". It matches no branch and
                // also ends in the final else.
                if (params.get("reqtype") != null) {
                    reqtype = (String) params.get("reqtype");
                }
                // The response's own reqtype field overrides the params value, so the body decides
                // the branch whenever it names a type. The tests mix equals and equalsIgnoreCase:
                // "GETMONEY" matches no branch and lands in the final else, while "SEARCHHOT"
                // still reaches searchhot.
                if (jsonObj.has("reqtype")) {
                    reqtype = jsonObj.getString("reqtype");
                }

                // Flattens relist into a map from type to ctext. An element missing either field
                // contributes the placeholder "key" or "value", and a repeated type overwrites the
                // earlier entry. For example, two items of type "a" leave only the second item's
                // ctext.
                if ("searchhot".equalsIgnoreCase(reqtype)) {
                    if (jsonObj.has("relist")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("relist");
                        // With relist absent or empty nothing is delivered, and the method returns
                        // without invoking the callback.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            Map map = new HashMap();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                                String type = "key";
                                String ctext = "value";
                                if (jsonObj1.has("type")) {
                                    type = jsonObj1.getString("type");
                                }
                                if (jsonObj1.has("ctext")) {
                                    ctext = jsonObj1.getString("ctext");
                                }
                                map.put(type, ctext);
                            }
                            HttpManager.deliverResult(dispatcher, callback, map, null);
                        }
                    }
                } else if ("tagsearchhot".equalsIgnoreCase(reqtype)) {
                    // The list stays null unless relist has at least one element, so callbacks
                    // must accept null as well as a filled list.
                    List<SearchMarkThemeBean> mSearchMarkThemes = null;
                    if (jsonObj.has("relist")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("relist");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            mSearchMarkThemes = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                SearchMarkThemeBean bean = new SearchMarkThemeBean();
                                JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                                if (jsonObj1.has("taginfo")) {
                                    bean.setSearchTheme(jsonObj1.getString("taginfo"));
                                }
                                if (jsonObj1.has("tagid")) {
                                    // getInt throws if tagid, notenum or tagnum is not numeric.
                                    // That abandons the whole list and the fallback empty-string
                                    // result is delivered instead.
                                    bean.setThemeId(jsonObj1.getInt("tagid"));
                                }
                                if (jsonObj1.has("notenum")) {
                                    bean.setOpusNum(jsonObj1.getInt("notenum"));
                                }
                                if (jsonObj1.has("tagnum")) {
                                    bean.setJoleNum(jsonObj1.getInt("tagnum"));
                                }
                                mSearchMarkThemes.add(bean);
                            }
                        }
                    }
                    HttpManager.deliverResult(dispatcher, callback, mSearchMarkThemes, null);
                } else if ("tagcredit".equalsIgnoreCase(reqtype)) {
                    // An absent credit delivers an empty string. It differs from the failure
                    // fallback only in the last deliverResult argument, which is null here and the
                    // params reqtype there.
                    String credit = "";
                    if (jsonObj.has("credit")) {
                        credit = jsonObj.getString("credit");
                    }
                    HttpManager.deliverResult(dispatcher, callback, credit, null);
                } else if ("getTagDescribe".equals(reqtype)) {
                    ItemDetail itemDetail = new ItemDetail();
                    if (jsonObj.has("ctext")) {
                        // Face codes in ctext are replaced through EmojiText before the text is
                        // stored. The other fields are copied as read.
                        itemDetail.setDescription(EmojiText.replaceFaceCodes(jsonObj.getString("ctext")));
                    }
                    if (jsonObj.has("tagid")) {
                        itemDetail.setCount(jsonObj.getInt("tagid"));
                    }
                    if (jsonObj.has("tagtype")) {
                        itemDetail.setTitle(jsonObj.getString("tagtype"));
                    }
                    if (jsonObj.has("oftagid")) {
                        itemDetail.setStatus(jsonObj.getInt("oftagid"));
                    }
                    if (jsonObj.has("jid")) {
                        itemDetail.setCover(jsonObj.getString("jid"));
                    }
                    HttpManager.deliverResult(dispatcher, callback, itemDetail, null);
                } else if ("getRights".equals(reqtype)) {
                    PainterAuthenticationBean painterBean = new PainterAuthenticationBean();
                    if (jsonObj.has("validity")) {
                        painterBean.setValidityDate(jsonObj.getString("validity"));
                    }
                    // rightLists is always set on the bean and is empty when relist is absent or
                    // empty, so callers get a non-null list.
                    List<String> rightLists = new ArrayList<>();
                    if (jsonObj.has("relist")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("relist");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj2 = jsonArray.getJSONObject(i);
                                // An element without ctext adds an empty string rather than being
                                // skipped, so the list length equals the relist length.
                                String right = HttpManager.optString(dispatcher, jsonObj2, "ctext", "");
                                rightLists.add(right);
                            }
                        }
                    }
                    painterBean.setRightLists(rightLists);
                    HttpManager.deliverResult(dispatcher, callback, painterBean, null);
                } else if ("getPainterStatus".equals(reqtype)) {
                    // Each field is set only when present, so absent fields keep the bean's own
                    // defaults.
                    PainterAuthenticationBean statusBean = new PainterAuthenticationBean();
                    if (jsonObj.has("status")) {
                        statusBean.setStatus(jsonObj.getString("status"));
                    }
                    if (jsonObj.has("applydate")) {
                        statusBean.setApplyDate(jsonObj.getString("applydate"));
                    }
                    if (jsonObj.has("validitydate")) {
                        statusBean.setValidityDate(jsonObj.getString("validitydate"));
                    }
                    if (jsonObj.has("remark")) {
                        statusBean.setRemark(jsonObj.getString("remark"));
                    }
                    HttpManager.deliverResult(dispatcher, callback, statusBean, null);
                } else if ("getTel".equals(reqtype)) {
                    PainterAuthenticationBean telBean = new PainterAuthenticationBean();
                    if (jsonObj.has("tel")) {
                        telBean.setTel(jsonObj.getString("tel"));
                    }
                    if (jsonObj.has("international_section_number")) {
                        telBean.setTelCode(jsonObj.getString("international_section_number"));
                    }
                    HttpManager.deliverResult(dispatcher, callback, telBean, null);
                } else if ("updatePainterTel".equals(reqtype)) {
                    // Delivers the parsed JSONObject itself, leaving field extraction to the
                    // callback.
                    HttpManager.deliverResult(dispatcher, callback, jsonObj, null);
                } else if ("updateCutomerTel".equals(reqtype)) {
                    String result = "2";
                    // The "2" preset is overwritten at once. The default that takes effect is the
                    // one passed to optString.
                    result = HttpManager.optString(dispatcher, jsonObj, "resultcode", "2");
                    HttpManager.deliverResult(dispatcher, callback, result, null);
                } else if ("updateTelNew".equals(reqtype)) {
                    // Same raw JSONObject delivery as updatePainterTel.
                    HttpManager.deliverResult(dispatcher, callback, jsonObj, null);
                } else if ("queryAdminAwardLog".equals(reqtype)) {
                    String type = "credit";
                    // awardtype is handed to parseAdmins together with relist and defaults to
                    // "credit". Without relist the callback gets an empty list, never null.
                    type = HttpManager.optString(dispatcher, jsonObj, "awardtype", "credit");
                    List adminLists = new ArrayList();
                    if (jsonObj.has("relist")) {
                        adminLists = HttpManager.parseAdmins(dispatcher, jsonObj.getJSONArray("relist"), type);
                    }
                    HttpManager.deliverResult(dispatcher, callback, adminLists, null);
                } else if ("checkNoAccessNormalPainter".equals(reqtype) || "checkNormalPainter"
                        .equals(reqtype)) {
                    // checkNoAccessNormalPainter and checkNormalPainter share this parser and
                    // deliver the same bean shape.
                    PainterAuthenticationBean statusBean = new PainterAuthenticationBean();

                    List<PainterNecessaryBean> painterNecessaryBeanList = new ArrayList<>();
                    if (jsonObj.has("items")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("items");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                PainterNecessaryBean necessaryBean = new PainterNecessaryBean();
                                // An absent id or ctext becomes an empty string. Every items
                                // element yields one bean, kept in array order.
                                String itemId = HttpManager.optString(dispatcher, jsonObject, "id", "");
                                String itemName = HttpManager.optString(dispatcher, jsonObject, "ctext", "");
                                necessaryBean.setItemId(itemId);
                                necessaryBean.setItemText(itemName);
                                painterNecessaryBeanList.add(necessaryBean);
                            }
                        }
                    }
                    statusBean.setNecessaryLists(painterNecessaryBeanList);
                    // falseitemids is a comma-separated list that is split into a fixed-size list.
                    // "3,7" gives ["3","7"], and "3,7," also gives ["3","7"] because split drops
                    // trailing empty strings. An absent field gives a one-element list holding ""
                    // rather than an empty list.
                    String falseItemIds = HttpManager.optString(dispatcher, jsonObj, "falseitemids", "");
                    List<String> sarray = Arrays.asList(falseItemIds.split(","));
                    statusBean.setFailIds(sarray);
                    if (jsonObj.has("result")) {
                        statusBean.setResult(jsonObj.getString("result"));
                    }
                    HttpManager.deliverResult(dispatcher, callback, statusBean, null);
                } else if ("getMoney".equals(reqtype)) {
                    double money = 0;
                    // Delivered boxed as a Double, with 0.0 when money is absent.
                    money = HttpManager.optDouble(dispatcher, jsonObj, "money", 0);
                    HttpManager.deliverResult(dispatcher, callback, money, null);
                } else if ("getPainterPriceRange".equals(reqtype)) {
                    // The price range is also delivered as the raw JSONObject.
                    HttpManager.deliverResult(dispatcher, callback, jsonObj, null);
                } else if ("getDraftNum".equals(reqtype)) {
                    Map map = new HashMap();
                    // Both counts go into the map as Integers, each defaulting to 0.
                    map.put("num", HttpManager.optInt(dispatcher, jsonObj, "num", 0));
                    map.put("capacity", HttpManager.optInt(dispatcher, jsonObj, "capacity", 0));
                    HttpManager.deliverResult(dispatcher, callback, map, null);
                } else if ("updateSendRequestStatus".equalsIgnoreCase(reqtype)) {
                    String resultcode = "2";
                    // This branch and the next four re-parse jsonString instead of reusing
                    // jsonObj. Both objects hold the same fields. The request type goes in as the
                    // last deliverResult argument.
                    JSONObject object = new JSONObject(jsonString);
                    resultcode = HttpManager.optString(dispatcher, object, "resultcode", "2");
                    HttpManager.deliverResult(dispatcher, callback, resultcode, reqtype);
                } else if ("syncSendRequestStatus".equalsIgnoreCase(reqtype)) {
                    String cansend = "y";
                    JSONObject object = new JSONObject(jsonString);
                    cansend = HttpManager.optString(dispatcher, object, "cansend", "y");
                    HttpManager.deliverResult(dispatcher, callback, cansend, reqtype);
                } else if ("queryOrderHDPic".equalsIgnoreCase(reqtype)) {
                    String url = "error";
                    JSONObject object = new JSONObject(jsonString);
                    // A missing url delivers the literal "error" rather than null or an empty
                    // string, so callers must test for that string.
                    url = HttpManager.optString(dispatcher, object, "url", "error");
                    HttpManager.deliverResult(dispatcher, callback, url, reqtype);
                } else if ("queryOrderInfo".equals(reqtype)) {
                    // Only the author, owner nickname, title and note id are filled. Other Note
                    // fields keep their defaults.
                    Note orderNote = new Note();
                    JSONObject object = new JSONObject(jsonString);
                    orderNote.setNoteAuthor(HttpManager.optString(dispatcher, object, "authnickname", ""));
                    orderNote.setOwnerNickname(HttpManager.optString(dispatcher, object, "ownernickname", ""));
                    orderNote.setNoteTitle(HttpManager.optString(dispatcher, object, "title", ""));
                    orderNote.setNoteId(HttpManager.optInt(dispatcher, object, "noteid", 0));
                    HttpManager.deliverResult(dispatcher, callback, orderNote, reqtype);
                } else if ("getUsersOrderNum".equals(reqtype)) {
                    int orderNum = 0;
                    // Delivered as a boxed Integer, 0 when ordernum is absent.
                    orderNum = HttpManager.optInt(dispatcher, jsonObj, "ordernum", orderNum);
                    HttpManager.deliverResult(dispatcher, callback, orderNum, null);
                } else if ("getOrdersInfoBetweenUsers".equals(reqtype)) {
                    String orderId = HttpManager.optString(dispatcher, jsonObj, "orderid", "");
                    // A blank orderid delivers a null result, so callbacks must null-check before
                    // reading the map.
                    if (AppHelper.isBlank(orderId)) {
                        HttpManager.deliverResult(dispatcher, callback, null, null);
                    } else {
                        HttpManager.optString(dispatcher, jsonObj, "vsjid", "");
                        String ispainter = HttpManager.optString(dispatcher, jsonObj, "ispainter", "");
                        // price and imprest stay strings with default "0", and orderstatus
                        // defaults to "wait".
                        String remuneration = HttpManager.optString(dispatcher, jsonObj, "price", "0");
                        String cashPledge = HttpManager.optString(dispatcher, jsonObj, "imprest", "0");
                        String orderStatus = HttpManager.optString(dispatcher, jsonObj, "orderstatus", "wait");
                        // Response keys are renamed for callers: price becomes remuneration,
                        // imprest becomes cashPledge, ispainter becomes isPainter and orderstatus
                        // becomes orderStatus.
                        Map relationship = new HashMap();
                        relationship.put("orderId", orderId);
                        relationship.put("remuneration", remuneration);
                        relationship.put("cashPledge", cashPledge);
                        relationship.put("isPainter", ispainter);
                        relationship.put("orderStatus", orderStatus);
                        HttpManager.deliverResult(dispatcher, callback, relationship, null);
                    }
                } else if ("sendCustomMsg".equalsIgnoreCase(reqtype)) {
                    // no callback for this request type
                } else if ("servicechager_ratio".equalsIgnoreCase(reqtype)) {
                    // All four ratios stay strings, empty when absent, so callers parse them
                    // themselves.
                    Map map = new HashMap();
                    map.put("huabacoin_normal", HttpManager.optString(dispatcher, jsonObj, "huabacoin_normal", ""));
                    map.put("huabacoin_noaccess", HttpManager.optString(dispatcher, jsonObj, "huabacoin_noaccess", ""));
                    map.put("money_normal", HttpManager.optString(dispatcher, jsonObj, "money_normal", ""));
                    map.put("money_noaccess", HttpManager.optString(dispatcher, jsonObj, "money_noaccess", ""));
                    HttpManager.deliverResult(dispatcher, callback, map, null);
                } else if ("upLoadCustomizeError".equalsIgnoreCase(reqtype)) {
                    String errorInfo = "";
                    String resultCode = "2";
                    JSONObject object = new JSONObject(jsonString);
                    // orderinfo is read into errorInfo and resultinfo into resultCode (default
                    // "2"). Like the branches above, it works on a re-parsed copy of the body.
                    errorInfo = HttpManager.optString(dispatcher, object, "orderinfo", "");
                    resultCode = HttpManager.optString(dispatcher, object, "resultinfo", "2");
                    Map map = new HashMap();
                    map.put("errorInfo", errorInfo);
                    map.put("resultCode", resultCode);
                    HttpManager.deliverResult(dispatcher, callback, map, reqtype);
                } else if ("DelDataFromQiniu".equalsIgnoreCase(reqtype)) {
                    Map map = new HashMap();
                    // The map holds the response field that shares the request type's name, plus
                    // resultinfo, with defaults "" and "2".
                    map.put("DelDataFromQiniu", HttpManager.optString(dispatcher, jsonObj, "DelDataFromQiniu", ""));
                    map.put("resultinfo", HttpManager.optString(dispatcher, jsonObj, "resultinfo", "2"));
                    HttpManager.deliverResult(dispatcher, callback, map, null);
                } else if ("havepaypassword".equals(reqtype)) {
                    String have = "n";
                    have = HttpManager.optString(dispatcher, jsonObj, "have", "n");
                    // Side effect: whether a pay password exists is stored as a boolean preference
                    // before delivery. "y" in any letter case counts as true, and anything else,
                    // including absence, stores false. The raw string is delivered, not the
                    // boolean.
                    SettingsPrefs.putBooleanPref("have_pay_password", "y".equalsIgnoreCase(have));
                    HttpManager.deliverResult(dispatcher, callback, have, "havepaypassword");
                } else if ("modifypaypassword".equals(reqtype)) {
                    Map map = new HashMap();
                    map.put("code", HttpManager.optString(dispatcher, jsonObj, "resultcode", "2"));
                    // msg is stored under "key", the same naming used by quick_withdraw, uploadVS
                    // and ad_credit.
                    map.put("key", HttpManager.optString(dispatcher, jsonObj, "msg", ""));
                    HttpManager.deliverResult(dispatcher, callback, map, reqtype);
                } else if ("modifyBindTel".equals(reqtype)) {
                    // Same shape as modifypaypassword, except the code goes under "result" instead
                    // of "code".
                    String result = HttpManager.optString(dispatcher, jsonObj, "resultcode", "2");
                    String msg = HttpManager.optString(dispatcher, jsonObj, "msg", "");
                    Map map = new HashMap();
                    map.put("result", result);
                    map.put("key", msg);
                    HttpManager.deliverResult(dispatcher, callback, map, reqtype);
                } else if ("checkpaypassword".equals(reqtype)) {
                    int resultcode = 2;
                    // Delivered as a boxed Integer, unlike most resultcode branches, which deliver
                    // strings.
                    resultcode = HttpManager.optInt(dispatcher, jsonObj, "resultcode", resultcode);
                    HttpManager.deliverResult(dispatcher, callback, resultcode, reqtype);
                } else if ("withdrawlog".equals(reqtype)) {
                    List<WithdrawRecord> withdrawList = new ArrayList();
                    // Without relist the callback gets an empty list. Otherwise each element
                    // becomes one WithdrawRecord, in array order.
                    JSONArray jsonArray = HttpManager.optJsonArray(dispatcher, jsonObj, "relist");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            WithdrawRecord record = new WithdrawRecord();
                            record.setCreateTime(HttpManager.optString(dispatcher, object, "time", ""));
                            record.setWithdrawType(HttpManager.optString(dispatcher, object, "huabaaccounttype", ""));
                            record.setPayChannel(HttpManager.optString(dispatcher, object, "accounttype", ""));
                            record.setAccountName(HttpManager.optString(dispatcher, object, "amount", "0"));
                            record.setAmount(HttpManager.optInt(dispatcher, object, "reqid", 0));
                            withdrawList.add(record);
                        }
                    }
                    HttpManager.deliverResult(dispatcher, callback, withdrawList, null);
                } else if ("quick_withdraw".equals(reqtype)) {
                    // LinkedHashMap keeps "code" before "key" when the map is iterated.
                    Map map = new LinkedHashMap();
                    map.put("code", HttpManager.optString(dispatcher, jsonObj, "resultcode", "2"));
                    map.put("key", HttpManager.optString(dispatcher, jsonObj, "msg", ""));
                    // The last argument is the params loadType, not the request type, and it is
                    // null when loadType was not sent.
                    HttpManager.deliverResult(dispatcher, callback, map, (String) params.get("loadType"));
                } else if ("white_list_beta".equals(reqtype)) {
                    int status = 2;
                    if (jsonObj.has("resultcode")) {
                        // A non-integer resultcode makes getInt throw, which leads to the fallback
                        // rather than delivering the default 2.
                        status = jsonObj.getInt("resultcode");
                    }
                    HttpManager.deliverResult(dispatcher, callback, status, null);
                } else if ("isSign".equals(reqtype)) {
                    String status = "n";
                    status = HttpManager.optString(dispatcher, jsonObj, "status", "n");
                    // Absent status delivers "n". hasTaskAward below follows the same pattern.
                    HttpManager.deliverResult(dispatcher, callback, status, null);
                } else if ("uploadVS".equals(reqtype)) {
                    Map map = new LinkedHashMap();
                    map.put("status", HttpManager.optString(dispatcher, jsonObj, "status", "2"));
                    map.put("key", HttpManager.optString(dispatcher, jsonObj, "msg", ""));
                    HttpManager.deliverResult(dispatcher, callback, map, null);
                } else if ("hasTaskAward".equals(reqtype)) {
                    String status = "n";
                    status = HttpManager.optString(dispatcher, jsonObj, "status", "n");
                    HttpManager.deliverResult(dispatcher, callback, status, null);
                } else if ("ad_credit".equals(reqtype)) {
                    String resultcode = "2";
                    String addCredit = "0";
                    String result = "0";
                    String msg = "";
                    resultcode = HttpManager.optString(dispatcher, jsonObj, "resultcode", "2");
                    addCredit = HttpManager.optString(dispatcher, jsonObj, "addcredit", "0");
                    result = HttpManager.optString(dispatcher, jsonObj, "credit", "0");
                    msg = HttpManager.optString(dispatcher, jsonObj, "msg", "");
                    // Keys differ from the response names: credit goes under "result" and
                    // addcredit under "subType". All four values stay strings.
                    Map map = new LinkedHashMap();
                    map.put("code", resultcode);
                    map.put("result", result);
                    map.put("subType", addCredit);
                    map.put("key", msg);
                    HttpManager.deliverResult(dispatcher, callback, map, reqtype);
                } else if ("get_officialList".equalsIgnoreCase(reqtype)) {
                    // Reads "list" rather than "relist". Without it an empty list is delivered,
                    // and each element is taken as a string.
                    JSONArray array = HttpManager.optJsonArray(dispatcher, jsonObj, "list");
                    List<String> userList = new ArrayList<String>();
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            String str = array.getString(i);
                            userList.add(str);
                        }
                    }
                    HttpManager.deliverResult(dispatcher, callback, userList, reqtype);
                } else if ("get_face_famelist".equals(reqtype)) {
                    JSONArray array = HttpManager.optJsonArray(dispatcher, jsonObj, "relist");
                    List<JinLiAvatar> jinLiAvatarList = null;
                    // When relist is absent nothing is delivered and the callback is not invoked.
                    // An empty relist still delivers an empty list.
                    if (array != null) {
                        jinLiAvatarList = new ArrayList<>();
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                JinLiAvatar jinLiAvatar = new JinLiAvatar();
                                jinLiAvatar.setAvatarId(HttpManager.optString(dispatcher, object, "fameid", "0"));
                                jinLiAvatar.setGifUrl(HttpManager.optString(dispatcher, object, "gifurl", ""));
                                jinLiAvatar.setRatio(HttpManager.optDouble(dispatcher, object, "ratio", 0));
                                // Each jids element must be an object, or getJSONObject throws and
                                // the fallback runs. A missing jids array leaves the avatar with
                                // an empty list.
                                JSONArray arrayJid = HttpManager.optJsonArray(dispatcher, object, "jids");
                                List<String> jids = new ArrayList<>();
                                if (arrayJid != null) {
                                    for (int j = 0; j < arrayJid.length(); j++) {
                                        JSONObject jsonObject = arrayJid.getJSONObject(j);
                                        String jid = HttpManager.optString(dispatcher, jsonObject, "jid", "");
                                        jids.add(jid);
                                    }
                                }
                                jinLiAvatar.setJidList(jids);
                                jinLiAvatarList.add(jinLiAvatar);
                            }
                        }
                        HttpManager.deliverResult(dispatcher, callback, jinLiAvatarList, reqtype);
                    }
                } else if ("get_stick_info".equalsIgnoreCase(reqtype)) {
                    Map map = new LinkedHashMap();
                    // Both counts default to 1 rather than 0 when absent.
                    map.put("capacity", HttpManager.optInt(dispatcher, jsonObj, "capacity", 1));
                    map.put("sticknum", HttpManager.optInt(dispatcher, jsonObj, "sticknum", 1));
                    HttpManager.deliverResult(dispatcher, callback, map, reqtype);
                } else if ("getdayhuabacoin".equals(reqtype)) {
                    // huabacoin, status and msg are exposed as coin, status and key.
                    // signsupplement below builds the identical ParamMap.
                    ParamMap pm = ParamMap.create().add("coin", HttpManager.optString(dispatcher, jsonObj, "huabacoin", "0"))
                            .add("status", HttpManager.optString(dispatcher, jsonObj, "status", "0")).add("key", HttpManager.optString(dispatcher, jsonObj, "msg", ""));
                    HttpManager.deliverResult(dispatcher, callback, pm, reqtype);
                } else if ("signsupplement".equals(reqtype)) {
                    ParamMap pm = ParamMap.create().add("coin", HttpManager.optString(dispatcher, jsonObj, "huabacoin", "0"))
                            .add("status", HttpManager.optString(dispatcher, jsonObj, "status", "0")).add("key", HttpManager.optString(dispatcher, jsonObj, "msg", ""));
                    HttpManager.deliverResult(dispatcher, callback, pm, reqtype);
                } else if ("getframeid".equals(reqtype)) {
                    String frameid = "";
                    frameid = HttpManager.optString(dispatcher, jsonObj, "frameid", frameid);
                    // "0" is turned into an empty string, as is an absent frameid, so callers need
                    // only test for empty.
                    if ("0".equals(frameid)) {
                        frameid = "";
                    }
                    HttpManager.deliverResult(dispatcher, callback, frameid, reqtype);
                } else if ("daypraise".equalsIgnoreCase(reqtype)) {
                    int mCount = 0;
                    // Delivered as a boxed Integer, 0 when daypraise is absent.
                    mCount = HttpManager.optInt(dispatcher, jsonObj, "daypraise", mCount);
                    HttpManager.deliverResult(dispatcher, callback, mCount, reqtype);
                } else if ("getFontList".equals(reqtype)) {
                    JSONArray jsonArray = HttpManager.optJsonArray(dispatcher, jsonObj, "relist");
                    // As in get_face_famelist, an absent relist skips delivery while an empty one
                    // delivers an empty list.
                    if (jsonArray != null) {
                        List<FontInfo> fontInfos = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject object = jsonArray.getJSONObject(j);
                                FontInfo fontInfo = new FontInfo();
                                fontInfo.setFontId(HttpManager.optInt(dispatcher, object, "fontid", 0));
                                fontInfo.setName(HttpManager.optString(dispatcher, object, "title", ""));
                                fontInfo.setNamePicUrl(HttpManager.optString(dispatcher, object, "picurl", ""));
                                fontInfo.setFontSize(HttpManager.optString(dispatcher, object, "size", ""));
                                fontInfo.setFileUrl(HttpManager.optString(dispatcher, object, "fonturl", ""));
                                // language falls back to "CH" when absent.
                                fontInfo.setLanguage(HttpManager.optString(dispatcher, object, "language", "CH"));
                                // Every font starts with existState -1, and this parser never sets
                                // any other value.
                                fontInfo.setExistState(-1);
                                fontInfos.add(fontInfo);
                            }
                        }
                        HttpManager.deliverResult(dispatcher, callback, fontInfos, reqtype);
                    }
                } else if ("cancelstickcom".equalsIgnoreCase(reqtype)) {
                    // cancelstickcom and stickcom below build the same status/msg ParamMap, with
                    // status defaulting to "2".
                    ParamMap pm = ParamMap.create()
                            .add("status", HttpManager.optString(dispatcher, jsonObj, "status", "2"))
                            .add("msg", HttpManager.optString(dispatcher, jsonObj, "msg", ""));
                    HttpManager.deliverResult(dispatcher, callback, pm, reqtype);
                } else if ("stickcom".equalsIgnoreCase(reqtype)) {
                    ParamMap pm = ParamMap.create()
                            .add("status", HttpManager.optString(dispatcher, jsonObj, "status", "2"))
                            .add("msg", HttpManager.optString(dispatcher, jsonObj, "msg", ""));
                    HttpManager.deliverResult(dispatcher, callback, pm, reqtype);
                } else if ("logosetting".equalsIgnoreCase(reqtype)) {
                    // Binds the whole body with fastjson instead of org.json, so fields are filled
                    // according to LogoSetting's own properties. The parsed jsonObj is not used.
                    LogoSetting mLogoSetting = JSON.parseObject(jsonString, LogoSetting.class);
                    HttpManager.deliverResult(dispatcher, callback, mLogoSetting, reqtype);
                } else if ("get_question_log".equalsIgnoreCase(reqtype)) {
                    // Only "y" in any letter case yields true. An absent or any other value yields
                    // false, delivered as a boxed Boolean.
                    boolean isComplete = "y".equalsIgnoreCase(HttpManager.optString(dispatcher, jsonObj, "iscomplete", "n"));
                    HttpManager.deliverResult(dispatcher, callback, isComplete, reqtype);
                } else if ("query_novelcoin".equalsIgnoreCase(reqtype)) {
                    int coinNum = 0;
                    // Delivered as a boxed Integer, 0 when novelcoin is absent.
                    coinNum = HttpManager.optInt(dispatcher, jsonObj, "novelcoin", coinNum);
                    HttpManager.deliverResult(dispatcher, callback, coinNum, reqtype);
                } else if ("novelcoin_exchange_huabacoin".equalsIgnoreCase(reqtype)) {
                    String msg = HttpManager.optString(dispatcher, jsonObj, "msg", "");
                    String resultCode = HttpManager.optString(dispatcher, jsonObj, "resultcode", "2");
                    // huabacoin stays a string here, unlike query_novelcoin above, which delivers
                    // an int.
                    String coinNum = HttpManager.optString(dispatcher, jsonObj, "huabacoin", "0");
                    ParamMap pm = ParamMap.create()
                            .add("msg", msg)
                            .add("code", resultCode)
                            .add("coin", coinNum);
                    HttpManager.deliverResult(dispatcher, callback, pm, reqtype);
                } else {
                    // These nested checks run only after every type above has failed to match, and
                    // they behave like the flat chain.
                    if ("can_graded".equalsIgnoreCase(reqtype)) {
                        ParamMap pm = ParamMap.create().add("result", HttpManager.optString(dispatcher, jsonObj, "can_graded", "n"))
                                .add("msg", HttpManager.optString(dispatcher, jsonObj, "msg", ""));
                        HttpManager.deliverResult(dispatcher, callback, pm, reqtype);
                    } else {
                        if ("live_status".equalsIgnoreCase(reqtype)) {
                            // liveStatus defaults to "end" when absent, and the url and time
                            // default to empty strings.
                            ParamMap pm = ParamMap.create().add("liveUrl", HttpManager.optString(dispatcher, jsonObj, "live_url", ""))
                                    .add("liveTime", HttpManager.optString(dispatcher, jsonObj, "live_time", ""))
                                    .add("liveStatus", HttpManager.optString(dispatcher, jsonObj, "live_status", "end"));
                            HttpManager.deliverResult(dispatcher, callback, pm, reqtype);
                        } else {
                            if ("VirtualCodeUse".equalsIgnoreCase(reqtype)) {
                                // Delivers the switch value as a plain string, "off" when absent.
                                String switchResult = HttpManager.optString(dispatcher, jsonObj, "switch", "off");
                                HttpManager.deliverResult(dispatcher, callback, switchResult, reqtype);
                            }else if ("unregister_huaba_account".equalsIgnoreCase(reqtype)) {
                                // resultcode defaults to an empty string here, not "2" as in most
                                // other branches.
                                ParamMap pm = ParamMap.create().add("code", HttpManager.optString(dispatcher, jsonObj, "resultcode", ""))
                                        .add("msg", HttpManager.optString(dispatcher, jsonObj, "msg", ""));
                                HttpManager.deliverResult(dispatcher, callback, pm, reqtype);
                            } else {
                                // Catch-all for "share" and every unmatched type. It reads status
                                // and huabacoin as ints with defaults 2 and 0. Example:
                                // {"status":1} delivers {status=1, huabacoin=0}, while a
                                // non-integer value throws and the fallback runs instead.
                                int status = 2;
                                int huabacoin = 0;
                                if (jsonObj.has("status")) {
                                    status = jsonObj.getInt("status");
                                }
                                if (jsonObj.has("huabacoin")) {
                                    huabacoin = jsonObj.getInt("huabacoin");
                                }
                                Map map = new HashMap();
                                map.put("status", status);
                                map.put("huabacoin", huabacoin);
                                HttpManager.deliverResult(dispatcher, callback, map, null);
                            }
                        }
                    }
                }
                // Returning here keeps the fallback below from running after a branch has
                // delivered, or after a branch has chosen to deliver nothing.
                return jsonString;
            }
        } catch (JSONException e) {
            // Only org.json's JSONException is caught. After the trace prints, the fallback's last
            // argument is the params reqtype, because the body's own type is unknown on failure,
            // and it is null if none was sent.
            e.printStackTrace();
        }
        // blank response or parse failure: report an empty result
        HttpManager.deliverResult(dispatcher, callback, "", (String) params.get("reqtype"));
        return jsonString;
    }
}
