/*
 * Runnable that finishes the sign-in activity, reached through the dismiss listener's flip
 * listener, after the award dialog closes.
 */
package app.award;

/**
 * 结束签到主页
 */
public class FinishActivityTask implements Runnable {
	public final SignDialogDismissListener parent;

	public FinishActivityTask(SignDialogDismissListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.parent.activity.finish();
	}
}
