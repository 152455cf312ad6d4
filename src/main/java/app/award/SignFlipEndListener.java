/*
 * Runs when the card flip animation ends: it makes the flipped view clickable again, hides the
 * activity's root view, and shows the award dialog built from the activity's award list and
 * current day.
 */
package app.award;

import android.app.Dialog;
import android.view.View;

import app.anim.listener.SimpleAnimatorListener;

import com.lanberix.huabar.new_version.sign.SignActivity;
import com.lanberix.huabar.new_version.sign.SignDialog;
import com.nineoldandroids.animation.Animator;

/**
 * 签到翻转结束后的侦听
 */
public class SignFlipEndListener extends SimpleAnimatorListener {
	public final SignActivity activity;
	public final View view;

	public SignFlipEndListener(SignActivity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		view.setClickable(true);
		activity.rootView.setVisibility(View.INVISIBLE);
		try {
			Dialog signDialog = new SignDialog(activity, activity.signInfoList, activity.currDay);
			// Closing the dialog starts the delayed finish of the activity.
			signDialog.setOnDismissListener(new SignDialogDismissListener(this));
			signDialog.show();
		} catch (Exception e) {
			activity.finish();
			e.printStackTrace();
		}

	}
}
