/*
 * Drives the restore screen from messages. Code 0 finishes the activity. Code 1 replaces its
 * content with the common dialog layout and adds a one-button view whose confirm button reports
 * clicks to the activity.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.FishUserRestore;

public class FishRestoreHandler extends Handler {
    private final FishUserRestore restoreActivity;

    public FishRestoreHandler(FishUserRestore activity) {
        restoreActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                restoreActivity.finish();
                break;
            case 1:
                // The content must be set first, because the findViewById lookup for
                // common_content searches the layout that was just set.
                restoreActivity.setContentView(R.layout.common_dialog);
                LinearLayout content = (LinearLayout) restoreActivity.findViewById(R.id.common_content);
                View view = LayoutInflater.from(restoreActivity).inflate(R.layout.one_button_dialog, null);
                Button button = (Button) view.findViewById(R.id.confirm_button);
                // The activity is passed as the View.OnClickListener, so it handles the confirm
                // tap itself.
                button.setOnClickListener(restoreActivity);
                content.addView(view);
                break;
        }
    }
}
