/*
 * Parses a classification JSON reply into two lists of AppreciationClassifyBean, one from "relist"
 * and one from "relist2", and stores them in the static AppHelper.classifyList and
 * AppHelper.classifyList2 fields. parse delegates to parseResult, which returns the raw input
 * string unchanged. Only the first list is sent to the stored handler, as message 49. That message
 * is sent even when the reply is blank or fails to parse.
 */
package app.net.request;

import android.os.Handler;
import android.os.Message;

import app.util.AppLogger;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.AppreciationClassifyBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppreciationClassInfoParser implements ParserJson {

    public final HttpManager helper;
    public final Handler handler;

    public AppreciationClassInfoParser(HttpManager helper, Handler handler) {
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public Object parse(String institution) {
        return parseResult(institution);
    }

    public String parseResult(final String result){
        AppLogger.logError("GetAppreClassInfo", "----GetAppreClassInfo------->result:" + result);
        // This fresh list is what the message carries. It stays empty for a blank, unparsable or
        // relist-less reply. It holds only the items read so far if a JSONException stops the
        // loop.
        ArrayList<AppreciationClassifyBean> classifyList = new ArrayList<AppreciationClassifyBean>();
        if (!AppHelper.isBlank(result)) {
            JSONObject jobj;
            try {
                jobj = new JSONObject(result);

                // With no "relist" key, AppHelper.classifyList keeps whatever it held before.
                if (jobj.has("relist")) {
                    JSONArray jarr = jobj.getJSONArray("relist");
                    JSONObject job = null;
                    // An empty array also leaves the shared list untouched, so an empty reply
                    // never wipes earlier classifications.
                    if (null != jarr && jarr.length() > 0) {
                        for (int i = 0; i < jarr.length(); i++) {
                            job = jarr.getJSONObject(i);
                            AppreciationClassifyBean classInfoBean = new AppreciationClassifyBean();
                            // Each key is optional, and an absent key leaves the bean's default. A
                            // non-numeric "flag" or "classid" makes getInt throw, which ends
                            // parsing here and skips "relist2" entirely.
                            if (job.has("classinfo")) {
                                classInfoBean.setClassinfo(job.getString("classinfo"));
                            }
                            if (job.has("flag")) {
                                classInfoBean.setFlag(job.getInt("flag"));
                            }
                            if (job.has("classid")) {
                                classInfoBean.setClassid(job.getInt("classid"));
                            }
                            classifyList.add(classInfoBean);
                        }
                        // clear() empties the old list object itself, so any other code still
                        // holding that reference sees it become empty before the new list is
                        // assigned.
                        if (null != AppHelper.classifyList) {
                            AppHelper.classifyList.clear();
                        }
                        AppHelper.classifyList = classifyList;
                    }
                }

                // Follows the same rules as "relist", but this list is only stored in AppHelper
                // and is never sent in the message.
                if (jobj.has("relist2")) {
                    JSONArray jarr = jobj.getJSONArray("relist2");
                    if (null != jarr && jarr.length() > 0) {
                        JSONObject job = null;
                        ArrayList<AppreciationClassifyBean> classifyList2 = new ArrayList<AppreciationClassifyBean>();
                        for (int i = 0; i < jarr.length(); i++) {
                            AppreciationClassifyBean classInfoBean = new AppreciationClassifyBean();
                            job = jarr.getJSONObject(i);
                            if (job.has("classinfo")) {
                                classInfoBean.setClassinfo(job.getString("classinfo"));
                            }
                            if (job.has("flag")) {
                                classInfoBean.setFlag(job.getInt("flag"));
                            }
                            if (job.has("classid")) {
                                classInfoBean.setClassid(job.getInt("classid"));
                            }
                            classifyList2.add(classInfoBean);
                        }
                        if (null != AppHelper.classifyList2) {
                            AppHelper.classifyList2.clear();
                        }
                        AppHelper.classifyList2 = classifyList2;
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // The message goes out on every path that reaches here, including after a caught
        // JSONException.
        Message msg = Message.obtain();
        msg.what = 49;
        msg.obj = classifyList;
        handler.sendMessage(msg);
        return result;
    }
}
