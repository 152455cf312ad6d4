/*
 * Keeps the app's local data in one SQLite database: greetings, feedback, loading text, friend
 * remarks, bill privileges, drafts, comments and inquiries, sections, forum posts and replies,
 * bills, hot works, note parts, apply counts, message and order status, profiles, phone shells,
 * friends and contacts. Each table method converts between model beans and table rows. Nearly
 * every one brackets its work with open() and close(), which count open sessions across threads
 * and per thread. The helper closes only when that count drops to zero and no bulk-insert flag is
 * raised. Some methods also refresh static state in PGUtil. The paged queries take an exclusive
 * upper time bound and a limit, and return the newest rows first.
 */
package com.lanberix.huabar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.db.PaintGameDatabaseHelper;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.mode.PersonalInfo;
import com.lanberix.huabar.model.AdminInfoBean;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.Feedback;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.model.LabelReplyBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.NotePartBean;
import com.lanberix.huabar.model.PhoneShellBean;
import com.lanberix.huabar.model.RankInfo;
import com.lanberix.huabar.model.Remark;
import com.lanberix.huabar.model.SectionBean;
import com.lanberix.huabar.utils.PGUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single shared access point to the local SQLite database through DatabaseHelper. Each method
 * opens the writable database itself and releases it before returning, and the helper is closed
 * once no call is using it, so no caller holds the database open between calls. Most methods
 * catch failures and return an empty list, 0, -1,
 * null or false instead of throwing.
 */
public class DBAdapter {
    /**
     * Set once by the constructor and replaceable through setDBHelper. open() asks it for the
     * writable database on every call, and close() closes it when the shared count reaches zero.
     */
    private PaintGameDatabaseHelper DBHelper; // local database

    /**
     * Holds the database returned by the latest successful open(). The table methods read it
     * through getDb() right after their own open(), so they use the handle fetched for their
     * session.
     */
    private SQLiteDatabase db; // local database

    /**
     * Raised by insertHuabaBill and insertHotOpus around their delete-and-insert loop. While it is
     * true, a close() that brings the shared count to zero leaves the helper open. It is public,
     * so outside code can raise it too. The helper then stays open until the flag is lowered and a
     * later close() reaches zero.
     */
    public boolean isBillInserting = false;

    /**
     * Raised by insertHuabaForum while it rewrites huaba_forum. It has the same effect on close()
     * as isBillInserting.
     */
    private boolean isForumInserting = false;

    /**
     * Raised by updateOrInsertOder between its lookup and its write. It has the same effect on
     * close() as the other two flags.
     */
    private boolean isUpdateOder = false;

    /**
     * Context given by the first successful getInstance call. It is used only to build the helper.
     */
    private Context context;

    private static DBAdapter instance;

    /**
     * Private, so instances come only from getInstance. It builds the helper but does not open the
     * database; the first open() does that.
     */
    private DBAdapter(Context con) {
        this.context = con;
        setDBHelper(new PaintGameDatabaseHelper(context));
    }

    /**
     * Creates the adapter lazily on the first call with a non-null context; contexts passed later
     * are ignored. A null context before any instance exists returns null, so the caller gets no
     * adapter in that case.
     */
    public static DBAdapter getInstance(Context con) {
        if (instance == null && con != null) {
            instance = new DBAdapter(con);
        }
        return instance;
    }

    /**
     * Guards the reads and writes of the DBHelper and db fields and the open count. It does not
     * serialize the queries themselves.
     */
    private Object lock = new Object();

    /**
     * Number of open() calls across all threads not yet matched by a close(). It is read and
     * changed only while holding lock.
     */
    private int openCount = 0;

    /**
     * Per-thread nesting depth of open(). close() uses it to ignore a call from a thread that has
     * no open of its own. A finally-block close() after an open() that threw, or was skipped,
     * therefore cannot pull openCount below the sessions still running elsewhere.
     */
    private final ThreadLocal<Integer> threadOpenCount = new ThreadLocal<Integer>();

    /**
     * Held for the whole body of the feedback, comment, inquiry and forum-reply methods, so those
     * run one at a time. The other methods do not take it and may run alongside them.
     */
    private Object funcLock = new Object();

    public PaintGameDatabaseHelper getDBHelper() {
        // Synchronizing on lock makes a helper set on one thread visible to the others.
        synchronized (lock) {
            return DBHelper;
        }

    }

    public void setDBHelper(PaintGameDatabaseHelper dBHelper) {
        synchronized (lock) {
            DBHelper = dBHelper;
        }
    }

    /**
     * Public, so outside code can swap the handle, but the next open() overwrites it with the
     * helper's writable database.
     */
    public void setDb(SQLiteDatabase db) {
        synchronized (lock) {
            this.db = db;
        }
    }

    public SQLiteDatabase getDb() {
        synchronized (lock) {
            return db;
        }
    }

    /**
     * getWritableDatabase runs before either counter moves. If it throws, openCount and this
     * thread's depth stay unchanged, and the caller's later close() finds no depth to undo.
     */
    private DBAdapter open() {
        synchronized (lock) {
            setDb(getDBHelper().getWritableDatabase());
            openCount++;
        }
        // The ThreadLocal is visible only to the current thread, so updating it outside lock
        // cannot race with other threads.
        Integer depth = threadOpenCount.get();
        threadOpenCount.set(depth == null ? 1 : depth + 1);
        return this;
    }

    /**
     * Example: thread A opens (count 1, A depth 1), thread B opens (count 2), A closes (count 1,
     * helper stays open), then B closes (count 0) and the helper is closed. A thread whose depth
     * is missing or zero returns at once without touching the count.
     */
    private void close() {
        Integer depth = threadOpenCount.get();
        if (depth == null || depth <= 0) {
            return;
        }
        threadOpenCount.set(depth - 1);
        synchronized (lock) {
            openCount--;
            // Any raised insert flag keeps the helper open even at zero. The next open() simply
            // fetches the writable database again.
            if (openCount == 0 && !isBillInserting && !isForumInserting && !isUpdateOder) {
                getDBHelper().close();
            }
        }
    }

    /**
     * Delegates straight to the helper with the given context. It neither opens a session nor
     * changes the counters.
     */
    public boolean deleteDB(Context context) {
        return getDBHelper().deleteDatabase(context);
    }

    /**
     * Returns one map per greeting row in ascending qid order, with qid under "id" and
     * greeting_content under "text". Any exception is swallowed, and the list holds whatever rows
     * were read before it.
     */
    public ArrayList<HashMap<String, String>> getGreetingList() {
        ArrayList<HashMap<String, String>> greetings = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        Cursor cur = null;
        open();
        try {
            cur = getDb().query("greeting", new String[] { "_id", "greeting_content",
                    "qid" }, null, null, null, null, "qid ASC");
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                for (int i = 0; i < cur.getCount(); i++) {
                    map = new HashMap<String, String>();
                    map.put("id", cur.getString(cur.getColumnIndex("qid")));
                    map.put("text", cur.getString(cur.getColumnIndex("greeting_content")));
                    greetings.add(map);
                    cur.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cur);
            close();
        }
        return greetings;
    }

    /**
     * Appends a row on every call; this method does not check whether a row with the same qid
     * already exists.
     */
    public void insertGreeting(int id, String content) {
        ContentValues values = new ContentValues();
        open();
        values.put("qid", id);
        values.put("greeting_content", content);
        getDb().insert("greeting", null, values);
        close();
    }

    /**
     * Counts rows whose isread is 0 and whose type is 1, passing both values as bound string
     * arguments. If the query throws, the exception is printed and 0 is returned.
     */
    public int getNotReadFeedNum() {
        synchronized (funcLock) {
            Cursor cur = null;
            int num = 0;
            open();
            try {
                StringBuffer sb = new StringBuffer();
                sb.append("isread").append(" = ? AND ").append("type").append(" = ?");
                cur = getDb().query("feedback", null, sb.toString(), new String[] { "0", "1" }, null, null,
                        null);
                num = cur.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
                close();
            }
            return num;
        }
    }

