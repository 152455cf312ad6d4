package app.main.ui.draw.room.callback;

import com.lanberix.huabar.new_version.main.draw.activity.PaintingRoomListActivity;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.new_version.utils.ResourceHelper;

import java.util.List;

/**
 * Shows one page of the room list (on the UI thread): page 0 replaces the list, later pages are
 * appended. A null list is a failed search and only shows the error toast.
 */
public class RoomListResultTask implements Runnable {
    public final PaintingRoomListActivity activity;
    public final List<PaintingRoom> rooms;
    public final int page;

    public RoomListResultTask(PaintingRoomListActivity activity, List<PaintingRoom> rooms, int page) {
        this.activity = activity;
        this.rooms = rooms;
        this.page = page;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        activity.finishSwipe(activity.mSwipeLayout);
        if (rooms == null) {
            ResourceHelper.showErrorToast();
            return;
        }
        if (page == 0) {
            activity.mRoomList.clear();
        }
        activity.mRoomList.addAll(rooms);
        if (activity.mAdapter != null) {
            activity.mAdapter.notifyDataSetChanged();
        }
    }
}
