/*
 * Opens the greenDAO database and overrides DevOpenHelper's upgrade step. Instead of that step, it
 * migrates the four message and @-mention tables through MigrationHelper.
 */
package com.lanberix.huabar.greenrobot.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanberix.huabar.greenrobot.gen.DaoMaster;
import com.lanberix.huabar.greenrobot.gen.HMessage1Dao;
import com.lanberix.huabar.greenrobot.gen.HMessage2Dao;
import com.lanberix.huabar.greenrobot.gen.HMessageDao;
import com.lanberix.huabar.greenrobot.gen.HUserAtDao;
import app.util2.CrashHandler;

public class HOpenHelper extends DaoMaster.DevOpenHelper {

    /**
     * Per-instance flag, volatile and written under the lock, so a second onUpgrade on this helper
     * skips migration.
     */
    private volatile boolean isUpdated = false;

    public HOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    public HOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (this) {
            if (!isUpdated) { // 保证更新只执行一次
                try {
                    MigrationHelper.getInstance().migrate(db, HMessageDao.class, HMessage1Dao.class, HMessage2Dao.class, HUserAtDao.class);
                    isUpdated = true;
                } catch (Exception e) {
                    // The exception is reported, not rethrown, and the flag stays false. A later
                    // onUpgrade on this instance will try again.
                    CrashHandler.getInstance().handleThrowable(e);
                }
            }
        }
    }

}