    /**
     * Pages through feedback newest first. Only rows with time strictly below lastTime qualify,
     * and the limit is appended to the order clause. For example, limit 20 gives "time DESC limit
     * 20", which returns at most the 20 newest rows older than lastTime. Passing the time of the
     * last returned item fetches the next page.
     */
    public ArrayList<Feedback> getFeedbackList(String lastTime, int limit) {
        synchronized (funcLock) {
            ArrayList<Feedback> feedbacks = new ArrayList<Feedback>();
            Cursor cur = null;
            open();
            try {
                cur = getDb().query("feedback", null, "time <?",
                        new String[] { lastTime }, null, null, "time DESC limit " + limit);
                // Errors are swallowed without logging, so a failed query looks the same as an
                // empty page.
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
                close();
            }

            return feedbacks;
        }
    }

    /**
     * save a feedback
     *
     * @param feed
     */
    public void insertFeedback(Feedback feed) {
        synchronized (funcLock) {
            open();
            ContentValues values = new ContentValues();
            // isread is not written here, so a new row gets whatever default the table defines for
            // that column.
            values.put("content", feed.getContent());
            values.put("time", feed.getTime());
            values.put("jid", feed.getJid());
            values.put("nickname", feed.getNickName());
            values.put("type", feed.getType());
            getDb().insert("feedback", null, values);
            close();
        }
    }

    /**
     * update the read state of the feedback with the same jid and content
     *
     * @param feed
     */
    public void updateFeedback(Feedback feed) {
        synchronized (funcLock) {
            open();
            StringBuffer sb = new StringBuffer();
            // Sets isread on every row matching both jid and content, using bound arguments.
            // String.valueOf turns a null jid or content into the text "null", which matches only
            // rows that store that text.
            sb.append("update ").append("feedback").append(" set ").append("isread")
                    .append(" = ? where ").append("jid").append(" = ? and ").append("content").append(" = ?");
            getDb().execSQL(sb.toString(), new Object[] { feed.getIsRead(), String.valueOf(feed.getJid()),
                    String.valueOf(feed.getContent()) });
            close();
        }
    }

    /**
     * Appends a row each time. getLoadingContent returns only the row with the highest _id, so the
     * most recent insert wins.
     */
    public void insertLoading(String content) {
        ContentValues values = new ContentValues();
        open();
        values.put("loading_content", content);
        getDb().insert("loading", null, values);
        close();
    }

    /**
     * Returns the loading_content of the row with the highest _id. It returns null when the table
     * is empty or the query throws.
     */
    public String getLoadingContent() {
        Cursor cur = null;
        String content = null;
        open();
        try {
            cur = getDb().query("loading", new String[] { "_id", "loading_content" }, null,
                    null, null, null, "_id DESC limit 1");
            if (cur.moveToFirst()) {
                content = cur.getString(cur.getColumnIndex("loading_content"));
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cur);
            close();
        }
        return content;
    }

