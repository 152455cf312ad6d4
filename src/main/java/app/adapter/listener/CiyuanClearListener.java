/*
 * Resets the top entry of the adapter's list to no work and no role, then redraws the list.
 */
package app.adapter.listener;

import android.view.View;

import com.lanberix.huabar.adapter.CiyuanBookAdapter;

public class CiyuanClearListener implements View.OnClickListener {
    public final CiyuanBookAdapter adapter;

    public CiyuanClearListener(CiyuanBookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Setting workId to 0 also makes CiyuanAddListener refuse new rows until a work is chosen
        // again.
        adapter.mList.get(0).setWorkId(0);
        adapter.mList.get(0).setRoleId(0);
        adapter.mList.get(0).setWorkTitle("");
        adapter.mList.get(0).setRoleTitle("");
        adapter.notifyDataSetChanged();
    }
}
