/*
 * Touch listener for an EditText on the invitation screen that keeps the parent from intercepting
 * touches while the text can scroll.
 */
package app.manuscript.callback;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanberix.huabar.new_version.manuscript.activity.InvitationActivity;

import app.util.UiUtils;

public class InvitationTouchListener implements View.OnTouchListener {
	public final InvitationActivity activity;

	public InvitationTouchListener(InvitationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (UiUtils.isTextScrollable((EditText) v)) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Releasing on both UP and CANCEL gives interception back to the parent however
				// the gesture ends, so it can scroll again.
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		return false;
	}
}
