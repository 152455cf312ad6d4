/*
 * Runnable that shows the operate_success string resource as a short toast. ResultCheckParser
 * posts it to the main thread.
 */
package app.net.request;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class OperateSuccessTask implements Runnable {
	public final ResultCheckParser parent;

	public OperateSuccessTask(ResultCheckParser parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		UiUtils.showShortToastRes(R.string.operate_success);
	}
}
