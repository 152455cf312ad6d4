/*
 * Turns a daily-task JSON reply into a list of DailyTask objects and pushes that list to the
 * stored callback through ApiClient.notifyResult, tagged with the params entry loadType. parse
 * hands the raw text straight back, so the parsed list reaches the caller only through the
 * callback.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.model.DailyTask;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyTaskParser2 implements ParserJson {

    public final ApiClient helper;
    public final ResultCallback callback;
    public final Map params;

    public DailyTaskParser2(ApiClient helper, ResultCallback callback, Map params) {
        this.helper = helper;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public Object parse(String result) {
        return parseDailyTasks(result);
    }

    /**
     * The callback fires on every path. A blank reply gives an empty list, and a JSON error
     * partway through the array delivers only the tasks read before it.
     */
    public String parseDailyTasks(String value) {
        List<DailyTask> dailyTaskList = new ArrayList();
        if (!AppHelper.isBlank(value)) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                JSONArray taskArray = helper.getJsonArray(jsonObject, "data");
                if (taskArray != null && taskArray.length() > 0) {
                    for (int i = 0; i < taskArray.length(); i++) {
                        JSONObject itemObj = taskArray.getJSONObject(i);
                        DailyTask dailyTask = new DailyTask();
                        // Missing counts default to the string "0" and a missing status to 0, so a
                        // task with absent fields still appears in the list.
                        dailyTask.setTaskType(helper.getString(itemObj, "type", ""));
                        dailyTask.setFinishedNum(helper.getString(itemObj, "currentNum", "0"));
                        dailyTask.setTaskNum(helper.getString(itemObj, "taskNum", "0"));
                        dailyTask.setTaskStatus(helper.getInt(itemObj, "status", 0));
                        dailyTask.setAwardAmount(helper.getString(itemObj, "award", "0"));

                        dailyTaskList.add(dailyTask);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        helper.notifyResult(callback, dailyTaskList, (String) params.get("loadType"));
        return value;
    }
}
