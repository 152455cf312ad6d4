/*
 * Runnable that, when run, makes the activity's mTvFinish view clickable again, so the finish
 * control accepts taps once more.
 */
package app.account.callback;

import com.lanberix.huabar.new_version.account.RetrievePasswordInputActivity;

public class FinishButtonReenabler implements Runnable {
    public final RetrievePasswordInputActivity activity;

    public FinishButtonReenabler(RetrievePasswordInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mTvFinish.setClickable(true);
    }
}
