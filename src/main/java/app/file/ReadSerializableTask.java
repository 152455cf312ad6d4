/*
 * Runnable that reads a Java-serialized object from the named file in a directory via
 * FileUtils.readSerializable2 and hands it, or null on any failure, to the callback.
 */
package app.file;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;

public final class ReadSerializableTask implements Runnable {
	
	public final IFileOperateCallback callback;
	
	public final String dir;
	
	public final String name;
	
	public ReadSerializableTask(IFileOperateCallback callback, String dir, String name) {
		this.callback = callback;
		this.dir = dir;
		this.name = name;
	}

	@Override
	public void run() {
		FileUtils.notifyResult(callback, FileUtils.readSerializable2(dir, name));
	}
}
