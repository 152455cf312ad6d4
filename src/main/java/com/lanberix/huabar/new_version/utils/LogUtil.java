/*
 * Wraps android.util.Log behind a static on/off switch that is off by default, so nothing is
 * logged until setLogEnable(true) is called. Each message is written between two copies of a
 * decoration line at the same level, under either the given tag or a shared default tag. TAG,
 * mDecoration and mLogEnable are static, so a setter changes the output for every caller.
 * writeToLog instead writes one entry to a file under the writable SD path.
 */
package com.lanberix.huabar.new_version.utils;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class LogUtil {

	/**
	 * Used by the one-argument overloads; setTag changes it globally.
	 */
	private static String TAG = "huabar";
	private static String mDecoration = "**********************************************************";
	private static boolean mLogEnable = false;

	/** 每次进来之前先调用是否打印log接口 参数为是否打印 */
	public static void setLogEnable(boolean isDebug) {
		mLogEnable = isDebug;
	}

	public static void setTag(String tag) {
		TAG = tag;
	}

	/**
	 * Though an instance method, it writes the static field and so changes the decoration for
	 * every call.
	 */
	public void setDecoration(String decoration) {
		mDecoration = decoration;
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (mLogEnable) {
			// The decoration, message and decoration are three separate log calls at the same
			// level under the same tag.
			Log.i(tag, mDecoration);
			Log.i(tag, msg);
			Log.i(tag, mDecoration);
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (mLogEnable) {
			Log.e(tag, mDecoration);
			Log.e(tag, msg);
			Log.e(tag, mDecoration);
		}
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (mLogEnable) {
			Log.d(tag, mDecoration);
			Log.d(tag, msg);
			Log.d(tag, mDecoration);
		}
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (mLogEnable) {
			Log.w(tag, mDecoration);
			Log.w(tag, msg);
			Log.w(tag, mDecoration);
		}
	}

	public static boolean isDebug() {
		return mLogEnable;
	}

	/**
	 * Any existing file is deleted and recreated first, so append mode never finds older text.
	 * Each call leaves only the separator plus the newest content. Exceptions are printed and
	 * swallowed, so callers get no failure signal.
	 */
	public static void writeToLog(String filename, String content) {
		File f = new File(CommonUtil.getWritableSdPath(), filename);
		FileOutputStream fout = null;
		OutputStreamWriter writer = null;
		BufferedWriter bw = null;
		try {
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
			fout = new FileOutputStream(f, true);
			writer = new OutputStreamWriter(fout);
			bw = new BufferedWriter(writer);
			bw.write("\n----------------------" + "\n" + content);
			bw.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
