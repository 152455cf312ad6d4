/*
 * Waits for the instant-messaging sign-in started for joining a room. It then asks the room list
 * model to send the join request for the room, or reports a join error. Logout results are
 * ignored.
 */
package app.common.core.ui.page.draw.model;

import com.lanberix.huabar.new_version.main.draw.model.PaintingRoomListModel;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.tim.account.interfaces.IRequestLoginCallback;

/**
 * Sends the join-room request once the instant-messaging sign-in succeeded; a failed sign-in is
 * reported as a join error.
 */
public class JoinRoomLoginCallback implements IRequestLoginCallback {
    public final PaintingRoomListModel model;
    public final PaintingRoom room;

    public JoinRoomLoginCallback(PaintingRoomListModel model, PaintingRoom room) {
        this.model = model;
        this.room = room;
    }

    @Override
    public void onTimLoginResult(boolean success) {
        // Once the model is detached the sign-in result is dropped, so neither the request nor an
        // error reaches it.
        if (model.isDetached()) {
            return;
        }
        if (success) {
            PaintingRoomListModel.joinRoomFor(model, room);
        } else {
            PaintingRoomListModel.getCallback(model).onJoinPaintingRoomError();
        }
    }

    @Override
    public void onTimLogoutResult(boolean success) {
    }
}
