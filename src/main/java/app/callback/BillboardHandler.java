/*
 * Applies results delivered to the billboard screen on the thread of this Handler's looper.
 * Messages 47 and 48 push a page of notes or of master rankings into the matching adapter and end
 * that list's refresh or load-more state. Message 200 resets all four list states and shows a
 * service-unavailable toast. Each of these three then queues message 1000, which dismisses the
 * shared common dialog and drops any further pending 1000 messages. All state read or changed
 * lives in the held activity's public fields.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.ui.BillboardActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class BillboardHandler extends Handler {
    public final BillboardActivity activity;

    public BillboardHandler(BillboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 47:
            {
                // msg.obj must be an ArrayList of Note; any other type throws ClassCastException
                // here.
                ArrayList<Note> data = (ArrayList<Note>) msg.obj;
                // arg1 is handed to the adapter and is also the value used to decide whether the
                // page is reversed.
                final int number = msg.arg1;
                activity.mbBillBoardAdapter.setBillNoteNumber(number);
                ArrayList<Note> list;
                if (activity.mbBillBoardAdapter.isNeedSort(number)) {
                    list = new ArrayList<Note>();
                    Iterator<Note> iter = data.iterator();
                    while (iter.hasNext()) {
                        Note note = iter.next();
                        // Inserting each note at index 0 reverses the order, so data [a, b, c]
                        // becomes list [c, b, a]; data itself is left unchanged.
                        list.add(0, note);
                    }
                } else {
                    list = data;
                }
                // The adapter chooses between replacing (refresh) and appending (load more), and
                // only that gesture's indicator is stopped.
                if (!activity.mbBillBoardAdapter.isNeedAppendDataSource()) {
                    activity.mbBillBoardAdapter.setDataSource(list);
                    activity.billboard_list.stopRefresh();
                } else {
                    activity.mbBillBoardAdapter.appendDataSource(list);
                    activity.billboard_list.stopLoadMore();
                }
                sendEmptyMessage(1000);
                break;
            }
            case 48:
            {
                // Raw list, handed to the master adapter without any element check.
                ArrayList data = (ArrayList) msg.obj;
                // The icon URL chosen in the rank picker is set on the adapter before the new rows
                // are given to it.
                activity.masterRankAdapter.setIconUrl(activity.iconUrl);
                if (activity.masterRankAdapter.isAppendData()) {
                    activity.masterRankAdapter.appendDataSource(data);
                    activity.master_list.stopLoadMore();
                } else {
                    activity.masterRankAdapter.setDataSource(data);
                    activity.master_list.stopRefresh();
                }
                sendEmptyMessage(1000);
                break;
            }
            case 1000:
                AppHelper.dismissCommonDialog();
                // Clearing other pending 1000 messages means several 47, 48 or 200 results
                // arriving close together dismiss the dialog only once.
                removeMessages(1000);
                break;
            case 200:
                // A failure is not tied to one list, so both lists stop both of their indicators.
                activity.master_list.stopLoadMore();
                activity.master_list.stopRefresh();
                activity.billboard_list.stopLoadMore();
                activity.billboard_list.stopRefresh();
                sendEmptyMessage(1000);
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                break;
        }
    }
}
