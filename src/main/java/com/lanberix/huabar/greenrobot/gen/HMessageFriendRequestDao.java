/*
 * Maps HMessageFriendRequest objects to rows of the HMESSAGE_FRIEND_REQUEST table for greenDAO's
 * AbstractDao. The seven columns keep one order, ordinals 0 to 6, across Properties, createTable,
 * both bindValues overloads and readEntity. bindValues binds a field at its ordinal plus one, and
 * readEntity reads it at the cursor offset plus its ordinal. An id left null on insert is chosen
 * by SQLite and written back through updateKeyAfterInsert.
 */
package com.lanberix.huabar.greenrobot.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lanberix.huabar.greenrobot.db.entries.HMessageFriendRequest;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HMESSAGE_FRIEND_REQUEST".
*/
public class HMessageFriendRequestDao extends AbstractDao<HMessageFriendRequest, Long> {

    /**
     * Must match the quoted name in createTable and dropTable, which repeat it literally rather
     * than using this constant.
     */
    public static final String TABLENAME = "HMESSAGE_FRIEND_REQUEST";

    /**
     * Properties of entity HMessageFriendRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the position of the key in readKey and readEntity. status, at ordinal 6, is
         * the only primitive field and the only column declared NOT NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReceiverJid = new Property(1, String.class, "receiverJid", false, "RECEIVER_JID");
        public final static Property SenderJid = new Property(2, String.class, "senderJid", false, "SENDER_JID");
        public final static Property MessageContent = new Property(3, String.class, "messageContent", false, "MESSAGE_CONTENT");
        public final static Property MessageTag = new Property(4, String.class, "messageTag", false, "MESSAGE_TAG");
        public final static Property AuthorAppKey = new Property(5, String.class, "authorAppKey", false, "AUTHOR_APP_KEY");
        public final static Property Status = new Property(6, int.class, "status", false, "STATUS");
    }


    public HMessageFriendRequestDao(DaoConfig config) {
        super(config);
    }
    
    public HMessageFriendRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS followed by the
        // quoted table name; with false, it fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HMESSAGE_FRIEND_REQUEST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECEIVER_JID\" TEXT," + // 1: receiverJid
                "\"SENDER_JID\" TEXT," + // 2: senderJid
                "\"MESSAGE_CONTENT\" TEXT," + // 3: messageContent
                "\"MESSAGE_TAG\" TEXT," + // 4: messageTag
                "\"AUTHOR_APP_KEY\" TEXT," + // 5: authorAppKey
                "\"STATUS\" INTEGER NOT NULL );"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HMESSAGE_FRIEND_REQUEST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, HMessageFriendRequest entity) {
        // Clears values left from the statement's previous use, so a null field skipped below is
        // written as NULL rather than as the prior row's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite assigns the AUTOINCREMENT key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Index 2 is ordinal 1 plus one; each nullable String is bound only when set.
        String receiverJid = entity.getReceiverJid();
        if (receiverJid != null) {
            stmt.bindString(2, receiverJid);
        }
 
        String senderJid = entity.getSenderJid();
        if (senderJid != null) {
            stmt.bindString(3, senderJid);
        }
 
        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(4, messageContent);
        }
 
        String messageTag = entity.getMessageTag();
        if (messageTag != null) {
            stmt.bindString(5, messageTag);
        }
 
        String authorAppKey = entity.getAuthorAppKey();
        if (authorAppKey != null) {
            stmt.bindString(6, authorAppKey);
        }
        // status is an int and is always bound, at index 7 for ordinal 6.
        stmt.bindLong(7, entity.getStatus());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, HMessageFriendRequest entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement; keep the two bodies in
        // step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String receiverJid = entity.getReceiverJid();
        if (receiverJid != null) {
            stmt.bindString(2, receiverJid);
        }
 
        String senderJid = entity.getSenderJid();
        if (senderJid != null) {
            stmt.bindString(3, senderJid);
        }
 
        String messageContent = entity.getMessageContent();
        if (messageContent != null) {
            stmt.bindString(4, messageContent);
        }
 
        String messageTag = entity.getMessageTag();
        if (messageTag != null) {
            stmt.bindString(5, messageTag);
        }
 
        String authorAppKey = entity.getAuthorAppKey();
        if (authorAppKey != null) {
            stmt.bindString(6, authorAppKey);
        }
        stmt.bindLong(7, entity.getStatus());
    }

    /**
     * Returns true so the base DAO may set the id after an insert and refill an existing instance
     * in readEntity.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, otherwise the long stored at column offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HMessageFriendRequest readEntity(Cursor cursor, int offset) {
        // Fills a new instance through the three-argument readEntity.
        HMessageFriendRequest entity = new HMessageFriendRequest();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HMessageFriendRequest entity, int offset) {
        // Reads each column at offset plus its ordinal; for example, messageTag at offset 0 is
        // column 4, and at offset 3 it is column 7. Strings map NULL to null, while status uses
        // getInt because its column is NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReceiverJid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSenderJid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMessageTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthorAppKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(HMessageFriendRequest entity, long rowId) {
        // Stores the row id SQLite returned, so the entity now carries its key, and returns that
        // same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HMessageFriendRequest entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(HMessageFriendRequest entity) {
        // entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

}
