package app.main.ui.draw.room.callback;

import android.content.DialogInterface;

import com.lanberix.huabar.new_version.listeners.IDialogOperateListener;
import com.lanberix.huabar.new_version.main.draw.activity.PaintingRoomListActivity;
import com.lanberix.huabar.new_version.model.PaintingRoom;

/**
 * Role choice for a room that needs no VIP card and has both player and visitor seats left. The chosen role (1 draw, 2 watch) becomes the room's join type and the join is requested;
 * cancel does nothing.
 */
public class FreeRoomRoleCallback implements IDialogOperateListener<Void, Integer> {
    public final PaintingRoomListActivity activity;
    public final PaintingRoom room;

    public FreeRoomRoleCallback(PaintingRoomListActivity activity, PaintingRoom room) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public void onOperatePositive(Void v, Integer role) {
        if (role == null) {
            return;
        }
        room.setJoinType(role);
        activity.requestJoinPaintingRoom(room);
    }

    @Override
    public void onOperateNegative(Void v, Integer role) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
