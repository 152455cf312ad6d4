/*
 * Maps HMessage1 reply messages to the HMESSAGE1 table for greenDAO. Properties fixes twelve
 * columns in order, and that order is shared by createTable, both bindValues overloads (binding n
 * + 1 for ordinal n) and readEntity (cursor offset + n). The five primitive fields, postId,
 * createTime, num, status and isVip, are NOT NULL columns that are always bound and are read
 * without a null check. id and the string fields may be NULL. DaoMaster and MigrationHelper call
 * the static createTable and dropTable, and DaoSession builds the instance with its session
 * config.
 */
package com.lanberix.huabar.greenrobot.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanberix.huabar.greenrobot.db.entries.HMessage1;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HMESSAGE1".
*/
public class HMessage1Dao extends AbstractDao<HMessage1, Long> {

    /**
     * Table name, quoted in every statement here. MigrationHelper appends _TEMP to this name for
     * its copy.
     */
    public static final String TABLENAME = "HMESSAGE1";

    /**
     * Properties of entity HMessage1.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class makes this a primitive property, which MigrationHelper fills with 0 when an
         * older table lacks the column.
         */
        public final static Property PostId = new Property(1, int.class, "postId", false, "POST_ID");
        public final static Property ForumId = new Property(2, String.class, "forumId", false, "FORUM_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Vsjid = new Property(4, String.class, "vsjid", false, "VSJID");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property Headline = new Property(6, String.class, "headline", false, "HEADLINE");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Num = new Property(8, int.class, "num", false, "NUM");
        public final static Property ReceiverJid = new Property(9, String.class, "receiverJid", false, "RECEIVER_JID");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property IsVip = new Property(11, int.class, "isVip", false, "IS_VIP");
    }


    public HMessage1Dao(DaoConfig config) {
        super(config);
    }
    
    public HMessage1Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Columns of primitive fields get NOT NULL without a DEFAULT, so every insert must supply
        // them, and bindValues always does.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HMESSAGE1\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POST_ID\" INTEGER NOT NULL ," + // 1: postId
                "\"FORUM_ID\" TEXT," + // 2: forumId
                "\"CONTENT\" TEXT," + // 3: content
                "\"VSJID\" TEXT," + // 4: vsjid
                "\"NICKNAME\" TEXT," + // 5: nickname
                "\"HEADLINE\" TEXT," + // 6: headline
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
                "\"NUM\" INTEGER NOT NULL ," + // 8: num
                "\"RECEIVER_JID\" TEXT," + // 9: receiverJid
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"IS_VIP\" INTEGER NOT NULL );"); // 11: isVip
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HMESSAGE1\"";
        db.execSQL(sql);
    }

    /**
     * After clearBindings, null strings and a null id are skipped, so those slots are NULL. On
     * insert, a NULL _id lets SQLite pick the next row id. Example: id null, postId 7, content
     * null and createTime 1000 bind slot 2 = 7 and slot 8 = 1000, while slots 1 and 4 stay NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HMessage1 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound every time, so an unset int is written as 0.
        stmt.bindLong(2, entity.getPostId());
 
        String forumId = entity.getForumId();
        if (forumId != null) {
            stmt.bindString(3, forumId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String vsjid = entity.getVsjid();
        if (vsjid != null) {
            stmt.bindString(5, vsjid);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(7, headline);
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getNum());
 
        String receiverJid = entity.getReceiverJid();
        if (receiverJid != null) {
            stmt.bindString(10, receiverJid);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getIsVip());
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement, and any column change must
     * be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HMessage1 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPostId());
 
        String forumId = entity.getForumId();
        if (forumId != null) {
            stmt.bindString(3, forumId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String vsjid = entity.getVsjid();
        if (vsjid != null) {
            stmt.bindString(5, vsjid);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(7, headline);
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getNum());
 
        String receiverJid = entity.getReceiverJid();
        if (receiverJid != null) {
            stmt.bindString(10, receiverJid);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getIsVip());
    }

    /**
     * Reads only the _id column at the given offset, and returns null when the row has no id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates an empty entity and fills it with the three-argument readEntity.
     */
    @Override
    public HMessage1 readEntity(Cursor cursor, int offset) {
        HMessage1 entity = new HMessage1();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * offset is where this entity's columns begin in the row, which is 0 for a plain query. NOT
     * NULL columns are read directly, and nullable ones are checked with isNull first.
     */
    @Override
    public void readEntity(Cursor cursor, HMessage1 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPostId(cursor.getInt(offset + 1));
        entity.setForumId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVsjid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeadline(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setNum(cursor.getInt(offset + 8));
        entity.setReceiverJid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setIsVip(cursor.getInt(offset + 11));
     }
    
    /**
     * The new row id becomes the entity's id, so later updates and deletes of the same object find
     * its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(HMessage1 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe: a null entity yields a null key.
     */
    @Override
    public Long getKey(HMessage1 entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is set, either by hand or after an insert. entity must not be null.
     */
    @Override
    public boolean hasKey(HMessage1 entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO update existing rows of this table.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
