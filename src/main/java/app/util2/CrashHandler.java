/*
 * Catches uncaught exceptions process-wide, writes a crash report to disk, and later uploads the
 * saved reports over the XMPP game adapter. init must run first, because it stores the Context and
 * installs this handler in front of the previous default one. On a crash the throwable goes to
 * UMCrash, handleCrash builds a text report from collectCrashInfo plus the stack traces, and
 * saveCrashInfoToFile writes it to a private crash-<millis>.cr file and a .txt copy on external
 * storage before the process is killed. sendCrashReports later reads the private files in name
 * order and deletes each one that was sent.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import app.util.AppUtils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * 全局未捕获异常处理, 保存崩溃信息到本地并可上报到服务器
 */
public class CrashHandler implements UncaughtExceptionHandler {
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	public static CrashHandler instance;
	/**
	 * The handler that was installed before init ran; uncaughtException passes the crash to it
	 * only when handleCrash returns false.
	 */
	public UncaughtExceptionHandler defaultHandler;
	/**
	 * Written as the customTag value at the top of every report that collectCrashInfo builds.
	 */
	public final String tagVersion = "09161800";

	public CrashHandler() {

	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/** 设备信息 **/
	public Properties info = new Properties();

	/**
	 * Set by init; handleCrash, saveCrashInfoToFile and collectCrashInfo all read it, so init must
	 * run before any crash is handled.
	 */
	public Context context;

	/**
	 * Saves the current default handler so it can still be delegated to, then makes this object
	 * the default for every thread.
	 */
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Hands the throwable to the UMCrash SDK as a custom log before the local report is
		// written.
		UMCrash.generateCustomLog(ex, "umCrashHandle");
		if (!handleCrash(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// Pauses 3000 ms, then tells MobclickAgent the process is ending and kills it; an
			// interrupt only cuts the pause short.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e("CrashHandler", "Error : ", e);
			}
			MobclickAgent.onKillProcess(context);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}

	}

	/**
	 * 自定义错误处理, 收集设备信息并保存错误报告到本地.
	 *
	 * @param ex
	 * @return 总是返回 true
	 */
	public final boolean handleCrash(Throwable ex) {
		// A null throwable produces no report but still counts as handled, so the process is still
		// killed.
		if (ex == null) {
			return true;
		}

		ex.getLocalizedMessage();

		// 收集设备信息
		collectDeviceInfo(context);
		// 保存错误报告文件
		saveCrashInfoToFile(ex);

		return true;
	}

