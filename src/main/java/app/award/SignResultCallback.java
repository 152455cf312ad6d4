/*
 * Handles the sign-in request result. Failure or an unknown tag shows an error toast and makes the
 * current item clickable again. Tag "1" stores the award list on the activity, fills the matching
 * award rows, restyles the item and starts the card flip. Tag "2" only shows a repeat-sign toast.
 */
package app.award;

import android.os.Handler;
import android.view.View;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

/**
 * 签到结果回调
 */
public class SignResultCallback implements ResultCallback {
	public final SignClickListener listener;

	public SignResultCallback(SignClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(Object data, String requestTag) {
		UiUtils.showShortToastRes(R.string.service_unavailable);
		listener.activity.currViewBean.itemView.setClickable(true);
		AppHelper.dismissCommonDialog();
	}

	@Override
	public void onSuccess(Object data, String requestTag) {
		// On success the loading dialog is closed first, whatever the tag.
		AppHelper.dismissCommonDialog();
		if ("1".equals(requestTag)) {
			listener.activity.signInfoList = (ArrayList<SignAwardInfo>) data;
			// Null entries are skipped, and each award type maps to one row, so a second entry of
			// the same type overwrites that row's text.
			for (int i = 0; i < listener.activity.signInfoList.size(); i++) {
				SignAwardInfo info = listener.activity.signInfoList.get(i);
				if (info != null) {
					if ("ExpAward".equals(info.getAwardType())) {
						listener.activity.currViewBean.info1Layout.setVisibility(View.VISIBLE);
						listener.activity.currViewBean.info1Value.setText(listener.activity.getString(R.string.give_exp, "" + info.getAwardValue()));
					}
					if ("CreditAward".equals(info.getAwardType())) {
						listener.activity.currViewBean.info2Layout.setVisibility(View.VISIBLE);
						listener.activity.currViewBean.info2Value.setText(listener.activity.getString(R.string.point, "" + info.getAwardValue()));
					}
					if ("DiscountAward".equals(info.getAwardType())) {
						listener.activity.currViewBean.info3Layout.setVisibility(View.VISIBLE);
						listener.activity.currViewBean.info3Value.setText(listener.activity.getString(R.string.give_account, "" + info.getAwardValue()));
					}
					if ("MemberAward".equals(info.getAwardType())) {
						listener.activity.currViewBean.dayVip.setVisibility(View.VISIBLE);
						listener.activity.currViewBean.dayVip.setText(listener.activity.getString(R.string.give_member, "" + info.getAwardValue()));
					}
					// The user info refresh is requested once per non-null entry, so three awards
					// send three requests; the saved account name is passed as both arguments.
					String mUserName = HuabaApplication.mSettings.getString("account_username", "");
					HttpManager.getInstance().getUserInfo(new Handler(), mUserName, mUserName);
				}
			}
			listener.activity.currViewBean.topDayBack.setBackgroundResource(R.drawable.shape_sign_top_ffe372);
			listener.activity.currViewBean.bottomGiftBack.setBackgroundResource(R.drawable.shape_sign_bottom_29cc88);
			listener.activity.currViewBean.midImgLayout.setBackgroundResource(R.drawable.sign_item_icon4);
			// Flips the current item from its front face to its back face.
			listener.activity.flipCard(listener.activity.currViewBean.relativeLayout, listener.activity.currViewBean.relativeBack);
		} else if ("2".equals(requestTag)) {
			// The item is not made clickable again here, so it stays unclickable after a
			// repeat-sign reply.
			UiUtils.showShortToastRes(R.string.sign_repeat_not);
		} else {
			UiUtils.showShortToastRes(R.string.service_unavailable);
			listener.activity.currViewBean.itemView.setClickable(true);
		}
	}
}
