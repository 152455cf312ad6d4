package app.main.ui.draw.room.callback;

import android.content.DialogInterface;

import com.lanberix.huabar.new_version.listeners.IDialogOperateListener;
import com.lanberix.huabar.new_version.main.draw.activity.PaintingRoomListActivity;
import com.lanberix.huabar.new_version.model.PaintingRoom;

/**
 * The answer to a private room's question: it is kept in the room (the server checks it on join)
 * and the role choice follows. Cancel does nothing.
 */
public class PassportInputCallback implements IDialogOperateListener<Void, String> {
    public final PaintingRoomListActivity activity;
    public final PaintingRoom room;

    public PassportInputCallback(PaintingRoomListActivity activity, PaintingRoom room) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public void onOperatePositive(Void v, String answer) {
        room.setAnswer(answer == null ? "" : answer);
        activity.showSelectRoomRoleDialog(room, new PrivateRoomRoleCallback(activity, room));
    }

    @Override
    public void onOperateNegative(Void v, String answer) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
