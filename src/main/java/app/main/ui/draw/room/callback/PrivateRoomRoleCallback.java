package app.main.ui.draw.room.callback;

import android.content.DialogInterface;

import com.lanberix.huabar.new_version.listeners.IDialogOperateListener;
import com.lanberix.huabar.new_version.main.draw.activity.PaintingRoomListActivity;
import com.lanberix.huabar.new_version.model.PaintingRoom;

/**
 * Role choice for a VIP room, after its passport question (if any) was answered. The chosen role (1 draw, 2 watch) becomes the room's join type and the join is requested;
 * cancel does nothing.
 */
public class PrivateRoomRoleCallback implements IDialogOperateListener<Void, Integer> {
    public final PaintingRoomListActivity activity;
    public final PaintingRoom room;

    public PrivateRoomRoleCallback(PaintingRoomListActivity activity, PaintingRoom room) {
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
