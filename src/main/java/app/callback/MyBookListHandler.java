/*
 * Handler for the book list screen that turns request results, keyed by msg.what, into UI changes.
 * It covers a purchase outcome, list load success or failure, and hiding the common progress
 * dialog through message 1000. After either load outcome, the create layout is visible only when
 * the reviewed adapter holds data.
 */
package app.callback;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.ui.MyBookEditActivity;
import com.lanberix.huabar.ui.MyBookListActivity;

import app.util.AppUtils;
import app.util2.AppHelper;

public class MyBookListHandler extends Handler {
    public final MyBookListActivity activity;

    public MyBookListHandler(MyBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // book purchase result
            case 82:
                sendEmptyMessage(1000);
                // arg1 carries the outcome: 1 is success, 2 is the not-enough-points path, and any
                // other value is a plain failure.
                if (msg.arg1 == 1) {
                    AppHelper.showToastRes(activity, R.string.book_buy_success);
                    // On success, 2000 points are deducted locally and the list is refreshed. The
                    // new book then opens in the edit screen with booktype 3, arg2 as its id and
                    // msg.obj as its name, so obj must be non-null. That screen is started for a
                    // result with request code 6.
                    AppUtils.addPoints(-2000);
                    activity.onWaterfallRefresh();
                    activity.dismissDialog();
                    Intent intent = new Intent(activity, MyBookEditActivity.class);
                    intent.putExtra("bookid", msg.arg2);
                    intent.putExtra("booktype", 3);
                    intent.putExtra("bookname", msg.obj.toString());
                    activity.startActivityForResult(intent, 6);
                } else if (msg.arg1 == 2) {
                    AppHelper.showToastRes(activity, R.string.privilege_no_enough_points);
                    Intent intent = new Intent(activity, MyAccountActivity.class);
                    activity.startActivity(intent);
                } else {
                    AppHelper.showToastRes(activity, R.string.create_book_failed);
                }
                break;
            // dismiss the progress dialog
            case 1000:
                AppHelper.dismissCommonDialog();
                removeMessages(1000);
                break;
            // loading books failed
            case 200:
                // The adapter's refresh state selects the indicator to stop: true stops load-more,
                // false stops pull refresh.
                if (activity.reviewedAdapter.getIsRefreshState()) {
                    activity.book_gridview.stopLoadMore();
                } else {
                    activity.book_gridview.stopRefresh();
                }
                // Data that is already loaded keeps the create layout visible after a failed load.
                // INVISIBLE, unlike GONE, keeps the layout's space.
                if (!AppHelper.isListEmpty(activity.reviewedAdapter.getData())) {
                    activity.createLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.createLayout.setVisibility(View.INVISIBLE);
                }
                sendEmptyMessage(1000);
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                break;
            // books loaded
            case 85:
                // setDataAndRefreshView runs first, so the check below reads the adapter after any
                // change it makes.
                activity.setDataAndRefreshView(msg);
                if (!AppHelper.isListEmpty(activity.reviewedAdapter.getData())) {
                    activity.createLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.createLayout.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
