package app.main.ui.draw.room.callback;

import com.lanberix.huabar.new_version.main.draw.activity.PaintingRoomListActivity;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * The join confirmation: confirm requests the join with the join type already set; cancel and
 * close do nothing.
 */
public class JoinConfirmCallback implements BaseDialog.OnDialogOperateListener {
    public final PaintingRoomListActivity activity;
    public final PaintingRoom room;

    public JoinConfirmCallback(PaintingRoomListActivity activity, PaintingRoom room) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onRightBtnClicked(Object param) {
        activity.requestJoinPaintingRoom(room);
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
