/*
 * Shows the stage of a ranking in the billboard subtitle when message 2 arrives, or a data-failure
 * toast on message 3. Message 1 is accepted and ignored.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.BillboardActivity;

/**
 * 排行榜列表赛季变化的handler
 */
public class BillboardRankStageHandler extends Handler {
    public final BillboardActivity activity;

    public BillboardRankStageHandler(BillboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                break;
            case 2:
                // arg1 of -1 shows the final-ranked text. Any other value is formatted into the
                // stage string; for example, arg1 4 fills the string's placeholder with 4.
                if(msg.arg1 == -1){
                    activity.mNavTabSubTitle.setText(R.string.final_ranked);
                }else{
                    activity.mNavTabSubTitle.setText(activity.getString(R.string.stage_str, msg.arg1));
                }
                break;
            case 3:
                Toast.makeText(activity, R.string.data_fail, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
