/*
 * Opens the profile of the third reward-list entry and passes its jid with an addfriend flag set
 * to true.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.ui.DashangListActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class DashangThirdUserClickListener implements View.OnClickListener {
    public final DashangListActivity activity;

    public DashangThirdUserClickListener(DashangListActivity dashangListActivity) {
        this.activity = dashangListActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalInfoActivity.class);
        // Reads index 2, so the list must hold at least three entries, or get throws
        // IndexOutOfBoundsException.
        intent.putExtra("jid", activity.dashangList.get(2).getJid());
        intent.putExtra("addfriend", true);
        activity.startActivity(intent);
    }
}
