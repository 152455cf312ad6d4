/*
 * Dispatches a lottery-related JSON response on its case-insensitive "reqtype" and reports the
 * result to a ResultCallback through helper.notifyResult. The load type comes from the "loadType"
 * entry of params. The two event types produce a JinLiEvent, and the two action types produce a
 * string map whose keys are renamed from the response fields. Each recognised branch notifies once
 * and returns. An unknown reqtype notifies nothing, and a null result is sent only when the
 * response is blank.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.JinLiEvent;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util2.AppHelper;

public class LotteryParser implements ParserJson {
    public final ApiClient helper;
    public final ResultCallback callback;
    /**
     * Must hold a String under "loadType"; the value is cast on every notification, so any other
     * type throws ClassCastException.
     */
    public final Map params;

    public LotteryParser(ApiClient helper, ResultCallback resultCallback, Map params) {
        this.helper = helper;
        this.callback = resultCallback;
        this.params = params;
    }

    @Override
    public Object parse(String response) {
        parseLottery(response);
        return response;
    }

    public String parseLottery(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // An absent reqtype falls back to "" and matches no branch.
            String reqtype = helper.getString(json, "reqtype", "");
            if ("ad_lottery".equalsIgnoreCase(reqtype)) {
                JinLiEvent jinLiEvent = new JinLiEvent();
                int lotteryid = helper.getInt(json, "lotteryid", 0);
                jinLiEvent.eventId = lotteryid;
                String title = helper.getString(json, "title", "");
                jinLiEvent.eventTitle = title;
                String icon = helper.getString(json, "icon", "");
                jinLiEvent.eventIconUrl = icon;
                // redpoint feeds setExchanged with "n" as its fallback, while the info branch
                // feeds it from isget with "y".
                String redpoint = helper.getString(json, "redpoint", "n");
                jinLiEvent.setExchanged(redpoint);
                helper.notifyResult(callback, jinLiEvent, (String) params.get("loadType"));
                return response;
            } else if ("ad_lottery_info".equalsIgnoreCase(reqtype)) {
                JinLiEvent jinLiEvent = new JinLiEvent();
                String title = helper.getString(json, "title", "");
                jinLiEvent.eventTitle = title;
                String h1 = helper.getString(json, "h1", "");
                jinLiEvent.setH1Title(h1);
                String num = helper.getString(json, "num", "");
                jinLiEvent.setCollectedNum(num);
                String n1 = helper.getString(json, "n1", "");
                jinLiEvent.setFirstCollectedNum(n1);
                String n2 = helper.getString(json, "n2", "");
                jinLiEvent.setFirstCollectedAwardDes(n2);
                String n3 = helper.getString(json, "n3", "");
                jinLiEvent.setEventTheme(n3);
                String isget = helper.getString(json, "isget", "y");
                jinLiEvent.setExchanged(isget);
                String time = helper.getString(json, "time", "");
                jinLiEvent.setEventTime(time);
                String info = helper.getString(json, "info", "");
                jinLiEvent.setEventInfo(info);
                String fullpic = helper.getString(json, "fullpic", "");
                jinLiEvent.setFullPicUrl(fullpic);
                String havelist = helper.getString(json, "havelist", "");
                jinLiEvent.setOwned(havelist);
                String picurl_ex = helper.getString(json, "picurl_ex", "");
                jinLiEvent.setAwardInfoUrl(picurl_ex);
                // Either image list may be absent; a null array leaves that fragment list unset,
                // while an empty one sets an empty list.
                JSONArray colorList = helper.getJsonArray(json, "colorful_piclist");
                JSONArray grayList = helper.getJsonArray(json, "gray_piclist");
                if (colorList != null) {
                    ArrayList<String> colorfulImages = new ArrayList<>();
                    for (int i = 0; i < colorList.length(); i++) {
                        // URLs are kept in the order the array sends them.
                        String s = colorList.getString(i);
                        colorfulImages.add(s);
                    }
                    jinLiEvent.setColorFragmentList(colorfulImages);
                }
                if (grayList != null) {
                    ArrayList<String> grayImages = new ArrayList<>();
                    for (int i = 0; i < grayList.length(); i++) {
                        String s = grayList.getString(i);
                        grayImages.add(s);
                    }
                    jinLiEvent.setGrayFragmentList(grayImages);
                }
                helper.notifyResult(callback, jinLiEvent, (String) params.get("loadType"));
                return response;
            } else if ("exchange_award".equalsIgnoreCase(reqtype)) {
                // LinkedHashMap keeps keys in insertion order: code, status, coin, point, key,
                // eventId.
                Map<String, String> exchangeMap = new LinkedHashMap<>();
                // resultcode falls back to "2", and the coin and point counts to "0", when the
                // helper finds no value.
                String resultcode = helper.getString(json, "resultcode", "2");
                exchangeMap.put("code", resultcode);
                String msg = helper.getString(json, "msg", "");
                exchangeMap.put("status", msg);
                String huabacoin = helper.getString(json, "huabacoin", "0");
                exchangeMap.put("coin", huabacoin);
                String creditnum = helper.getString(json, "creditnum", "0");
                exchangeMap.put("point", creditnum);
                String award_ex = helper.getString(json, "award_ex", "");
                exchangeMap.put("key", award_ex);
                String n3 = helper.getString(json, "n3", "");
                // n3 is exposed as eventId here, whereas the info branch stores n3 as the event
                // theme.
                exchangeMap.put("eventId", n3);
                helper.notifyResult(callback, exchangeMap, (String) params.get("loadType"));
                return response;
            } else if ("uploadclick".equalsIgnoreCase(reqtype)) {
                Map<String, String> updateCodeMap = new LinkedHashMap<>();
                String resultcode = helper.getString(json, "resultcode", "2");
                updateCodeMap.put("code", resultcode);
                String msg = helper.getString(json, "msg", "");
                updateCodeMap.put("status", msg);
                // Here the point comes from "credit", not "creditnum", and falls back to "" rather
                // than "0".
                String point = helper.getString(json, "credit", "");
                updateCodeMap.put("point", point);
                String picurl = helper.getString(json, "picurl", "");
                updateCodeMap.put("url", picurl);
                String picid = helper.getString(json, "picid", "");
                updateCodeMap.put("tagId", picid);
                helper.notifyResult(callback, updateCodeMap, (String) params.get("loadType"));
                return response;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a JSONException or an unknown reqtype. A blank response fails JSON parsing
        // and is the only case notified here, with null; malformed or unrecognised non-blank
        // responses leave the callback unanswered.
        if (AppHelper.isBlank(response)) {
            helper.notifyResult(callback, null, (String) params.get("loadType"));
        }
        return response;
    }

}
