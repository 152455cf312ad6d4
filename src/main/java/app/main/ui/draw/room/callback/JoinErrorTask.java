package app.main.ui.draw.room.callback;

import com.lanberix.huabar.new_version.main.draw.activity.PaintingRoomListActivity;
import com.lanberix.huabar.new_version.utils.ResourceHelper;

/**
 * The join request got no answer: closes the progress dialog and shows the error toast.
 */
public class JoinErrorTask implements Runnable {
    public final PaintingRoomListActivity activity;

    public JoinErrorTask(PaintingRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissDialog();
        ResourceHelper.showErrorToast();
    }
}
