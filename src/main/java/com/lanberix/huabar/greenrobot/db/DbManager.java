package com.lanberix.huabar.greenrobot.db;

import com.lanberix.huabar.greenrobot.gen.DaoMaster;
import com.lanberix.huabar.greenrobot.gen.DaoSession;
import com.lanberix.huabar.new_version.utils.UiUtil;

/**
 * Process-wide holder of the single DaoSession for the "huabar2" database; all DAO access here
 * goes through it.
 */
public class DbManager {

    private DaoSession mDaoSession;

    private static final String  DB_NAME = "huabar2";

    private DbManager() {
        init();
    }

    /**
     * The holder class defers construction to the first get() call, and JVM class initialization
     * runs it only once, even across threads.
     */
    public static DbManager get() {
        return ClassHolder.sManager;
    }

    private void init() {
        // Opening the writable database here can run HOpenHelper.onUpgrade on first access.
        HOpenHelper helper = new HOpenHelper(UiUtil.getContext(), DB_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        mDaoSession = daoMaster.newSession();
    }

    public DaoSession getSession() {
        return mDaoSession;
    }

    private static class ClassHolder {
        static final DbManager sManager = new DbManager();
    }
}
