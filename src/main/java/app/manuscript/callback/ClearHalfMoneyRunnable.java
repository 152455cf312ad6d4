/*
 * Empties the requirement screen's et_half_money field and gives it focus, wrapped as a Runnable
 * for whatever code schedules it.
 */
package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;

public class ClearHalfMoneyRunnable implements Runnable {

    public final ManuscriptRequirementActivity activity;

    public ClearHalfMoneyRunnable(ManuscriptRequirementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.et_half_money.setText("");
        activity.et_half_money.requestFocus();
    }
}
