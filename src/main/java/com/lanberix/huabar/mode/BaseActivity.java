package com.lanberix.huabar.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.lanberix.huabar.utils.BrightUtil;

/**
 * Base of the older screens and drawing boards: full screen by the "if_fullscreen" setting,
 * the saved brightness, the screen kept on while shown, and the activity kept in
 * ExitApplication's stack.
 */
public class BaseActivity extends FragmentActivity {

	public final String TAG = getClass().getSimpleName();

	/**
	 * Set in onDestroy; asynchronous callbacks check it before touching views.
	 */
	public boolean isDestroyed = false;

	private PowerManager mPowerManager;
	private WakeLock mWakeLock;

	/**
	 * Window features must be requested before content is added, so this runs before
	 * super.onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Fullscreen is used when the preference has never been saved.
		boolean fullscr = mSharedPreferences
				.getBoolean("if_fullscreen", true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (fullscr) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// A value above 1 means no brightness was saved; a negative one hands brightness back
		// to the system setting.
		float curr_brightness = BrightUtil.getInstance().getCurrBrightness(this);
		if (curr_brightness <= 1) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = curr_brightness;
			getWindow().setAttributes(lp);
		}
		super.onCreate(savedInstanceState);
		isDestroyed = false;
		ExitApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new lock is taken on each resume and released in onPause, so the screen stays on
		// while the activity is shown.
		try {
			mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "BaseActivity");
			mWakeLock.acquire();
		} catch (Exception e) {
			mWakeLock = null;
		}
		RecordPaintInstance.getInstance().isHome = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks that the app went to the background; onResume clears the mark.
		RecordPaintInstance.getInstance().isHome = true;
		if (mWakeLock != null) {
			if (mWakeLock.isHeld()) {
				mWakeLock.release();
			}
			mWakeLock = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
