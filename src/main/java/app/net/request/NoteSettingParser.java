/*
 * Reads a note's settings answer into one PagedResult and passes it, with an empty tag, to the
 * owner's collectingList. PagedResult fields hold keys of unrelated meaning: relist class ids
 * become ids, tradable and trading_status become title and subtitle, and the two coin amounts
 * become count and page. noteid becomes total, and capacity, sticknum, stick and whocansee become
 * state, page size, finished and keyword. User tag entries become CiyuanBean items. Blank input
 * sends an untouched PagedResult, and a JSON error sends one filled up to the failing key.
 */
package app.net.request;

import app.model.PagedResult;
import app.util.AppLogger;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteSettingParser implements ParserJson {
    public final HttpManager owner;
    public final ResultCallback callback;

    public NoteSettingParser(HttpManager owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public Object parse(String result) {
        parseResult(result);
        return result;
    }

    public String parseResult(String result) {
        AppLogger.logError("getNoteSetting", "getNoteSetting  result = " + result);
        PagedResult pageResult = new PagedResult();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Without relist the ids stay unset; with an empty relist they become an empty
                // list.
                if (jsonObject.has("relist")) {

                    ArrayList<Integer> links = new ArrayList<>();
                    JSONArray array = jsonObject.getJSONArray("relist");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // Entries without classid are skipped, so ids can be shorter than
                            // relist.
                            if (object.has("classid")) {
                                links.add(object.getInt("classid"));
                            }

                        }
                    }
                    pageResult.setIds(links);
                }
                if (jsonObject.has("tradable")) {
                    pageResult.setTitle(jsonObject.getString("tradable"));
                }
                if (jsonObject.has("trading_status"))
                    pageResult.setSubtitle(jsonObject.getString("trading_status"));
                if (jsonObject.has("trading_huabacoin"))
                    pageResult.setCount(jsonObject.getInt("trading_huabacoin"));
                if (jsonObject.has("enquiry_huabacoin"))
                    pageResult.setPage(jsonObject.getInt("enquiry_huabacoin"));
                if (jsonObject.has("noteid"))
                    pageResult.setTotal(jsonObject.getInt("noteid"));
                if (jsonObject.has("isauthorization")){
                    // Only the exact text "y" counts as authorized; "Y" or "yes" give false.
                    pageResult.setLoaded("y".equals(jsonObject.getString("isauthorization"))?true:false);
                }
                pageResult.setState(owner.optInt(jsonObject,"capacity",1));
                pageResult.setPageSize(owner.optInt(jsonObject,"sticknum",1));
                // finished is true only when the text is exactly "1"; for example, "0" or "true"
                // give false.
                pageResult.setFinished("1".equals(owner.optString(jsonObject,"stick","0"))?true:false);
                pageResult.setKeyword(owner.optString(jsonObject,"whocansee","all"));

                ArrayList<CiyuanBean> ciyuanBeans = new ArrayList<>();
                if (jsonObject.has("usertaginfos")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("usertaginfos");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CiyuanBean ciyuanBean = new CiyuanBean();
                            // Each tag key is optional, and a missing one leaves that bean field
                            // at its default.
                            if (object.has("roleid")) ciyuanBean.setRoleId(object.getInt("roleid"));
                            if (object.has("roleinfo"))
                                ciyuanBean.setRoleTitle(object.getString("roleinfo"));
                            if (object.has("originalinfo"))
                                ciyuanBean.setWorkTitle(object.getString("originalinfo"));
                            if (object.has("originalid"))
                                ciyuanBean.setWorkId(object.getInt("originalid"));
                            ciyuanBeans.add(ciyuanBean);
                        }
                    }
                }
                // The items are set whenever parsing gets this far, as an empty list when
                // usertaginfos is missing or empty.
                pageResult.setItems(ciyuanBeans);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Called outside the try, so the callback gets a PagedResult on every path.
        owner.collectingList(callback, pageResult, "");
        return result;
    }
}
