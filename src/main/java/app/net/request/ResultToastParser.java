/*
 * Reads an int result from the response and, on the main thread, runs OperateSuccessRunnable when
 * it equals 1 or ShowOperateFailedToast otherwise.
 */
package app.net.request;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果toast解析器
 */
public class ResultToastParser implements ParserJson {
	public final HttpManager owner;

	public ResultToastParser(HttpManager owner) {
		this.owner = owner;
	}

	@Override
	public Object parse(String result) {
		parseResultToast(result);
		return result;
	}

	public String parseResultToast(String result){
		// Starting at 2 means blank or malformed input, or a missing result key, counts as
		// failure.
		int resultValue = 2;
		if (AppHelper.isBlank(result)) {
		} else {
			try {
				JSONObject data = new JSONObject(result);
				if (data.has("result"))
					resultValue = data.getInt("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(resultValue == 1){
			UiUtils.runOnMainThread(new OperateSuccessRunnable(this));
		}else{
			UiUtils.runOnMainThread(new ShowOperateFailedToast(this));
		}
		return result;
	}
}
