package com.lanberix.huabar.http;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.model.LogoSetting;
import com.lanberix.huabar.model.CostRecordBean;
import com.lanberix.huabar.model.GetIntroduceBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.JinLiAvatar;
import com.lanberix.huabar.new_version.model.PainterAuthenticationBean;
import com.lanberix.huabar.new_version.model.PainterNecessaryBean;
import com.lanberix.huabar.new_version.model.SearchMarkThemeBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.utils.FourBytesCheck;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.openglnew.bean.FontInfo;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    /**
     * This field is public and not final, and every request URL is built from its current value.
     */
    public static String HTTPS_URL = "https://api.server.example:8008/RegisterDemo1/servlet/";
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
}