	/**
	 * Fills the info properties with the app version and the device's Build values; keys that
	 * repeat on later calls overwrite the earlier values.
	 */
	public void collectDeviceInfo(Context ctx) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				info.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
				info.put("versionCode", "" + pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "Error while collect package info", e);
		}
		// Reads every static field of android.os.Build by reflection; a null value makes toString
		// throw, which is caught and logged so the loop moves on to the next field.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				info.put(field.getName().toString(), field.get(null).toString());
			} catch (Exception e) {
				Log.e("CrashHandler", "Error while collect crash info", e);
			}
		}
	}

	/**
	 * @return String 保存到应用私有目录的文件名, 出错时返回 null
	 * @Description: 保存错误信息到文件中
	 */
	public final String saveCrashInfoToFile(Throwable ex) {
		// Prints the top-level trace into an in-memory buffer, then each cause in the chain,
		// outermost first.
		StringWriter info = new StringWriter();
		PrintWriter printWriter = new PrintWriter(info);

		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		printWriter.close();
		// Report layout: the key:value header from collectCrashInfo, a newline, then the traces.
		String result = collectCrashInfo(context) + "\n" + info.toString();
		// When the report contains this marker, it increments a persisted counter under
		// close_yw_tag, starting from 0; commit writes synchronously, so the value is stored
		// before the process is killed.
		if (!CommonUtils.isBlank(result) && result.contains("wxlib.util.SysUtil.isDebug")) {
			int i = HuabaApplication.mSettings.getInt("close_yw_tag", 0);
			HuabaApplication.mSettings.edit().putInt("close_yw_tag", ++i).commit();
		}
		Log.i("CrashHandler", "------------>result:" + result);

		// Any exception in either write below lands in the catch and yields null, even if the
		// private .cr file was already written.
		try {
			// For example, a timestamp of 12345 gives the file name crash-12345.cr.
			long timestamp = System.currentTimeMillis();
			String time = "-" + timestamp;
			String fileName = "crash" + time + ".cr";
			// Writes into the app's private files directory, which is the directory listCrashFiles
			// and sendCrashReports read.
			FileOutputStream trace = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				trace.write(result.getBytes());
				trace.flush();
			} finally {
				trace.close();
			}

			// A second copy goes under <storage root>/huaba/common/crash/, named by the formatted
			// crash time with a .txt extension.
			File dir = null;
			String path = AppUtils.getStorageRoot();
			dir = new File(path + "/huaba/common/crash/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(path + "/huaba/common/crash/" + CommonUtils.formatFileTime(new Date(System.currentTimeMillis())) + ".txt");
			try {
				fos.write(result.getBytes());
				fos.flush();
			} finally {
				fos.close();
			}

			// Only the private file's name is returned; handleCrash ignores it.
			return fileName;
		} catch (Exception e) {
			Log.e("CrashHandler", "an error occured while writing report file...", e);
		}
		return null;
	}

	/**
	 * @Description: 发送crash日志到服务器
	 */
	public void reportCrashes(Context context, IXmppFacade xmppFacade) {
		sendCrashReports(context, xmppFacade);
	}

	/**
	 * @Description: 主动记录业务上的crash日志
	 */
	public void handleException(Throwable ex) {
		// Records a caught throwable through the same report path as a crash, without killing the
		// process.
		handleCrash(ex);
	}

	public void handleThrowable(Throwable ex) {
		handleException(ex);
	}

	/**
	 * @Description: 按文件名顺序发送crash日志到服务器, 发送成功的文件会被删除
	 */
	public final void sendCrashReports(Context context, IXmppFacade xmppFacade) {
		// A null list (the directory could not be read) or an empty one sends nothing.
		String[] crFiles = listCrashFiles(context);
		if (crFiles != null && crFiles.length > 0) {
			// TreeSet orders names lexicographically, so crash-<millis> names of equal length go
			// oldest first; a file whose send fails stays for the next call.
			TreeSet<String> sortedFiles = new TreeSet<>();
			sortedFiles.addAll(Arrays.asList(crFiles));
			for (Iterator<String> iter = sortedFiles.iterator(); iter.hasNext(); ) {
				String fileName = iter.next();
				File cur = new File(context.getFilesDir(), fileName);
				Log.i("CrashHandler", "crpath:" + cur.getPath());
				if (sendCrashFile(context, cur, xmppFacade)) {
					// delete file
					cur.delete();
				}
			}
		}
	}

	/**
	 * @return boolean 发送成功返回 true
	 * @Description: 发送crash日志文件
	 */
	public final boolean sendCrashFile(Context context, File sendFile, IXmppFacade xmppFacade) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(sendFile);
			// Reads the whole file as one string using the platform default charset, the same one
			// getBytes used when the file was written.
			byte[] data = new byte[fis.available()];
			fis.read(data);
			String content = new String(data);

			// Returns false, which keeps the file, when the XMPP connection is down, there is no
			// game adapter, or the content is blank.
			if(XmppStatusHelper.getInstance().isConnected(xmppFacade, context) && xmppFacade.getGameAdapter() != null && !CommonUtils.isBlank(content)){
				xmppFacade.getGameAdapter().reqSendCrash(content);
			} else
				return false;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// True means reqSendCrash returned without a RemoteException; nothing here checks that the
		// server accepted the report.
		return true;
	}

	/**
	 * @return String[] 文件名数组
	 * @Description: 列出crash日志文件
	 */
	public final String[] listCrashFiles(Context context) {
		// Returns the names in the app's private files directory that CrFileFilter accepts;
		// File.list returns null if the directory cannot be listed.
		return context.getFilesDir().list(new CrFileFilter(this));
	}

	/**
	 * 收集程序崩溃的设备信息(第二种方式)
	 */
	public String collectCrashInfo(Context context) {
		// Builds one key:value line per item: customTag, versionName, versionCode, each Build
		// field, then wrongTime.
		StringBuffer crashStr = new StringBuffer();
		crashStr.append("customTag");
		crashStr.append(":");
		crashStr.append(tagVersion);
		crashStr.append("\n");

		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				crashStr.append("versionName:");
				crashStr.append(pi.versionName == null ? "not set" : pi.versionName);
				crashStr.append("\n");
				crashStr.append("versionCode:");
				crashStr.append(pi.versionCode);
				crashStr.append("\n");
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("CrashHandler", "Error while collect package info", e);
		}

		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				crashStr.append(field.getName());
				crashStr.append(":");
				// StringBuffer.append(Object) writes "null" for a null value, so unlike
				// collectDeviceInfo, no exception is raised here.
				crashStr.append(field.get(null));
				crashStr.append("\n");

				Log.d("CrashHandler", field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e("CrashHandler", "Error while collect crash info", e);
			}
		}
		// wrongTime is the epoch milliseconds at collection time; it ends the header with no
		// trailing newline, and saveCrashInfoToFile adds one.
		crashStr.append("wrongTime:");
		crashStr.append(System.currentTimeMillis());
		return crashStr.toString();
	}
}
