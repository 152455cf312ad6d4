package lib.app.main.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.util2.AppHelper;

import common.base.app.im.xmpp.JidUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small text and input helpers of the group painting screens: names, dates, the soft keyboard.
 */
public class FileNameUtils {

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** True when the text holds a word the app does not allow (contact or advertising words). */
    public static boolean containsSensitiveWords(String text) {
        return !TextUtils.isEmpty(text) && AppHelper.hasSensitiveWords(text);
    }

    /** The time (ms) with the pattern, e.g. "yyyy.MM.dd". */
    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The instant-messaging user id of a jid: its account part. */
    public static String toUserId(String jid) {
        String id = JidUtils.toImUserId(jid);
        return id == null ? "" : id;
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
