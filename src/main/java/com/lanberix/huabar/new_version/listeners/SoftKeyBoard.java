/*
 * Wraps a SoftKeyboardLayoutListener built from an activity and a change listener, whose
 * keyBoardShow and keyBoardHide methods receive a height. The helper stays public so callers can
 * reach it after construction. The create method is a static shortcut for the constructor.
 */
package com.lanberix.huabar.new_version.listeners;

import android.app.Activity;

import app.ui.listeners.SoftKeyboardLayoutListener;

public class SoftKeyBoard {

    public SoftKeyboardLayoutListener helper;

    public SoftKeyBoard(Activity activity, OnSoftKeyBoardChangeListener listener) {
        helper = new SoftKeyboardLayoutListener(activity, listener);
    }

    public static SoftKeyBoard create(Activity activity, OnSoftKeyBoardChangeListener listener) {
        return new SoftKeyBoard(activity, listener);
    }

    public interface OnSoftKeyBoardChangeListener {

        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
