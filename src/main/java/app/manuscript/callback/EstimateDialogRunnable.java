/*
 * Runnable that, when run, asks the certification activity to show its estimate dialog; holding
 * the activity lets it be executed later.
 */
package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;

public class EstimateDialogRunnable implements Runnable {
	public final CertificationActivity activity;

	public EstimateDialogRunnable(CertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showEstimateDialog();
	}
}
