/*
 * Opens the personal info screen, with the addfriend flag set, for the user at position 1 of the
 * fragment's reward list when the attached view is clicked.
 */
package app.note.listeners;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.fragment.RewardListFragment;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class RewardFirstAddFriendListener implements View.OnClickListener {
    public final RewardListFragment fragment;

    public RewardFirstAddFriendListener(RewardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.mActivity, PersonalInfoActivity.class);
        // The list must hold at least two entries when this runs, or get throws an index error.
        intent.putExtra("jid", fragment.mList.get(1).getJid());
        intent.putExtra("addfriend", true);
        fragment.startActivity(intent);
    }
}
