/*
 * Animation listener that makes its view unclickable as soon as the animation starts;
 * SignFlipEndListener later sets its own view clickable again when a flip ends.
 */
package app.award;

import android.view.View;

import app.anim.listener.SimpleAnimatorListener;

import com.lanberix.huabar.new_version.sign.SignActivity;
import com.nineoldandroids.animation.Animator;

/**
 * 签到动画开始
 */
public class SignStartAnimationListener extends SimpleAnimatorListener {
	public final SignActivity activity;
	public final View view;

	public SignStartAnimationListener(SignActivity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		view.setClickable(false);
	}
}
