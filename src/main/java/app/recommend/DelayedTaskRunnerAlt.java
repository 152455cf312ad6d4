/*
 * Runnable whose run calls cancelToast on the ValueToast given at construction.
 */
package app.recommend;

public class DelayedTaskRunnerAlt implements Runnable {
	public final ValueToast task;

	public DelayedTaskRunnerAlt(ValueToast task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.cancelToast();
	}
}
