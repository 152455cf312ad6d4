/*
 * Updates the cost record list from request replies. Message 76 appends the received records,
 * creates and attaches the adapter on first use, and refreshes the list. Message 200 shows a
 * load-failed toast. Both then post message 1000, which closes the common dialog.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.CostRecordActivity;

import java.util.ArrayList;

import app.util2.AppHelper;

public class CostRecordHandler extends Handler {
    private final CostRecordActivity activity;

    public CostRecordHandler(CostRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                AppHelper.showToastRes(activity, R.string.loading_failed1);
                sendEmptyMessage(1000);
                break;
            case 76:
                activity.attention_person_list.stopLoadMore();
                if (msg.obj != null) {
                    activity.personList.addAll((ArrayList) msg.obj);
                }
                if (activity.adapter == null) {
                    // CostAdapter is an inner class of the activity, so it is created through the
                    // activity instance. It is built once and reused for later pages.
                    activity.adapter = activity.new CostAdapter();
                    activity.attention_person_list.setAdapter(activity.adapter);
                }
                activity.adapter.notifyDataSetChanged();
                sendEmptyMessage(1000);
                break;

            case 1000:
                AppHelper.dismissCommonDialog();
                removeMessages(1000);
                break;
        }
    }
}
