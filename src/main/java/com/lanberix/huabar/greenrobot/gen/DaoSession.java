/*
 * Builds one set of the seven DAOs for a single session from the DaoConfig templates that
 * DaoMaster registered. Each config is cloned and given its own identity scope, so sessions do not
 * share cached entities. The DAOs are then made from those clones and registered by entity class,
 * so the session's generic entity methods can find them. clear() empties every scope at once.
 */
package com.lanberix.huabar.greenrobot.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.lanberix.huabar.greenrobot.db.entries.AppConfig;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.greenrobot.db.entries.HMessage1;
import com.lanberix.huabar.greenrobot.db.entries.HMessage2;
import com.lanberix.huabar.greenrobot.db.entries.HMessageFriendRequest;
import com.lanberix.huabar.greenrobot.db.entries.HReferenceSettings;
import com.lanberix.huabar.greenrobot.db.entries.HUserAt;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of DaoMaster's configs. Each one holds this session's identity scope
     * for its table.
     */
    private final DaoConfig hMessageDaoConfig;
    private final DaoConfig hMessage1DaoConfig;
    private final DaoConfig hMessage2DaoConfig;
    private final DaoConfig hUserAtDaoConfig;
    private final DaoConfig hReferenceSettingsDaoConfig;
    private final DaoConfig hMessageFriendRequestDaoConfig;
    private final DaoConfig appConfigDaoConfig;

    private final HMessageDao hMessageDao;
    private final HMessage1Dao hMessage1Dao;
    private final HMessage2Dao hMessage2Dao;
    private final HUserAtDao hUserAtDao;
    private final HReferenceSettingsDao hReferenceSettingsDao;
    private final HMessageFriendRequestDao hMessageFriendRequestDao;
    private final AppConfigDao appConfigDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() leaves DaoMaster's shared map untouched, so each session starts from the same
        // template. initIdentityScope then makes a cache keyed by primary key for
        // IdentityScopeType.Session, or no cache for IdentityScopeType.None.
        hMessageDaoConfig = daoConfigMap.get(HMessageDao.class).clone();
        hMessageDaoConfig.initIdentityScope(type);

        hMessage1DaoConfig = daoConfigMap.get(HMessage1Dao.class).clone();
        hMessage1DaoConfig.initIdentityScope(type);

        hMessage2DaoConfig = daoConfigMap.get(HMessage2Dao.class).clone();
        hMessage2DaoConfig.initIdentityScope(type);

        hUserAtDaoConfig = daoConfigMap.get(HUserAtDao.class).clone();
        hUserAtDaoConfig.initIdentityScope(type);

        hReferenceSettingsDaoConfig = daoConfigMap.get(HReferenceSettingsDao.class).clone();
        hReferenceSettingsDaoConfig.initIdentityScope(type);

        hMessageFriendRequestDaoConfig = daoConfigMap.get(HMessageFriendRequestDao.class).clone();
        hMessageFriendRequestDaoConfig.initIdentityScope(type);

        appConfigDaoConfig = daoConfigMap.get(AppConfigDao.class).clone();
        appConfigDaoConfig.initIdentityScope(type);

        // The DAOs are built after all configs so each one gets its initialized scope. Passing
        // this lets a DAO reach its session.
        hMessageDao = new HMessageDao(hMessageDaoConfig, this);
        hMessage1Dao = new HMessage1Dao(hMessage1DaoConfig, this);
        hMessage2Dao = new HMessage2Dao(hMessage2DaoConfig, this);
        hUserAtDao = new HUserAtDao(hUserAtDaoConfig, this);
        hReferenceSettingsDao = new HReferenceSettingsDao(hReferenceSettingsDaoConfig, this);
        hMessageFriendRequestDao = new HMessageFriendRequestDao(hMessageFriendRequestDaoConfig, this);
        appConfigDao = new AppConfigDao(appConfigDaoConfig, this);

        // Maps each entity class to its DAO, so AbstractDaoSession methods such as insert(entity)
        // or load(class, key) pick the DAO from the entity's class.
        registerDao(HMessage.class, hMessageDao);
        registerDao(HMessage1.class, hMessage1Dao);
        registerDao(HMessage2.class, hMessage2Dao);
        registerDao(HUserAt.class, hUserAtDao);
        registerDao(HReferenceSettings.class, hReferenceSettingsDao);
        registerDao(HMessageFriendRequest.class, hMessageFriendRequestDao);
        registerDao(AppConfig.class, appConfigDao);
    }
    
    /**
     * Drops every cached entity, so later loads read fresh rows from the database. The rows
     * themselves are untouched.
     */
    public void clear() {
        hMessageDaoConfig.clearIdentityScope();
        hMessage1DaoConfig.clearIdentityScope();
        hMessage2DaoConfig.clearIdentityScope();
        hUserAtDaoConfig.clearIdentityScope();
        hReferenceSettingsDaoConfig.clearIdentityScope();
        hMessageFriendRequestDaoConfig.clearIdentityScope();
        appConfigDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the life of the session.
     */
    public HMessageDao getHMessageDao() {
        return hMessageDao;
    }

    public HMessage1Dao getHMessage1Dao() {
        return hMessage1Dao;
    }

    public HMessage2Dao getHMessage2Dao() {
        return hMessage2Dao;
    }

    public HUserAtDao getHUserAtDao() {
        return hUserAtDao;
    }

    public HReferenceSettingsDao getHReferenceSettingsDao() {
        return hReferenceSettingsDao;
    }

    public HMessageFriendRequestDao getHMessageFriendRequestDao() {
        return hMessageFriendRequestDao;
    }

    public AppConfigDao getAppConfigDao() {
        return appConfigDao;
    }

}
