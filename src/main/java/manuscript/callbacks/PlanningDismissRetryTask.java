package manuscript.callbacks;

import com.lanberix.huabar.new_version.manuscript.fragment.EnterprisePlanningFragment;

/**
 * Runnable whose only action is closing the fragment's loading dialog, as in PlanningDismissTask.
 */
public class PlanningDismissRetryTask implements Runnable {
    public final EnterprisePlanningFragment fragment;

    public PlanningDismissRetryTask(EnterprisePlanningFragment owner) {
        fragment = owner;
    }

    @Override
    public void run() {
        fragment.dismissLoadingDialog();
    }
}
