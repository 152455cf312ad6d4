/*
 * Groups direct greenDAO reads and writes for reference settings, friend requests, "@" records and
 * message rows, all through the shared DaoSessionHolder session. Reference settings and friend
 * requests are upserted by looking up an existing row with a natural key (user jid plus note
 * title, or message tag) and then inserting or updating. Message status changes and deletions are
 * scoped to the current user by matching RECEIVER_JID against AppHelper.getUserDirectory(). The
 * "@" and message deletions use raw SQL on the DAO's Database, and hasColumn inspects a table's
 * columns through a plain SQLiteDatabase.
 */
package app.apply.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.apply.CounterData;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.greenrobot.db.entries.HMessageFriendRequest;
import com.lanberix.huabar.greenrobot.db.entries.HReferenceSettings;
import com.lanberix.huabar.greenrobot.gen.HMessageDao;
import com.lanberix.huabar.greenrobot.gen.HMessageFriendRequestDao;
import com.lanberix.huabar.greenrobot.gen.HReferenceSettingsDao;
import com.lanberix.huabar.greenrobot.gen.HUserAtDao;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Persistence helpers for messages, friend requests, "@" records and reference settings.
 */
public class HMessageRepository {

	public HMessageRepository(){ }

    private static class InstanceHolder{
        public static final HMessageRepository instance = new HMessageRepository();

        public static HMessageRepository getInstance(){
            return instance;
        }
    }
	public static HMessageRepository getInstance(){
        return InstanceHolder.getInstance();
    }

	/**
	 * A pair (userJid, noteTitle) is treated as unique; greenDAO's unique() returns null when no
	 * row matches.
	 */
	public HReferenceSettings findReferenceSettings(String userJid, String noteTitle){
		HReferenceSettingsDao settingsDao = DaoSessionHolder.getInstance().getSession().getHReferenceSettingsDao();
		QueryBuilder<HReferenceSettings> queryBuilder = settingsDao.queryBuilder();
		queryBuilder.where(HReferenceSettingsDao.Properties.UserJid.eq(userJid));
		queryBuilder.where(HReferenceSettingsDao.Properties.NoteTitle.eq(noteTitle));
		return queryBuilder.build().unique();
	}

	/**
	 * On update only the matrix and picture path are copied onto the stored row; other fields of
	 * the argument are not written.
	 */
	public void saveReferenceSettings(HReferenceSettings settings){
		if (settings == null){
			return;
		}
		HReferenceSettings persistSettings = 
				findReferenceSettings(settings.getUserJid(), settings.getNoteTitle());
		if (persistSettings == null){
			DaoSessionHolder.getInstance().getSession().getHReferenceSettingsDao().insert(settings);
		} else {
			persistSettings.setMatrix(settings.getMatrix());
			persistSettings.setPicturePath(settings.getPicturePath());
			DaoSessionHolder.getInstance().getSession().getHReferenceSettingsDao().update(persistSettings);
		}
	}
	
	public HMessageFriendRequest findFriendRequestByTag(String messageTag) {
		HMessageFriendRequestDao requestDao = DaoSessionHolder.getInstance().getSession().getHMessageFriendRequestDao();
		if (requestDao == null){
			return null;
		}
		QueryBuilder<HMessageFriendRequest> queryBuilder = requestDao.queryBuilder();
		queryBuilder.where(HMessageFriendRequestDao.Properties.MessageTag.eq(messageTag));
		return queryBuilder.build().unique();
	}
	
	public void saveFriendRequest(HMessageFriendRequest request){
		if (request == null){
			return;
		}
		HMessageFriendRequestDao requestDao = DaoSessionHolder.getInstance().getSession().getHMessageFriendRequestDao();
		if (requestDao == null){
			return;
		}
		// Requests are matched by message tag; on a match the incoming object takes the stored id
		// so update overwrites that whole row with the new values.
		HMessageFriendRequest persistRequest = findFriendRequestByTag(request.getMessageTag());
		if (persistRequest == null){
			requestDao.insert(request);
		} else {
			request.setId(persistRequest.getId());
			requestDao.update(request);
		}
	}
	
	/**
	 * Returns null, not an empty list, for an empty jid or a missing DAO; otherwise lists the
	 * receiver's requests whose status is 0.
	 */
	public List<HMessageFriendRequest> getPendingFriendRequests(String jid){
		AppLogger.logDebug("testzh", "receiverJid is: " + jid);
		if (TextUtils.isEmpty(jid)){
			return null;
		}
		HMessageFriendRequestDao requestDao = DaoSessionHolder.getInstance().getSession().getHMessageFriendRequestDao();
		if (requestDao == null){
			return null;
		}
		QueryBuilder<HMessageFriendRequest> queryBuilder = requestDao.queryBuilder();
		queryBuilder.where(HMessageFriendRequestDao.Properties.ReceiverJid.eq(jid));
		queryBuilder.where(HMessageFriendRequestDao.Properties.Status.eq(0));
		Query<HMessageFriendRequest> query = queryBuilder.build();
		return query.list();
	}
		
