/*
 * Stores per-account key/value settings as AppConfig rows and keeps a two-level in-memory cache in
 * front of the database, keyed first by account jid and then by setting key. Lookups try the
 * cache, then query the AppConfigDao and cache whatever row they find. Saves insert or update the
 * row and then refresh the cache with the same object. Booleans are stored as the strings "1" and
 * "0". The flag helpers act on the current jid, which is resolved lazily and whose cache is
 * dropped when the account changes.
 */
package app.apply.manager;

import android.text.TextUtils;

import app.util2.AppHelper;

import com.lanberix.huabar.greenrobot.db.entries.AppConfig;
import com.lanberix.huabar.greenrobot.gen.AppConfigDao;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Application-level config store.
 * Will use caches to improve performance.
 */
public class AppConfigStore {
    /**
     * Outer map is jid to inner map; inner map is key to the AppConfig row; created lazily by
     * ensureCache, so readers must allow it to be null.
     */
    public ConcurrentHashMap<String, ConcurrentHashMap<String, AppConfig>> configCache;
    /**
     * Account used by readFlag and saveFlag; filled on first use by getCurrentJid or replaced
     * through setCurrentJid.
     */
    public String currentJid;

    private static class InstanceHolder{
        public static final AppConfigStore instance = new AppConfigStore();
    }
    public static AppConfigStore getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Returns true only when the stored value is "1"; a missing or empty value yields defValue[0],
     * or false if none is passed.
     */
    public boolean readFlag(String key, boolean... defValue) {
        return readBoolean(getCurrentJid(), key, defValue);
    }

    /**
     * Encodes the flag as "1" or "0" so readBoolean can decode it; returns false when the current
     * jid is empty.
     */
    public boolean saveFlag(String key, boolean value,
                            String... extraParam) {
        return saveConfig(getCurrentJid(), key, value ? "1" : "0",
                extraParam);
    }

    /**
     * Returns null for an empty jid or key, so such pairs are never looked up or cached.
     */
    public final AppConfig findConfig(String jid, String key) {
        if (TextUtils.isEmpty(jid) || TextUtils.isEmpty(key)) {
            return null;
        }
        AppConfig persistConfig = getCachedConfig(jid, key);
        if (persistConfig != null){
            return persistConfig;
        }
        AppConfigDao configDao = DaoSessionHolder.getInstance().getSession().getAppConfigDao();
        if (configDao == null){
            return null;
        }
        QueryBuilder<AppConfig> queryBuilder = configDao.queryBuilder();
        queryBuilder.where(AppConfigDao.Properties.ShortJid.eq(jid));
        queryBuilder.where(AppConfigDao.Properties.Key.eq(key));
        // A missing row gives null, and cacheConfig ignores null, so misses are not cached and
        // each repeated miss queries the database again.
        persistConfig = queryBuilder.build().unique();
        cacheConfig(jid, key, persistConfig);
        return persistConfig;
    }

    /**
     * Empty values are ignored so the current account cannot be cleared; switching to a different
     * jid drops the old jid's cached settings before the change.
     */
    public void setCurrentJid(String userJid){
        if (TextUtils.isEmpty(userJid)){
            return;
        }
        if (!TextUtils.equals(currentJid, userJid)) {
            removeCachedJid(currentJid);
        }
        currentJid = userJid;
    }

    public final boolean readBoolean(String jid, String key, boolean... defaultValue) {
        boolean defValue = false;
        if (defaultValue != null && defaultValue.length > 0) {
            defValue = defaultValue[0];
        }
        String result = readValue(jid, key);
        if (TextUtils.isEmpty(result)) {
            return defValue;
        }
        // Any stored value other than "1", such as "0" or "true", reads as false.
        return TextUtils.equals(result, "1");
    }

    public final String readValue(String jid, String key) {
        AppConfig persistConfig = findConfig(jid, key);
        if (persistConfig == null) {
            return null;
        }
        return persistConfig.getValue();
    }

    /**
     * Upserts one setting; the lookup through findConfig also fills the cache, so the later
     * cacheConfig call writes the same object back.
     */
    public final boolean saveConfig(String jid, String key, String value,
                                     String... extraParam) {
        if (TextUtils.isEmpty(jid) || TextUtils.isEmpty(key)) {
            return false;
        }
        AppConfigDao dao = DaoSessionHolder.getInstance().getSession().getAppConfigDao();
        if (dao == null){
            return false;
        }
        AppConfig persistConfig = findConfig(jid, key);
        String extra = null;
        if (extraParam != null && extraParam.length > 0) {
            // Only the first extra argument is used; passing null explicitly still yields "",
            // which on update clears the stored extras.
            extra = nullToEmpty(extraParam[0]);
        }
        if (persistConfig == null) {
            AppConfig config = new AppConfig();
            config.setShortJid(jid);
            config.setKey(key);
            config.setValue(nullToEmpty(value));
            config.setExtras(nullToEmpty(extra));
            long rowId = dao.insert(config);
            // Insert success is judged by a positive row id.
            boolean saveSuccess = rowId > 0;
            if (saveSuccess) {
                cacheConfig(jid, key, config);
            }
            return saveSuccess;
        } else {
            persistConfig.setValue(nullToEmpty(value));
            // With no extra argument the existing extras are kept on update.
            if (extra != null) {
                persistConfig.setExtras(extra);
            }
            dao.update(persistConfig);
            cacheConfig(jid, key, persistConfig);
            // The update path reports success without checking the update result.
            return true;
        }

    }

    public final AppConfig getCachedConfig(String jid, String key){
        if (configCache == null) {
            return null;
        }
        ConcurrentHashMap<String, AppConfig> cache = configCache.get(jid);
        if (cache == null) {
            return null;
        }
        return cache.get(key);
    }

    /**
     * Double-checked so that concurrent first calls fetch the username from AppHelper only once;
     * later calls return the field without locking.
     */
    public final String getCurrentJid() {
        if (!TextUtils.isEmpty(currentJid)){
            return currentJid;
        }
        synchronized (this){
            if (TextUtils.isEmpty(currentJid)) {
                currentJid = AppHelper.getUsernameBase();
            }
        }
        return currentJid;
    }

    /**
     * Removes the jid's inner map from the outer map first, then clears it, so holders of that map
     * reference see it empty.
     */
    public final void removeCachedJid(String jid){
        if (TextUtils.isEmpty(jid) || configCache == null) {
            return;
        }
        ConcurrentHashMap<String, AppConfig> cache = configCache.remove(jid);
        if (cache == null) {
            return;
        }
        cache.clear();
    }

    /**
     * Null rows are skipped; the outer map is created on demand and an inner map is added the
     * first time a jid is cached.
     */
    public final void cacheConfig(String jid, String key, AppConfig config){
        if (config == null){
            return;
        }
        ensureCache();
        ConcurrentHashMap<String, AppConfig> cache = configCache.get(jid);
        if (cache == null){
            cache = new ConcurrentHashMap<String, AppConfig>();
            configCache.put(jid, cache);
        }
        cache.put(key, config);
    }

    /**
     * Double-checked creation under this instance's lock so two first writers do not create
     * separate outer maps.
     */
    public final void ensureCache(){
        if (configCache == null){
            synchronized (this){
                if (configCache == null){
                    configCache = new ConcurrentHashMap<String, ConcurrentHashMap<String, AppConfig>>(16);
                }
            }
        }
    }

    public final String nullToEmpty(String value){
        return (value == null) ? "" : value;
    }
}
