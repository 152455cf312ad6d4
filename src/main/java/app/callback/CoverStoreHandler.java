/*
 * Main-thread handler for the cover store screen that reacts to request results by message code.
 * Code 91 carries a page of covers in obj, and code 50 carries the outcome of setting a cover in
 * arg2. Code 200 is a failed load, 1000 only dismisses the common dialog, and 72 is ignored. Pages
 * are appended to the activity's shared list, and a successful cover change is stored in settings
 * and announced by broadcast.
 */
package app.callback;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.CoverStoreActivity;

import app.util2.AppHelper;

import java.util.ArrayList;

public class CoverStoreHandler extends Handler {

    public final CoverStoreActivity activity;

    public CoverStoreHandler(CoverStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                AppHelper.dismissCommonDialog();
                break;
            case 200: {
                activity.dismissDialog();
                AppHelper.showToastRes(activity, R.string.loading_failed1);
                break;
            }
            case 91:
                // The footer is stopped and the dialog dismissed first so both reset even on the
                // early returns below.
                activity.lvCoverStore.stopLoadMore();
                activity.dismissDialog();
                ArrayList list = (ArrayList) msg.obj;
                // A null list means the load failed. An empty list means everything has loaded.
                if (list == null) {
                    AppHelper.showToastRes(activity, R.string.change_cover_failed);
                    return;
                }
                if (list.isEmpty()) {
                    AppHelper.showToastRes(activity, R.string.loadDataAll);
                    return;
                }
                // A non-empty page that arrives while mList is null is reported as a failure and
                // dropped.
                if (activity.mList != null) {
                    Log.d("testzh", "in mHandler mList size is: " + list.size());
                    activity.mList.addAll(list);
                    activity.mAdapter.notifyDataSetChanged();
                } else {
                    AppHelper.showToastRes(activity, R.string.change_cover_failed);
                }
                break;
            case 50: {
                activity.dismissDialog();
                // An arg2 of 1 means the cover change succeeded; any other value is a failure.
                if (msg.arg2 == 1) {
                    AppHelper.showToastRes(activity, R.string.change_cover_success);
                    // tempUrl holds the cover picked before the request. It is saved as
                    // "cover_url", made the cover in use, then cleared so a later reply cannot
                    // apply it again. If tempUrl is empty, the toast and broadcast still happen
                    // but nothing is stored.
                    if (!TextUtils.isEmpty(activity.tempUrl)) {
                        // commit writes synchronously, on the main thread here.
                        HuabaApplication.mSettings.edit().putString("cover_url", activity.tempUrl).commit();
                        activity.coverUsing = activity.tempUrl;
                        activity.tempUrl = null;
                        activity.mAdapter.notifyDataSetChanged();
                    }
                    // Sent on every success, including when tempUrl was empty.
                    activity.sendBroadcast(new Intent("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile"));
                } else {
                    AppHelper.showToastRes(activity, R.string.change_cover_failed);
                }
                break;
            }
            case 72:
                break;
        }
    }

}
