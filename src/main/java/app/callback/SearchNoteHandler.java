/*
 * Handler for SearchNoteActivity's search results and history popup. Message 57 appends a page of
 * ReplyInfo results to notelist and refreshes the adapter, then closes the dialog and adds the
 * footer. Message 200 does the same cleanup with a service toast. Message 0 opens the
 * search-history popup under the search box when a history key is set.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.SearchNoteActivity;
import com.lanberix.huabar.view.SearchHistroyKeyPopWindow;

import java.util.ArrayList;

import app.model.ReplyInfo;
import app.util2.AppHelper;

public class SearchNoteHandler extends Handler {

    public final SearchNoteActivity activity;

    public SearchNoteHandler(SearchNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                AppHelper.dismissCommonDialog();
                activity.addFootView();
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                break;
            case 1000:
                AppHelper.dismissCommonDialog();
                break;
            case 57:
                if (msg.obj != null) {
                    // Results are appended rather than replaced, so earlier pages stay in the
                    // list.
                    activity.notelist.addAll((ArrayList<ReplyInfo>) msg.obj);
                    activity.adapter.notifyDataSetChanged();
                }
                AppHelper.dismissCommonDialog();
                activity.addFootView();
                // The check covers the whole list, so the toast appears only when no page so far
                // has held results.
                if (AppHelper.isListEmpty(activity.notelist))
                    AppHelper.showToastRes(activity, R.string.no_search_record);
                break;
            case 0:
                if (!AppHelper.isBlank(activity.histroyKey)) {
                    PopupWindow mP = new SearchHistroyKeyPopWindow(activity, activity.histroyKey,
                            activity.searchEditText, activity);
                    int[] location = new int[2];
                    // 获取控件在窗口中的位置，返回的数组分别为控件左顶点的 x、y 的值
                    activity.searchEditText.getLocationInWindow(location);
                    // y is the field's top plus its height plus one pixel, so a top of 200 and a
                    // height of 48 put the popup at 249, just under the field.
                    mP.showAtLocation(activity.searchEditText, Gravity.NO_GRAVITY,
                            location[0], location[1] + activity.searchEditText.getHeight() + 1);
                }
                break;

        }
    }
}
