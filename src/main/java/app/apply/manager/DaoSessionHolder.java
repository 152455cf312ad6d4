/*
 * Lazily builds the application's single greenDAO DaoSession over the "huabar2" database. The
 * first getInstance call runs the constructor, which opens a writable database through
 * UpgradeOpenHelper, so any create or migration work happens on that caller's thread, and every
 * store in this package then shares the resulting session.
 */
package app.apply.manager;

import android.content.Context;

import app.util.UiUtils;

import com.lanberix.huabar.greenrobot.gen.DaoMaster;
import com.lanberix.huabar.greenrobot.gen.DaoSession;

/**
 * Dao session holder.
 * It is a singleton class.
 */
public class DaoSessionHolder {
    public DaoSession session;

    public DaoSessionHolder(){
        initSession();
    }

    public static DaoSessionHolder getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder{
        public static final DaoSessionHolder instance = new DaoSessionHolder();
    }

    public DaoSession getSession(){
        return session;
    }

    public final void initSession(){
        Context context = UiUtils.getAppContext();
        UpgradeOpenHelper helper = new UpgradeOpenHelper(context, "huabar2");
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
        // getWritableDatabase above is where the helper's onCreate or onUpgrade runs, before the
        // session exists.
        session = daoMaster.newSession();
    }
}
