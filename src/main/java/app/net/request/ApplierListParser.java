/*
 * Turns a reply listing applicants into ApplierBean objects and reports them to a ResultCallback
 * through HttpManager.notifyResult, tagged with the params' requestType. Only requests whose
 * params carry type "4" are parsed. Each relist entry becomes one bean: optional keys are copied
 * only when present, and the nested user_ex object is decoded by HttpManager.parseNote.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplierListParser implements ParserJson {

    public final HttpManager manager;
    public final Map params;
    public final ResultCallback callback;

    public ApplierListParser(HttpManager manager, Map params, ResultCallback callback) {
        this.manager = manager;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        return parseBody(result);
    }

    public String parseBody(String result) {
        if (!AppHelper.isBlank(result)) {
            try {
                if (params.get("type") != null) {
                    // The check compares against the String "4", so an Integer 4 in params does
                    // not match. For any other or absent type, parseBody returns at the end of the
                    // try block without calling the callback.
                    if ("4".equals(params.get("type"))) {
                        List<ApplierBean> applierBeans = new ArrayList<>();
                        JSONObject json = new JSONObject(result);

                        json.has("type");
                        // A missing or empty relist still reports a non-null empty list.
                        if (json.has("relist")) {
                            JSONArray jsonArray = json.getJSONArray("relist");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ApplierBean applierBean = new ApplierBean();
                                    JSONObject temp_json = jsonArray.getJSONObject(i);
                                    // These five keys are required. getString or getInt throws
                                    // JSONException when one is missing, which drops the whole
                                    // list and ends in the null report below.
                                    applierBean.setFaceurl(temp_json.getString("facerl"));
                                    applierBean.setContent(temp_json.getString("content"));
                                    applierBean.setApplyStatus(temp_json.getString("applystatus"));
                                    applierBean.setJid(temp_json.getString("jid"));
                                    applierBean.setApplyId(temp_json.getInt("applyid"));
                                    if (temp_json.has("nickname")) {
                                        applierBean.setNickname(temp_json.getString("nickname"));
                                    }
                                    if (temp_json.has("applytime")) {
                                        applierBean.setApplyTime(temp_json.getLong("applytime"));
                                    }
                                    if (temp_json.has("showbutton")) {
                                        applierBean.setShowButton(temp_json.getString("showbutton"));
                                    }
                                    if (temp_json.has("ismember")) {
                                        applierBean.setIsmember(temp_json.getInt("ismember"));
                                    }
                                    // apply_coin can arrive as a number or as a numeric string,
                                    // and the catch retries by parsing the string. A non-integer
                                    // string raises NumberFormatException, which is not a
                                    // JSONException and leaves parseBody.
                                    if (temp_json.has("apply_coin")) {
                                        try {
                                            applierBean.setApplyCoin(temp_json.getInt("apply_coin"));
                                        } catch (Exception e) {
                                            applierBean.setApplyCoin(Integer.parseInt(temp_json.getString("apply_coin")));
                                        }
                                    }
                                    // parse user_ex
                                    JSONObject userExtrasJson = HttpManager.getJsonObject(manager, temp_json, "user_ex");
                                    applierBean.setUserExtras(HttpManager.parseNote(manager, userExtrasJson));
                                    applierBeans.add(applierBean);
                                }
                            }
                        }
                        // Reached only after the whole array is read, so the callback sees either
                        // the complete list or, after any JSONException, null.
                        HttpManager.notifyResult(manager, callback, applierBeans, (String) params.get("requestType"));
                    }
                }
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A blank body or a JSONException ends here and reports null, whatever the type param
        // holds.
        HttpManager.notifyResult(manager, callback, null, (String) params.get("requestType"));
        return result;
    }
}
