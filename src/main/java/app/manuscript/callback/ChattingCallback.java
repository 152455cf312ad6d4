/*
 * Result callback that, after an order lookup for a planning participator, re-enables the tapped
 * view and opens the IM chat with that participator. A failed lookup still opens a plain chat,
 * while a successful one adds order details as Intent extras when the result map holds a non-blank
 * orderId. The chat Intent comes from the shared IM kit, keyed by the account prefix of the
 * participator's jid.
 */
package app.manuscript.callback;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity1;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterprisePlanningParticipator;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.taobao.openimui.sample.LoginSampleHelper;

import java.util.HashMap;

import app.util2.AppHelper;

public class ChattingCallback implements ResultCallback {
	public final EnterprisePlanningParticipator participator;
	public final EnterprisePlanningDetailActivity1 activity;
	public final View view;

	public ChattingCallback(EnterprisePlanningDetailActivity1 activity, View view, EnterprisePlanningParticipator participator) {
		this.activity = activity;
		this.view = view;
		this.participator = participator;
	}

	@Override
	public void onFailure(Object data, String message) {
		// The view is made clickable again first, so the button recovers even when no chat Intent
		// is available.
		view.setClickable(true);
		Intent chattingActivityIntent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(AppHelper.getAccountPrefix(participator.getJid()), "YOUR_OPENIM_APP_KEY");
		if (chattingActivityIntent != null) {
			activity.startActivity(chattingActivityIntent);
		}
	}

	@Override
	public void onSuccess(Object data, String message) {
		view.setClickable(true);
		Intent chattingActivityIntent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(AppHelper.getAccountPrefix(participator.getJid()), "YOUR_OPENIM_APP_KEY");
		// A null Intent from the IM kit means no chat can be opened, so nothing is started and no
		// extras are read.
		if (chattingActivityIntent == null) {
			return;
		}
		if (data != null) {
			HashMap orderMap = (HashMap) data;
			String orderId = (String) orderMap.get("orderId");
			if (!AppHelper.isBlank(orderId)) {
				Object isPainter = orderMap.get("isPainter");
				// Only an isPainter value of exactly "n" sets the flag and uses the user directory
				// as painterJid; any other value, including null, leaves it false and the
				// participator's jid is used.
				boolean painterFlag = "n".equals(isPainter);
				String painterJid = painterFlag ? AppHelper.getUserDirectory() : participator.getJid();
				chattingActivityIntent.putExtra("is_manuscript", true);
				chattingActivityIntent.putExtra("isPainter", painterFlag);
				chattingActivityIntent.putExtra("orderId", orderId);
				chattingActivityIntent.putExtra("cashPledge", (String) orderMap.get("cashPledge"));
				chattingActivityIntent.putExtra("remuneration", (String) orderMap.get("remuneration"));
				chattingActivityIntent.putExtra("painterJid", painterJid);
				chattingActivityIntent.putExtra("status", (String) orderMap.get("orderStatus"));
			}
		}
		activity.startActivity(chattingActivityIntent);
	}
}
