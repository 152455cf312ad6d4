/*
 * Runnable that refills the room profile activity's mUserList with a fresh list of users and
 * refreshes its adapter. It touches the activity's list and adapter, so it has to run on the UI
 * thread.
 */
package core.shared.app.ui.main.draw.activity;

import com.lanberix.huabar.new_version.main.draw.activity.PaintingRoomProfileActivity;
import com.lanberix.huabar.new_version.model.PaintingUser;

import java.util.List;

/**
 * Replaces the room profile's member list with a fresh query result (on the UI thread).
 */
public class MemberListUpdater implements Runnable {
    public final PaintingRoomProfileActivity activity;
    public final List<PaintingUser> users;

    public MemberListUpdater(PaintingRoomProfileActivity activity, List<PaintingUser> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public void run() {
        // A closing screen is left alone, so a late result does not touch its list.
        if (activity.isFinishing()) {
            return;
        }
        // The list is refilled in place rather than replaced, so anything holding a reference to
        // mUserList sees the new rows.
        activity.mUserList.clear();
        activity.mUserList.addAll(users);
        // When no adapter is set yet, the list is still filled but nothing is refreshed.
        if (activity.mAdapter != null) {
            activity.mAdapter.notifyDataSetChanged();
        }
    }
}
