/*
 * Runs the 60-second resend countdown on the get-code button by sending delayed messages to
 * itself.
 */
package com.lanberix.huabar.new_version.security.phone;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class SmsCountdownHandler extends Handler {
	public final int msgDisableButton = 1;
	public final int msgCountdown = 2;
	public int remainingSeconds = 60;
	public TextView button;

	public SmsCountdownHandler(TextView button) {
		this.button = button;
	}

	public void endCountdown() {
		this.remainingSeconds = 0;
		sendEmptyMessage(msgCountdown);
	}

	public void startCountdown() {
		sendEmptyMessage(msgDisableButton);
	}

	@Override
	public void handleMessage(Message msg) {
		// The start message disables the button, then falls through to show 60 and schedule the
		// first tick.
		if (msg.what == msgDisableButton) {
			button.setClickable(false);
		} else {
			// Start shows 60, later ticks show 59 down to 1, and the tick after 1 restores the
			// button and resets the counter to 60; endCountdown sets zero to stop early.
			if (remainingSeconds == 0) {
				// Pending ticks are removed so that a tick still queued when endCountdown fires
				// does not start counting again from the reset value of 60.
				removeMessages(msgCountdown);
				button.setClickable(true);
				remainingSeconds = 60;
				button.setText(R.string.get_verification_code);
				return;
			}
		}
		button.setText(UiUtils.getFormattedString(R.string.timer_remainder, remainingSeconds));
		remainingSeconds--;
		sendEmptyMessageDelayed(msgCountdown, 1000);
	}

}