    /**
     * Runs as three separate sessions. The lookup via queryRemarkByJID opens and closes its own
     * session, then the write happens, then queryRemark reloads every remark into
     * PGUtil.friendRemarkMap so the shared map reflects the change. Only the insert path catches
     * its own exception; the update path is not wrapped.
     */
    public void insertRemark(Remark re) {
        String jid = re.getRemark_jid();
        Remark r = queryRemarkByJID(jid);
        open();
        ContentValues values = new ContentValues();
        values.put("remark_content", re.getRemark_content());
        values.put("remark_jid", re.getRemark_jid());
        // No row for this jid yet, so a new one is inserted; otherwise the existing row's content
        // is replaced in place.
        if (r == null) {
            try {
                getDb().insert("remark", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            StringBuffer s = new StringBuffer();
            s.append("remark_jid").append("=?");
            getDb().update("remark", values, s.toString(), new String[] { String.valueOf(jid) });
        }
        close();
        queryRemark();
    }

    /**
     * Returns a Remark for the first row matching jid, or null when there is none or the query
     * fails. The jid on the result is the argument, not a value read back from the row.
     */
    public Remark queryRemarkByJID(String jid) {
        Remark r = null;
        Cursor cur = null;
        open();
        try {
            StringBuffer s = new StringBuffer();
            s.append("remark_jid").append("=?");
            cur = getDb().query("remark", null, s.toString(), new String[] { String.valueOf(jid) }, null, null,
                    null);
            // From the initial position before the first row, moveToNext lands on the first match.
            if (cur.moveToNext()) {
                r = new Remark();
                r.setRemark_content(cur.getString(cur.getColumnIndex("remark_content")));
                r.setRemark_jid(jid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return r;
    }

    /**
     * Copies every remark row into PGUtil.friendRemarkMap, keyed by jid. Entries are added or
     * overwritten but never removed here. A jid missing from the table keeps any value the map
     * already holds.
     */
    public void queryRemark() {
        Cursor cur = null;
        open();
        try {
            cur = getDb().query("remark", null, null, null, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String remark_content = cur.getString(cur.getColumnIndex("remark_content"));
                    String remark_jid = cur.getString(cur.getColumnIndex("remark_jid"));
                    PGUtil.friendRemarkMap.put(remark_jid, remark_content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
    }

    /**
     * 更新指定画单的权限状态;已有记录时进行更新，否则进行插入
     *
     * @param billNo
     * @param status
     */
    public void updateOrInsertOder(String billNo, int status) {
        // The lookup and the write share one session. The status is stored on an existing row when
        // one matches billNo, or inserted otherwise, so each bill number keeps a single row
        // through this path.
        Cursor cur = null;
        Log.i("DBAdapter", "updateOrInsertOder,id:" + billNo + ",status:" + status);
        open();
        ContentValues values = new ContentValues();
        values.put("oder_id", billNo);
        values.put("oder_status", status);
        try {
            StringBuffer sb = new StringBuffer("oder_id");
            sb.append(" =?");
            cur = getDb().query("oder_props", null, sb.toString(), new String[] { billNo }, null, null, null);
            // Lowered again in finally before close(), so the flag is cleared even when the write
            // throws.
            isUpdateOder = true;
            if (cur != null && cur.getCount() > 0) {
                getDb().update("oder_props", values, sb.toString(), new String[] { billNo });
            } else {
                getDb().insert("oder_props", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            isUpdateOder = false;
            close();
        }
    }

    /**
     * 更新开通权限的画单，每次更新前将以前更新的所有删除
     *
     * @param lists
     */
    public void updateOrder(ArrayList<String> lists) {
        // Replaces the whole oder_props table. Every id in the list gets status 1, so only listed
        // bills count as opened. If lists is null, the delete has already run when size() throws,
        // and the caught exception leaves the table empty. The steps do not share a transaction,
        // so a failure mid-loop keeps only the rows inserted before it.
        open();
        try {
            getDb().delete("oder_props", null, null);
            for (int i = 0; i < lists.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("oder_id", lists.get(i));
                values.put("oder_status", 1);
                getDb().insert("oder_props", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * 判断指定画单是否已开通权限
     *
     * @param billNo
     * @return
     */
    public synchronized boolean isPrivilegeOpened(String billNo) {
        // Synchronized on the adapter itself, which is a different monitor from funcLock. It
        // returns true only when the first row for billNo has status 1. A missing row, any other
        // status, or an exception gives false. The return inside try still runs the finally block,
        // so the cursor and session are released.
        open();
        Cursor cur = null;
        try {
            cur = getDb().query("oder_props", null, "oder_id =?", new String[] { billNo }, null,
                    null, null);
            if (cur != null && cur.getCount() > 0 && cur.moveToFirst()) {
                int status = cur.getInt(cur.getColumnIndex("oder_status"));
                return status == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return false;
    }

    /**
     * 删除本地草稿
     *
     * @param name
     */
    public void deleteDraft(String name) {
        // Removes every note_history row whose note_name equals name, whatever its style. Files on
        // storage are not touched.
        open();
        try {
            getDb().delete("note_history", "note_name=?", new String[] { name });
        } catch (Exception e) {
            e.printStackTrace();
        }
        close();
    }

    /**
     * 查询草稿
     *
     * @param style
     *            draft的界面分类，为"0"时不按分类过滤
     * @param limit
     *            查询条数
     * @param lastTime
     *            上次加载时间
     * @return
     */
    public ArrayList<Note> queryNoteHistoryByStyle(String style, String limit, String lastTime) {
        // Builds the filter from style and lastTime, keeping the argument order matched to the
        // placeholders. For example, style "2" with lastTime "1500" gives "note_create_time <? AND
        // note_style =?" with args {"1500", "2"}. Style "0" with lastTime "0" leaves the selection
        // empty and the args null, so only the ordering and the limit apply.
        ArrayList<Note> notes = new ArrayList<Note>();
        Cursor cur = null;
        open();
        StringBuffer sb = new StringBuffer();
        String[] args = null;
        if ("0".equals(style)) {
            // Style "0" means no style filter; only a usable lastTime adds the time bound.
            if (!PGUtil.isStringNull(lastTime) && !"0".equals(lastTime)) {
                sb.append("note_create_time");
                sb.append(" <?");
                args = new String[] { lastTime };
            }
        } else {
            // The time condition comes first here, so lastTime must be the first argument and
            // style the second.
            if (!PGUtil.isStringNull(lastTime) && !"0".equals(lastTime)) {
                sb.append("note_create_time");
                sb.append(" <?");
                sb.append(" AND ");
                args = new String[] { lastTime, style };
            } else {
                args = new String[] { style };
            }
            sb.append("note_style");
            sb.append(" =?");
        }
        try {
            // Newest drafts come first. limit is passed as the SQL LIMIT text, and a null limit
            // imposes none.
            cur = getDb().query("note_history", null, sb.toString(), args, null, null,
                    "note_create_time DESC", limit);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    Note note = new Note();
                    note.setNoteId(cur.getInt(cur.getColumnIndex("note_id")));
                    note.setNoteType(cur.getInt(cur.getColumnIndex("note_type")));
                    note.setNoteStyle(cur.getInt(cur.getColumnIndex("note_style")));
                    note.setNoteAuthor(cur.getString(cur.getColumnIndex("note_author")));
                    note.setNoteAuthorId(cur.getString(cur.getColumnIndex("note_author_id")));
                    note.setNoteTitle(cur.getString(cur.getColumnIndex("note_name")));
                    note.setNotePath(cur.getString(cur.getColumnIndex("note_path")));
                    note.setNoteCreateTime(cur.getLong(cur.getColumnIndex("note_create_time")));
                    note.setNailPath(cur.getString(cur.getColumnIndex("note_nail_path")));
                    note.setOfnoteid(cur.getInt(cur.getColumnIndex("note_ofnoteid")));
                    note.setfNoteid(cur.getInt(cur.getColumnIndex("note_lastnoteid")));
                    note.setfJid(cur.getString(cur.getColumnIndex("note_fromjid")));
                    note.setDirection(cur.getInt(cur.getColumnIndex("note_direction")));
                    note.setWidth(cur.getInt(cur.getColumnIndex("note_width")));
                    note.setHeight(cur.getInt(cur.getColumnIndex("note_height")));
                    note.setMaxUrl(cur.getString(cur.getColumnIndex("note_maxurl")));
                    note.setTagid(cur.getInt(cur.getColumnIndex("note_tagid")));
                    note.setDrawPassword(cur.getString(cur.getColumnIndex("note_pwd")));
                    note.setOrderId(cur.getString(cur.getColumnIndex("note_orderid")));
                    note.setStrokecount(cur.getInt(cur.getColumnIndex("note_stroke_count")));
                    notes.add(note);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return notes;
    }

    /**
     * 查询指定分类的草稿名字
     *
     * @param style
     * @return
     */
    public ArrayList<String> queryDraftNames(String style) {
        // Returns the names of all drafts with the given style, in no particular order and with
        // duplicates kept.
        open();
        ArrayList<String> names = new ArrayList<String>();
        String[] args = new String[] { style };
        Cursor cur = null;
        StringBuffer sb = new StringBuffer();
        sb.append("note_style").append(" =?");
        try {
            cur = getDb().query("note_history", null, sb.toString(), args, null, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String name = cur.getString(cur.getColumnIndex("note_name"));
                    names.add(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }

        return names;
    }

    /**
     * 从本地缓存中获取草稿到数据库中进行显示
     *
     * @param style
     */
    public void queryNoteHistoryByStyle(int style, String noteDir) {
        // Mirrors draft files from noteDir into note_history with the given style. It runs only
        // when BitmapCache has an SD path. The directory is created if missing. listFiles returns
        // null when the path is not a readable directory, and then nothing is scanned. Rows are
        // inserted without checking existing ones, so scanning the same files twice stores them
        // twice.
        try {
            if (BitmapCache.getInstance().getSdPath() != null) {
                ArrayList<ContentValues> backValues = new ArrayList<ContentValues>();
                File file = new File(noteDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    searchNativeDraft(style, files, backValues);
                }
                // The database is opened only when at least one draft file was found, and all rows
                // are inserted in that one session.
                if (!PGUtil.isListNull(backValues)) {
                    open();
                    for (int i = 0; i < backValues.size(); i++) {
                        getDb().insert("note_history", null, backValues.get(i));
                    }
                    close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans only the given array, without descending into subdirectories. The suffix check is
     * case-sensitive: "a.du" is picked up, "a.DU" is not. Each match records the name returned by
     * PGUtil.checkNativeNoteName, the file's last-modified time as its creation time, the style
     * and the absolute path.
     */
    private void searchNativeDraft(int style, File[] files, ArrayList<ContentValues> backValues) {
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            if(f.getName().endsWith(".du")){
                String backName = PGUtil.checkNativeNoteName(f.getName());
                ContentValues cv = new ContentValues();
                cv.put("note_name", backName);
                cv.put("note_create_time", f.lastModified());
                cv.put("note_style", style);
                cv.put("note_path", f.getAbsolutePath());
                backValues.add(cv);
            }
        }
    }

    /**
     * Returns true when some note's title equals name, and false for a list that PGUtil.isListNull
     * rejects. name must not be null, because equals is called on it.
     */
    private boolean isExist(String name, ArrayList<Note> notes) {
        if (!PGUtil.isListNull(notes)) {
            for (int i = 0; i < notes.size(); i++) {
                if (name.equals(notes.get(i).getNoteTitle())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Held under funcLock like the comment queries, so an insert never interleaves with a count or
     * page read of note_comment.
     */
    public void insertNoteComment(Comment comment) {
        synchronized (funcLock) {
            open();
            ContentValues values = new ContentValues();
            values.put("note_id", comment.getNoteId());
            values.put("note_type", comment.getNoteType());
            values.put("comment_author", comment.getCommentAuthor());
            values.put("comment_author_id", comment.getCommentAuthorId());
            values.put("comment_content", comment.getCommentContent());
            values.put("comment_time", comment.getCommentTime());
            values.put("comment_title", comment.getCommentTitle());
            values.put("comment_read", comment.getCommentRead());
            values.put("comment_bookid", comment.getBookId());
            getDb().insert("note_comment", null, values);
            close();
        }
    }

    /***
     * 插画提交询价
     *
     * @param comment
     */
    public void insertNoteInquiryComment(Comment comment) {
        // Stores the same columns as insertNoteComment, but into the inquiry table.
        synchronized (funcLock) {
            open();
            ContentValues values = new ContentValues();
            values.put("note_id", comment.getNoteId());
            values.put("note_type", comment.getNoteType());
            values.put("comment_author", comment.getCommentAuthor());
            values.put("comment_author_id", comment.getCommentAuthorId());
            values.put("comment_content", comment.getCommentContent());
            values.put("comment_time", comment.getCommentTime());
            values.put("comment_title", comment.getCommentTitle());
            values.put("comment_read", comment.getCommentRead());
            values.put("comment_bookid", comment.getBookId());
            getDb().insert("inquiry", null, values);
            close();
        }
    }

    /**
     * Pages note_comment newest first, taking rows whose comment_time is strictly below lastTime,
     * up to limit rows. A null limit returns every older row.
     */
    public ArrayList<Comment> queryNoteComment(String lastTime, String limit) {
        synchronized (funcLock) {
            open();
            ArrayList<Comment> comments = new ArrayList<Comment>();
            String[] args = new String[] { lastTime };
            Cursor cur = null;
            try {
                cur = getDb().query("note_comment", null, "comment_time <?", args, null, null,
                        "comment_time DESC", limit);
                if (cur != null && cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        Comment c = new Comment();
                        c.setNoteId(cur.getInt(cur.getColumnIndex("note_id")));
                        c.setNoteType(cur.getInt(cur.getColumnIndex("note_type")));
                        c.setCommentAuthor(cur.getString(cur.getColumnIndex("comment_author")));
                        c.setCommentAuthorId(cur.getString(cur.getColumnIndex("comment_author_id")));
                        c.setCommentContent(cur.getString(cur.getColumnIndex("comment_content")));
                        c.setCommentTitle(cur.getString(cur.getColumnIndex("comment_title")));
                        c.setCommentTime(cur.getLong(cur.getColumnIndex("comment_time")));
                        c.setCommentRead(cur.getInt(cur.getColumnIndex("comment_read")));
                        c.setBookId(cur.getInt(cur.getColumnIndex("comment_bookid")));
                        comments.add(c);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
                close();
            }
            return comments;
        }
    }

    /***
     * 插画控制台询价和报价
     *
     * @param lastTime
     * @param limit
     * @return
     */
    public ArrayList<Comment> queryNoteInquiryComment(String lastTime, String limit) {
        // Same paging as queryNoteComment, but over the inquiry table.
        synchronized (funcLock) {
            open();
            ArrayList<Comment> comments = new ArrayList<Comment>();
            String[] args = new String[] { lastTime };
            Cursor cur = null;
            try {
                cur = getDb().query("inquiry", null, "comment_time <?", args, null,
                        null, "comment_time DESC", limit);
                if (cur != null && cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        Comment c = new Comment();
                        c.setNoteId(cur.getInt(cur.getColumnIndex("note_id")));
                        c.setNoteType(cur.getInt(cur.getColumnIndex("note_type")));
                        c.setCommentAuthor(cur.getString(cur.getColumnIndex("comment_author")));
                        c.setCommentAuthorId(cur.getString(cur.getColumnIndex("comment_author_id")));
                        c.setCommentContent(cur.getString(cur.getColumnIndex("comment_content")));
                        c.setCommentTitle(cur.getString(cur.getColumnIndex("comment_title")));
                        c.setCommentTime(cur.getLong(cur.getColumnIndex("comment_time")));
                        c.setCommentRead(cur.getInt(cur.getColumnIndex("comment_read")));
                        c.setBookId(cur.getInt(cur.getColumnIndex("comment_bookid")));
                        comments.add(c);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
                close();
            }
            return comments;
        }
    }

    /**
     * Counts comments whose comment_read is 0; it returns 0 when the query throws.
     */
    public int queryNewCommentNumber() {
        synchronized (funcLock) {
            open();
            Cursor cur = null;
            int num = 0;
            try {
                cur = getDb().query("note_comment", null, "comment_read=0", null, null,
                        null, null);
                num = cur.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
                close();
            }
            return num;
        }
    }

    /***
     * 获取未读的询价和报价数量
     *
     * @return
     */
    public int queryNewInquiryCommentNumber() {
        // Counts unread rows in inquiry; it returns 0 when the query throws.
        synchronized (funcLock) {
            open();
            Cursor cur = null;
            int num = 0;
            try {
                cur = getDb().query("inquiry", null, "comment_read=0", null, null,
                        null, null);
                num = cur.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
                close();
            }
            return num;
        }
    }

    /**
     * Stores the unread comment count in PGUtil.commentNum and the unread forum reply count in
     * PGUtil.forumReplyNum. It returns false if either query throws. If the second query fails,
     * the first count has already been stored.
     */
    public boolean queryComForNum() {
        synchronized (funcLock) {
            open();
            Cursor cur = null;
            boolean success = true;
            try {
                cur = getDb().query("note_comment", null, "comment_read=0", null, null,
                        null, null);
                if (cur != null) {
                    PGUtil.commentNum = cur.getCount();
                }
                // The first cursor is closed before the variable is reused, so the finally block
                // only has to close the second one.
                closeCursor(cur);
                cur = getDb().query("forum_reply", null, "forum_read=0", null, null,
                        null, null);
                if (cur != null) {
                    PGUtil.forumReplyNum = cur.getCount();
                }

            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            } finally {
                closeCursor(cur);
                close();
            }
            return success;
        }
    }

    /**
     * Marks every comment as read, since no where clause is given.
     */
    public void makeCommentRead() {
        synchronized (funcLock) {
            open();
            ContentValues values = new ContentValues();
            values.put("comment_read", 1);
            getDb().update("note_comment", values, null, null);
            close();
        }
    }

    // 插画修改已询价信息
    public void makeInquiryCommentRead() {
        // Marks every inquiry row as read, since no where clause is given.
        synchronized (funcLock) {
            open();
            ContentValues values = new ContentValues();
            values.put("comment_read", 1);
            getDb().update("inquiry", values, null, null);
            close();
        }
    }

    /**
     * 清空画吧表后保存画吧的id和名称
     *
     * @param sections
     */
    public void insertSection(List<SectionBean> sections) {
        // Replaces the section table with the id and name of each bean. An empty or null list
        // skips open() and leaves the table as it is. The finally close() is then a no-op, because
        // this thread has no open depth. Errors are swallowed, and a failure mid-loop leaves only
        // the rows inserted so far.
        try {
            if (!PGUtil.isListNull(sections)) {
                open();
                getDb().delete("section", null, null);
                for (int i = 0; i < sections.size(); i++) {
                    SectionBean s = sections.get(i);
                    ContentValues cv = new ContentValues();
                    cv.put("section_id", s.getId());
                    cv.put("section_name", s.getName());
                    getDb().insert("section", null, cv);
                }
            }
        } catch (Exception e) {
        } finally {
            close();
        }
    }

    /**
     * Updates the descriptive columns of sections matched by id; section_id itself is never
     * changed. A bean whose id has no row changes nothing, because update does not insert. An
     * empty list skips open(), and the finally close() is a no-op.
     */
    public void updateSection(List<SectionBean> sections) {
        try {
            if (sections != null && !sections.isEmpty()) {
                open();
                for (int i = 0; i < sections.size(); i++) {
                    SectionBean s = sections.get(i);
                    ContentValues cv = new ContentValues();
                    cv.put("section_about", s.getAbout());
                    cv.put("section_array", s.getJsonArray());
                    cv.put("section_logo", s.getLogo());
                    cv.put("section_name", s.getName());
                    cv.put("section_posts", s.getPosts());
                    cv.put("section_comtime", s.getComtime());
                    cv.put("section_version", s.getVersion());
                    getDb().update("section", cv, "section_id=?",
                            new String[] { String.valueOf(s.getId()) });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Changes only the post count and comment time of one section. It does nothing when no row has
     * that id.
     */
    public void updateSectionPosts(int id, int posts, long comTime) {
        try {
            open();
            ContentValues cv = new ContentValues();
            cv.put("section_posts", posts);
            cv.put("section_comtime", comTime);
            getDb().update("section", cv, "section_id=?",
                    new String[] { String.valueOf(id) });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Clears PGUtil.allList before reading, then fills it with id and name only, in ascending id
     * order. If the query fails, the list holds whatever rows were read before the error.
     */
    public void querySection() {
        PGUtil.allList.clear();
        Cursor cur = null;
        open();
        try {
            cur = getDb().query("section", null, null, null, null, null, "section_id ASC");
            if (cur != null && cur.moveToFirst()) {
                for (int i = 0; i < cur.getCount(); i++) {
                    SectionBean section = new SectionBean();
                    int id = cur.getInt(cur.getColumnIndex("section_id"));
                    section.setId(id);
                    section.setName(cur.getString(cur.getColumnIndex("section_name")));
                    PGUtil.allList.add(section);
                    cur.moveToNext();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }

    }

    /***
     * 指定画吧查询
     *
     * @param unofficialSections
     *            存放id不小于20000的画吧，可为null
     * @param allSections
     *            已读出的画吧；出现重复id时清空画吧表并返回空列表
     * @return id小于20000的画吧
     */
    public List<SectionBean> querySection(List<SectionBean> unofficialSections, List<SectionBean> allSections) {
        // Reads every section in ascending id order and builds each bean's admin list from the
        // stored JSON. allSections must not be null. It is both checked for duplicates and
        // extended with each row read.
        List<SectionBean> createSections = new ArrayList<SectionBean>();
        Cursor cur = null;
        open();
        try {
            cur = getDb().query("section", null, null, null, null, null, "section_id ASC");
            if (cur != null && cur.moveToFirst()) {

                for (int i = 0; i < cur.getCount(); i++) {
                    SectionBean s = new SectionBean();
                    s.setAbout(cur.getString(cur.getColumnIndex("section_about")));
                    s.setJsonArray(cur.getString(cur.getColumnIndex("section_array")));
                    String jsonStr = s.getJsonArray();
                    // Each non-null entry must be an object with "nickname" and "jid". A missing
                    // key or a non-object throws, the exception is caught below, and the method
                    // returns the sections collected before that row.
                    if (!PGUtil.isStringNull(jsonStr)) {
                        JSONArray jsonArray = new JSONArray(jsonStr);
                        if (jsonArray.length() > 0) {
                            ArrayList<AdminInfoBean> admin = new ArrayList<AdminInfoBean>();
                            for (int k = 0; k < jsonArray.length(); k++) {
                                if (!jsonArray.isNull(k)) {
                                    JSONObject json = (JSONObject) jsonArray.get(k);
                                    AdminInfoBean a = new AdminInfoBean();
                                    a.setAdmin(json.getString("nickname"));
                                    a.setJid(json.getString("jid"));
                                    admin.add(a);
                                }
                            }
                            s.setAdminList(admin);
                        }
                    }
                    int sectionId = cur.getInt(cur.getColumnIndex("section_id"));
                    s.setId(sectionId);
                    s.setLogo(cur.getString(cur.getColumnIndex("section_logo")));
                    s.setName(cur.getString(cur.getColumnIndex("section_name")));
                    s.setPosts(cur.getInt(cur.getColumnIndex("section_posts")));
                    s.setComtime(cur.getLong(cur.getColumnIndex("section_comtime")));
                    s.setVersion(cur.getInt(cur.getColumnIndex("section_version")));
                    // Example: ids 5 and 20001 put 5 into the returned list and 20001 into
                    // unofficialSections, if it is given.
                    if (sectionId < 20000) {
                        createSections.add(s);
                    } else {
                        if (unofficialSections != null) {
                            unofficialSections.add(s);
                        }
                    }
                    // If this id is already in allSections, from an earlier call or an earlier
                    // row, the whole section table is deleted, both caller lists are cleared and
                    // an empty list is returned. This check runs after the row has already been
                    // added to createSections or unofficialSections.
                    for (int j = 0; j < allSections.size(); j++) {
                        int id = allSections.get(j).getId();
                        if (sectionId == id) {
                            getDb().delete("section", null, null);
                            allSections.clear();
                            if (unofficialSections != null) {
                                unofficialSections.clear();
                            }
                            return new ArrayList<SectionBean>();
                        }
                    }
                    allSections.add(s);
                    cur.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return createSections;
    }

    /**
     * Deletes the collect rows whose collect_id matches each entry, one delete per id. An empty or
     * null list skips open(), and the finally close() is then a no-op. Errors are swallowed
     * silently.
     */
    public void deleteCollectNotes(List<String> collectIds) {
        try {
            if (collectIds != null && !collectIds.isEmpty()) {
                open();
                for (int i = 0; i < collectIds.size(); i++) {
                    getDb().delete("collect", "collect_id =?", new String[] { collectIds.get(i) });
                }
            }
        } catch (Exception e) {
        } finally {
            close();
        }
    }

    /**
     * Null-safe and skips cursors that are already closed, so the finally blocks can call it
     * whether or not the query succeeded.
     */
    private void closeCursor(Cursor cur) {
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
    }

    /***
     * @param labelReplyBean
     */
    public void insertForumReply(LabelReplyBean labelReplyBean) {
        // Serialized with the other forum-reply methods through funcLock. It appends a row without
        // checking for an existing reply with the same id.
        synchronized (funcLock) {
            try {
                open();
                ContentValues values = new ContentValues();
                values.put("forum_jid", labelReplyBean.getReplyJid());
                values.put("forum_headline", labelReplyBean.getHeadLine());
                values.put("forum_id", labelReplyBean.getReplyId());
                values.put("forum_ctext", labelReplyBean.getReplyCText());
                values.put("forum_reply_time", labelReplyBean.getReplyCreateTime());
                values.put("forum_nickname", labelReplyBean.getReplyNickName());
                values.put("forum_read", labelReplyBean.getIsRead());
                values.put("forum_num", labelReplyBean.getNum());
                values.put("forum_replay_id2", labelReplyBean.getReplayid2());
                getDb().insert("forum_reply", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close();
            }
        }
    }

    /**
     * Counts forum replies whose forum_read is 0; it returns 0 when the query throws.
     */
    public int queryForumReplyNumber() {
        synchronized (funcLock) {
            open();
            Cursor cur = null;
            int num = 0;
            try {
                cur = getDb().query("forum_reply", null, "forum_read=0", null, null,
                        null, null);
                num = cur.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
                close();
            }
            return num;
        }
    }

    /**
     * Marks every forum reply as read, since no where clause is given.
     */
    public void makeForumReplyRead() {
        synchronized (funcLock) {
            open();
            ContentValues values = new ContentValues();
            values.put("forum_read", 1);
            try {
                getDb().update("forum_reply", values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close();
            }
        }
    }

    /**
     * Clears the whole forum_reply table and returns the value delete reports, or 0 if it throws.
     */
    public int deleteForumFeply() {
        synchronized (funcLock) {
            int nums = 0;
            open();
            try {
                nums = getDb().delete("forum_reply", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close();
            }
            return nums;
        }
    }

    /**
     * Pages forum replies newest first, taking rows whose forum_reply_time is strictly below
     * lastTime, up to limit rows. Errors give back the replies read so far.
     */
    public ArrayList<LabelReplyBean> queryForumReply(String lastTime, String limit) {
        synchronized (funcLock) {
            ArrayList<LabelReplyBean> labelReplys = new ArrayList<LabelReplyBean>();
            open();
            StringBuffer sb = new StringBuffer("forum_reply_time");
            sb.append(" <?");
            StringBuffer s = new StringBuffer("forum_reply_time");
            s.append(" DESC");
            String[] args = new String[] { lastTime };
            Cursor cur = null;
            try {
                cur = getDb().query("forum_reply", null, sb.toString(), args, null, null, s.toString(),
                        limit);
                if (cur != null && cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        LabelReplyBean labelReplyBean = new LabelReplyBean();
                        int id = cur.getInt(cur.getColumnIndex("forum_id"));
                        String ctext = cur.getString(cur.getColumnIndex("forum_ctext"));
                        String jid = cur.getString(cur.getColumnIndex("forum_jid"));
                        String nickname = cur.getString(cur.getColumnIndex("forum_nickname"));
                        long replyTime = cur.getLong(cur.getColumnIndex("forum_reply_time"));
                        String headline = cur.getString(cur.getColumnIndex("forum_headline"));
                        int isRead = cur.getInt(cur.getColumnIndex("forum_read"));
                        int num = cur.getInt(cur.getColumnIndex("forum_num"));
                        int replay2 = cur.getInt(cur.getColumnIndex("forum_replay_id2"));
                        labelReplyBean.setReplyId(id);
                        labelReplyBean.setReplyCText(ctext);
                        labelReplyBean.setReplyJid(jid);
                        labelReplyBean.setReplyNickName(nickname);
                        labelReplyBean.setReplyCreateTime(replyTime);
                        labelReplyBean.setHeadLine(headline);
                        labelReplyBean.setIsRead(isRead);
                        labelReplyBean.setNum(num);
                        labelReplyBean.setReplayid2(replay2);
                        labelReplys.add(labelReplyBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeCursor(cur);
                close();
            }
            return labelReplys;
        }
    }

    /**
     * Appends a friend row each call; this method does not check whether the jid is already
     * stored.
     */
    public void insertFriendJid(String jid) {
        ContentValues cv = new ContentValues();
        open();
        cv.put("jid", jid);
        try {
            getDb().insert("friend", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Only logs each stored friend jid; it returns nothing and changes no state.
     */
    public void queryFriendJid() {
        Cursor cur = null;
        try {
            open();
            cur = getDb().query("friend", null, null, null, null, null, null);
            if (cur != null) {
                while (cur.moveToNext()) {
                    String jid = cur.getString(cur.getColumnIndex("jid"));
                    Log.i("dbdebug", "jid==" + jid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
    }

    /**
     * Returns true when at least one friend row has this jid. It returns false when none does or
     * the query throws. A null jid is bound as the text "null".
     */
    public boolean queryFriendJid(String jid) {
        StringBuffer s = new StringBuffer();
        s.append("jid").append("=?");
        Cursor cur = null;
        open();
        boolean success = false;
        try {
            cur = getDb().query("friend", null, s.toString(), new String[] { String.valueOf(jid) }, null, null,
                    null);
            if (cur != null && cur.getCount() > 0) {
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return success;
    }

    /**
     * Removes every friend row.
     */
    public void cleanFriendTable() {
        open();
        try {
            getDb().delete("friend", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    // 将画吧话题信息存入数据库
    public void insertHuabaForum(List<RankInfo> contents) {
        // Replaces huaba_forum with the given posts. An empty or null list leaves the table as it
        // is, and the finally close() is then a no-op. The delete runs before the flag is raised,
        // and the flag is lowered both on success and in the catch.
        try {
            if (contents != null && contents.size() > 0) {
                open();
                getDb().delete("huaba_forum", null, null);
                isForumInserting = true;
                for (int j = 0; j < contents.size(); j++) {
                    RankInfo ran = contents.get(j);
                    ContentValues values = new ContentValues();
                    values.put("forum_headline", ran.getHeadline());
                    values.put("forum_forumid", ran.getForumid());
                    values.put("forum_postid", ran.getPostid());
                    values.put("forum_content", ran.getCtext());
                    values.put("create_time", ran.getCreateTime());
                    values.put("forum_owner", ran.getNickname());
                    values.put("forum_replys", ran.getReplys());
                    values.put("forum_status", ran.getStatus());
                    getDb().insert("huaba_forum", null, values);
                    Log.i("DBadapter", "-----insertHuabaForum-------HUABA_FORUM_HEADLINE:" + ran.getHeadline());
                    Log.i("DBadapter", "-----insertHuabaForum-------HUABA_FORUM_POST_OWNER_NICK:" + ran.getNickname());
                }
                isForumInserting = false;
            }
        } catch (Exception e) {
            isForumInserting = false;
        } finally {
            close();
        }
    }

    /**
     * Fills only the headline, forum id and post id of each post. There is no ORDER BY, so the
     * order is whatever the table scan yields.
     */
    public ArrayList<RankInfo> queryHuabaForum() {
        Log.d("Database", "queryHuabaForum open");
        open();
        ArrayList<RankInfo> forums = new ArrayList<RankInfo>();
        Cursor cur = null;
        try {
            cur = getDb().query("huaba_forum", null, null, null, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                for (int i = 0; i < cur.getCount(); i++) {
                    RankInfo ran = new RankInfo();
                    ran.setHeadline(cur.getString(cur.getColumnIndex("forum_headline")));
                    ran.setForumid(cur.getInt(cur.getColumnIndex("forum_forumid")));
                    ran.setPostid(cur.getInt(cur.getColumnIndex("forum_postid")));
                    forums.add(ran);
                    cur.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return forums;
    }

    /**
     * Reads the full post rows of huaba_forum as LabelBean objects. create_time is read as text
     * and parsed with Long.parseLong. A value that is not a plain integer throws
     * NumberFormatException, which is caught, and the method returns the posts read before that
     * row.
     */
    public List<LabelBean> queryPost() {
        Log.d("Database", "queryHuabaForum open");
        open();
        ArrayList<LabelBean> forums = new ArrayList<LabelBean>();
        Cursor cur = null;
        try {
            cur = getDb().query("huaba_forum", null, null, null, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                for (int i = 0; i < cur.getCount(); i++) {
                    LabelBean ran = new LabelBean();
                    ran.setLabelTitle(cur.getString(cur.getColumnIndex("forum_headline")));
                    ran.setPlateid(cur.getInt(cur.getColumnIndex("forum_forumid")));
                    ran.setId(cur.getInt(cur.getColumnIndex("forum_postid")));
                    ran.setContent(cur.getString(cur.getColumnIndex("forum_content")));
                    ran.setComtime(Long.parseLong(cur.getString(cur.getColumnIndex("create_time"))));
                    ran.setNickName(cur.getString(cur.getColumnIndex("forum_owner")));
                    ran.setReplys(cur.getInt(cur.getColumnIndex("forum_replys")));
                    ran.setStatus(cur.getString(cur.getColumnIndex("forum_status")));
                    forums.add(ran);
                    Log.i("DBadapter", "-----queryPost-------HUABA_FORUM_HEADLINE:" + ran.getLabelTitle());
                    Log.i("DBadapter", "-----queryPost-------HUABA_FORUM_POST_CONTENT:" + ran.getContent());
                    Log.i("DBadapter", "-----queryPost-------HUABA_FORUM_POST_OWNER_NICK:" + ran.getNickName());
                    cur.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return forums;
    }

    // 保存画吧画单信息
    public void insertHuabaBill(List<RankInfo> contents) {
        // Replaces huaba_bill with the given bills while isBillInserting is raised. An empty or
        // null list keeps the table. The flag is lowered after the loop or in the catch, before
        // close() runs.
        try {
            if (contents != null && contents.size() > 0) {
                open();
                isBillInserting = true;
                Log.d("Databases", "insertHuabaBill list.size==" + contents.size());
                getDb().delete("huaba_bill", null, null);
                for (int j = 0; j < contents.size(); j++) {
                    RankInfo content = contents.get(j);
                    ContentValues values = new ContentValues();
                    values.put("bill_ctext", content.getCtext());
                    values.put("bill_type", content.getNotetype());
                    values.put("bill_url", content.getUrl());
                    values.put("bill_nickname", content.getNickname());
                    values.put("bill_headline", content.getHeadline());
                    values.put("bill_noteid", content.getNoteid());
                    values.put("bill_jid", content.getJid());
                    getDb().insert("huaba_bill", null, values);
                    Log.i("DBAdapter", "----------->i:" + j);
                }
                isBillInserting = false;
            }
        } catch (Exception e) {
            isBillInserting = false;
        } finally {
            close();
        }
    }

    /**
     * Returns every stored bill without any ordering clause.
     */
    public List<RankInfo> queryHuabaBill() {
        open();
        List<RankInfo> lists = new ArrayList<RankInfo>();
        Cursor cur = null;
        try {
            cur = getDb().query("huaba_bill", null, null, null, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                Log.i("DBAdapter", "-------queryHuabaBill-------->cur.getcount:" + cur.getCount());
                cur.moveToFirst();
                for (int i = 0; i < cur.getCount(); i++) {
                    RankInfo content = new RankInfo();
                    content.setCtext(cur.getString(cur.getColumnIndex("bill_ctext")));
                    content.setNotetype(cur.getInt(cur.getColumnIndex("bill_type")));
                    content.setUrl(cur.getString(cur.getColumnIndex("bill_url")));
                    content.setNickname(cur.getString(cur.getColumnIndex("bill_nickname")));
                    content.setHeadline(cur.getString(cur.getColumnIndex("bill_headline")));
                    content.setNoteid(cur.getString(cur.getColumnIndex("bill_noteid")));
                    content.setJid(cur.getString(cur.getColumnIndex("bill_jid")));
                    lists.add(content);
                    cur.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return lists;
    }

    /*****
     * 保存热门好画
     *
     * @param notes
     */
    public void insertHotOpus(List<Note> notes) {
        // Replaces hot_opus with the given notes. It raises isBillInserting, the same flag
        // insertHuabaBill uses, so either method holds the helper open while it runs.
        try {
            if (!PGUtil.isListNull(notes)) {
                open();
                isBillInserting = true;
                Log.d("Databases", "insertHuabaBill list.size==" + notes.size());
                getDb().delete("hot_opus", null, null);
                for (int j = 0; j < notes.size(); j++) {
                    Note note = notes.get(j);
                    ContentValues values = new ContentValues();
                    values.put("hot_appreid", note.getAppreid());
                    values.put("hot_faceurl", note.getNoteAuthorPhoto());
                    values.put("hot_headline", note.getNoteTitle());
                    values.put("hot_jid", note.getNoteAuthorId());
                    values.put("hot_nickname", note.getNoteAuthor());
                    values.put("hot_noteid", note.getNoteId());
                    values.put("hot_url", note.getNailPath());
                    values.put("hot_aspectratio", note.getAspectratio());
                    getDb().insert("hot_opus", null, values);
                }
                isBillInserting = false;
            }
        } catch (Exception e) {
            isBillInserting = false;
        } finally {
            close();
        }
    }

    /*****
     * 查询热门好画
     */
    public ArrayList<Note> queryHotOpus() {
        // Returns the stored hot works with the highest hot_appreid first. Only the columns
        // written by insertHotOpus are filled in.
        open();
        ArrayList<Note> notes = new ArrayList<Note>();
        Cursor cur = null;
        try {
            //按appreid降序排序
            cur = getDb().query("hot_opus", null, null, null, null, null,
                    "hot_appreid DESC");
            if (cur != null && cur.getCount() > 0) {
                Log.i("DBAdapter", "-------queryHotOpus-------->cur.getcount:" + cur.getCount());
                cur.moveToFirst();
                for (int i = 0; i < cur.getCount(); i++) {
                    Note note = new Note();
                    note.setAppreid(cur.getInt(cur.getColumnIndex("hot_appreid")));
                    note.setNoteAuthorPhoto(cur.getString(cur.getColumnIndex("hot_faceurl")));
                    note.setNoteTitle(cur.getString(cur.getColumnIndex("hot_headline")));
                    note.setNoteAuthorId(cur.getString(cur.getColumnIndex("hot_jid")));
                    note.setNoteAuthor(cur.getString(cur.getColumnIndex("hot_nickname")));
                    note.setNoteId(cur.getInt(cur.getColumnIndex("hot_noteid")));
                    note.setNailPath(cur.getString(cur.getColumnIndex("hot_url")));
                    note.setAspectratio(cur.getFloat(cur.getColumnIndex("hot_aspectratio")));
                    notes.add(note);
                    cur.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return notes;
    }

    // for part table
    Object partLock = new Object();

    /**
     * partLock serializes this method with deletePart. The queryPart methods do not take that
     * lock.
     */
    public void insertPart(NotePartBean notePart) {
        synchronized (partLock) {
            try {
                open();
                ContentValues values = new ContentValues();
                values.put("uuid", notePart.getUuid());
                values.put("num", notePart.getNum());
                values.put("comnum", notePart.getComnum());
                values.put("notetype", notePart.getNotetype());
                values.put("headline", notePart.getHeadline());
                values.put("anon", notePart.getAnon());
                values.put("points", notePart.getPoints());
                values.put("path", notePart.getNotepart());
                getDb().insert("note_part", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close();
            }
        }
    }

    /**
     * Removes the parts with both this uuid and this comnum. comnum is bound as text, e.g. 3 as
     * "3".
     */
    public void deletePart(String uuid, int comnum) {
        synchronized (partLock) {
            try {
                open();
                StringBuffer sb = new StringBuffer();
                sb.append("uuid").append(" =?").append(" AND ").append("comnum").append(" =?");
                String[] args = new String[] { uuid, String.valueOf(comnum) };
                getDb().delete("note_part", sb.toString(), args);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close();
            }
        }
    }

    /**
     * Returns every part stored under uuid, in table order, or an empty list.
     */
    public ArrayList<NotePartBean> queryPart(String uuid) {
        ArrayList<NotePartBean> lists = new ArrayList<NotePartBean>();
        Cursor cur = null;
        try {
            open();
            cur = getDb().query("note_part", null, "uuid=?", new String[] { uuid },
                    null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                for (int i = 0; i < cur.getCount(); i++) {
                    NotePartBean notePart = new NotePartBean();
                    notePart.setUuid(cur.getString(cur.getColumnIndex("uuid")));
                    notePart.setNum(cur.getInt(cur.getColumnIndex("num")));
                    notePart.setComnum(cur.getInt(cur.getColumnIndex("comnum")));
                    notePart.setNotetype(cur.getInt(cur.getColumnIndex("notetype")));
                    notePart.setHeadline(cur.getString(cur.getColumnIndex("headline")));
                    notePart.setAnon(cur.getInt(cur.getColumnIndex("anon")));
                    notePart.setPoints(cur.getInt(cur.getColumnIndex("points")));
                    notePart.setNotepart(cur.getString(cur.getColumnIndex("path")));
                    lists.add(notePart);
                    cur.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return lists;
    }

    /**
     * Returns the first part matching both uuid and comnum, or null when there is none or the
     * query throws. The early return still closes the cursor and the session in finally.
     */
    public NotePartBean queryPart(String uuid, int comnum) {
        Cursor cur = null;
        try {
            open();
            StringBuffer sb = new StringBuffer();
            sb.append("uuid").append(" =?").append(" AND ").append("comnum").append(" =?");
            String[] args = new String[] { uuid, String.valueOf(comnum) };
            cur = getDb().query("note_part", null, sb.toString(), args, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                NotePartBean notePart = new NotePartBean();
                notePart.setUuid(cur.getString(cur.getColumnIndex("uuid")));
                notePart.setNum(cur.getInt(cur.getColumnIndex("num")));
                notePart.setComnum(cur.getInt(cur.getColumnIndex("comnum")));
                notePart.setNotetype(cur.getInt(cur.getColumnIndex("notetype")));
                notePart.setHeadline(cur.getString(cur.getColumnIndex("headline")));
                notePart.setAnon(cur.getInt(cur.getColumnIndex("anon")));
                notePart.setPoints(cur.getInt(cur.getColumnIndex("points")));
                notePart.setNotepart(cur.getString(cur.getColumnIndex("path")));
                return notePart;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return null;
    }

    /**
     * Deletes the contact rows for this jid only; the no-argument overload clears the whole table.
     */
    public void deleteContact(String jid) {
        open();
        try {
            getDb().delete("contact", "jid=?", new String[] { jid });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /***
     * @param noteId
     * @param times
     *            已询价次数
     * @param maxId
     *            最新询价id
     */
    public void insertOrUpdateApplyTimes(int noteId, int times, int maxId) {
        // The existence check and the write run in separate sessions. Another writer for the same
        // noteId could act in between. If the check throws, count stays 0 and a new row is
        // inserted.
        int count = 0;
        Cursor cur = null;
        try {
            open();
            cur = getDb().query("apply_times", null, "apply_noteid=?",
                    new String[] { String.valueOf(noteId) }, null, null, null, null);
            count = cur.getCount();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        if (count > 0) {
            updateApplyTimes(noteId, times, maxId);
        } else {
            insertApplyTimes(noteId, times, maxId);
        }
    }

    /**
     * Inserts a new row unconditionally. Calling it for a noteId that already has a row adds a
     * second row, unless the schema rejects it.
     */
    public void insertApplyTimes(int noteId, int times, int maxId) {
        try {
            open();
            ContentValues cv = new ContentValues();
            cv.put("apply_noteid", noteId);
            cv.put("apply_times", times);
            cv.put("apply_max_id", maxId);
            getDb().insert("apply_times", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }

    }

    /**
     * Writes only the positive values. For example, times 3 with maxId 0 updates apply_times and
     * keeps the stored apply_max_id. When neither value is positive, nothing is changed.
     */
    public void updateApplyTimes(int noteId, int times, int maxId) {
        try {
            open();
            ContentValues cv = new ContentValues();
            if (times > 0) {
                cv.put("apply_times", times);
            }
            if (maxId > 0) {
                cv.put("apply_max_id", maxId);
            }

            getDb().update("apply_times", cv, "apply_noteid=?",
                    new String[] { String.valueOf(noteId) });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Returns the stored count for noteId. A missing row or a failed query also returns 0, which
     * is indistinguishable from a stored 0.
     */
    public int queryApplyTimes(int noteId) {
        Cursor cur = null;
        try {
            open();
            cur = getDb().query("apply_times", null, "apply_noteid=?",
                    new String[] { String.valueOf(noteId) }, null, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                return cur.getInt(cur.getColumnIndex("apply_times"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return 0;
    }

    /**
     * Returns the stored newest id for noteId, or 0 when there is no row or the query fails.
     */
    public int queryApplyMaxId(int noteId) {
        Cursor cur = null;
        try {
            open();
            cur = getDb().query("apply_times", null, "apply_noteid=?",
                    new String[] { String.valueOf(noteId) }, null, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                return cur.getInt(cur.getColumnIndex("apply_max_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return 0;
    }

    /**
     * @param msgId
     *            消息ID
     * @param status
     *            消息操作状态
     */
    public boolean insertMessageOperationStatus(long msgId, int status) {
        // Uses msgId as the row's _id. It returns true only when insert reports a row id above 0.
        // A failed insert returns -1, which gives false.
        try {
            open();
            ContentValues cv = new ContentValues();
            cv.put("_id", msgId);
            cv.put("operation_status", status);

            if (getDb().insert("msg_mapping", null, cv) > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
        return false;
    }

    /**
     * Returns true only when at least one row with this _id was changed. Callers therefore need an
     * existing row, created through insertMessageOperationStatus. Failures are swallowed and
     * return false.
     */
    public boolean updateMessageOperationStatus(long msgId, int status) {
        try {
            open();
            ContentValues cv = new ContentValues();
            cv.put("operation_status", status);

            if (getDb().update("msg_mapping", cv, "_id = ?",
                    new String[] { String.valueOf(msgId) }) > 0) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            close();
        }
        return false;
    }

    /**
     * @param msgId
     *            消息ID
     */
    public int queryMessageOperationStatus(long msgId) {
        // Returns the stored status, or -1 when the message has no row or the query fails.
        Cursor cur = null;
        try {
            open();
            cur = getDb().query("msg_mapping", null, "_id=?",
                    new String[] { String.valueOf(msgId) }, null, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                cur.moveToFirst();
                return cur.getInt(cur.getColumnIndex("operation_status"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return -1;
    }

    /**
     * @param orderId
     *            画单ID
     * @param isCheck
     *            是否查看
     */
    public boolean insertOrderReadStatus(String orderId, int isCheck) {
        // Keyed by the order id given as text. It returns false when insert fails (-1), and
        // exceptions are swallowed.
        open();
        try {
            ContentValues cv = new ContentValues();
            cv.put("_id", orderId);
            cv.put("operation_status", isCheck);

            if (getDb().insert("order_mapping", null, cv) > 0) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            close();
        }
        return false;
    }

    /**
     * @param orderId
     *            画单ID
     */
    public int queryOrderReadStatus(String orderId) {
        // Returns the stored status, or -1 when the order has no row or the query fails. Callers
        // can therefore tell an unseen order from any stored status except -1.
        open();
        Cursor cur = null;
        try {
            cur = getDb().query("order_mapping", null, "_id=?",
                    new String[] { orderId }, null, null, null);
            if (cur != null && cur.getCount() > 0) {// 如果有记录，说明已查看过该画单
                cur.moveToFirst();
                return cur.getInt(cur.getColumnIndex("operation_status"));
            }
        } catch (Exception e) {
        } finally {
            closeCursor(cur);
            close();
        }
        return -1;
    }

    /**
     * Returns true only when an existing row for orderId was changed. It does not create a missing
     * row.
     */
    public boolean updateOrderReadStatus(String orderId, int status) {
        open();
        try {
            ContentValues cv = new ContentValues();
            cv.put("operation_status", status);

            if (getDb().update("order_mapping", cv, "_id=?",
                    new String[] { orderId }) > 0) {
                return true;
            }
        } catch (Exception e) {
        } finally {
            close();
        }
        return false;
    }

    /**
     * Stores (or replaces) the profile row of info's jid in personalinfo.
     */
    public void insertPersonalInfo(PersonalInfo info) {
        // Skips the write entirely when info or its jid is null, so no session is opened.
        if (info == null || info.getjId() == null) {
            return;
        }
        open();
        try {
            ContentValues values = new ContentValues();
            values.put("jid", info.getjId());
            values.put("nickname", info.getNickName());
            values.put("sign", info.getSign());
            values.put("points", info.getPoints());
            values.put("gender", info.getGender());
            values.put("age", info.getAge());
            values.put("zone", info.getZone());
            values.put("url", info.getUrl());
            values.put("fansnum", info.getFansNum());
            values.put("isattention", info.getIsAttention());
            values.put("isfriend", info.getIsFriend());
            values.put("honour", info.getHonour());
            values.put("onoff", info.getOnOff());
            // replace is SQLite's insert-or-replace. Whether a second save for a jid replaces its
            // row depends on a uniqueness constraint in the table definition.
            getDb().replace("personalinfo", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /** The stored avatar url of the user, or null. */
    public String getPersonalUrl(String jid) {
        return queryPersonalColumn(jid, "url");
    }

    /** The stored nickname of the user, or null. */
    public String getPersonalName(String jid) {
        return queryPersonalColumn(jid, "nickname");
    }

    /**
     * Reads one column of the profile row for jid. The column name goes into the projection, so it
     * must be a real column of personalinfo. An unknown name makes the query throw, and null is
     * returned. It also returns null when no row matches.
     */
    public final String queryPersonalColumn(String jid, String column) {
        String value = null;
        Cursor cur = null;
        open();
        try {
            cur = getDb().query("personalinfo", new String[] { column }, "jid=?",
                    new String[] { String.valueOf(jid) }, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                value = cur.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return value;
    }

    /** Replaces the stored phone shell brands with the list. */
    public void insertPhoneShell(ArrayList<PhoneShellBean> shells) {
        // Deletes all brands first, even when shells is null, so a null list clears the table.
        // There is no transaction, so a failure mid-loop keeps only the brands inserted before it.
        open();
        try {
            getDb().delete("phone_shell", null, null);
            if (shells != null) {
                for (PhoneShellBean shell : shells) {
                    ContentValues values = new ContentValues();
                    values.put("phone_name", shell.getPhoneShellName());
                    values.put("phone_num", shell.getPhoneShellNum());
                    getDb().insert("phone_shell", null, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /** The stored phone shell brands, in insertion order; empty when none. */
    public ArrayList<PhoneShellBean> queryPhoneShell() {
        // Ordering by _id makes the order match the order of inserts.
        ArrayList<PhoneShellBean> list = new ArrayList<PhoneShellBean>();
        Cursor cur = null;
        open();
        try {
            cur = getDb().query("phone_shell", null, null, null, null, null, "_id");
            while (cur != null && cur.moveToNext()) {
                PhoneShellBean shell = new PhoneShellBean();
                shell.setPhoneShellName(cur.getString(cur.getColumnIndex("phone_name")));
                shell.setPhoneShellNum(cur.getInt(cur.getColumnIndex("phone_num")));
                list.add(shell);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
        return list;
    }

    /** Deletes every stored contact. */
    public void deleteContact() {
        // Removes every contact row.
        open();
        try {
            getDb().delete("contact", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close();
        }
    }

    /**
     * Only logs each stored contact jid and returns nothing (as queryFriendJid).
     */
    public void queryAllContact() {
        // Only logs; no contact data leaves this method.
        Cursor cur = null;
        try {
            open();
            cur = getDb().query("contact", null, null, null, null, null, null);
            while (cur != null && cur.moveToNext()) {
                Log.i("dbdebug", "contact jid==" + cur.getString(cur.getColumnIndex("jid")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cur);
            close();
        }
    }
}
