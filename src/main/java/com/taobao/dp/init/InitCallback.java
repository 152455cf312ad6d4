/*
 * Handles the init reply: a 200 JSON body may carry a uuid/exactid pair, saved through
 * SessionManager.saveIds as INIT and persisted in the store, plus an app list version and payload
 * passed to AppListManager.updateAppList. The listener's onInitFinished is called afterwards with
 * the status code, whatever happened.
 */
package com.taobao.dp.init;

import com.taobao.dp.bean.HttpResponse;
import com.taobao.dp.http.HttpRequestType;
import org.json.JSONException;
import org.json.JSONObject;

public final class InitCallback implements ResponseCallback {

	public SessionManager manager;

	public InitCallback(SessionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onResponse(HttpResponse httpResponse) {
		if (httpResponse.getStatusCode() == 200) {
			String responseContent = httpResponse.getBody();
			// Both parts share one try, so a missing "uuid" or "exactid" key throws before the app
			// list is read and skips that step as well.
			try {
				JSONObject json = new JSONObject(responseContent);
				String uuid = json.getString("uuid");
				String exactId = json.getString("exactid");
				if (uuid != null && uuid.length() > 0 && exactId != null && exactId.length() > 0) {
					SessionManager.saveIds(manager, HttpRequestType.INIT, uuid, exactId);
					SessionManager.getStore(manager).saveUuid(uuid, SessionManager.getAppKey(manager),
							SessionManager.getAppVersion(manager), SessionManager.getChannel(manager));
					SessionManager.getStore(manager).saveExactId(exactId, SessionManager.getChannel(manager));
				}

				String appListVer = json.getString("appListVer");
				String appListStr = json.getString("appList");
				if (appListVer != null && appListVer.length() > 0 && appListStr != null && appListStr.length() > 0) {
					AppListManager.AppListInfo appListInfo = new AppListManager.AppListInfo(appListVer, appListStr);
					SessionManager.getStore(manager);
					AppListManager.updateAppList(appListInfo,
							SessionManager.getAppKey(manager), SessionManager.getAppVersion(manager),
							SessionManager.getAppListHost(manager), SessionManager.getChannel(manager));
				}
			} catch (JSONException ignore) {
			}
		}
		// Runs on non-200, parse failure and success alike, so the listener must judge the outcome
		// from the code; a 500 reply saves nothing and reports 500.
		SessionManager.getListener(manager).onInitFinished(manager, httpResponse.getStatusCode());
	}
}
