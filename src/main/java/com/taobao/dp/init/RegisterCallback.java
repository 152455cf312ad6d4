/*
 * Handles the register reply: on status 200 it first persists the token sent with the request,
 * then parses the body like the init reply, saving a uuid/exactid pair as REGISTER and forwarding
 * any app list to AppListManager. No listener is notified, and a non-200 reply does nothing at
 * all.
 */
package com.taobao.dp.init;

import com.taobao.dp.bean.HttpResponse;
import com.taobao.dp.http.HttpRequestType;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterCallback implements ResponseCallback {

	public SessionManager manager;
	public String token;

	public RegisterCallback(SessionManager manager, String token) {
		this.manager = manager;
		this.token = token;
	}

	@Override
	public final void onResponse(HttpResponse httpResponse) {
		if (httpResponse.getStatusCode() == 200) {
			// Stored before parsing, so the token is kept even when the body cannot be read.
			SessionManager.getStore(manager)
					.saveToken(token, SessionManager.getAppKey(manager), SessionManager.getAppVersion(manager));
			String responseContent = httpResponse.getBody();
			try {
				JSONObject json = new JSONObject(responseContent);
				String uuid = json.getString("uuid");
				String exactId = json.getString("exactid");
				if (uuid != null && uuid.length() > 0 && exactId != null && exactId.length() > 0) {
					SessionManager.saveIds(manager, HttpRequestType.REGISTER, uuid, exactId);
					SessionManager.getStore(manager).saveUuid(uuid, SessionManager.getAppKey(manager),
							SessionManager.getAppVersion(manager), SessionManager.getChannel(manager));
					SessionManager.getStore(manager).saveExactId(exactId, SessionManager.getChannel(manager));
				}

				// The inner catch lets missing app list keys pass quietly, while the outer catch
				// takes any Exception, including a missing "uuid" or "exactid" key, which skips
				// the app list step.
				try {
					String appListVer = json.getString("appListVer");
					String appListStr = json.getString("appList");
					if (appListVer != null && appListVer.length() > 0 && appListStr != null
							&& appListStr.length() > 0) {
						AppListManager.AppListInfo appListInfo = new AppListManager.AppListInfo(appListVer, appListStr);
						SessionManager.getStore(manager);
						AppListManager.updateAppList(appListInfo,
								SessionManager.getAppKey(manager), SessionManager.getAppVersion(manager),
								SessionManager.getAppListHost(manager), SessionManager.getChannel(manager));
					}
				} catch (JSONException ignore) {
				}
			} catch (Exception ignore) {
			}
		}
	}
}
