/*
 * Singleton reporting screen brightness: the system value scaled to 0–1 when the
 * "screen_bright_system" setting is true, otherwise the saved float "screen_bright", default 2.
 */
package app.util2;

import android.content.Context;
import android.provider.Settings;

import com.lanberix.huabar.HuabaApplication;

public class BrightnessHelper {
    public static BrightnessHelper getInstance() {
        if(instance==null)
            instance=new BrightnessHelper();
        return instance;
    }

    /**
	 * 获取系统亮度值
	 */
	public int getSystemBrightness(Context context) {
		// A failed read leaves 255, i.e. full brightness.
		int systemBrightness = 255;
		try {
			systemBrightness = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
		}
		return systemBrightness;
	}

	/**
	 * 返回屏幕亮度：跟随系统时为系统亮度 / 255，否则为保存的亮度值
	 */
	public float getScreenBrightness(Context context) {
		if (HuabaApplication.mSettings.getBoolean("screen_bright_system",
				false)) {
			// e.g. 128 gives about 0.502.
			return getSystemBrightness(context) * 1.0f / 255;
		} else {
			return HuabaApplication.mSettings.getFloat("screen_bright", 2);
		}

	}
    public static BrightnessHelper instance;

}
