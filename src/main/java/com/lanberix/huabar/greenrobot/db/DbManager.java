package com.lanberix.huabar.greenrobot.db;

import app.apply.manager.DaoSessionHolder;

import com.lanberix.huabar.greenrobot.gen.DaoSession;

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
        // The same "huabar2" session as DaoSessionHolder, so the file is opened once and both
        // holders share one identity scope.
        mDaoSession = DaoSessionHolder.getInstance().getSession();
    }

    public DaoSession getSession() {
        return mDaoSession;
    }

    private static class ClassHolder {
        static final DbManager sManager = new DbManager();
    }
}
