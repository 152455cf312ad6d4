/*
 * Turns a daily-task response into a list of DailyTask objects, saving the coin balance in
 * preferences along the way. The list goes to the ResultCallback through ApiClient.notifyResult,
 * with the loadType taken from params. It is delivered even when empty, so the callback runs for
 * blank or malformed bodies too.
 */
package app.net.request;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.DailyTask;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

public class DailyTaskParser implements ParserJson {
    public final ApiClient responseHelper;
    public final ResultCallback callback;
    public final Map params;

    public DailyTaskParser(ApiClient responseHelper, ResultCallback callback, Map params) {
        this.responseHelper = responseHelper;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String s) {
        parseBody(s);
        return s;
    }

    public String parseBody(String result) {
        ArrayList<DailyTask> dayTasks = new ArrayList<>();
        if (!AppHelper.isBlank(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int huabacoin = ApiClient.getInt(responseHelper, obj, "huabacoin", 0);
                // The balance is written before the task array is read, so it is kept even if a
                // later task fails to parse.
                SettingsPrefs.putIntPref("my_coins", huabacoin);
                JSONArray jsonArray = ApiClient.getJsonArray(responseHelper, obj, "data");
                JSONObject task = null;
                // A missing or empty data array leaves the list empty instead of failing.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // An element that is not an object throws and ends the loop, but tasks
                        // already added stay. For example, [task, 5, task] delivers one task.
                        task = jsonArray.getJSONObject(i);
                        DailyTask newTask = new DailyTask();
                        newTask.setTaskStatus(ApiClient.getInt(responseHelper, task, "status", 2));
                        newTask.setMsg(ApiClient.getString(responseHelper, task, "msg", ""));//	任务信息	空
                        newTask.setTaskType(ApiClient.getString(responseHelper, task, "type", ""));//	任务类型	空
                        dayTasks.add(newTask);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ApiClient.notifyResult(responseHelper, callback, dayTasks, (String) params.get("loadType"));
        return result;
    }
}
