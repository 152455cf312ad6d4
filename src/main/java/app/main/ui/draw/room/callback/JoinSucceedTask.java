package app.main.ui.draw.room.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.PaintingRoomListActivity;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.new_version.utils.ResourceHelper;

/**
 * The user joined the room: closes the progress dialog, tells the user, and shows the room's
 * refreshed state (member counts) in the list.
 */
public class JoinSucceedTask implements Runnable {
    public final PaintingRoomListActivity activity;
    public final PaintingRoom room;

    public JoinSucceedTask(PaintingRoomListActivity activity, PaintingRoom room) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public void run() {
        activity.dismissDialog();
        ResourceHelper.showToast(R.string.joined_room);
        int index = activity.mRoomList.indexOf(room);
        if (index >= 0 && activity.mAdapter != null) {
            activity.mAdapter.notifyItemChanged(index);
        }
    }
}
