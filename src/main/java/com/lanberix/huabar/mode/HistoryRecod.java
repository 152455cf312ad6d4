/*
 * Keeps a per-account chat history in the app's private files, encoded in GBK. Body fragments that
 * carry the marker "100000" build up in an in-memory map keyed by jid plus type. When a body with
 * "700000" arrives, one line is appended to the file jid_<account>.du. Each body is also appended
 * to a second file, jid_<account><type>.du, which ReadLastFilefromSD reads back; a "700000" body
 * removes that file instead. The synchronized methods share one instance lock, so the sleeps
 * inside the write methods hold up every other synchronized caller.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HistoryRecod {
	private String TAG = "HistoryRecod";
	private SharedPreferences mSettings;
	/**
	 * Pending records, keyed by the jid followed by the type's decimal text: jid "a@b" with type 1
	 * gives "a@b1". Each value starts with the type and "or", and each fragment adds its body
	 * followed by "|".
	 */
	private HashMap<String, String> map = new HashMap<String, String>();;
	private String sd = null;
	private Context context;
	Intent intent;
	/**
	 * Single shared instance. It is volatile so that the unsynchronized null check in getInstance
	 * sees a fully built object.
	 */
	static volatile HistoryRecod hr;

	private HistoryRecod(Context context) {
		
		mSettings = PreferenceManager.getDefaultSharedPreferences(context);
		this.context = context;
	}

	/**
	 * Checks again under the class lock, so two threads that both saw null create only one
	 * instance.
	 */
	private static synchronized void syncInit(Context context) {
		if (hr == null) {
			hr = new HistoryRecod(context);
		}
	}

	/**
	 * The context from the first call is kept for the life of the instance; contexts passed in
	 * later calls are ignored.
	 */
	public static HistoryRecod getInstance(Context context) {
		if (hr == null) {
			syncInit(context);
		}
		return hr;
	}

	/**
	 * Routes one body by its markers. Say key "x1" holds "1orA100000|". A body "B100000" extends
	 * it to "1orA100000|B100000|". A body "700000" then writes "1orA100000|B100000|t<now>" and
	 * drops the key. With no pending key, "700000" alone writes "1ort<now>". A body with neither
	 * marker changes only the last file.
	 */
	public synchronized void setMap(int type, String jid, String body) {
		// The last file is reset when a record ends; otherwise it collects each body followed by
		// "|".
		if (body.contains("700000")) {
			removeLastFile(jid, type);
		} else {
			WriteLastFiletoSD(jid, body, type);
		}
		if (map.containsKey(jid + type)) {
			if (body.contains("700000") && !body.contains("100000")) {
				long time = System.currentTimeMillis();

				String res = map.get(jid + type) + "t" + time + "\n";
				map.remove(jid + type);
				WriteFiletoSD(jid, res);
			} else if (body.contains("700000") && body.contains("100000")) {

				long time = System.currentTimeMillis();
				// Splits on the literal "700000|0", and each piece becomes its own line with the
				// same timestamp. Only the first piece takes the pending prefix, because the key
				// is removed right after it.
				String[] temp = body.split("700000\\|0");
				for (int i = 0; i < temp.length; i++) {
					if (map.get(jid + type) == null) {
						String res = type + "or" + temp[i] + "|t" + time + "\n";
						WriteFiletoSD(jid, res);
					} else {
						String res = map.get(jid + type) + temp[i] + "|t" + time
								+ "\n";
						map.remove(jid + type);
						WriteFiletoSD(jid, res);
					}
				}
			} else if (!body.contains("700000") && body.contains("100000")) {
				String res = map.get(jid + type);
				res += body + "|";
				map.put(jid + type, res);
			}
		} else {
			if (body.contains("700000") && !body.contains("100000")) {
				String res = type + "ort" + System.currentTimeMillis() + "\n";
				map.remove(jid + type);
				WriteFiletoSD(jid, res);
			} else if (body.contains("700000") && body.contains("100000")) {

				long time = System.currentTimeMillis();
				// Same split as above, but every piece starts fresh with the type and "or", since
				// nothing is pending.
				String[] temp = body.split("700000\\|0");
				for (int i = 0; i < temp.length; i++) {
					String d = type + "or" + temp[i] + "|t" + time + "\n";
					map.remove(jid + type);
					WriteFiletoSD(jid, d);
				}
			} else if (!body.contains("700000") && body.contains("100000")) {
				// Starts a pending record. Nothing reaches the history file until a "700000" body
				// arrives.
				String res = type + "or" + body + "|";
				map.put(jid + type, res);
			}
		}
	}

	/**
	 * Flushes the pending record whose key is jid+body, so body must be the type's decimal text,
	 * e.g. "1". This form puts "|" before the "t" and the timestamp. When no entry is pending,
	 * nothing is written.
	 */
	public synchronized void setMap(String jid, String body) {

		if (map.containsKey(jid + body)) {
			long time = System.currentTimeMillis();
			String res = map.get(jid + body) + "|t" + time + "\n";
			map.remove(jid + body);
			WriteFiletoSD(jid, res);
		}
	}

	/**
	 * Writes out every pending record with the current time appended. Entries stay in map after
	 * being written.
	 */
	public synchronized void getMap() {

		if (map.size() > 0) {
			ArrayList<myFriend> map_list = new ArrayList<myFriend>();
			Iterator iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				long time = System.currentTimeMillis();
				myFriend temp = new myFriend();
				// Drops the last character of the key, which is the one-digit type that setMap
				// appended: "a@b1" gives "a@b".
				temp.setJid(((String) entry.getKey()).substring(0,
						((String) entry.getKey()).length() - 1));
				temp.setBody((String) entry.getValue() + "t" + time + "\n");
				map_list.add(temp);
			}

			// Writes in the reverse of the map's iteration order; a HashMap's order is itself
			// unspecified.
			for (int i = map_list.size() - 1; i >= 0; i--) {
				myFriend temp = map_list.get(i);
				WriteFiletoSD(temp.getJid(), temp.getBody());
			}
		}
	}

	/**
	 * Appends one record to jid_<account>.du in the app's private files. The 500 ms sleep happens
	 * while the instance lock is held.
	 */
	public synchronized void WriteFiletoSD(String jid, String body) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			Log.e("HistoryRecod", "Exception", e);
		}
		FileOutputStream out = null;
		try {
			// 这个方法会将对应的文件以追加的形式创建到本地！
			out = context.openFileOutput(jid + "_" + getNameFromJID() + ".du",
					Context.MODE_APPEND);

			// The GBK charset must match the one that ReadFilefromSD decodes with.
			out.write(body.getBytes("GBK"));
			out.flush();
			out.close();
		} catch (Exception e) {
			// Failures are reported only by broadcast. A message containing "space" sends the
			// no-space action and any other message sends the write-error action, each only while
			// its preference flag is true (the default). An exception with no message is dropped.
			if (e != null && e.getMessage() != null) {

				if (e.getMessage().toString().contains("space")) { // 如果SD卡空间不足，弹出提示框
					if (mSettings.getBoolean("no_space", true)) {
						intent = new Intent();
						intent.setAction("no.sdcard.space.action");
						context.sendBroadcast(intent);
					}
				} else {
					if (mSettings.getBoolean("write_error", true)) {
						intent = new Intent();
						intent.setAction("write.sdcard.error.action");
						context.sendBroadcast(intent);
					}
				}
			}
		} finally {
			// A second close on a FileOutputStream does nothing; this one covers the path where
			// write threw before the first close.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					Log.e("HistoryRecod", "Exception", e);
				}
			}
		}
	}

	/**
	 * Returns the lines that contain "100000", skipping blank ones. The loop stops once ready()
	 * reports no more buffered input. Any failure, including a missing file, yields null rather
	 * than an empty list.
	 */
	public ArrayList<String> ReadFilefromSD(String jid) {
		ArrayList<String> temp = new ArrayList<String>();
		try {
			FileInputStream in = context.openFileInput(jid + "_"
					+ getNameFromJID() + ".du");

			InputStreamReader inputStreamReader = null;
			inputStreamReader = new InputStreamReader(in, "GBK");
			BufferedReader reader = new BufferedReader(inputStreamReader);
			String line;
			while ((reader.ready())) {
				line = reader.readLine();
				if (line.trim() != null && !("".equals(line.trim()))
						&& line.trim().contains("100000")) {
					temp.add(line);
				}
			}
			inputStreamReader.close();
			in.close();
			reader.close();
		} catch (Exception e) {
			temp = null;

		}
		return temp;

	}

	/**
	 * Deletes jid_<account><type>.du if it exists. The method is not synchronized itself, but
	 * setMap calls it under the lock.
	 */
	public void removeLastFile(String jid, int type) {
		String path = context.getFileStreamPath(jid + "_"
				+ getNameFromJID() + type + ".du").getPath();
		Log.d(TAG, "s===" + path);
		File file = new File(path);

		if (file.exists()) {
			file.delete();
		}

	}

	/**
	 * Appends body plus "|" to the per-type last file. Bodies "A" and then "B" leave "A|B|" on one
	 * line, which ReadLastFilefromSD returns as "A|B".
	 */
	public synchronized void WriteLastFiletoSD(String jid, String body, int type) {

		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Log.e("HistoryRecod", "Exception", e);
		}
		FileOutputStream out = null;

		// 这个文件的路径 /data/data/com.lanberix.huabar/files/
		try {
			out = context.openFileOutput(jid + "_" + getNameFromJID() + type
					+ ".du", Context.MODE_APPEND);

			out.write((body + "|").getBytes("GBK"));
			out.flush();
			out.close();
		} catch (Exception e) {

			if (e.getMessage().toString().contains("space")) { // 如果SD卡空间不足，弹出提示框
				if (mSettings.getBoolean("no_space", true)) {
					intent = new Intent();
					intent.setAction("no.sdcard.space.action");
					context.sendBroadcast(intent);
				}
			} else {
				if (mSettings.getBoolean("write_error", true)) {
					intent = new Intent();
					intent.setAction("write.sdcard.error.action");
					context.sendBroadcast(intent);
				}
			}
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					Log.e("HistoryRecod", "Exception", e);
				}
			}
		}
	}

	/**
	 * Reads only the first line and strips one trailing "|". The result is null unless the line
	 * contains "100000". An empty file also yields null.
	 */
	public String ReadLastFilefromSD(String jid, int type) {
		String temp = null;
		try {

			FileInputStream in = context.openFileInput(jid + "_"
					+ getNameFromJID() + type + ".du");

			InputStreamReader inputStreamReader = null;
			inputStreamReader = new InputStreamReader(in, "GBK");
			BufferedReader reader = new BufferedReader(inputStreamReader);
			temp = reader.readLine();
			temp = temp == null ? null : temp.trim();
			if (temp != null && !("".equals(temp)) && temp.contains("100000")) {
				if (temp.endsWith("|")) {
					temp = temp.substring(0, temp.length() - 1);
				}
			} else {

				temp = null;
			}
			inputStreamReader.close();
			in.close();
			reader.close();
		} catch (Exception e) {
			temp = null;
		}
		return temp;
	}

	/**
	 * Returns the text before the first '@' of the stored "account_username": "tom@host" gives
	 * "tom". With no '@', indexOf returns -1 and substring throws. Every file name built here
	 * depends on this value.
	 */
	public String getNameFromJID() {
		String jid = mSettings.getString("account_username", "");
		String name = jid.substring(0, jid.indexOf('@'));
		return name;
	}

}
