/*
 * Static helpers for file work on the device: creating, deleting and listing files and
 * directories, copying, GZIP compressing and expanding single files, saving streams and
 * Java-serialized objects, and formatting sizes. Most methods check their arguments first and
 * return false, zero or null instead of throwing, and log any IOException through AppLogger. The
 * streaming methods share getBufferSize to size their byte buffers from the source length. The
 * Async variants wrap a call in a Runnable task and hand it to the shared ThreadPoolManager
 * through execute, and the task reports its result through notifyResult.
 */
package app.file;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.net.request.ThreadPoolManager;
import app.util.AppLogger;
import app.util.AppUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtils {

	public static final String TAG = "d";

	/**
	 * Never deletes a directory or null. An expired value of zero or below deletes the file
	 * outright; otherwise it is deleted only when AppUtils.isFileExpired reports it expired.
	 * Returns whether a delete happened and succeeded.
	 */
	public static boolean deleteIfExpired(File f, long expired) {
		if (f == null || f.isDirectory()) {
			return false;
		}

		if (expired <= 0) {
			return f.delete();
		}
		if (AppUtils.isFileExpired(f, expired)) {
			return f.delete();
		}
		return false;
	}

	/**
	 * Returns true when the path already exists, even as a directory. Otherwise it creates any
	 * missing parent directories first and then the file, and returns false if either step fails
	 * or an IOException is caught.
	 */
	public static boolean createFileIfNotExists(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			try {
				File parentFile = file.getParentFile();
				boolean mkdirRet = true;
				// A bare name such as "a.txt" has no parent, so the file is created relative to
				// the working directory.
				if (parentFile != null && !parentFile.exists()) {
					mkdirRet = parentFile.mkdirs();
				}
				if (!mkdirRet) {
					return false;
				}
				return file.createNewFile();
			} catch (IOException e) {
				AppLogger.logError(TAG,
						"createFileIfNotExits error occurred.");
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * True when the path already exists, whether as a directory or a file, or when mkdirs creates
	 * it together with its parents.
	 */
	public static boolean createDirIfNotExists(String dirPath) {
		if (TextUtils.isEmpty(dirPath)) {
			return false;
		}
		File file = new File(dirPath);
		if (!file.exists()) {
			return file.mkdirs();
		} else {
			return true;
		}
	}

	/**
	 * A path that does not exist counts as deleted and returns true; a non-empty directory makes
	 * delete fail and return false.
	 */
	public static boolean deleteFile(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		File f = new File(filePath);
		if (f.exists()) {
			return f.delete();
		}

		return true;
	}

	/**
	 * Expands a GZIP file into targetFilePath, replacing any existing target. Returns false if the
	 * source is missing, the old target cannot be removed or reading fails.
	 */
	public static boolean unzipFile(String srcFilePath, String targetFilePath) {
		if (TextUtils.isEmpty(srcFilePath) || TextUtils.isEmpty(targetFilePath)) {
			return false;
		}
		File fromFile = new File(srcFilePath);
		if (!fromFile.exists()) {
			return false;
		}
		File toFile = new File(targetFilePath);
		if (toFile.exists() && !toFile.delete()) {
			return false;
		}
		FileInputStream fIn = null;
		GZIPInputStream gZin = null;
		BufferedOutputStream bOut = null;
		try {
			fIn = new FileInputStream(fromFile);
			gZin = new GZIPInputStream(new BufferedInputStream(fIn));
			bOut = new BufferedOutputStream(new FileOutputStream(toFile));

			// The buffer is sized from the compressed length; for example, a 3 MB .gz file gives
			// 16384 bytes.
			byte[] buffer = new byte[getBufferSize(fromFile.length())];
			int length = 0;
			while ((length = gZin.read(buffer)) != -1) {
				bOut.write(buffer, 0, length);
			}
			bOut.flush();
			return true;
		} catch (IOException e) {
			AppLogger.logError(TAG,
					"unzip file error occurred.");
		} finally {
			AppUtils.closeQuietly(gZin);
			AppUtils.closeQuietly(fIn);
			AppUtils.closeQuietly(bOut);
		}
		return false;
	}

	/**
	 * Compresses one file into GZIP format at targetFilePath, replacing any existing target; any
	 * exception during the copy is logged and gives false.
	 */
	public static boolean zipFile(String srcFilePath, String targetFilePath) {
		if (TextUtils.isEmpty(srcFilePath)
				|| TextUtils.isEmpty(targetFilePath)) {
			return false;
		}
		File fromFile = new File(srcFilePath);
		if (!fromFile.exists()) {
			return false;
		}
		File toFile = new File(targetFilePath);
		if (toFile.exists() && !toFile.delete()) {
			return false;
		}
		BufferedInputStream bIn = null;
		GZIPOutputStream gZOut = null;
		try {
			bIn = new BufferedInputStream(new FileInputStream(fromFile));
			gZOut = new GZIPOutputStream(new BufferedOutputStream(
					new FileOutputStream(toFile)));

			byte[] buffer = new byte[getBufferSize(fromFile.length())];
			int length = 0;
			while ((length = bIn.read(buffer)) != -1) {
				gZOut.write(buffer, 0, length);
			}
			gZOut.flush();
			// finish writes the remaining compressed data and the GZIP trailer before success is
			// returned.
			gZOut.finish();
			return true;
		} catch (Exception e) {
			AppLogger.logError(TAG,
					"zip file error occurred.");
		} finally {
			AppUtils.closeQuietly(bIn);
			AppUtils.closeQuietly(gZOut);
		}
		return false;
	}

	/**
	 * Asks the system to scan the given file so it shows up in the media library.
	 * 
	 * @param filePath
	 *            path of the file
	 */
	public static void scanMediaFile(String filePath) {
		// On API 19 and later this broadcasts a scan request for the single file; older releases
		// broadcast ACTION_MEDIA_MOUNTED with the file uri instead. filePath must not be null,
		// because new File rejects it.
		if (Build.VERSION.SDK_INT >= 19) {
			AppUtils.sendGlobalBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
							filePath))));
		} else {
			AppUtils.sendGlobalBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(filePath))));
		}
	}

	/**
	 * Returns 0 for an empty or missing path, so a missing file and an empty file look the same to
	 * callers.
	 */
	public static long getFileLength(String path) {
		if (TextUtils.isEmpty(path)) {
			return 0;
		}
		File file = new File(path);
		if (!file.exists()) {
			return 0;
		}
		return file.length();
	}

	/**
	 * Writes the stream into a new file at saveTo; the stream is closed
	 * once the copy has been attempted.
	 * 
	 * @param is
	 * @param saveTo
	 * @return
	 */
	public static boolean saveStream(InputStream is, String saveTo) {
		if (is == null || TextUtils.isEmpty(saveTo)) {
			return false;
		}
		File f = new File(saveTo);
		File dir = f.getParentFile();
		// A bare file name has no parent directory, so it is rejected rather than written to the
		// working directory.
		if (dir == null) {
			return false;
		}
		if (dir.exists() && !dir.isDirectory()) { // the parent must be a directory
			return false;
		}
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return false;
			}
		}
		// The delete result is ignored; if the old file survives, createNewFile returns false and
		// so does the method.
		if (f.exists())
			f.delete();
		BufferedOutputStream out = null;
		try {
			if (f.createNewFile()) {
				out = new BufferedOutputStream(new FileOutputStream(f));
				// The stream length is unknown, so getBufferSize(0) yields the default 8192 bytes.
				int bufferSize = getBufferSize(0);
				byte[] buffer = new byte[bufferSize];
				int length = 0;
				while ((length = is.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				out.flush();
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			AppLogger.logError(TAG, "save input stream error.");
		} finally {
			AppUtils.closeQuietly(is);
			AppUtils.closeQuietly(out);
		}
		return false;
	}

	public static boolean fileExists(final String dir, final String name) {
		if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
			return false;
		}
		return new File(dir, name).exists();
	}

	/**
	 * Returns null for empty arguments, a missing file, an I/O or class-loading error, or a file
	 * holding a null object, since null fails the instanceof check.
	 */
	public static Serializable readSerializable2(String dir, String name) {
		if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
			return null;
		}

		final File f = new File(dir, name);
		if (!f.exists()) {
			return null;
		}

		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = new FileInputStream(f);
			ois = new ObjectInputStream(fis);
			Object obj = ois.readObject();
			if (obj instanceof Serializable) {
				return (Serializable) obj;
			}
		} catch (IOException e) {
			AppLogger.logError(TAG,
					"readSerializable(,) file error.");
		} catch (ClassNotFoundException e) {
			AppLogger.logError(TAG,
					"readSerializable(,) class error.");
		} finally {
			AppUtils.closeQuietly(ois);
			AppUtils.closeQuietly(fis);
		}
		return null;
	}

	/**
	 * Works like deleteFile but for dir/name: a missing file counts as deleted and returns true.
	 */
	public static boolean deleteFileIn(String dir, String name) {
		if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
			return false;
		}

		File f = new File(dir, name);
		if (f.exists()) {
			return f.delete();
		}
		return true;
	}

	/**
	 * Reads the object on a worker thread and passes it to the callback.
	 *
	 * @param dir directory of the file
	 * @param name file name
	 * @param callback receives the object, or null on failure
	 */
	public static void readSerializableAsync(String dir, String name,
											 IFileOperateCallback<Serializable> callback) {
		execute(new ReadSerializableTask(callback, dir, name));
	}

	public static boolean existsPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		return new File(path).exists();
	}

	/**
	 * don't care path whether exists or not
	 * @param path support file path
	 * @return if path not exists. return true
	 */
	public static boolean isDirectoryEmpty(String path) {
		// An empty path, a missing path, a plain file and a directory without entries all count as
		// empty, because listFiles returns null in each of those cases.
		if (TextUtils.isEmpty(path)) {
			return true;
		}
		final File dir = new File(path);
		return AppUtils.isCollectionEmpty(FileUtils.listFiles(dir));
	}

	/**
	 * Calls the callback directly on the current thread, so for the async tasks it runs on the
	 * thread that runs the task; a null callback is skipped.
	 */
	public static <T> void notifyResult(IFileOperateCallback<T> callback, T result) {
		if (callback == null) {
			return;
		}
		callback.onFileOperateResult(result);
	}

	/**
	 * Divides by a power of 1024 and picks the unit with a strict greater-than, so exactly 1048576
	 * bytes formats as 1024K, and 1536 bytes gives 1.5K with the default pattern "###.#".
	 */
	public static String formatFileSize(long fileSize, String formatPattern) {
		String fmt = formatPattern;
		if (TextUtils.isEmpty(fmt)) {
			fmt = "###.#";
		}
		final DecimalFormat df = new DecimalFormat(fmt);

		if (fileSize > 1024 * 1024 * 1024) {
			return df.format(fileSize * 1.0 / (1024 * 1024 * 1024)) + "G";
		} else if (fileSize > 1024 * 1024) {
			return df.format(fileSize * 1.0 / (1024 * 1024)) + "M";
		} else {
			return df.format(fileSize * 1.0 / (1024)) + "K";
		}
	}

	/**
	 * 清理过期的文件。如果文件是目录的话将迭代清理。
	 * @param dir 绝对路径目录
	 * @param expired 过期时间，最小值0
	 */
	public static void clearExpiredFiles(String dir, long expired) {
		if (TextUtils.isEmpty(dir)) {
			return;
		}
		// Zero or below means everything is expired, so the whole tree is emptied; the directory
		// named by dir itself is kept.
		if (expired <= 0) {
			deleteDirectory(dir);
			return;
		}
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			return;
		}
		// A plain file at dir is deleted regardless of its age.
		if (!dirFile.isDirectory()) {
			dirFile.delete();
			return;
		}
		File[] files = dirFile.listFiles();
		if (AppUtils.isArrayEmpty(files)) {
			return;
		}
		for (File f : files) {
			// Expired subdirectories are emptied and then removed. Unexpired ones are skipped
			// whole, so old files inside them are not cleared.
			if (f.isDirectory()) {
				if (AppUtils.isFileExpired(f, expired)) {
					deleteDirectory(f.getAbsolutePath());
					f.delete();
				}
			} else {
				deleteIfExpired(f, expired);
			}
		}
	}

	/**
	 * this method is delete all file contains sub dirs under directory.
	 * be careful to use this method.
	 * @param path
	 */
	public static boolean deleteDirectory(String path) {
		// Empties a directory tree depth first and returns true without checking the individual
		// deletes; the directory at path itself stays. A path that is not a directory is deleted
		// directly, so a missing path returns false.
		if (TextUtils.isEmpty(path)) {
			return true;
		}

		final File dir = new File(path);
		if (!dir.isDirectory()) {
			return dir.delete();
		}
		File[] files = dir.listFiles();
		if (AppUtils.isArrayEmpty(files)) {
			return true;
		}
		for (File f : files) {
			if (f == null || !f.exists()) {
				continue;
			}
			if (f.isDirectory()) {
				// Children must go first because delete fails on a non-empty directory.
				deleteDirectory(f.getAbsolutePath());
				f.delete();
			} else {
				f.delete();
			}
		}
		return true;
	}

	/**
	 * Returns false only for a null or empty list; otherwise it skips empty entries and returns
	 * true whatever each deleteFile returned.
	 */
	public static boolean deleteFiles(List<String> paths) {
		if (AppUtils.isCollectionEmpty(paths)) {
			return false;
		}
		for (String path : paths) {
			if (TextUtils.isEmpty(path)) {
				continue;
			}
			FileUtils.deleteFile(path);
		}
		return true;
	}

	/**
	 * Creates dir if needed and replaces any existing dir/name with the serialized object. Returns
	 * false for empty arguments, a null object, a failed mkdirs or delete, or an IOException.
	 */
	public static boolean writeSerializable(String dir, String name, Serializable serializable) {
		if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
			return false;
		}

		if (serializable == null) {
			return false;
		}

		final File dirFile = new File(dir);
		if (!dirFile.exists()) {
			if (!dirFile.mkdirs()) {
				return false;
			}
		}

		final File newFile = new File(dirFile, name);
		if (newFile.exists()) {
			if (!newFile.delete()) {
				return false;
			}
		}

		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(newFile));
			oos.writeObject(serializable);
			oos.flush();
			return true;
		} catch (IOException e) {
			AppLogger.logError(TAG,
					"saveSerializable() error occurred.");
		} finally {
			AppUtils.closeQuietly(oos);
		}
		return false;
	}

	/**
	 * Copies src to target byte for byte, replacing an existing target. Returns false for empty or
	 * missing paths, an undeletable target, a false createNewFile or an I/O error. The target's
	 * parent directory must already exist, or createNewFile throws and the copy fails.
	 */
	public static boolean copyFile(String src, String target) {
		if (TextUtils.isEmpty(src) || TextUtils.isEmpty(target)) {
			return false;
		}
		File srcFile = new File(src);
		if (!srcFile.exists()) {
			return false;
		}
		File targetFile = new File(target);
		if (targetFile.exists()) {
			if (!targetFile.delete()) {
				return false;
			}
		}
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			if (targetFile.createNewFile()) {
				bis = new BufferedInputStream(new FileInputStream(src));
				bos = new BufferedOutputStream(new FileOutputStream(target));
				// The buffer is sized from the source; for example, a 5000-byte file gets a
				// 5000-byte buffer and a 20 MB file gets 65536 bytes.
				int bufferSize = getBufferSize(srcFile.length());
				byte[] buffer = new byte[bufferSize];
				int length = 0;
				while ((length = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, length);
				}
				bos.flush();
				return true;
			}
		} catch (FileNotFoundException e) {
			AppLogger.logError(TAG,
					"copyFile() file error occurred.");
		} catch (IOException e) {
			if (AppLogger.isDebugMode()) {
				e.printStackTrace();
			}
			AppLogger.logError(TAG,
					"copyFile() error occurred.");
		} finally {
			AppUtils.closeQuietly(bis);
			AppUtils.closeQuietly(bos);
		}
		return false;
	}

	/**
	 * Runs writeSerializable on the thread pool and reports its Boolean result to the callback, if
	 * one is given.
	 */
	public static void writeSerializableAsync(String dir, String name,
			Serializable serializable, IFileOperateCallback<Boolean> callback) {
		execute(new WriteSerializableTask(callback, dir, name, serializable));
	}

	/**
	 * Runs copyFile on the thread pool; the callback gets true or false.
	 */
	public static void copyFileAsync(String src, String target,
			IFileOperateCallback<Boolean> callback) {
		execute(new CopyFileTask(callback, src, target));
	}

	/**
	 * Returns null instead of an empty list for a null or non-directory argument or when no entry
	 * matches. A non-empty result is a fixed-size list backed by the listFiles array.
	 */
	public static List<File> listFiles(File fileDir, FilenameFilter filter) {
		if (fileDir == null) {
			return null;
		}
		if (!fileDir.isDirectory()) {
			return null;
		}
		File[] files = fileDir.listFiles(filter);
		if (AppUtils.isArrayEmpty(files)) {
			return null;
		}
		return Arrays.asList(files);
	}

	public static List<File> listFiles(File fileDir) {
		return listFiles(fileDir, null);
	}

	/**
	 * Null tasks are ignored; all others go to the shared ThreadPoolManager instance.
	 */
	public static void execute(Runnable task) {
		if (task == null) {
			return;
		}
		ThreadPoolManager.getInstance().execute(task);
	}

	/**
	 * Every returned value is positive and at most 524288, and a file below 8192 bytes gets a
	 * buffer of exactly its size. For example, 3145728 bytes falls in the 1 MB to 4 MB tier and
	 * gives 16384.
	 */
	public static int getBufferSize(long capacity) {
		// unknown size: 8 KB
		// below 8 KB: the size itself
		// below 1 MB: 8 KB
		// 1 MB - 4 MB: 16 KB
		// 4 MB - 16 MB: 32 KB
		// 16 MB - 64 MB: 64 KB
		// 64 MB - 128 MB: 128 KB
		// 128 MB and more: 512 KB
		if (capacity <= 0L) {
			return 8192;
		}
		if (capacity < 8192L) {
			return (int) capacity;
		}
		if (capacity < 1048576L) {
			return 8192;
		}
		if (capacity < 4194304L) {
			return 16384;
		}
		if (capacity < 16777216L) {
			return 32768;
		}
		if (capacity < 67108864L) {
			return 65536;
		}
		if (capacity < 134217728L) {
			return 131072;
		}
		return 524288;
	}
}
