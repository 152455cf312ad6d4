/*
 * Touch listener for an EditText inside an invitation service item that lets the text scroll by
 * stopping the parent from intercepting touches while the text can scroll.
 */
package app.manuscript.callback;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lanberix.huabar.new_version.manuscript.activity.InvitationActivity;

import app.util.UiUtils;

public class InvitationInnerTouchListener implements View.OnTouchListener {
	public final InvitationActivity.ServiceItemHolder owner;

	public InvitationInnerTouchListener(InvitationActivity.ServiceItemHolder owner) {
		this.owner = owner;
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
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		// Returning false leaves the event to the EditText's own handling, such as cursor
		// placement and scrolling.
		return false;
	}
}
