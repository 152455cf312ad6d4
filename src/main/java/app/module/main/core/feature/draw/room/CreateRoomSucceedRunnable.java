package app.module.main.core.feature.draw.room;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.activity.CreatePaintingRoomActivity;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.new_version.utils.ResourceHelper;

/**
 * The room was created (the creator is its first member): closes the progress dialog, tells the
 * user and leaves the form, back to the room list.
 */
public class CreateRoomSucceedRunnable implements Runnable {
    public final CreatePaintingRoomActivity activity;
    public final PaintingRoom room;

    public CreateRoomSucceedRunnable(CreatePaintingRoomActivity activity, PaintingRoom room) {
        this.activity = activity;
        this.room = room;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        ResourceHelper.showToast(R.string.joined_room);
        activity.finish();
    }
}
