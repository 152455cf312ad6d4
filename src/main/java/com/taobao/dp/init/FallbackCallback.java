/*
 * Handles the server reply to a fallback request: on status 200 it reads a "uuid" from the JSON
 * body, records it through SessionManager.saveIds with the FALLBACK type and the token, persists
 * it with the app key, version and channel, then tells the listener; otherwise it calls
 * SessionManager.fail.
 */
package com.taobao.dp.init;

import com.taobao.dp.bean.HttpResponse;
import com.taobao.dp.http.HttpRequestType;
import org.json.JSONException;
import org.json.JSONObject;

public final class FallbackCallback implements ResponseCallback {

	public String token;
	public SessionManager manager;

	public FallbackCallback(SessionManager manager, String token) {
		this.manager = manager;
		this.token = token;
	}

	@Override
	public final void onResponse(HttpResponse httpResponse) {
		// Stays null on a non-200 status, an unparsable body or a missing "uuid" key, since
		// getString throws and the exception is swallowed; null then routes to fail.
		String fallbackUuid = null;
		if (httpResponse.getStatusCode() == 200) {
			String responseContent = httpResponse.getBody();
			try {
				JSONObject json = new JSONObject(responseContent);
				fallbackUuid = json.getString("uuid");
			} catch (JSONException ignore) {
			}
			if (fallbackUuid != null) {
				SessionManager.saveIds(manager, HttpRequestType.FALLBACK, fallbackUuid, token);
				SessionManager.getStore(manager).saveUuid(fallbackUuid, SessionManager.getAppKey(manager),
						SessionManager.getAppVersion(manager), SessionManager.getChannel(manager));
				SessionManager.getListener(manager).onInitFinished(manager, httpResponse.getStatusCode());
			}
		}

		if (fallbackUuid == null) {
			SessionManager.fail(manager, token);
		}
	}
}
