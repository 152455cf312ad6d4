/*
 * Maps AppConfig entities to the APP_CONFIG table for greenDAO. Properties lists the five columns
 * in order. createTable and dropTable are the static schema hooks that DaoMaster and
 * MigrationHelper call, bindValues writes an entity into an insert or update statement, and
 * readEntity fills an entity back from a cursor. All of these share one column order: property
 * ordinal n is SQL column n, cursor offset + n, and statement binding n + 1.
 */
package com.lanberix.huabar.greenrobot.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanberix.huabar.greenrobot.db.entries.AppConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "APP_CONFIG".
*/
public class AppConfigDao extends AbstractDao<AppConfig, Long> {

    public static final String TABLENAME = "APP_CONFIG";

    /**
     * Properties of entity AppConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument marks the primary key. Its column is _id, an INTEGER PRIMARY KEY, so
         * SQLite stores it as the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ShortJid = new Property(1, String.class, "shortJid", false, "SHORT_JID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
        public final static Property Extras = new Property(4, String.class, "extras", false, "EXTRAS");
    }


    public AppConfigDao(DaoConfig config) {
        super(config);
    }
    
    public AppConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the CREATE is skipped for an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SHORT_JID\" TEXT," + // 1: shortJid
                "\"KEY\" TEXT," + // 2: key
                "\"VALUE\" TEXT," + // 3: value
                "\"EXTRAS\" TEXT);"); // 4: extras
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CONFIG\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings comes first because a null field is skipped, not bound. Without the clear, a
     * reused statement would keep the previous entity's value in that slot. Example: saving key K
     * with value null right after key A with value V would write V again.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppConfig entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String shortJid = entity.getShortJid();
        if (shortJid != null) {
            stmt.bindString(2, shortJid);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(5, extras);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw SQLiteStatement, and the two must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppConfig entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String shortJid = entity.getShortJid();
        if (shortJid != null) {
            stmt.bindString(2, shortJid);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String extras = entity.getExtras();
        if (extras != null) {
            stmt.bindString(5, extras);
        }
    }

    /**
     * Returns null when _id is NULL. offset is where this entity's columns start in the cursor
     * row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AppConfig readEntity(Cursor cursor, int offset) {
        AppConfig entity = new AppConfig();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Each column is checked for NULL before reading, since every property is a Long or a String.
     */
    @Override
    public void readEntity(Cursor cursor, AppConfig entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShortJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExtras(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * After an insert, the new SQLite row id is the primary key, so it is written back to the
     * entity and returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(AppConfig entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AppConfig entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so it expects a non-null argument.
     */
    @Override
    public boolean hasKey(AppConfig entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
