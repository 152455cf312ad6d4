/*
 * Runnable that copies one file to another path through FileUtils.copyFile when run, then passes
 * the Boolean outcome to the stored callback, which may be null.
 */
package app.file;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;

public final class CopyFileTask implements Runnable {

	public final IFileOperateCallback callback;

	public final String src;

	public final String target;

	public CopyFileTask(IFileOperateCallback callback, String src, String target) {
		this.callback = callback;
		this.src = src;
		this.target = target;
	}

	@Override
	public void run() {
		FileUtils.notifyResult(callback, FileUtils.copyFile(src, target));
	}
}
