package app.main.ui.draw.room.callback;

import android.text.TextUtils;

import com.lanberix.huabar.new_version.main.draw.activity.PaintingRoomListActivity;
import com.lanberix.huabar.new_version.utils.ResourceHelper;

/**
 * The server refused the join (wrong answer, room full...): closes the progress dialog and shows
 * the server's message, or the error toast when it sent none.
 */
public class JoinFailedTask implements Runnable {
    public final PaintingRoomListActivity activity;
    public final String errorCode;
    public final String errorMessage;

    public JoinFailedTask(PaintingRoomListActivity activity, String errorCode, String errorMessage) {
        this.activity = activity;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        activity.dismissDialog();
        if (TextUtils.isEmpty(errorMessage)) {
            ResourceHelper.showErrorToast();
        } else {
            ResourceHelper.showToast(errorMessage);
        }
    }
}
