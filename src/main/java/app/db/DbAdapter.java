/*
 * Wraps one shared SQLite database, reached through PaintGameDatabaseHelper, with reads and writes
 * for many app tables: apply counts, message and order status, feedback, note history, sections,
 * hot works, inquiries, note comments, forum replies, custom brushes and note parts. Each query or
 * write is bracketed by acquireWritable, which fetches the writable database and counts the open,
 * and closeIfIdle, which drops that count and closes the helper once nothing is pending and no
 * save flag is raised. Rows come back as model objects filled column by column from a Cursor. Most
 * methods catch exceptions, print them and return a default such as 0, -1, false, null or an empty
 * list. helperLock guards the helper, the database field and the counters, while readLock and
 * partLock only serialise their own groups of methods.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.brush.BitmapCache;
import app.model.ContentBlock;
import app.model.FeedItem;
import app.model.RankEntry;
import app.model.SettingsBean;
import app.util2.AppHelper;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.Feedback;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.RankInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getInstance keeps a single shared instance, but the constructor is public, so other instances
 * can exist, each with its own helper, counters and save flags.
 */
public class DbAdapter {
	/**
	 * Set lazily by getInstance and never cleared in this class.
	 */
	public static DbAdapter instance;
	/**
	 * Public, but the accessors below read and write it under helperLock; acquireWritable replaces
	 * it on every call.
	 */
	public PaintGameDatabaseHelper helper;
	/**
	 * Holds whatever the helper last returned from getWritableDatabase, so it can refer to a
	 * database the helper has since closed.
	 */
	public SQLiteDatabase database;
	
	/**
	 * Guards helper, database, openCount and threadOpens, so opening and closing never interleave
	 * with each other.
	 */
	public Object helperLock = new Object();
	/**
	 * Serialises the feedback, inquiry, note comment and forum reply methods against each other;
	 * the other methods do not take it.
	 */
	public Object readLock = new Object();
	/**
	 * Taken by saveNotePart and deleteNotePart; queryNotePart reads without it.
	 */
	public Object partLock = new Object();
	/**
	 * Number of acquireWritable calls not yet matched by closeIfIdle, in total and per thread.
	 * Both are guarded by helperLock.
	 */
	private int openCount = 0;
	/**
	 * A one-element array lets the count be changed in place without calling set(). closeIfIdle
	 * only lowers openCount when this thread's own count is above zero, so a close with no open on
	 * the same thread cannot push openCount below zero.
	 */
	private final ThreadLocal<int[]> threadOpens = new ThreadLocal<int[]>() {
		@Override
		protected int[] initialValue() { return new int[1]; }
	};
	
	/**
	 * While any of these three flags is true, closeIfIdle leaves the helper open even when
	 * openCount reaches 0.
	 */
	public boolean savingHotOpus = false;
	public boolean savingForum = false;
	public boolean savingOrder = false;
	/**
	 * The application context, not the caller's, is kept so the helper does not hold a
	 * shorter-lived context such as an Activity.
	 */
	public Context appContext;

	/**
	 * The first call with a non-null context builds the instance; a null context before then
	 * returns null, and later calls ignore their argument.
	 */
	public static DbAdapter getInstance(Context context) {
		if(instance==null && context!=null) { instance = new DbAdapter(context); }
		return instance;
	}
	
	/**
	 * Only builds the helper; no database is opened until the first acquireWritable.
	 */
	public DbAdapter(Context context) { appContext = context.getApplicationContext(); setHelper(new PaintGameDatabaseHelper(appContext));}

	public void setHelper(PaintGameDatabaseHelper helper) { synchronized (helperLock) { this.helper = helper; } }

	public PaintGameDatabaseHelper getHelper() { synchronized (helperLock) { return helper; } }

	public SQLiteDatabase getDatabase() { synchronized (helperLock) { return database; } }

	public void setDatabase(SQLiteDatabase database) { synchronized (helperLock) { this.database = database; } }

	/********************************************* apply times start*************************************************************************************************/
	public void saveApplyTimes(int noteid ,int count,int maxId) {
		// Upsert: counts the rows for noteid in one open/close pair, then updates or inserts in a
		// second pair. If the query throws, existing stays 0 and a new row is inserted.
		int existing = 0;
		Cursor cursor = null;
		try {
			acquireWritable();
			cursor = getDatabase().query("apply_times", null,"apply_noteid=?",
										new String[]{String.valueOf(noteid)}, null, null, null,null);
			existing = cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeIfIdle();
		}

		// For example, one stored row for note 12 gives existing 1, so updateApplyTimes(12, count,
		// maxId) runs; no row gives an insert.
		if(existing>0){
			updateApplyTimes(noteid, count,maxId);
		}else{
			insertApplyTimes(noteid, count,maxId);
		}
		
	}
	
