/*
 * Maps HMessage2 objects to rows of the HMESSAGE2 table and back, for use through the AbstractDao
 * base class. All thirteen columns keep one fixed order that the Properties ordinals, the CREATE
 * TABLE statement, the bind indexes and the cursor offsets must all follow. To save an entity, one
 * of the bindValues methods fills a statement. To load one, readEntity copies a cursor row into a
 * new or existing object. After an insert, updateKeyAfterInsert writes the row id back into the
 * entity's id.
 */
package com.lanberix.huabar.greenrobot.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanberix.huabar.greenrobot.db.entries.HMessage2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long, so an entity whose id is null has no key yet.
 */
public class HMessage2Dao extends AbstractDao<HMessage2, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "HMESSAGE2";

    /**
     * Properties of entity HMessage2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: cursor offset plus ordinal on read, ordinal plus
         * one as the bind index on write. Id is the only primary-key property, stored in the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties of primitive type (int, long) get NOT NULL columns, while Long and String
         * ones may be null.
         */
        public final static Property Btype = new Property(1, int.class, "btype", false, "BTYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UserJid = new Property(4, String.class, "userJid", false, "USER_JID");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
        public final static Property BookId = new Property(7, int.class, "bookId", false, "BOOK_ID");
        public final static Property NoteId = new Property(8, int.class, "noteId", false, "NOTE_ID");
        public final static Property NoteType = new Property(9, int.class, "noteType", false, "NOTE_TYPE");
        public final static Property Headline = new Property(10, String.class, "headline", false, "HEADLINE");
        public final static Property SenderJid = new Property(11, String.class, "senderJid", false, "SENDER_JID");
        public final static Property ReceiverJid = new Property(12, String.class, "receiverJid", false, "RECEIVER_JID");
    }


    public HMessage2Dao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The variant with a DaoSession passes the session to the base class along with the config.
     */
    public HMessage2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The INTEGER NOT NULL columns are exactly the primitive getters, which bindValues always
        // binds.
        db.execSQL("CREATE TABLE " + constraint + "\"HMESSAGE2\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BTYPE\" INTEGER NOT NULL ," + // 1: btype
                "\"CONTENT\" TEXT," + // 2: content
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"USER_JID\" TEXT," + // 4: userJid
                "\"NICKNAME\" TEXT," + // 5: nickname
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 7: bookId
                "\"NOTE_ID\" INTEGER NOT NULL ," + // 8: noteId
                "\"NOTE_TYPE\" INTEGER NOT NULL ," + // 9: noteType
                "\"HEADLINE\" TEXT," + // 10: headline
                "\"SENDER_JID\" TEXT," + // 11: senderJid
                "\"RECEIVER_JID\" TEXT);"); // 12: receiverJid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HMESSAGE2\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, HMessage2 entity) {
        // Statements can be reused, so every binding is reset to NULL first. Without this, a null
        // field skipped below would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound as NULL, so SQLite's AUTOINCREMENT picks the next row id.
        if (id != null) {
            // The bind index is the ordinal plus one: id ordinal 0 binds at 1, and content ordinal
            // 2 binds at 3.
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound with no null check, which satisfies the NOT NULL columns.
        stmt.bindLong(2, entity.getBtype());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getCreateTime());
 
        String userJid = entity.getUserJid();
        if (userJid != null) {
            stmt.bindString(5, userJid);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
        // Ordinals 6 to 9 bind at indexes 7 to 10, in the same order as the columns.
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getBookId());
        stmt.bindLong(9, entity.getNoteId());
        stmt.bindLong(10, entity.getNoteType());
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(11, headline);
        }
 
        String senderJid = entity.getSenderJid();
        if (senderJid != null) {
            stmt.bindString(12, senderJid);
        }
 
        String receiverJid = entity.getReceiverJid();
        if (receiverJid != null) {
            stmt.bindString(13, receiverJid);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, HMessage2 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBtype());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getCreateTime());
 
        String userJid = entity.getUserJid();
        if (userJid != null) {
            stmt.bindString(5, userJid);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
        stmt.bindLong(7, entity.getStatus());
        stmt.bindLong(8, entity.getBookId());
        stmt.bindLong(9, entity.getNoteId());
        stmt.bindLong(10, entity.getNoteType());
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(11, headline);
        }
 
        String senderJid = entity.getSenderJid();
        if (senderJid != null) {
            stmt.bindString(12, senderJid);
        }
 
        String receiverJid = entity.getReceiverJid();
        if (receiverJid != null) {
            stmt.bindString(13, receiverJid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the row, so the key is read at offset
        // plus 0; a NULL _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HMessage2 readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and lets the three-argument readEntity fill every field.
        HMessage2 entity = new HMessage2();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HMessage2 entity, int offset) {
        // Nullable columns are checked with isNull first because getLong and getString cannot
        // express null. NOT NULL columns are read directly; for example, BOOK_ID at offset plus 7
        // goes straight through getInt.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBtype(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setUserJid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setBookId(cursor.getInt(offset + 7));
        entity.setNoteId(cursor.getInt(offset + 8));
        entity.setNoteType(cursor.getInt(offset + 9));
        entity.setHeadline(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSenderJid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReceiverJid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(HMessage2 entity, long rowId) {
        // rowId is the id SQLite assigned on insert. Storing it lets later updates and deletes
        // find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HMessage2 entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HMessage2 entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows for this entity.
        return true;
    }
    
}
