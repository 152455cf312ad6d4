/*
 * Main-thread handler for the fans list screen. On 90 it appends a fetched page to
 * activity.mFansList, creates and attaches the adapter on the first page or refreshes it later,
 * and ends load-more. On 200 it shows a load failure toast. Both post 1000, which dismisses the
 * common progress dialog.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.MyFansActivity;

import java.util.ArrayList;

public class FansListHandler extends Handler {
    public final MyFansActivity activity;

    public FansListHandler(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 90:
                if (msg.obj != null) {
                    // A null obj still runs the rest, so the list stops loading even when no page
                    // arrived.
                    activity.mFansList.addAll((ArrayList) msg.obj);
                }
                if (activity.mAdapter == null) {
                    activity.mAdapter = activity.new MyFansListAdapter();
                    activity.mFansListView.setAdapter(activity.mAdapter);
                } else {
                    activity.mAdapter.notifyDataSetChanged();
                }
                activity.mFansListView.stopLoadMore();
                sendEmptyMessage(1000);
                break;
            case 1000:
                AppHelper.dismissCommonDialog();
                // Drops any other 1000 messages still queued, so one round dismisses the dialog
                // once.
                removeMessages(1000);
                break;
            case 200:
                AppHelper.showToastRes(activity, R.string.loading_failed1);
                sendEmptyMessage(1000);
                break;
        }
    }
}
