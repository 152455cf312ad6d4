/*
 * Runnable that serializes the stored object into dir/name via FileUtils.writeSerializable and
 * reports true or false to the callback; a null object, an empty path part or a write failure
 * gives false.
 */
package app.file;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;

import java.io.Serializable;

public final class WriteSerializableTask implements Runnable {

	public final IFileOperateCallback callback;

	public final String dir;

	public final String name;

	public final Serializable data;

	public WriteSerializableTask(IFileOperateCallback callback, String dir,
			String name, Serializable data) {
		this.callback = callback;
		this.dir = dir;
		this.name = name;
		this.data = data;
	}

	@Override
	public void run() {
		boolean saveOk = FileUtils.writeSerializable(dir, name, data);
		FileUtils.notifyResult(callback, saveOk);
	}
}
