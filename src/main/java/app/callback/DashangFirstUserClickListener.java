/*
 * Opens the profile of the first entry in the reward list and passes its jid with an addfriend
 * flag set to true.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.ui.DashangListActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class DashangFirstUserClickListener implements View.OnClickListener {
    public final DashangListActivity activity;

    public DashangFirstUserClickListener(DashangListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalInfoActivity.class);
        // Requires at least one loaded entry; with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        intent.putExtra("jid", activity.dashangList.get(0).getJid());
        intent.putExtra("addfriend", true);
        activity.startActivity(intent);
    }
}
