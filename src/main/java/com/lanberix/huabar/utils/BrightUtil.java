/*
 * Reads and changes screen brightness through Android's Settings.System, choosing between the
 * system value and a brightness stored in the app's preferences. getInstance returns a single
 * shared instance. Reading the system value switches automatic brightness off first. The write
 * methods change global device settings, which on Android needs permission to write system
 * settings.
 */
package com.lanberix.huabar.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.lanberix.huabar.HuabaApplication;

public class BrightUtil {
	private static final String TAG = "BrightUtil";
	private static BrightUtil mBrightUtil = null;

	private BrightUtil() {

	}

	public static BrightUtil getInstance() {
		if (mBrightUtil == null) {
			mBrightUtil = new BrightUtil();
		}
		return mBrightUtil;
	}

	/**
	 * 获取当前亮度
	 * 
	 * @param context
	 * @return
	 */
	public float getCurrBrightness(Context context) {
		// With the system option set, the 0–255 system value is scaled to 0–1, so 128 gives about
		// 0.50. Otherwise the saved value is returned, defaulting to 2.0 when none is stored.
		if (HuabaApplication.mSettings.getBoolean("screen_bright_system", false)) {
			return (getSystemBrightness(context)) * 1.0f / 255.0f;
		} else {
			return HuabaApplication.mSettings.getFloat("screen_bright", 2.0f);
		}
	}

	/**
	 * 获取当前屏幕亮度
	 *
	 * @param context
	 * @return screenBrightness
	 */
	public int getSystemBrightness(Context context) {
		// Auto mode is turned off before reading, and the cast means context must be an Activity
		// whenever auto mode is on.
		if (isAutoBrightness(context.getContentResolver())) {
			stopAutoBrightness((Activity) context);
		}
		// 255 is returned if the system value cannot be read.
		int screenBrightness = 255;
		try {
			screenBrightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception localException) {
			// keep the maximum brightness as fallback
		}
		return screenBrightness;
	}

	/**
	 * 判断是否开启了自动亮度调节
	 *
	 * @param aContentResolver
	 * @return boolean
	 */
	public boolean isAutoBrightness(ContentResolver aContentResolver) {
		boolean automicBrightness = false;
		try {
			// Reports false when the mode setting cannot be found.
			automicBrightness = Settings.System.getInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "----------->automicBrightness:" + automicBrightness);
		return automicBrightness;
	}

	/**
	 * 停止自动亮度调节
	 */
	public void stopAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * 开启自动亮度调节
	 */
	public void startAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/**
	 * 保存亮度设置
	 * 
	 * @param resolver
	 * @param brightness
	 */
	public void saveBrightness(ContentResolver resolver, int brightness) {
		Uri uri = Settings.System.getUriFor("screen_brightness");
		Settings.System.putInt(resolver, "screen_brightness", brightness);
		// Observers of the screen_brightness setting are notified after the write.
		resolver.notifyChange(uri, null);
	}


}