	/**
	 * Writes all three columns without looking for an existing row for noteid; saveApplyTimes is
	 * the method that checks first.
	 */
	public void insertApplyTimes(int noteid,int count,int maxId){
		try {
			acquireWritable();
			ContentValues contentValues = new ContentValues();
			contentValues.put("apply_noteid", noteid);
			contentValues.put("apply_times", count);
			contentValues.put("apply_max_id", maxId);
			
			getDatabase().insert("apply_times", null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeIfIdle();
		}
	}
	
	public void updateApplyTimes(int noteid,int count,int maxId){
		try {
			acquireWritable();
			ContentValues contentValues = new ContentValues();
			// Only positive values are written. For example, count 0 and maxId 7 updates
			// apply_max_id and keeps the stored count. If both are 0 or less, the values are
			// empty, SQLiteDatabase.update throws IllegalArgumentException, and the catch prints
			// it.
			if(count>0) {
				contentValues.put("apply_times", count);
			}
			if(maxId>0) {
				contentValues.put("apply_max_id", maxId);
			}
			getDatabase().update("apply_times", contentValues,"apply_noteid=?",
					new String[] { String.valueOf(noteid) });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeIfIdle();
		}
	}
	
	/**
	 * Reads the first matching row; returns 0 when there is no row for noteid or when the query
	 * fails.
	 */
	public int  getApplyTimes(int noteid){
		Cursor cursor = null;
		int count = 0;
		try {
			acquireWritable();
			// Builds the selection "apply_noteid=?", with noteid bound as its argument.
			String where = new StringBuffer("apply_noteid").append("=?").toString();
			cursor = getDatabase().query("apply_times", null, where, new String[]{String.valueOf(noteid)}, null, null, null, null);
			if(cursor!=null && cursor.getCount()>0) {
				cursor.moveToFirst();
				count = cursor.getInt(cursor.getColumnIndex("apply_times"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeIfIdle();
		}
		
		return count;
	}
	
	/**
	 * Same lookup as getApplyTimes but reads apply_max_id, again with 0 for a missing row or an
	 * error.
	 */
	public int  getApplyMaxId(int noteid){
		Cursor cursor = null;
		int maxId = 0;
		try {
			acquireWritable();
			String where = new StringBuffer("apply_noteid").append("=?").toString();
			cursor = getDatabase().query("apply_times", null, where, new String[]{String.valueOf(noteid)}, null, null, null, null);
			if(cursor!=null && cursor.getCount()>0) {
				cursor.moveToFirst();
				maxId = cursor.getInt(cursor.getColumnIndex("apply_max_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeIfIdle();
		}
		
		return maxId;
	}
	
	/********************************************* apply times end*************************************************************************************************/
	
	
	
	
	/********************************************* msg&order start*************************************************************************************************/
	
	public boolean insertMsgMapping(long msgId, int operationStatus) {
		// The message id is stored as the row's _id. SQLiteDatabase.insert returns the new row id,
		// or -1 when the insert fails, so -1 gives false.
		try {
			acquireWritable();
			ContentValues contentValues = new ContentValues();
			contentValues.put("_id", msgId);
			contentValues.put("operation_status", operationStatus);

			long effectedCount = getDatabase().insert("msg_mapping", null, contentValues);
			return effectedCount > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeIfIdle();
		}
	}
	 
	/**
	 * Returns the stored operation_status, or -1 when no row has this id or the query throws.
	 */
	public int getMsgStatus(long msgId) {
		Cursor cursor = null;
		try {
			acquireWritable();
			cursor = getDatabase().query("msg_mapping", null, "_id=?",
					new String[]{String.valueOf(msgId)}, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				return cursor.getInt(cursor.getColumnIndex("operation_status"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeIfIdle();
		}
		// Reached only when the row was not found or an exception was caught; the early return
		// above still runs the finally block.
		return -1;
	}
	
	/**
	 * True only when at least one row changed. Exceptions are dropped without printing and yield
	 * false.
	 */
	public boolean updateMsgStatus(long msgId, int operationStatus) {
		boolean succeed = false;
		try {
			acquireWritable();
			ContentValues contentValues = new ContentValues();
			contentValues.put("operation_status", operationStatus);
			long effectedCount = getDatabase().update("msg_mapping", contentValues, "_id = ?",
					new String[] {String.valueOf(msgId)});
			succeed = effectedCount > 0;
		} catch (Exception e) {
			succeed = false;
		} finally {
			closeIfIdle();
		}
		return succeed;
	}
	
	
	/**
	 * acquireWritable runs before the try, so if it throws the exception reaches the caller and no
	 * closeIfIdle runs. Since the counters only move after getWritableDatabase returns, nothing is
	 * left counted.
	 */
	public boolean insertOrderMapping(String orderId, int operationStatus) {
		acquireWritable();
		boolean succeed = false;
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("_id", orderId);
			contentValues.put("operation_status", operationStatus);

			long effectedCount = getDatabase().insert("order_mapping", null, contentValues);
			succeed = effectedCount > 0;
		} catch (Exception e) {
			succeed = false;
		} finally {
			closeIfIdle();
		}
		return succeed;
	}
	 
	/**
	 * The order id is bound as the selection argument as given. Returns -1 for a missing row or
	 * any caught exception.
	 */
	public int getOrderStatus(String orderId) {
		acquireWritable();
		Cursor cursor = null;
		int status = -1;
		try {
			cursor = getDatabase().query("order_mapping", null, "_id=?",
					new String[] {orderId}, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				status = cursor.getInt(cursor.getColumnIndex("operation_status"));
			}
		} catch (Exception e) {
			status = -1;
		} finally {
			closeCursor(cursor);
			closeIfIdle();
		}
		return status;
	}

	
	
	/**
	 * True only when an existing row changed; this does not insert a missing order.
	 */
	public boolean updateOrderStatus(String orderId, int operationStatus) {
		acquireWritable();
		boolean succeed = false;
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("operation_status", operationStatus);
			long effectedCount = getDatabase().update("order_mapping", contentValues, "_id=?",
					new String[] {orderId});
			succeed = effectedCount > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeIfIdle();
		}
		return succeed;
	}
	/********************************************* msg&order end*************************************************************************************************/

	
	
	/*********************************************
	 * Feedback start
	 *************************************************************************************************/
	public void updateFeedback(Feedback feedback) {
		// Uses raw SQL with bound arguments. It updates every row whose jid and content both
		// match, so duplicate messages share one read state. There is no try block: an exception
		// from execSQL reaches the caller before closeIfIdle runs.
		synchronized (readLock) {
			acquireWritable();
			StringBuffer sql = new StringBuffer("update ");
			sql.append("feedback").append(" set ").append("isread").append(" = ?")
					.append(" where ").append("jid").append(" = ?")
					.append(" and ").append("content").append(" = ?");
			getDatabase().execSQL(sql.toString(),
					new Object[] { feedback.getIsRead(), feedback.getJid(), feedback.getContent() });
			closeIfIdle();
		}
	}

	/**
	 * Returns rows strictly older than time, newest first, at most num of them. num is appended
	 * into the ORDER BY text, so num 10 gives "time DESC limit 10". Exceptions are swallowed
	 * silently, so a failure partway returns the rows read so far.
	 */
	public ArrayList<Feedback> queryFeedbacks(String time, int num) {
		ArrayList<Feedback> feedbacks = new ArrayList<Feedback>();
		Cursor cur = null;
		synchronized (readLock) {
			acquireWritable();
			try {
				String where = "time" + " <?";
				String[] params = { time };
				cur = getDatabase().query("feedback", null, where, params, null, null,
						"time" + " DESC limit " + num);
				if (cur != null && !cur.isClosed() && cur.getCount() > 0) {
					cur.moveToFirst();
					for (int i = 0; i < cur.getCount(); i++) {
						Feedback feedback = new Feedback();
						feedback.setContent(cur.getString(cur.getColumnIndex("content")));
						feedback.setTime(cur.getLong(cur.getColumnIndex("time")));
						feedback.setIsRead(cur.getInt(cur.getColumnIndex("isread")));
						feedback.setJid(cur.getString(cur.getColumnIndex("jid")));
						feedback.setNickName(cur.getString(cur.getColumnIndex("nickname")));
						feedback.setType(cur.getInt(cur.getColumnIndex("type")));
						feedbacks.add(feedback);
						cur.moveToNext();
					}
				}
			} catch (Exception e) {
			} finally {
				closeCursor(cur);
				closeIfIdle();
			}
		}
		return feedbacks;
	}

	
	
	/********************************************* Feedback end *************************************************************************************************/

	
	
	/*********************************************
	 * note history start
	 *************************************************************************************************/
	public ArrayList<Note> queryNoteHistory(String type, String limit, String createTime) {
		// acquireWritable runs outside the try, so a failure there propagates to the caller. Rows
		// come back newest first, and limit is passed as the SQL LIMIT text.
		ArrayList<Note> results = new ArrayList<Note>();
		acquireWritable();
		Cursor cursor = null;
		StringBuffer where = new StringBuffer();
		String[] args = null;
		// Type "0" means all styles. With createTime "1500" the selection is "note_create_time <?"
		// with args {"1500"}; with a blank createTime or "0" it stays empty and args stays null,
		// so every row matches.
		if ("0".equals(type)) {
			if (!AppHelper.isBlank(createTime) && !createTime.equals("0")) {
				where.append("note_create_time");
				where.append(" <?");
				args = new String[] { createTime };
			}
		} else {
			// For another type, such as "2" with createTime "1500", the selection becomes
			// "note_create_time <? AND note_style =?" with args {"1500","2"}; without a usable
			// createTime it is "note_style =?" with args {"2"}. The argument order must follow the
			// placeholder order.
			if (!AppHelper.isBlank(createTime) && !createTime.equals("0")) {
				where.append("note_create_time");
				where.append(" <?");
				where.append(" AND ");
				args = new String[] { createTime, type };
			} else {
				args = new String[] { type };
			}
			where.append("note_style");
			where.append(" =?");
		}
		try {
			String order = "note_create_time" + " DESC";
			cursor = getDatabase().query("note_history", null, where.toString(), args, null, null, order,
					limit);
			if (cursor != null && cursor.getCount() > 0) {
				// The cursor starts before the first row, so moveToNext both advances to and reads
				// the first row.
				while (cursor.moveToNext()) {
					Note note = new Note();
					note.setNoteId(cursor.getInt(cursor.getColumnIndex("note_id")));
					note.setNoteType(cursor.getInt(cursor.getColumnIndex("note_type")));
					note.setNoteStyle(cursor.getInt(cursor.getColumnIndex("note_style")));
					note.setNoteAuthor(cursor.getString(cursor.getColumnIndex("note_author")));
					note.setNoteAuthorId(cursor.getString(cursor.getColumnIndex("note_author_id")));
					note.setNoteTitle(cursor.getString(cursor.getColumnIndex("note_name")));
					note.setNotePath(cursor.getString(cursor.getColumnIndex("note_path")));
					note.setNoteCreateTime(cursor.getLong(cursor.getColumnIndex("note_create_time")));
					note.setNailPath(cursor.getString(cursor.getColumnIndex("note_nail_path")));
					note.setOfnoteid(cursor.getInt(cursor.getColumnIndex("note_ofnoteid")));
					note.setfNoteid(cursor.getInt(cursor.getColumnIndex("note_lastnoteid")));
					note.setfJid(cursor.getString(cursor.getColumnIndex("note_fromjid")));
					note.setDirection(cursor.getInt(cursor.getColumnIndex("note_direction")));
					note.setWidth(cursor.getInt(cursor.getColumnIndex("note_width")));
					note.setHeight(cursor.getInt(cursor.getColumnIndex("note_height")));
					note.setMaxUrl(cursor.getString(cursor.getColumnIndex("note_maxurl")));
					note.setTagid(cursor.getInt(cursor.getColumnIndex("note_tagid")));
					note.setDrawPassword(cursor.getString(cursor.getColumnIndex("note_pwd")));
					note.setOrderId(cursor.getString(cursor.getColumnIndex("note_orderid")));
					note.setStrokecount(cursor.getInt(cursor.getColumnIndex("note_stroke_count")));
					results.add(note);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeIfIdle();
		}
		return results;
	}

	/**
	 * Appends one set of values to paths for each file whose name ends in ".du", and skips the
	 * rest. files must be non-null, which importNoteFiles checks.
	 */
	public final void addToContentValues(int type, File[] files, ArrayList<ContentValues> paths) {
		for (int i = 0; i < files.length; i++) {
			File tempFile = files[i];
			if (tempFile.getName().endsWith(".du")) {
				// The stored title is the file name after AppHelper.stripDuSuffix. The file's
				// last-modified time is used as the create time, and the other note columns are
				// left unset.
				String temp = AppHelper.stripDuSuffix(tempFile.getName());
				ContentValues value = new ContentValues();
				value.put("note_name", temp);
				value.put("note_create_time", tempFile.lastModified());
				value.put("note_style", type);
				value.put("note_path", tempFile.getAbsolutePath());
				paths.add(value);
			}
		}
	}

	/**
	 * Deletes every note_history row with this title. closeIfIdle runs after the catch, so a
	 * caught failure still releases the open; acquireWritable itself is outside the try.
	 */
	public void deleteNoteHistory(String noteTitle) {
		acquireWritable();
		try {
			getDatabase().delete("note_history", "note_name" + "=?",
					new String[] { noteTitle });
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeIfIdle();
	}

	
	/********************************************* note history end *************************************************************************************************/
	
	
	
	/*********************************************
	 * order start
	 *************************************************************************************************/

	/** The same as isOrderPaid: a feature order counts as enabled once paid. */
	public boolean isEnabled(String orderId) {
		return isOrderPaid(orderId);
	}

	/**
	 * The annotation goes with the return inside finally below, which makes result the outcome
	 * even when a Throwable escapes the catch. The method also synchronises on this object, a
	 * separate monitor from the three lock fields.
	 */
	@SuppressWarnings("finally")
	public synchronized boolean isOrderPaid(String orderId) {
		Cursor cursor = null;
		acquireWritable();
		boolean result = false;
		try {
			cursor = getDatabase().query("oder_props", null, "oder_id" + " =?",
					new String[] { orderId }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					int status = cursor.getInt(cursor.getColumnIndex("oder_status"));
					// Only status 1 counts as paid; any other value, a missing row or an error
					// gives false.
					if (status == 1)
						result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeIfIdle();
			return result;
		}
	}

	/**
	 * Upsert on oder_props keyed by oder_id: it queries first, then updates an existing row or
	 * inserts a new one. Both paths write the same id and status values.
	 */
	public void updateOrInsertOrder(String orderId, int state) {
		Log.i("DBAdapter", "updateOrInsertOder,id:" + orderId + ",status:" + state);
		acquireWritable();
		ContentValues contentValues = new ContentValues();
		contentValues.put("oder_id", orderId);
		contentValues.put("oder_status", state);
		Cursor cur = null;
		try {
			StringBuffer where = new StringBuffer("oder_id");
			where.append(" =?");
			cur = getDatabase().query("oder_props", null, where.toString(), new String[] { orderId }, null,
					null, null);
			// Raised after the lookup so that a closeIfIdle from another thread cannot close the
			// helper during the write. It is cleared in finally, before this method's own
			// closeIfIdle, so that call can close.
			savingOrder = true;			
			if(cur!=null&&cur.getCount()>0){
				getDatabase().update("oder_props", contentValues, where.toString(), new String[] { orderId });
			}
			else{				
				getDatabase().insert("oder_props", null, contentValues);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			savingOrder = false;
			closeIfIdle();
		}

	}
	/********************************************* order end *************************************************************************************************/
	
	/*********************************************
	 * section start
	 *************************************************************************************************/
	public List<SettingsBean> syncSections(List<SettingsBean> anonymous, List<SettingsBean> clears) {
		// Reads all section rows by ascending id. Ids below 20000 go to the returned list; others
		// go to anonymous when it is not null and are dropped otherwise. Every row read is
		// appended to clears, which must be non-null; otherwise the resulting NullPointerException
		// is caught and the sections gathered so far are returned. For example, with clears empty
		// and stored ids 3 and 20005, the result is [3], anonymous gains 20005, and clears ends as
		// [3, 20005].
		List<SettingsBean> publics = new ArrayList<SettingsBean>();
		acquireWritable();
		Cursor cur = null;
		try {
			cur = getDatabase().query("section", null, null, null, null, null,
					"section_id" + " ASC");
			if (cur != null && cur.moveToFirst()) {
				for (int i = 0; i < cur.getCount(); i++) {
					SettingsBean sc = new SettingsBean();
					sc.setUrl(cur.getString(cur.getColumnIndex("section_about")));
					sc.setDescription(cur.getString(cur.getColumnIndex("section_array")));
					String data = sc.getDescription();
					if (!AppHelper.isBlank(data)) {
						// section_array holds a JSON array of objects; nickname becomes a block
						// title and jid its content, and null entries are skipped. Bad JSON or a
						// non-object entry throws, the catch stops the read, and only sections
						// added before that row are returned.
						JSONArray jarray = new JSONArray(data);
						if (jarray.length() > 0) {
							ArrayList<ContentBlock> sections = new ArrayList<ContentBlock>();
							for (int k = 0; k < jarray.length(); k++) {
								if (!jarray.isNull(k)) {
									JSONObject jtemp = (JSONObject) jarray.get(k);
									ContentBlock block = new ContentBlock();
									block.setTitle(jtemp.getString("nickname"));
									block.setContent(jtemp.getString("jid"));
									sections.add(block); 
								}
							}
							sc.setTags(sections);
						}
					}
					int id = cur.getInt(cur.getColumnIndex("section_id"));
					sc.setSortType(id);
					sc.setSubtitle(cur.getString(cur.getColumnIndex("section_logo")));
					sc.setTitle(cur.getString(cur.getColumnIndex("section_name")));
					sc.setPageIndex(cur.getInt(cur.getColumnIndex("section_posts")));
					sc.setTimestamp(cur.getLong(cur.getColumnIndex("section_comtime")));
					sc.setPageSize(cur.getInt(cur.getColumnIndex("section_version")));
					// The row's section_id also becomes its sort type, which the clears check
					// below compares against.
					boolean forcePublic = id < 20000;
					if (forcePublic) {
						publics.add(sc);
					}else if(anonymous !=null){
						anonymous.add(sc);
					}

					// a repeated section id drops the stored sections and returns an empty list
					for (int k = 0; k < clears.size(); k++) {
						// This return runs inside the try, so the finally still closes the cursor
						// and releases the open.
						if (id == clears.get(k).getSortType()) {
							getDatabase().delete("section", null, null);
							clears.clear();
							if (anonymous != null) {
								anonymous.clear();
							}
							return new ArrayList<SettingsBean>();
						}
					}

					clears.add(sc);
					cur.moveToNext();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeIfIdle();
		}
		return publics;
	}

	/**
	 * Replaces the whole section table but writes only section_id and section_name, so columns
	 * that syncSections reads, such as section_array, come back empty after this. A null or empty
	 * list changes nothing; the finally still calls closeIfIdle without a matching open, which the
	 * per-thread count absorbs.
	 */
	public void saveSections(List<SettingsBean> sections) {
		try {
			if (!AppHelper.isListEmpty(sections)) {
				acquireWritable();
				// Each delete and insert commits on its own with no transaction, so a failure
				// partway leaves the table holding only the rows inserted before it.
				getDatabase().delete("section", null, null);

				for (int i = 0; i < sections.size(); i++) {
					SettingsBean sc = sections.get(i);
					ContentValues contentValues = new ContentValues();
					contentValues.put("section_id", sc.getSortType());
					contentValues.put("section_name", sc.getTitle());
					getDatabase().insert("section", null, contentValues);
				}
			}
		} catch (Exception e) {
		} finally {
			closeIfIdle();
		}
	}

	/**
	 * Rebuilds the shared AppHelper.beanList from the section table, with id and name only. The
	 * list is cleared first, so after an error it holds just the rows read before the failure.
	 */
	public void loadSections() {
		AppHelper.beanList.clear();
		acquireWritable();
		Cursor cur = null;
		try {
			cur = getDatabase().query("section", null, null, null, null, null,
					"section_id" + " ASC");
			if (cur != null && cur.moveToFirst()) {
				for (int i = 0; i < cur.getCount(); i++) {
					SettingsBean sc = new SettingsBean();
					int id = cur.getInt(cur.getColumnIndex("section_id"));
					sc.setSortType(id);
					sc.setTitle(cur.getString(cur.getColumnIndex("section_name")));
					AppHelper.beanList.add(sc);
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeIfIdle();
		}
	}

	
	
	/********************************************* section end *************************************************************************************************/
	
	/*********************************************
	 * hot opus start
	 *************************************************************************************************/
	public void saveHotOpus(List<Note> bills) {
		// Replaces the hot_opus contents with the given list; a null or empty list leaves the
		// stored rows untouched.
		try {
			if (!AppHelper.isListEmpty(bills)) {
				acquireWritable();
				// Raised before the delete so that another thread's closeIfIdle cannot close the
				// helper between the delete and the inserts.
				savingHotOpus = true;
				Log.d("Databases", "insertHuabaBill list.size==" + bills.size());
				getDatabase().delete("hot_opus", null, null);
				for (int i = 0; i < bills.size(); i++) {
					Note bill = bills.get(i);
					ContentValues contentValues = new ContentValues();
					contentValues.put("hot_appreid", bill.getAppreid());
					contentValues.put("hot_faceurl", bill.getNoteAuthorPhoto());
					contentValues.put("hot_headline", bill.getNoteTitle());
					contentValues.put("hot_jid", bill.getNoteAuthorId());
					contentValues.put("hot_nickname", bill.getNoteAuthor());
					contentValues.put("hot_noteid", bill.getNoteId());
					contentValues.put("hot_url", bill.getNailPath());
					contentValues.put("hot_aspectratio", bill.getAspectratio());
					getDatabase().insert("hot_opus", null, contentValues);
				}
				savingHotOpus = false;
			}
		} catch (Exception e) {
			// Cleared on failure as well; otherwise closeIfIdle would never close the helper
			// again.
			savingHotOpus = false;
		} finally {
			closeIfIdle();
		}
	}

	/**
	 * Returns all hot works ordered by hot_appreid, largest first, with the aspect ratio read back
	 * as a float.
	 */
	public ArrayList<Note> queryHotOpus() {
		acquireWritable();
		ArrayList<Note> notes = new ArrayList<Note>();
		Cursor cur = null;
		try {
			cur = getDatabase().query("hot_opus", null, null, null, null, null,
					"hot_appreid" + " DESC");
			if (cur != null && cur.getCount() > 0) {
				Log.i("DBAdapter", "-------queryHotOpus-------->cur.getcount:" + cur.getCount());
				cur.moveToFirst();
				for (int i = 0; i < cur.getCount(); i++) {
					Note n = new Note();
					n.setAppreid(cur.getInt(cur.getColumnIndex("hot_appreid")));
					n.setNoteAuthorPhoto(cur.getString(cur.getColumnIndex("hot_faceurl")));
					n.setNoteTitle(cur.getString(cur.getColumnIndex("hot_headline")));
					n.setNoteAuthorId(cur.getString(cur.getColumnIndex("hot_jid")));
					n.setNoteAuthor(cur.getString(cur.getColumnIndex("hot_nickname")));
					n.setNoteId(cur.getInt(cur.getColumnIndex("hot_noteid")));
					n.setNailPath(cur.getString(cur.getColumnIndex("hot_url")));
					n.setAspectratio(cur.getFloat(cur.getColumnIndex("hot_aspectratio")));
					notes.add(n);
					cur.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cur);
			closeIfIdle();
		}
		return notes;
	}

	
	/********************************************* hot opus end*************************************************************************************************/	
	
	
	
	/*********************************************
	 * inquiry start
	 *************************************************************************************************/
	public void markInquiriesRead() {

		// Marks every inquiry row as read. There is no try block, so an update failure reaches the
		// caller without closeIfIdle running.
		synchronized (readLock) {
			acquireWritable();
			ContentValues values = new ContentValues();
			values.put("comment_read", 1);
			getDatabase().update("inquiry", values, null, null);
			closeIfIdle();
		}

	}

	/**
	 * Counts rows with comment_read 0. If the cursor were null, getCount would throw, the catch
	 * would print it and the count would stay 0.
	 */
	public int countUnreadInquiries() {
		int count = 0;
		synchronized (readLock) {
			acquireWritable();
			Cursor cursor = null;
			try {
				String where = "comment_read" + "=0";
				cursor = getDatabase().query("inquiry", null, where, null, null, null, null);
				count = cursor.getCount();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor(cursor);
				closeIfIdle();
			}
		}
		return count;

	}

	/**
	 * The value passed as appraiseId is bound as an exclusive upper bound on comment_time, so only
	 * older rows come back, newest first. size is used as the LIMIT text.
	 */
	public ArrayList<Comment> queryInquiries(String appraiseId, String size) {
		synchronized (readLock) {
			acquireWritable();
			ArrayList<Comment> datas = new ArrayList<Comment>();
			Cursor cursor = null;
			try {
				String where = "comment_time" + " <?";
				String ownid = appraiseId;
				String[] params = { ownid };
				String order = "comment_time" + " DESC";
				cursor = getDatabase().query("inquiry", null, where, params, null, null, order, size);
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Comment comment = new Comment();
						comment.setNoteId(cursor.getInt(cursor.getColumnIndex("note_id")));
						comment.setNoteType(cursor.getInt(cursor.getColumnIndex("note_type")));
						comment.setCommentAuthor(cursor.getString(cursor.getColumnIndex("comment_author")));
						comment.setCommentAuthorId(
								cursor.getString(cursor.getColumnIndex("comment_author_id")));
						comment.setCommentContent(cursor.getString(cursor.getColumnIndex("comment_content")));
						comment.setCommentTitle(cursor.getString(cursor.getColumnIndex("comment_title")));
						comment.setCommentTime(cursor.getLong(cursor.getColumnIndex("comment_time")));
						comment.setCommentRead(cursor.getInt(cursor.getColumnIndex("comment_read")));
						comment.setBookId(cursor.getInt(cursor.getColumnIndex("comment_bookid")));
						datas.add(comment);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor(cursor);
				closeIfIdle();
			}
			return datas;
		}

	}

	
	/********************************************* Inquiry end *************************************************************************************************/
	
	
	
	/********************************************* Note comment start*************************************************************************************************/
	public void markNoteCommentsRead() {

		// Same as markInquiriesRead, applied to the note_comment table.
		synchronized (readLock) {
			acquireWritable();
			ContentValues values = new ContentValues();
			values.put("comment_read", 1);
			getDatabase().update("note_comment", values, null, null);
			closeIfIdle();
		}

	}
	
	/**
	 * Same count as countUnreadInquiries, over note_comment.
	 */
	public int countUnreadComments() {
		int count = 0;
		synchronized (readLock) {
			acquireWritable();
			Cursor cursor = null;
			try {
				String where = "comment_read" + "=0";
				cursor = getDatabase().query("note_comment", null, where, null, null, null, null);
				count = cursor.getCount();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor(cursor);
				closeIfIdle();
			}
		}
		return count;

	}
	
	/**
	 * Same paging as queryInquiries (older than the given time, newest first, at most size rows),
	 * over note_comment.
	 */
	public ArrayList<Comment> queryNoteComments(String appraiseId, String size) {
		synchronized (readLock) {
			acquireWritable();
			ArrayList<Comment> datas = new ArrayList<Comment>();
			Cursor cursor = null;
			try {
				String where = "comment_time" + " <?";
				String ownid = appraiseId;
				String[] params = { ownid };
				String order = "comment_time" + " DESC";
				cursor = getDatabase().query("note_comment", null, where, params, null, null, order, size);
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						Comment comment = new Comment();
						comment.setNoteId(cursor.getInt(cursor.getColumnIndex("note_id")));
						comment.setNoteType(cursor.getInt(cursor.getColumnIndex("note_type")));
						comment.setCommentAuthor(cursor.getString(cursor.getColumnIndex("comment_author")));
						comment.setCommentAuthorId(
								cursor.getString(cursor.getColumnIndex("comment_author_id")));
						comment.setCommentContent(cursor.getString(cursor.getColumnIndex("comment_content")));
						comment.setCommentTitle(cursor.getString(cursor.getColumnIndex("comment_title")));
						comment.setCommentTime(cursor.getLong(cursor.getColumnIndex("comment_time")));
						comment.setCommentRead(cursor.getInt(cursor.getColumnIndex("comment_read")));
						comment.setBookId(cursor.getInt(cursor.getColumnIndex("comment_bookid")));
						datas.add(comment);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor(cursor);
				closeIfIdle();
			}
			return datas;
		}

	}

	
	/********************************************* Note comment end *************************************************************************************************/
	
	
	/*********************************************
	 * forum start
	 *************************************************************************************************/
	public void markForumRepliesRead() {
		// Unlike the inquiry and comment versions, the update is inside try/finally, so
		// closeIfIdle runs even if it throws.
		synchronized (readLock) {
			acquireWritable();
			ContentValues values = new ContentValues();
			values.put("forum_read", 1);
			try {
				getDatabase().update("forum_reply", values, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeIfIdle();
			}
		}

	}
	
	/**
	 * Pages forum replies strictly older than time, newest first, with size as the LIMIT text.
	 */
	public ArrayList<FeedItem> queryForumReplies(String time, String size) {
		synchronized (readLock) {
			ArrayList<FeedItem> replys = new ArrayList<>();
			acquireWritable();
			StringBuffer selection = new StringBuffer("forum_reply_time").append(" <?"); 
			StringBuffer orderBy = new StringBuffer("forum_reply_time").append(" DESC");
			Cursor cursor = null;
			try {
				String[] params = {time};
				cursor = getDatabase().query("forum_reply", null, selection.toString(), params, null, null, orderBy.toString(), size);
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						FeedItem reply = new FeedItem();
						// Several setter names do not match their columns (forum_jid goes to
						// headline, forum_headline to location, forum_replay_id2 to like count),
						// so keep these pairs exactly as they are when changing either side.
						reply.setId(cursor.getInt(cursor.getColumnIndex("forum_id")));
						reply.setContent(cursor.getString(cursor.getColumnIndex("forum_ctext")));
						reply.setHeadline(cursor.getString(cursor.getColumnIndex("forum_jid")));
						reply.setNickname(cursor.getString(cursor.getColumnIndex("forum_nickname")));
						reply.setTimestamp(cursor.getLong(cursor.getColumnIndex("forum_reply_time")));
						reply.setLocation(cursor.getString(cursor.getColumnIndex("forum_headline")));
						reply.setFlags2(cursor.getInt(cursor.getColumnIndex("forum_read")));
						reply.setSelection(cursor.getInt(cursor.getColumnIndex("forum_num")));
						reply.setLikeCount(cursor.getInt(cursor.getColumnIndex("forum_replay_id2")));

						replys.add(reply);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor(cursor);
				closeIfIdle();
			}
			return replys;

		}

	}
	
	/**
	 * Counts forum replies whose forum_read is 0, with the same zero result on error as the other
	 * unread counts.
	 */
	public int countUnreadForumReplies() {
		int count = 0;
		synchronized (readLock) {
			acquireWritable();
			Cursor cursor = null;
			try {
				String where = "forum_read" + "=0";
				cursor = getDatabase().query("forum_reply", null, where, null, null, null, null);
				count = cursor.getCount();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeCursor(cursor);
				closeIfIdle();
			}
		}
		return count;
	}
	/********************************************* forum end *************************************************************************************************/

	/*********************************************
	 * custom brush start
	 *************************************************************************************************/
	public boolean saveCustomBrush(CustomBrushObj data) {
		// Replaces one brush by deleting any row with the same cb_cbid and then inserting. The two
		// steps are separate commits, so if the insert fails the old row is already gone and false
		// is returned.
		acquireWritable();
		boolean succeed = false;
		try {
			StringBuffer selection = new StringBuffer("cb_cbid").append(" =?");
			getDatabase().delete("custom_brush", selection.toString(), new String[] { String.valueOf(data.getCbid()) });
			ContentValues contentValues = new ContentValues();
			contentValues.put("cb_cbid", data.getCbid());
			// cb_jid is filled from AppHelper.getUserDirectory(), and the queries below filter on
			// the same value, so rows saved under one value are not returned under another.
			contentValues.put("cb_jid", AppHelper.getUserDirectory());
			contentValues.put("cb_cbname", data.getCbname());
			contentValues.put("cb_cbtype", data.getCbtype());
			contentValues.put("cb_iconurl", data.getIconurl());
			contentValues.put("cb_icon_local", data.getIconlocal());
			contentValues.put("cb_picurl", data.getPicurl());
			contentValues.put("cb_pic_local", data.getPiclocal());
			contentValues.put("cb_picsize", data.getPicsize());
			contentValues.put("cb_parameter", data.getParameter());
			contentValues.put("cb_parameter_local", data.getParameterlocal());
			contentValues.put("cb_cbsort", data.getCbsort());
			contentValues.put("cb_cbfrom", data.getCbfrom());
			contentValues.put("sale_cb_id", data.getSalecbid());

			long effectedCount = getDatabase().insert("custom_brush", null, contentValues);
			succeed = effectedCount > 0;
		} catch (Exception e) {
			e.printStackTrace();
			succeed = false;
		} finally {
			closeIfIdle();
		}

		return succeed;
	}

	/**
	 * A null or empty list returns true before any open; the finally still calls closeIfIdle,
	 * which the per-thread count absorbs.
	 */
	public boolean replaceCustomBrushes(List<CustomBrushObj> brushes, int cbType) {
		try {
			if(AppHelper.isListEmpty(brushes))
			return true;
			
			acquireWritable();
			// cbType picks which of this user's rows are cleared first: 1 removes every type other
			// than 5, 6 and 7; 2 removes type 5; 3 removes types 6 and 7. Any other value returns
			// false after the open, and the finally releases it.
			if (cbType == 1) {
				StringBuffer selection = new StringBuffer();
				selection.append("cb_cbtype").append(" !=?").append(" AND ").append("cb_cbtype").append(" !=?")
						.append(" AND ").append("cb_cbtype").append(" !=?").append(" AND ").append("cb_jid").append(" =?");
				getDatabase().delete("custom_brush", selection.toString(),
						new String[] { String.valueOf(5), String.valueOf(6), String.valueOf(7), AppHelper.getUserDirectory() });
			} else if (cbType == 2) {
				StringBuffer where = new StringBuffer();
				where.append("cb_cbtype").append(" =?").append(" AND ").append("cb_jid").append(" =?");
				getDatabase().delete("custom_brush", where.toString(), new String[] { String.valueOf(5), AppHelper.getUserDirectory() });
			} else if (cbType == 3) {
				StringBuffer where = new StringBuffer();
				where.append("(").append("cb_cbtype").append(" =?").append(" OR ").append("cb_cbtype").append(" =?").append(")").append(" AND ")
						.append("cb_jid").append(" =?");
				getDatabase().delete("custom_brush", where.toString(),
						new String[] { String.valueOf(6), String.valueOf(7), AppHelper.getUserDirectory() });
			} else {
				return false;
			}
			// Every brush in the list is inserted whatever its own cb_cbtype, so a list holding
			// other types adds rows outside the group that was just cleared.
			for (int i = 0; i < brushes.size(); i++) {
				CustomBrushObj cb = brushes.get(i);
				ContentValues contentValues = new ContentValues();
				contentValues.put("cb_cbid", cb.getCbid());
				contentValues.put("cb_jid", AppHelper.getUserDirectory());
				contentValues.put("cb_cbname", cb.getCbname());
				contentValues.put("cb_cbtype", cb.getCbtype());
				contentValues.put("cb_iconurl", cb.getIconurl());
				contentValues.put("cb_icon_local", cb.getIconlocal());
				contentValues.put("cb_picurl", cb.getPicurl());
				contentValues.put("cb_pic_local", cb.getPiclocal());
				contentValues.put("cb_picsize", cb.getPicsize());
				contentValues.put("cb_parameter", cb.getParameter());
				contentValues.put("cb_parameter_local", cb.getParameterlocal());
				contentValues.put("cb_cbsort", cb.getCbsort());
				contentValues.put("cb_cbfrom", cb.getCbfrom());
				contentValues.put("sale_cb_id", cb.getSalecbid());
				getDatabase().insert("custom_brush", null, contentValues);
			}
		}catch (Exception e) {
			return false;
		} finally {
			closeIfIdle();
		}
		return true;
	}

	/**
	 * Only rows with cb_cbsort above 0 for the current user come back, ordered by cb_cbsort.
	 * cbType 0 gives types below 5, 1 to 5 give that exact type, 6 gives types 6 and 7 (the group
	 * replaceCustomBrushes clears for 3), and any other value gives an empty list.
	 */
	public ArrayList<CustomBrushObj> queryCustomBrushes(int cbType) {
		ArrayList<CustomBrushObj> brushes = new ArrayList<CustomBrushObj>();
		Cursor cursor = null;
		try {
			acquireWritable();
			if (cbType == 0) {
				StringBuffer selection = new StringBuffer();
				selection.append("cb_jid").append(" =?").append(" AND ").append("cb_cbtype").append(" < 5").append(" AND ")
						.append("cb_cbsort").append(" > 0");
				cursor = getDatabase().query("custom_brush", null, selection.toString(),
						new String[] { AppHelper.getUserDirectory() }, null, null, "cb_cbsort");
			} else if (cbType > 0 && cbType < 6) {
				StringBuffer selection = new StringBuffer();
				selection.append("cb_jid").append(" =?").append(" AND ").append("cb_cbtype").append(" =?").append(" AND ")
						.append("cb_cbsort").append(" > 0");
				cursor = getDatabase().query("custom_brush", null, selection.toString(),
						new String[] { AppHelper.getUserDirectory(), String.valueOf(cbType) }, null, null, "cb_cbsort");
			} else if (cbType == 6) {
				StringBuffer selection = new StringBuffer();
				selection.append("cb_jid").append(" =?").append(" AND ").append("cb_cbtype").append(" > 5").append(" AND ")
						.append("cb_cbtype").append(" < 8").append(" AND ").append("cb_cbsort").append(" > 0");
				cursor = getDatabase().query("custom_brush", null, selection.toString(),
						new String[] { AppHelper.getUserDirectory() }, null, null, "cb_cbsort");
			} else {
				// Returning inside the try still runs the finally, so the open taken above is
				// released.
				return brushes;
			}

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					CustomBrushObj brush = new CustomBrushObj();
					brush.setCbid(cursor.getInt(cursor.getColumnIndex("cb_cbid")));
					brush.setCbtype(cursor.getInt(cursor.getColumnIndex("cb_cbtype")));
					brush.setCbname(cursor.getString(cursor.getColumnIndex("cb_cbname")));
					brush.setParameterlocal(cursor.getString(cursor.getColumnIndex("cb_parameter_local")));
					brush.setParameter(cursor.getString(cursor.getColumnIndex("cb_parameter")));
					brush.setPiclocal(cursor.getString(cursor.getColumnIndex("cb_pic_local")));
					brush.setPicurl(cursor.getString(cursor.getColumnIndex("cb_picurl")));
					brush.setIconlocal(cursor.getString(cursor.getColumnIndex("cb_icon_local")));
					brush.setIconurl(cursor.getString(cursor.getColumnIndex("cb_iconurl")));
					brush.setCbsort(cursor.getInt(cursor.getColumnIndex("cb_cbsort")));
					brush.setCbfrom(cursor.getInt(cursor.getColumnIndex("cb_cbfrom")));
					brush.setPicsize(cursor.getString(cursor.getColumnIndex("cb_picsize")));
					brush.setSalecbid(cursor.getInt(cursor.getColumnIndex("sale_cb_id")));
					brushes.add(brush);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeIfIdle();
		}
		return brushes;
	}

	public boolean updateCustomBrush(int type, CustomBrushObj brush) {
		acquireWritable();
		try {
			boolean succeed = false;
			ContentValues contentValues = new ContentValues();
			// type picks which columns to write. For an unmatched type the values stay empty,
			// SQLiteDatabase.update throws IllegalArgumentException, and false is returned.
			switch (type) {
			case 1:
				contentValues.put("cb_cbname", brush.getCbname());
				break;
			case 2:
				contentValues.put("cb_iconurl", brush.getIconurl());
				contentValues.put("cb_icon_local", brush.getIconlocal());
				break;
			case 3:
				contentValues.put("cb_parameter", brush.getParameter());
				contentValues.put("cb_parameter_local", brush.getParameterlocal());
				contentValues.put("cb_picurl", brush.getPicurl());
				contentValues.put("cb_pic_local", brush.getPiclocal());
				break;
			case 4:
				contentValues.put("cb_cbtype", brush.getCbtype());
				break;
			case 5:
				contentValues.put("cb_cbsort", brush.getCbsort());
				break;
			case 6:
				contentValues.put("cb_picsize", brush.getPicsize());
				break;
			case 7:
				contentValues.put("cb_pic_local", brush.getPiclocal());
				break;
			}
			// Matches on cb_cbid alone, without cb_jid, so rows with that id under any user value
			// change together.
			long effectedCount = getDatabase().update("custom_brush", contentValues, "cb_cbid" + " = ?",
					new String[] { String.valueOf(brush.getCbid()) });
			succeed = effectedCount > 0;
			return succeed;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			closeIfIdle();
		}

	}

	/**
	 * Returns true whenever the delete runs, even if no row had that id.
	 */
	public boolean deleteCustomBrush(int cbId) {
		try {
			acquireWritable();
			StringBuffer where = new StringBuffer();
			where.append("cb_cbid").append(" =?");
			getDatabase().delete("custom_brush", where.toString(), new String[] { String.valueOf(cbId) });
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			closeIfIdle();
		}
	}

	
	
	/********************************************* custom brush end *************************************************************************************************/

	public final DbAdapter acquireWritable() {
		// Fetches the writable database on every call and only then raises both counters, so a
		// throw from getWritableDatabase leaves the counts unchanged. It returns this so a call
		// can be chained.
		synchronized (helperLock) {
			setDatabase(getHelper().getWritableDatabase());
			openCount++;
			threadOpens.get()[0]++;
		}
		return this;
	}

	/**
	 * helper.close() closes the shared database for every caller, not just this one. It is held
	 * open while any acquireWritable call is still unmatched, or while a save flag is set.
	 */
	public final void closeIfIdle() {
		// For example, thread A opens (count 1) and thread B opens (count 2); A's close brings it
		// to 1 and keeps the helper open, and B's close brings it to 0 and closes it. If a save
		// flag is up at that moment, the helper stays open until a later closeIfIdle finds all
		// flags down.
		synchronized (helperLock) {
			int[] mine = threadOpens.get();
			if (mine[0] > 0) {
				mine[0]--;
				openCount--;
			}
			if (openCount == 0 && !savingHotOpus && !savingForum&&!savingOrder) {
				getHelper().close();
			}
		}
	}

	/**
	 * Accepts null and already-closed cursors, so finally blocks can call it whether or not the
	 * query succeeded.
	 */
	public final void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed())
			cursor.close();
	}

	/**
	 * Returns whatever the helper's deleteDatabase reports. It takes no open count and does not
	 * touch the counters.
	 */
	public boolean prepareDatabase(Context context) {
		return getHelper().deleteDatabase(context);
	}
	
	
	

	/**
	 * Inserts a row with no check for an existing uuid and comnum pair; queryNotePart returns only
	 * the first match. The RankEntry getters map onto columns whose names differ: name to uuid,
	 * size to num, count to comnum and so on.
	 */
	public void saveNotePart(RankEntry entry) {
		synchronized (partLock) {
			try {
				acquireWritable();
				ContentValues contentValues = new ContentValues();
				contentValues.put("uuid", entry.getName());
				contentValues.put("num", entry.getSize());
				contentValues.put("comnum", entry.getCount());
				contentValues.put("notetype", entry.getPosition());
				contentValues.put("headline", entry.getCode());
				contentValues.put("anon", entry.getLevel());
				contentValues.put("points", entry.getRank());
				contentValues.put("path", entry.getLabel());
				getDatabase().insert("note_part", null, contentValues);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeIfIdle();
			}
		}
	}
	
	/**
	 * Removes every row matching both uuid and comnum; comnum is bound as text.
	 */
	public void deleteNotePart(String uuid, int comnum) {
		synchronized (partLock) {
			try {
				acquireWritable();
				StringBuffer where = new StringBuffer();
				where.append("uuid").append(" =?").append(" AND ").append("comnum").append(" =?");
				getDatabase().delete("note_part", where.toString(), new String[] { uuid, String.valueOf(comnum) });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeIfIdle();
			}
		}
	}

	/**
	 * Reads the first row for the uuid and comnum pair back into a RankEntry using the reverse of
	 * saveNotePart's mapping. Returns null when there is no match or the query fails; it does not
	 * take partLock.
	 */
	public RankEntry queryNotePart(String uuid, int comnum) {
		Cursor cursor = null;
		try {
			acquireWritable();
			StringBuffer where = new StringBuffer();
			where.append("uuid").append(" =?").append(" AND ").append("comnum").append(" =?");
			cursor = getDatabase().query("note_part", null, where.toString(), new String[] { uuid, String.valueOf(comnum) }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				RankEntry detail = new RankEntry();
				detail.setName(cursor.getString(cursor.getColumnIndex("uuid")));
				detail.setSize(cursor.getInt(cursor.getColumnIndex("num")));
				detail.setCount(cursor.getInt(cursor.getColumnIndex("comnum")));
				detail.setPosition(cursor.getInt(cursor.getColumnIndex("notetype")));
				detail.setCode(cursor.getString(cursor.getColumnIndex("headline")));
				detail.setLevel(cursor.getInt(cursor.getColumnIndex("anon")));
				detail.setRank(cursor.getInt(cursor.getColumnIndex("points")));
				detail.setLabel(cursor.getString(cursor.getColumnIndex("path")));
				return detail;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
			closeIfIdle();
		}
		return null;
	}
	
	/**
	 * A null or empty list keeps the old rows. As in saveHotOpus, the flag is raised before the
	 * delete.
	 */
	public void saveHuabaForum(List<RankInfo> forums) {
		// Here the flag is raised even before acquireWritable, so a close from another thread
		// cannot close the helper at any point during the replace.
		try {
			if (forums != null && forums.size() > 0) {
				savingForum = true;
				acquireWritable();
				getDatabase().delete("huaba_forum", null, null);
				for (int i = 0; i < forums.size(); i++) {
					RankInfo forum = forums.get(i);
					ContentValues contentValues = new ContentValues();
					// RankInfo getters fill columns with unrelated names (getImageUrl into
					// create_time, getScore into forum_forumid and so on); keep these pairs as
					// they are when changing either side.
					contentValues.put("forum_headline", forum.getRankType());
					contentValues.put("forum_forumid", forum.getScore());
					contentValues.put("forum_postid", forum.getRank());
					contentValues.put("forum_content", forum.getRemark());
					contentValues.put("create_time", forum.getImageUrl());
					contentValues.put("forum_owner", forum.getTitle());
					contentValues.put("forum_replys", forum.getLevel());
					contentValues.put("forum_status", forum.getExtra());

					getDatabase().insert("huaba_forum", null, contentValues);
					Log.i("DBadapter", "-----insertHuabaForum-------HUABA_FORUM_HEADLINE:" + forum.getRankType());
					Log.i("DBadapter", "-----insertHuabaForum-------HUABA_FORUM_POST_OWNER_NICK:" + forum.getTitle());
				}
				// Cleared only after every insert; the catch below clears it on failure so the
				// helper can close again.
				savingForum = false;
			}
		} catch (Exception e) {
			savingForum = false;
		} finally {
			closeIfIdle();
		}
	}
	
	/**
	 * Does nothing when BitmapCache has no disk path. Otherwise it creates the folder if missing,
	 * lists it, and inserts one note_history row for each ".du" file, with note_style set to type.
	 */
	public void importNoteFiles(int type, String path) {
		try {
			if (BitmapCache.getInstance().getDiskPath() == null)
				return;
			ArrayList<ContentValues> paths = new ArrayList<ContentValues>();
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}

			// listFiles returns null when the path is not a readable directory; that case and an
			// empty folder both skip the insert.
			File[] worksFile = file.listFiles();
			if (worksFile != null && worksFile.length > 0) {
				addToContentValues(type, worksFile, paths);
			}

			if (!AppHelper.isListEmpty(paths)) {
				// The open is taken only when there is something to insert. closeIfIdle sits
				// inside the if, not in a finally, so an exception between the two skips it.
				acquireWritable();
				for (int i = 0; i < paths.size(); i++) {
					ContentValues contentValues = paths.get(i);
					getDatabase().insert("note_history", null, contentValues);
				}
				closeIfIdle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
