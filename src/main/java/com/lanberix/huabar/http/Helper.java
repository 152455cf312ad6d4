/*
 * Shared helpers reached through a lazily created singleton: a connectivity check, one reused
 * progress dialog and one reused toast, a blank-string test, an external storage path lookup and
 * date formatting. Static constants give a news request URL prefix, response field keys, a "||"
 * separator and the request timeout used by HttpRequestUtil. The dialog and toast live in fields,
 * so later show calls replace or update what earlier calls created.
 */
package com.lanberix.huabar.http;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Helper {

    private final static String TAG = "Helper";

    public static final String URL_IP = "http://203.0.113.10:1000";

    public static final String URL_PREFIX = URL_IP
            + "/News/test01.aspx?case=";

    public static final String NEWS_ID_KEY = "id";

    public static final String NEWS_TITLE_KEY = "newstitle";
    public static final String NEWS_AUTHOR_KEY = "newsinfo";
    public static final String NEWS_TIME = "newstime";

    /**
     * SPLITE_SER is the regex form for String.split, with the pipes escaped, and SPLITE_ADD is the
     * literal form for joining; "a||b".split(SPLITE_SER) gives ["a", "b"].
     */
    public static final String SPLITE_SER = "\\|\\|";
    public static final String SPLITE_ADD = "||";

    /**
     * 30 * 1000 ms = 30 seconds, used by HttpRequestUtil as both the connect and the read timeout.
     */
    public static final int TIME_LIMIT = 30 * 1000;

    public static int screenW = 480;
    public static int screenH = 800;

    private static Helper mHelper = null;
    private static Application app;

    private static Context mContext;

    private ProgressDialog pDialog;
    private static Toast mToast;

    private Helper() {

    }

    public static Helper get() {
        if (null == mHelper) {
            mHelper = new Helper();
        }
        return mHelper;
    }

    /**
     * While app is null it returns true without checking, so callers go ahead as if online;
     * otherwise it is true only when an active network exists and reports itself available.
     */
    public boolean netIsOpen() {
        boolean isOpen = false;
        if (app == null) {
            return true;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isAvailable()) {
            isOpen = true;
        }

        Log.d(TAG, "==========netIsOpen======" + isOpen);
        return isOpen;
    }

    /**
     * tips is a string resource id. The first dialog gets a dismiss listener that clears the field
     * only if the dismissed dialog is still the current one, so a stale dismissal cannot drop a
     * newer dialog. A dialog that is already showing is dismissed and replaced by one built on the
     * new context; that replacement gets no listener.
     */
    public void showProgressDlg(Context context, int tips) {
        if (pDialog == null) {
            pDialog = new ProgressDialog(context);
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.i("----------->", "-------onDismiss-------");
                    if (pDialog == dialog) {
                        pDialog = null;
                    }
                }
            });
        } else if (pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
            pDialog = new ProgressDialog(context);
        }
        pDialog.setMessage(context.getString(tips));
        pDialog.show();
    }

    public void dismissProgressDlg(Context context) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * msg is a string resource id; a null context does nothing. A new toast is built when no
     * context is recorded or the context differs by equals; otherwise the existing toast's text is
     * replaced, so quick repeated calls update one toast instead of queueing several.
     */
    public void showToast(Context context, int msg) {
        if ((null != context)) {
            if (null != mContext) {
                if (!context.equals(mContext)) {

                    mContext = context;
                    mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                }
            } else {
                mContext = context;
                mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            }

            if (null == mToast) {
                mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(msg);
            }
            mToast.show();
        }

    }

    /**
     * Whitespace-only strings count as empty: "  " gives true, " a " gives false.
     */
    public boolean isStringNull(String str) {
        if (null == str) {
            return true;
        } else if ("".equals(str.trim())) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when external storage isn't mounted or its root isn't writable, so callers must
     * handle null.
     */
    public String getSdPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            if (Environment.getExternalStorageDirectory().canWrite()) {
                return Environment.getExternalStorageDirectory().getPath();
            }
        }

        return null;
    }

    /**
     * Builds a new formatter per call, so none is shared between threads; the output uses the
     * device's default time zone, as in "2020/01/02 03:04:05".
     */
    public String dateToString(long dateTime) {
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date(dateTime);
        return sfd.format(date);
    }

}
