/*
 * Replaces the plain DevOpenHelper upgrade step: on a schema version change it hands the listed
 * DAO tables to MigrationHelper. Migration runs at most once per helper instance. A failure is
 * reported to CrashHandler and then rethrown, so opening the database fails instead of continuing
 * on a half-migrated schema.
 */
package app.apply.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.util2.CrashHandler;

import com.lanberix.huabar.greenrobot.db.MigrationHelper;
import com.lanberix.huabar.greenrobot.gen.AppConfigDao;
import com.lanberix.huabar.greenrobot.gen.DaoMaster;
import com.lanberix.huabar.greenrobot.gen.HMessage1Dao;
import com.lanberix.huabar.greenrobot.gen.HMessage2Dao;
import com.lanberix.huabar.greenrobot.gen.HMessageDao;
import com.lanberix.huabar.greenrobot.gen.HMessageFriendRequestDao;
import com.lanberix.huabar.greenrobot.gen.HReferenceSettingsDao;
import com.lanberix.huabar.greenrobot.gen.HUserAtDao;

public class UpgradeOpenHelper extends DaoMaster.DevOpenHelper {

	/**
	 * Set only after a successful migration, so a failed attempt can run again on a later
	 * onUpgrade call.
	 */
	public volatile boolean upgraded = false;
	public UpgradeOpenHelper(Context context, String name) {
		super(context, name);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// make sure only upgrade once.
		synchronized (this) {
			if (upgraded) {
				return;
			}
			try {
				MigrationHelper.getInstance().migrate(db, 
						HMessageDao.class, 
						HMessage1Dao.class,
						HMessage2Dao.class,
						HUserAtDao.class,
						HReferenceSettingsDao.class,
						HMessageFriendRequestDao.class,
						AppConfigDao.class
						);
				upgraded = true;
			} catch (Exception e) {
				CrashHandler.getInstance().handleException(e);
				throw e;
			}
		}		
	}
}
