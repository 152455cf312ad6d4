/*
 * Stores one text chat history per contact as GBK lines of the form "name|text|time", in <sd
 * path>/huaba/user/<account>/talkfiles/<jid>_<account>.txt. Every change reads the whole file,
 * edits it as a string and writes it back. It then posts message 5 to the static mHandler after 50
 * ms, so a listener can reload. ReadFilefromSD parses the lines back into maps with the keys name,
 * text and time, and turns the line-break marker back into newlines. Of the methods that change
 * the file, only removeAllMessFileBySD is not synchronized on the single instance.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class HistoryTextRecod {
	private static String TAG = "HistoryTextRecod";
	private SharedPreferences mSettings;
	private Context context;
	Intent intent;
	/**
	 * The single instance, built once under the class lock by syncInit.
	 */
	static volatile HistoryTextRecod hr;
	/** 聊天记录变化后接收通知的Handler */
	public static Handler mHandler = null;
	/**
	 * Stored in place of each "\n" so that one message stays on one line of the file.
	 */
	String lineBreak = "<换行>"; //换行符

	private HistoryTextRecod(Context context) {

		mSettings = PreferenceManager.getDefaultSharedPreferences(context);
		this.context = context;
	}

	private static synchronized void syncInit(Context context) {
		if (hr == null) {
			hr = new HistoryTextRecod(context);
		}
	}

	public static HistoryTextRecod getInstance(Context context) {
		if (hr == null) {
			syncInit(context);
		}
		return hr;
	}

	/**
	 * Type 0 means the account's own message and is stored under the name "我", which the adapter
	 * checks to choose the layout. Other types store the jid as the name. "|" inside body is not
	 * escaped; ReadFilefromSD takes the first field as the name and the last as the time.
	 */
	public synchronized void setMap(int type, String jid, String body) {

		long time = System.currentTimeMillis();
		Log.d(TAG,"setMap body11=="+body);
		String res;
		// Each newline becomes the marker: "hi\nyo" is stored as "hi<换行>yo".
		if (body.contains("\n")) {
			Log.e(TAG,"setMap body.contains\n");
			body = body.replaceAll("\n", lineBreak);
		}
		Log.d(TAG,"setMap body22=="+body);
		if (type == 0) {
			res = "我" + "|" + body + "|" + time + "\n";
		} else {
			res = jid + "|" + body + "|" + time + "\n";
		}

		WriteFiletoSD(jid, res);
	}

	/**
	 * Rewrites the whole file as its old content plus body. The 500 ms sleep runs under the
	 * instance lock, so successive writes are spaced at least that far apart. The handler is
	 * notified even when the write failed.
	 */
	public synchronized void WriteFiletoSD(String jid, String body) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			Log.e(TAG, "WriteFiletoSD Exception", e);
		}
		String res = "";
		String path = getFilePath(jid);
		try {
			@SuppressWarnings("unused")
			byte[] buffer;
			File myPath;

			myPath = new File(path);

			boolean isFileExist = myPath.exists();
			if (!isFileExist) {
				// A new file starts out empty. createNewFile needs the folder, which getFilePath
				// has already made.
				myPath.createNewFile();
			} else {
				FileInputStream inStream;
				inStream = new FileInputStream(path);
				try {
					// available() sizes the buffer to the local file's length, and one read is
					// made into it. The decoded old content is kept in res.
					buffer = new byte[inStream.available()];
					if (inStream != null) {
						inStream.read(buffer);
						res += EncodingUtils.getString(buffer, "GBK");
						inStream.close();
					}
				} finally {
					inStream.close();
				}
			}
			// Opening without append truncates the file, so res must already hold everything that
			// is to be kept.
			FileOutputStream out = new FileOutputStream(path);
			try {
				Log.d(TAG,"WriteFiletoSD res + body ="+res  + body);
				buffer = (res + body).getBytes("GBK");
			if (out != null) {
				
				out.write(buffer);
				
				out.close();
			}
			} finally {
				out.close();
			}
			String[] temp = (res + body).split("\n");
		} catch (Exception e) {
			// As in HistoryRecod, a message containing "space" sends the no-space broadcast and
			// any other message sends the write-error broadcast, each only while its preference
			// flag is true.
			if (e.getMessage().toString().contains("space")) { // 如果SD卡空间不足，弹出提示框
				Log.e(TAG,"WriteFiletoSD Exception if-");
				if (mSettings.getBoolean("no_space", true)) {
					intent = new Intent();
					intent.setAction("no.sdcard.space.action");
					context.sendBroadcast(intent);
				}
			} else {
				Log.e(TAG,"WriteFiletoSD Exception else-");
				if (mSettings.getBoolean("write_error", true)) {
					intent = new Intent();
					intent.setAction("write.sdcard.error.action");
					context.sendBroadcast(intent);
				}
			}
			e.printStackTrace();
		}
		// 通知Handler聊天记录已更新
		if (mHandler != null) {
			Message msg = new Message();
			msg.what = 5;
			// obj carries the jid; the delete methods post an empty message 5 instead.
			msg.obj = jid;
			mHandler.sendMessageDelayed(msg, 50);
		}
	}

	/**
	 * 
	 * @param jid
	 *
	 * @Title: removeAllMessFileBySD
	 * @Description: 删除所有的消息
	 * @return: void
	 */
	public void removeAllMessFileBySD(String jid) {
		// Deletes the contact's file outright. The handler then gets what 5 with no jid.
		try {
			File f = new File(getFilePath(jid));
			if (f.exists()) {
				f.delete();
			}
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(5, 50);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"removeAllMessFileBySD--"+e);
		}

	}

	/**
	 * @param jid
	 * @param index
	 *
	 * @Title: removeOneMessFromSd
	 * @Description: 从消息列表中将当前内容移除
	 * @return: void
	 */
	public synchronized void removeOneMessFromSd(String jid, int index) {
		try {
			@SuppressWarnings("unused")
			byte[] buffer;
			String res = "";
			String path = getFilePath(jid);
			File myPath = new File(path);
			boolean isFileExist = myPath.exists();
			if (!isFileExist) {
				// A missing file returns here, and the handler at the end is not notified.
				return;
			} else {
				FileInputStream inStream;
				inStream = new FileInputStream(path);
				buffer = new byte[inStream.available()];
				if (inStream != null) {
					inStream.read(buffer);
					res = EncodingUtils.getString(buffer, "GBK");
					// index is a zero-based line number in the file. Every other line is kept,
					// with its "\n" restored. An index past the end rewrites the file with its
					// content unchanged.
					String[] res1 = res.split("\n");
					res = "";
					for (int i = 0; i < res1.length; i++) {
						if (i != index) {
							res += res1[i] + "\n";
						}
					}
					inStream.close();
				}
			}
			// Writes the result back in full, replacing the old content.
			FileOutputStream out = new FileOutputStream(path);
			buffer = res.getBytes("GBK");

			if (out != null) {
				out.write(buffer);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"WriteFiletoSD e" + e);
		}
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(5, 50);
		}
	}

	/**
	 * 当超过1500条消息时，删除最前面500条消息
	 */
	public synchronized void removeFiveFromSd(String jid) {
		try {
			byte[] buffer;
			String res = "";
			String path = getFilePath(jid); //获取文件路径
			File myPath = new File(path);
			boolean isFileExist = myPath.exists();
			if (!isFileExist) {
				return;
			} else {
				FileInputStream inStream;
				inStream = new FileInputStream(path);
				buffer = new byte[inStream.available()];
				if (inStream != null) {
					inStream.read(buffer);
					String res1 = EncodingUtils.getString(buffer, "GBK");
					Log.d(TAG,"removeOneMessFromSd res=="+res1);
					String[] aa = res1.split("\n");
					res = "";
					for (int i = 0; i < aa.length; i++) {
						// Keeps the lines from index 500 on, so a file of 1600 lines ends up with
						// 1100. The caller checks the count; a file of 500 lines or fewer becomes
						// empty.
						if (i >= 500) {
							res += aa[i] + "\n";
						}
					}
					Log.d(TAG,"removeOneMessFromSd res=="+res);
					inStream.close();
				}
			}
			FileOutputStream out = new FileOutputStream(path);
			buffer = res.getBytes("GBK");

			if (out != null) {
				out.write(buffer);
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"WriteFiletoSD e" + e);
		}
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(5, 50);
		}
	}

	/**
	 * Returns null when the file can't be read, for example when it doesn't exist yet, and an
	 * empty list for an empty file. Entries come back in file order, oldest write first.
	 */
	public synchronized ArrayList<HashMap<String, String>> ReadFilefromSD(String jid) {
		ArrayList<HashMap<String, String>> temp = new ArrayList<HashMap<String, String>>();
		try {
			@SuppressWarnings("unused")
			byte[] buffer;
			String res = "";
			FileInputStream inStream = new FileInputStream(getFilePath(jid));
			buffer = new byte[inStream.available()];
			if (inStream != null) {
				inStream.read(buffer);
				res = EncodingUtils.getString(buffer, "GBK");

				inStream.close();
			}
			if (res != null && res.length() > 0) {
				// The regex "\\\n" is an escaped newline, so it splits on "\n" alone. split drops
				// trailing empty strings, so the final newline adds no entry.
				String[] content = res.split("\\\n");
				for (int i = 0; i < content.length; i++) {
					HashMap<String, String> map = new HashMap<String, String>(); //将结果存储在ArrayList当中
					String[] ss = content[i].split("\\|");
					if (ss.length > 3) { // "|" inside the text: name is first, time is last
						String text = ss[1];
						for (int j = 2; j < ss.length - 1; j++) {
							text += "|" + ss[j];
						}
						// For example, "a@b|x|y|123" becomes name "a@b", text "x|y" and time
						// "123".
						ss = new String[] { ss[0], text, ss[ss.length - 1] };
					}
					// A line with no "|" has no ss[1]. The exception is caught here, and only that
					// line is skipped.
					try {
						map.put("name", ss[0]);
						if (ss[1].contains(lineBreak)) {
							ss[1] = ss[1].replaceAll(lineBreak, "\n");
						}
						map.put("text", ss[1]);
						if (ss.length > 2) {
							map.put("time", ss[2]);
						} else {
							// A line with only two fields has no time; "0" makes the adapter fall
							// back to "00:00".
							map.put("time", "0");
						}
						temp.add(map);
					} catch (Exception e) {
						Log.e(TAG,"ReadFilefromSD");
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"ReadFilefromSD-Exception-" + e);
			e.printStackTrace();
			temp = null;
		}
		return temp;
	}

	/**
	 * Text before the first '@' of "account_username". Throws if there is no '@'.
	 */
	private String getNameFromJID() {
		String jid = mSettings.getString("account_username", "");
		String name = jid.substring(0, jid.indexOf('@'));
		return name;
	}

	/**
	 * 获取文件路径path
	 * 
	 * @param jid
	 * @return
	 */
	private String getFilePath(String jid) {
		StringBuffer sb = new StringBuffer(BitmapCache.getInstance().getSdPath());
		sb.append("/huaba/user");
		sb.append("/");
		sb.append(getNameFromJID());
		sb.append("/talkfiles");
		sb.append("/");
		String parent = sb.toString();
		File myParent = new File(parent);
		if(!myParent.exists()){
			myParent.mkdirs();
		}
		sb.append(jid);
		sb.append("_");
		sb.append(getNameFromJID());
		sb.append(".txt");
		Log.d(TAG,"getFilePath==="+sb.toString());
		return sb.toString();
	}

}
