/*
 * Static helpers for the soft keyboard and screen size, built on the app context from KitContext.
 * Keyboard height is cached in memory and read from shared preferences, with a fallback based on
 * screen height.
 */
package com.lanberix.huabar.tim.uikit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import core.shared.app.im.kit.KitContext;
import core.shared.app.im.kit.config.KitConfig;

public class SoftKeyBoardUtil {

    /**
     * Both statics are set when the class loads, so KitContext must already hold an application
     * context by then.
     */
    public static SharedPreferences preferences = KitContext.getAppContext().getSharedPreferences(
            KitConfig.PREFERENCES_NAME,0);
    /**
     * 0 means not yet known, and it is the sentinel getKeyboardHeight tests.
     */
    public static int keyboardHeight = 0;

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }




    public static InputMethodManager inputMethodManager = (InputMethodManager) KitContext.getAppContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);

    public static int[] getScreenSize() {
        int[] size = new int[2];
        DisplayMetrics dm = KitContext.getAppContext().getResources().getDisplayMetrics();
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }

    public static int getKeyboardHeight() {
        if (keyboardHeight != 0) {
            return keyboardHeight;
        }
        keyboardHeight = preferences.getInt(KitConfig.KEYBOARD_HEIGHT_KEY, 0);
        // If the stored value is also 0, the fallback is not cached, so each later call reads
        // preferences again. Example: height 1920 gives 1920 * 2 / 5 = 768.
        return keyboardHeight == 0 ? getScreenSize()[1] * 2 / 5 : keyboardHeight;
    }


    //强制隐藏键盘
    public static void hideKeyboard(IBinder token){
        // Flags 0 hides the keyboard of the window that owns the token without any extra
        // condition.
        inputMethodManager.hideSoftInputFromWindow(token, 0);
    }




}
