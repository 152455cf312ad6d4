/*
 * Parses a sign-in award reply into a list of SignAwardInfo and an integer status, then hands both
 * to the callback through HttpManager.notifyResult, with the status passed as a string in the tag
 * slot. The callback is reached on every path, including blank and malformed replies.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.award.SignAwardInfo;
import app.util2.AppHelper;

public class AwardsParser implements ParserJson {

    public final HttpManager dispatcher;
    public final ResultCallback callback;

    public AwardsParser(HttpManager dispatcher, ResultCallback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        return parseResponse(result);
    }

    public String parseResponse(String result) {
        List<SignAwardInfo> awardList = new ArrayList<>();
        // The callback gets the default 3, as the tag "3", when the reply is blank, malformed or
        // has no "status".
        int signStatus = 3;
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.has("status")) {
                    signStatus = obj.getInt("status");
                }
                if (obj.has("awards")) {
                    JSONArray awardsArray = obj.getJSONArray("awards");
                    // Each award object yields one SignAwardInfo. A missing key leaves that field
                    // at the bean's default and does not skip the entry.
                    if (awardsArray != null && awardsArray.length() > 0) {
                        for (int i = 0; i < awardsArray.length(); i++) {
                            JSONObject awardObj = awardsArray.getJSONObject(i);
                            SignAwardInfo signAwardInfo = new SignAwardInfo();
                            if (awardObj.has("parameter")) {
                                signAwardInfo.setAwardType(awardObj.getString("parameter"));
                            }
                            if (awardObj.has("values")) {
                                signAwardInfo.setAwardValue(awardObj.getInt("values"));
                            }
                            if (awardObj.has("remark")) {
                                signAwardInfo.setExtraInfo(awardObj.getString("remark"));
                            }
                            awardList.add(signAwardInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                // A failure midway keeps the awards parsed so far, so the callback may get a
                // partial list together with the status already read.
                e.printStackTrace();
            }
        }
        HttpManager.notifyResult(dispatcher, callback, awardList, signStatus + "");
        return result;
    }
}
