/*
 * Click handler for today's sign-in item: it shows a loading dialog, blocks further clicks on the
 * current item, then sends the sign-in request whose result goes to SignResultCallback.
 */
package app.award;

import android.view.View;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.sign.SignActivity;

/**
 * 今日签到点击监听
 */
public class SignClickListener implements View.OnClickListener {
	public final SignActivity activity;

	public SignClickListener(SignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppHelper.showProgressDialog(activity, new DismissLoadingHandler(this), R.string.loading);
		// SignResultCallback makes the item clickable again on failure or on an unknown result
		// tag.
		activity.currViewBean.itemView.setClickable(false);
		HttpManager.getInstance().signin(new SignResultCallback(this));
	}

}
