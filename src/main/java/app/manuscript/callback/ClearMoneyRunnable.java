/*
 * Empties the requirement screen's et_money field and gives it focus, wrapped as a Runnable for
 * whatever code schedules it.
 */
package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;

public class ClearMoneyRunnable implements Runnable {

    public final ManuscriptRequirementActivity activity;

    public ClearMoneyRunnable(ManuscriptRequirementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.et_money.setText("");
        activity.et_money.requestFocus();
    }
}
