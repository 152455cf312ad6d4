/*
 * Opens the personal info screen for the first entry of the reward list fragment's list.
 */
package app.note.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.fragment.RewardListFragment;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class OpenPersonalInfoListener implements View.OnClickListener {

    public final RewardListFragment fragment;

    public OpenPersonalInfoListener(RewardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.mActivity, PersonalInfoActivity.class);
        // Only index 0 is read, so the list must hold at least one entry when clicked; "addfriend"
        // is always sent as true.
        intent.putExtra("jid", fragment.mList.get(0).getJid());
        intent.putExtra("addfriend", true);
        fragment.startActivity(intent);
    }
}
