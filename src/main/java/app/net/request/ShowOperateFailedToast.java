/*
 * Runnable that shows the operate_failed string resource as a short toast; ResultToastParser
 * queues it on the main thread.
 */
package app.net.request;

import app.util.UiUtils;

import com.lanberix.huabar.R;

/**
 * 显示操作失败的toast
 */
public class ShowOperateFailedToast implements Runnable {

	public final ResultToastParser owner;

	public ShowOperateFailedToast(ResultToastParser owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		UiUtils.showShortToastRes(R.string.operate_failed);
	}
}
