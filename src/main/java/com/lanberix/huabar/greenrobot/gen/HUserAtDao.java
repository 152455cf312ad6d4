/*
 * Maps HUserAt objects to rows of the SQLite table HUSER_AT through greenDAO's AbstractDao, with
 * the Long id as the key. Five columns are kept in one fixed order: the ordinals in Properties,
 * the column list in createTable, the 1-based parameter indexes in both bindValues overloads and
 * the cursor offsets in readEntity must all match. Writes go through bindValues, reads through
 * readKey and readEntity. After an insert, updateKeyAfterInsert puts the new row id on the object,
 * so later updates and deletes can find its row by hasKey and getKey.
 */
package com.lanberix.huabar.greenrobot.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanberix.huabar.greenrobot.db.entries.HUserAt;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HUSER_AT".
*/
public class HUserAtDao extends AbstractDao<HUserAt, Long> {

    /**
     * createTable and dropTable spell this name in their own SQL, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "HUSER_AT";

    /**
     * Properties of entity HUserAt.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is cursor column offset + 0 and statement parameter 1. Each later property
         * moves both numbers up by one, so FaceUrl is ordinal 4, offset + 4 and parameter 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserJid = new Property(1, String.class, "userJid", false, "USER_JID");
        public final static Property AtUserJid = new Property(2, String.class, "atUserJid", false, "AT_USER_JID");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property FaceUrl = new Property(4, String.class, "faceUrl", false, "FACE_URL");
    }


    public HUserAtDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed on to AbstractDao; the one-argument form builds a DAO that has no
     * session.
     */
    public HUserAtDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS "HUSER_AT" (...), and
        // running it on an existing table does nothing. With false it fails if the table is
        // already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of these columns sets the positions that readEntity reads by offset.
        db.execSQL("CREATE TABLE " + constraint + "\"HUSER_AT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_JID\" TEXT," + // 1: userJid
                "\"AT_USER_JID\" TEXT," + // 2: atUserJid
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"FACE_URL\" TEXT);"); // 4: faceUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HUSER_AT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HUserAt entity) {
        // The statement is reused for many entities. A null field skips its bind, so clearing
        // first leaves that parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite gives the AUTOINCREMENT _id column a new
        // row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userJid = entity.getUserJid();
        if (userJid != null) {
            stmt.bindString(2, userJid);
        }
 
        String atUserJid = entity.getAtUserJid();
        if (atUserJid != null) {
            stmt.bindString(3, atUserJid);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(5, faceUrl);
        }
    }

    /**
     * Binds in the same way for Android's SQLiteStatement; any change to one bindValues overload
     * must be made in the other too.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HUserAt entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userJid = entity.getUserJid();
        if (userJid != null) {
            stmt.bindString(2, userJid);
        }
 
        String atUserJid = entity.getAtUserJid();
        if (atUserJid != null) {
            stmt.bindString(3, atUserJid);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(5, faceUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HUserAt readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it with the three-argument readEntity, so the column
        // mapping is only in one place.
        HUserAt entity = new HUserAt();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HUserAt entity, int offset) {
        // The offset lets the row start at any column of the cursor. With offset 3, _id is read
        // from column 3 and FACE_URL from column 7. Each NULL column becomes a null field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAtUserJid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFaceUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HUserAt entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Writing it back makes hasKey true from now
        // on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HUserAt entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HUserAt entity) {
        // An entity that was never inserted and never given an id gives false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update calls for this entity type.
        return true;
    }
    
}
