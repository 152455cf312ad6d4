/*
 * Waits for the instant-messaging sign-in started for room creation. It then asks the model to
 * send the create-room request for the room, or reports the creation as failed with no result.
 * Logout results are ignored.
 */
package app.common.core.ui.page.draw.model;

import com.lanberix.huabar.new_version.main.draw.model.CreatePaintingRoomModel;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.tim.account.interfaces.IRequestLoginCallback;

/**
 * Sends the create-room request once the instant-messaging sign-in succeeded; a failed sign-in
 * reports the creation as failed.
 */
public class CreateRoomLoginCallback implements IRequestLoginCallback {
    public final CreatePaintingRoomModel model;
    public final PaintingRoom room;

    public CreateRoomLoginCallback(CreatePaintingRoomModel model, PaintingRoom room) {
        this.model = model;
        this.room = room;
    }

    @Override
    public void onTimLoginResult(boolean success) {
        // Once the model is detached, neither the request nor a failure report is sent.
        if (model.isDetached()) {
            return;
        }
        if (success) {
            CreatePaintingRoomModel.createRoomFor(model, room);
        } else {
            CreatePaintingRoomModel.getCallback(model).onCreateRoomFailed(null);
        }
    }

    @Override
    public void onTimLogoutResult(boolean success) {
    }
}
