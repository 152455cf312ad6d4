package app.module.main.core.feature.draw.room;

import android.text.TextUtils;

import com.lanberix.huabar.http.model.CreatePaintingRoomResult;
import com.lanberix.huabar.new_version.main.draw.activity.CreatePaintingRoomActivity;
import com.lanberix.huabar.new_version.utils.ResourceHelper;

/**
 * The room was not created: closes the progress dialog and shows the server's message, or the
 * error toast when there is none (e.g. the request failed). The form stays filled in.
 */
public class CreateRoomFailedRunnable implements Runnable {
    public final CreatePaintingRoomActivity activity;
    public final CreatePaintingRoomResult result;

    public CreateRoomFailedRunnable(CreatePaintingRoomActivity activity, CreatePaintingRoomResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.dismissDialog();
        if (result != null && !TextUtils.isEmpty(result.getMsg())) {
            ResourceHelper.showToast(result.getMsg());
        } else {
            ResourceHelper.showErrorToast();
        }
    }
}
