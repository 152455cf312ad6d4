/*
 * Runnable that, when run, calls cancelToast on the ValueToast passed to its constructor.
 */
package app.recommend;

public class DelayedTaskRunner implements Runnable {
	public final ValueToast task;

	public DelayedTaskRunner(ValueToast task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.cancelToast();
	}
}
