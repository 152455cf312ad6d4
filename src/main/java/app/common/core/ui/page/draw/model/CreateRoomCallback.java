/*
 * Completes the create-room request for the given room on the create-room model. On result code
 * "1", the server's room id, the user's canvas seat, the first layer id and the canvas rows and
 * columns are copied into the same room object. That room is then marked as newly created and
 * passed to onCreateRoomSucceed. Every other outcome calls onCreateRoomFailed, with the result
 * when it has the expected type and null otherwise.
 */
package app.common.core.ui.page.draw.model;

import com.lanberix.huabar.http.model.CreatePaintingRoomResult;
import com.lanberix.huabar.new_version.main.draw.model.CreatePaintingRoomModel;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.new_version.net.ResultCallback;

/**
 * Result of the create-room request. Result code "1" fills the room with the server's id, seat and
 * canvas split and reports success; anything else reports the failure with the result (null when
 * the request itself failed).
 */
public class CreateRoomCallback implements ResultCallback {
    public final CreatePaintingRoomModel model;
    public final PaintingRoom room;

    public CreateRoomCallback(CreatePaintingRoomModel model, PaintingRoom room) {
        this.model = model;
        this.room = room;
    }

    @Override
    public void onSuccess(Object result, String tag) {
        CreatePaintingRoomModel.CreatePaintingRoomCallback callback = CreatePaintingRoomModel.getCallback(model);
        if (callback == null) {
            return;
        }
        if (!(result instanceof CreatePaintingRoomResult)) {
            // An answer of another type carries no result code, so the failure is reported with
            // null.
            callback.onCreateRoomFailed(null);
            return;
        }
        CreatePaintingRoomResult r = (CreatePaintingRoomResult) result;
        if (!"1".equals(r.getResultCode())) {
            callback.onCreateRoomFailed(r);
            return;
        }
        room.setRoomId(r.getRoomId());
        room.setUserCanvasIndex(r.getUserCanvasIndex());
        room.setLayerInitId(r.getCanvasLayerInitId());
        room.setCanvasRows(r.getCanvasRows());
        room.setCanvasColumns(r.getCanvasColumns());
        // Set only on this path, after the server's fields are filled in.
        room.setNewCreated(true);
        callback.onCreateRoomSucceed(room);
    }

    @Override
    public void onFailure(Object result, String tag) {
        CreatePaintingRoomModel.CreatePaintingRoomCallback callback = CreatePaintingRoomModel.getCallback(model);
        if (callback != null) {
            callback.onCreateRoomFailed(result instanceof CreatePaintingRoomResult ? (CreatePaintingRoomResult) result : null);
        }
    }
}