	/**
	 * The comparison is strict, so the record whose _id equals maxAtId is kept; only that user's
	 * older records are removed.
	 */
	public void deleteAtRecordsBefore(String consultJid, Long maxAtId){
		HUserAtDao atDao = DaoSessionHolder.getInstance().getSession().getHUserAtDao();
		Database database = atDao.getDatabase();
		database.execSQL("delete from HUSER_AT where USER_JID = ? and _id < ?", 
				new Object[]{consultJid, maxAtId});
	}
	
	/**
	 * Removes every "@" record of the user that targets atJid, whatever its id.
	 */
	public void deleteAtRecord(String consultJid, String atJid){
		HUserAtDao atDao = DaoSessionHolder.getInstance().getSession().getHUserAtDao();
		Database database = atDao.getDatabase();
		database.execSQL("delete from HUSER_AT where USER_JID = ? and AT_USER_JID = ?", 
				new Object[]{consultJid, atJid});
	}
	
	
	/**
	 * Any failure, such as a missing table, reports false instead of throwing.
	 */
	public boolean hasColumn(SQLiteDatabase db, String tableName, String columnName){
		if (db == null){
			return false;
		}
		if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(columnName)){
			return false;
		}
		// "limit 0" returns no rows, but the cursor still carries the table's column names, which
		// is all getColumnIndex needs.
		String sql = "select * from " + tableName + " limit 0";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			// if the column is not exists, getColumnIndex will return -1
			return cursor != null && cursor.getColumnIndex(columnName) != -1;
		} catch (Exception e){
			return false;
		} finally {
			AppUtils.closeQuietly(cursor);
		}
	}
	
	/**
	 * In the current user's subtype-100 messages that share NOTE_ID with data.x, every row whose
	 * APPLY_ID differs from data.y is set to status 3; the row matching data.y is left alone.
	 */
	public void updateApplyStatus(CounterData data){
		HMessageDao dao = DaoSessionHolder.getInstance().getSession().getHMessageDao();
		Database database = dao.getDatabase();
		String sql = "update HMESSAGE set STATUS=3 where NOTE_ID=? and APPLY_ID!=? and RECEIVER_JID = ? and SUB_TYPE=100";
		database.execSQL(sql, new Object[]{data.x, data.y, AppHelper.getUserDirectory()});
	}
	
	/**
	 * Only the first matching page-1 message is updated even if the query returns several.
	 */
	public void updateStatus(CounterData data, int status){
		QueryBuilder<HMessage> queryBuilder = DaoSessionHolder.getInstance().getSession().getHMessageDao().queryBuilder();
		queryBuilder.where(HMessageDao.Properties.UiPage.eq(1));
		queryBuilder.where(HMessageDao.Properties.ApplyId.eq(data.y));
		queryBuilder.where(HMessageDao.Properties.ReceiverJid.eq(AppHelper.getUserDirectory()));
		List<HMessage> list = queryBuilder.build().list();
		if (!AppHelper.isListEmpty(list)){
			HMessage message = list.get(0);
			message.setStatus(status);
			DaoSessionHolder.getInstance().getSession().getHMessageDao().update(message);
		}
	}
	
	/**
	 * Removes the current user's UI_PAGE 4 messages created before local midnight of today,
	 * comparing CREATE_TIME in seconds.
	 */
	public void deleteExpiredMessages(){
		Calendar calendar = Calendar.getInstance();
		// current time	day start
		calendar.set(calendar.get(Calendar.YEAR), 
				calendar.get(Calendar.MONTH), 
				calendar.get(Calendar.DATE),
				0, 0, 0);
		// The six-argument set leaves the milliseconds field unchanged, and this division by 1000
		// drops it, giving midnight in whole seconds; a message created at 23:59 the previous
		// evening has a smaller CREATE_TIME and is deleted.
		long startTime = calendar.getTimeInMillis() / 1000L;		
		HMessageDao dao = DaoSessionHolder.getInstance().getSession().getHMessageDao();
		Database database = dao.getDatabase();
		String sql = "delete from HMESSAGE where UI_PAGE = ? and CREATE_TIME < ? and RECEIVER_JID = ?";
		database.execSQL(sql, 
				new Object[]{4,
			 			startTime,
						AppHelper.getUserDirectory()
				});
	}
}
