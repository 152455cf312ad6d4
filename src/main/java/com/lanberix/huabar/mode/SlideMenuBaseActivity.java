/*
 * Base sliding-menu activity that applies the saved fullscreen preference and the saved brightness
 * before the window is built. It keeps the screen bright with a wake lock while the activity is in
 * the foreground, and it sets a shared isHome flag to false on resume and to true on pause.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.lanberix.huabar.utils.BrightUtil;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * slidingmenu基础类 activity
 * 
 */
public class SlideMenuBaseActivity extends SlidingFragmentActivity {

	private PowerManager mPowerManager;
	private WakeLock mWakeLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean fullscr = mSharedPreferences
				.getBoolean("if_fullscreen", true);
		// Both branches drop the title bar; the preference, which defaults to true when unset,
		// only decides whether the status bar is hidden as well.
		if (fullscr)// 保持全屏
		{
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		//设置亮度
		float curr_brightness = BrightUtil.getInstance().getCurrBrightness(this);
		// Only values at or below 1 are written to the window; a larger value leaves the window's
		// brightness unchanged.
		if (curr_brightness <= 1) {
	         WindowManager.LayoutParams lp = getWindow().getAttributes();
	         lp.screenBrightness = curr_brightness;
	         getWindow().setAttributes(lp);
		}
		// The window features above are requested before the parent onCreate, because window
		// features must be requested before any content is added.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();		
		// A new lock is created and acquired on each resume and released in onPause, so every
		// acquire is paired with one release.
		mPowerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
		mWakeLock = this.mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "BaseActivity");
		mWakeLock.acquire();
		RecordPaintInstance.getInstance().isHome = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		RecordPaintInstance.getInstance().isHome = true;
		if(mWakeLock!=null){
			mWakeLock.release();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
