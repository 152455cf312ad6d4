/*
 * Maps HMessage objects to rows of the HMESSAGE SQLite table and back, filling in the hooks of
 * greenDAO's AbstractDao. Properties, the CREATE TABLE statement, both bindValues overloads and
 * readEntity share one column order, ordinals 0 to 33, so a column that is added or moved must
 * change in all of them together. Writing goes through bindValues, which binds each field at its
 * ordinal plus one. Reading goes through readEntity, which reads each field at the cursor offset
 * plus its ordinal. The two mention lists are stored as TEXT through UserAtListConverter, and a
 * NULL id is filled in by SQLite and copied back by updateKeyAfterInsert.
 */
package com.lanberix.huabar.greenrobot.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.apply.manager.UserAtListConverter;

import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.at.UserAt;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HMESSAGE".
*/
public class HMessageDao extends AbstractDao<HMessage, Long> {

    /**
     * Holds the same name as the quoted table in createTable and dropTable. Those methods spell
     * the name out literally, so renaming only this constant would leave them working on the old
     * table.
     */
    public static final String TABLENAME = "HMESSAGE";

    /**
     * Properties of entity HMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which readEntity adds to the cursor offset;
         * the last argument is the SQL column name. true marks _id as the primary key, the only
         * such column in this table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types such as int here go with NOT NULL columns in createTable, which is why
         * readEntity reads them without a null check.
         */
        public final static Property BType = new Property(1, int.class, "bType", false, "B_TYPE");
        public final static Property SubType = new Property(2, int.class, "subType", false, "SUB_TYPE");
        public final static Property SenderJid = new Property(3, String.class, "senderJid", false, "SENDER_JID");
        public final static Property ReceiverJid = new Property(4, String.class, "receiverJid", false, "RECEIVER_JID");
        public final static Property NickName = new Property(5, String.class, "nickName", false, "NICK_NAME");
        public final static Property FrameId = new Property(6, String.class, "frameId", false, "FRAME_ID");
        public final static Property FaceUrl = new Property(7, String.class, "faceUrl", false, "FACE_URL");
        public final static Property Grade = new Property(8, int.class, "grade", false, "GRADE");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
        public final static Property VipType = new Property(10, int.class, "vipType", false, "VIP_TYPE");
        /**
         * createTime is a long, so it is bound with bindLong and read with getLong rather than
         * getInt.
         */
        public final static Property CreateTime = new Property(11, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Headline = new Property(12, String.class, "headline", false, "HEADLINE");
        public final static Property Brief = new Property(13, String.class, "brief", false, "BRIEF");
        public final static Property NoteId = new Property(14, int.class, "noteId", false, "NOTE_ID");
        public final static Property BookId = new Property(15, int.class, "bookId", false, "BOOK_ID");
        public final static Property NoteUrl = new Property(16, String.class, "noteUrl", false, "NOTE_URL");
        /**
         * The only floating-point column; it maps to REAL in the table and uses bindDouble and
         * getDouble.
         */
        public final static Property Aspectratio = new Property(17, double.class, "aspectratio", false, "ASPECTRATIO");
        public final static Property NoteType = new Property(18, int.class, "noteType", false, "NOTE_TYPE");
        /**
         * Declared as String because the column holds text; on the entity this field is an
         * ArrayList of UserAt, turned into that text by briefAtListConverter.
         */
        public final static Property BriefAtList = new Property(19, String.class, "briefAtList", false, "BRIEF_AT_LIST");
        public final static Property CommentId = new Property(20, String.class, "commentId", false, "COMMENT_ID");
        /**
         * Stored like BriefAtList, through its own converter, commentAtListConverter.
         */
        public final static Property CommentAtList = new Property(21, String.class, "commentAtList", false, "COMMENT_AT_LIST");
        public final static Property Content = new Property(22, String.class, "content", false, "CONTENT");
        public final static Property PostId = new Property(23, String.class, "postId", false, "POST_ID");
        public final static Property ForumId = new Property(24, String.class, "forumId", false, "FORUM_ID");
        public final static Property PostPage = new Property(25, int.class, "postPage", false, "POST_PAGE");
        public final static Property ApplyId = new Property(26, String.class, "applyId", false, "APPLY_ID");
        public final static Property ApplyCoin = new Property(27, int.class, "applyCoin", false, "APPLY_COIN");
        public final static Property Status = new Property(28, int.class, "status", false, "STATUS");
        public final static Property UiPage = new Property(29, int.class, "uiPage", false, "UI_PAGE");
        public final static Property PraiseCount = new Property(30, String.class, "praiseCount", false, "PRAISE_COUNT");
        public final static Property MsgType = new Property(31, String.class, "msgType", false, "MSG_TYPE");
        public final static Property VisId = new Property(32, String.class, "visId", false, "VIS_ID");
        public final static Property ReplyId = new Property(33, String.class, "replyId", false, "REPLY_ID");
    }

    /**
     * Converts briefAtList to and from the BRIEF_AT_LIST text in both bindValues overloads and in
     * readEntity; it is called only for non-null values on either side.
     */
    public final UserAtListConverter briefAtListConverter = new UserAtListConverter();

    /**
     * Does the same for commentAtList and COMMENT_AT_LIST, as an instance separate from
     * briefAtListConverter.
     */
    public final UserAtListConverter commentAtListConverter = new UserAtListConverter();

    public HMessageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession on to AbstractDao; the one-argument constructor leaves it out.
     */
    public HMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space lets the table name follow directly, so with ifNotExists true the SQL
        // begins CREATE TABLE IF NOT EXISTS "HMESSAGE".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the ordinals in Properties. Because _id is INTEGER PRIMARY
        // KEY AUTOINCREMENT, SQLite picks the key when an insert leaves it NULL. Columns backed by
        // primitive fields are NOT NULL; the rest may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HMESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"B_TYPE\" INTEGER NOT NULL ," + // 1: bType
                "\"SUB_TYPE\" INTEGER NOT NULL ," + // 2: subType
                "\"SENDER_JID\" TEXT," + // 3: senderJid
                "\"RECEIVER_JID\" TEXT," + // 4: receiverJid
                "\"NICK_NAME\" TEXT," + // 5: nickName
                "\"FRAME_ID\" TEXT," + // 6: frameId
                "\"FACE_URL\" TEXT," + // 7: faceUrl
                "\"GRADE\" INTEGER NOT NULL ," + // 8: grade
                "\"REMARK\" TEXT," + // 9: remark
                "\"VIP_TYPE\" INTEGER NOT NULL ," + // 10: vipType
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 11: createTime
                "\"HEADLINE\" TEXT," + // 12: headline
                "\"BRIEF\" TEXT," + // 13: brief
                "\"NOTE_ID\" INTEGER NOT NULL ," + // 14: noteId
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 15: bookId
                "\"NOTE_URL\" TEXT," + // 16: noteUrl
                "\"ASPECTRATIO\" REAL NOT NULL ," + // 17: aspectratio
                "\"NOTE_TYPE\" INTEGER NOT NULL ," + // 18: noteType
                "\"BRIEF_AT_LIST\" TEXT," + // 19: briefAtList
                "\"COMMENT_ID\" TEXT," + // 20: commentId
                "\"COMMENT_AT_LIST\" TEXT," + // 21: commentAtList
                "\"CONTENT\" TEXT," + // 22: content
                "\"POST_ID\" TEXT," + // 23: postId
                "\"FORUM_ID\" TEXT," + // 24: forumId
                "\"POST_PAGE\" INTEGER NOT NULL ," + // 25: postPage
                "\"APPLY_ID\" TEXT," + // 26: applyId
                "\"APPLY_COIN\" INTEGER NOT NULL ," + // 27: applyCoin
                "\"STATUS\" INTEGER NOT NULL ," + // 28: status
                "\"UI_PAGE\" INTEGER NOT NULL ," + // 29: uiPage
                "\"PRAISE_COUNT\" TEXT," + // 30: praiseCount
                "\"MSG_TYPE\" TEXT," + // 31: msgType
                "\"VIS_ID\" TEXT," + // 32: visId
                "\"REPLY_ID\" TEXT);"); // 33: replyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HMESSAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, HMessage entity) {
        // A statement can be reused from an earlier row, so old values are cleared first. Without
        // this, a field that is null now, and so skipped below, would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id is left unbound, so the insert passes NULL to _id and SQLite assigns the next
        // key, which updateKeyAfterInsert then stores on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter indexes start at 1, so each one is the Properties ordinal plus one; for
        // example, bType has ordinal 1 and binds at 2. Primitive fields are always bound, matching
        // their NOT NULL columns.
        stmt.bindLong(2, entity.getBType());
        stmt.bindLong(3, entity.getSubType());
 
        // Each nullable String is bound only when it is set; otherwise the cleared parameter stays
        // NULL in the row.
        String senderJid = entity.getSenderJid();
        if (senderJid != null) {
            stmt.bindString(4, senderJid);
        }
 
        String receiverJid = entity.getReceiverJid();
        if (receiverJid != null) {
            stmt.bindString(5, receiverJid);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
 
        String frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindString(7, frameId);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(8, faceUrl);
        }
        stmt.bindLong(9, entity.getGrade());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
        stmt.bindLong(11, entity.getVipType());
        stmt.bindLong(12, entity.getCreateTime());
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(13, headline);
        }
 
        String brief = entity.getBrief();
        if (brief != null) {
            stmt.bindString(14, brief);
        }
        // noteId has ordinal 14 and binds at 15; bookId follows at 16. Both are ints, widened to
        // long by bindLong.
        stmt.bindLong(15, entity.getNoteId());
        stmt.bindLong(16, entity.getBookId());
 
        String noteUrl = entity.getNoteUrl();
        if (noteUrl != null) {
            stmt.bindString(17, noteUrl);
        }
        // aspectratio goes to the REAL column with bindDouble at index 18, for ordinal 17.
        stmt.bindDouble(18, entity.getAspectratio());
        stmt.bindLong(19, entity.getNoteType());
 
        // The list is turned into text only when it is present. A null list leaves BRIEF_AT_LIST
        // NULL, and readEntity maps that back to a null list without calling the converter.
        java.util.ArrayList<UserAt> briefAtList = entity.getBriefAtList();
        if (briefAtList != null) {
            stmt.bindString(20, briefAtListConverter.convertToDatabaseValue(briefAtList));
        }
 
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(21, commentId);
        }
 
        // commentAtList goes through its own converter instance and binds at 22, for ordinal 21.
        java.util.ArrayList<UserAt> commentAtList = entity.getCommentAtList();
        if (commentAtList != null) {
            stmt.bindString(22, commentAtListConverter.convertToDatabaseValue(commentAtList));
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(23, content);
        }
 
        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(24, postId);
        }
 
        String forumId = entity.getForumId();
        if (forumId != null) {
            stmt.bindString(25, forumId);
        }
        stmt.bindLong(26, entity.getPostPage());
 
        String applyId = entity.getApplyId();
        if (applyId != null) {
            stmt.bindString(27, applyId);
        }
        stmt.bindLong(28, entity.getApplyCoin());
        stmt.bindLong(29, entity.getStatus());
        stmt.bindLong(30, entity.getUiPage());
 
        String praiseCount = entity.getPraiseCount();
        if (praiseCount != null) {
            stmt.bindString(31, praiseCount);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(32, msgType);
        }
 
        String visId = entity.getVisId();
        if (visId != null) {
            stmt.bindString(33, visId);
        }
 
        // replyId has ordinal 33, the last column, so it binds at index 34.
        String replyId = entity.getReplyId();
        if (replyId != null) {
            stmt.bindString(34, replyId);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, HMessage entity) {
        // Makes the same bindings as the DatabaseStatement overload, but on a plain Android
        // SQLiteStatement. The two bodies must stay identical, or rows written through one path
        // would differ from rows written through the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBType());
        stmt.bindLong(3, entity.getSubType());
 
        String senderJid = entity.getSenderJid();
        if (senderJid != null) {
            stmt.bindString(4, senderJid);
        }
 
        String receiverJid = entity.getReceiverJid();
        if (receiverJid != null) {
            stmt.bindString(5, receiverJid);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(6, nickName);
        }
 
        String frameId = entity.getFrameId();
        if (frameId != null) {
            stmt.bindString(7, frameId);
        }
 
        String faceUrl = entity.getFaceUrl();
        if (faceUrl != null) {
            stmt.bindString(8, faceUrl);
        }
        stmt.bindLong(9, entity.getGrade());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
        stmt.bindLong(11, entity.getVipType());
        stmt.bindLong(12, entity.getCreateTime());
 
        String headline = entity.getHeadline();
        if (headline != null) {
            stmt.bindString(13, headline);
        }
 
        String brief = entity.getBrief();
        if (brief != null) {
            stmt.bindString(14, brief);
        }
        stmt.bindLong(15, entity.getNoteId());
        stmt.bindLong(16, entity.getBookId());
 
        String noteUrl = entity.getNoteUrl();
        if (noteUrl != null) {
            stmt.bindString(17, noteUrl);
        }
        stmt.bindDouble(18, entity.getAspectratio());
        stmt.bindLong(19, entity.getNoteType());
 
        java.util.ArrayList<UserAt> briefAtList = entity.getBriefAtList();
        if (briefAtList != null) {
            stmt.bindString(20, briefAtListConverter.convertToDatabaseValue(briefAtList));
        }
 
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(21, commentId);
        }
 
        java.util.ArrayList<UserAt> commentAtList = entity.getCommentAtList();
        if (commentAtList != null) {
            stmt.bindString(22, commentAtListConverter.convertToDatabaseValue(commentAtList));
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(23, content);
        }
 
        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(24, postId);
        }
 
        String forumId = entity.getForumId();
        if (forumId != null) {
            stmt.bindString(25, forumId);
        }
        stmt.bindLong(26, entity.getPostPage());
 
        String applyId = entity.getApplyId();
        if (applyId != null) {
            stmt.bindString(27, applyId);
        }
        stmt.bindLong(28, entity.getApplyCoin());
        stmt.bindLong(29, entity.getStatus());
        stmt.bindLong(30, entity.getUiPage());
 
        String praiseCount = entity.getPraiseCount();
        if (praiseCount != null) {
            stmt.bindString(31, praiseCount);
        }
 
        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(32, msgType);
        }
 
        String visId = entity.getVisId();
        if (visId != null) {
            stmt.bindString(33, visId);
        }
 
        String replyId = entity.getReplyId();
        if (replyId != null) {
            stmt.bindString(34, replyId);
        }
    }

    /**
     * Returns true because HMessage can be changed in place, both when updateKeyAfterInsert sets
     * its id and when readEntity refills an existing instance.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key, from the first entity column at offset, and gives null when _id is
        // NULL; with offset 0 it reads column 0, and with offset 5 it reads column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HMessage readEntity(Cursor cursor, int offset) {
        // Creates an empty HMessage and fills it through the three-argument readEntity, so all
        // column reading stays in one place.
        HMessage entity = new HMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HMessage entity, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 5, as when other columns
        // come first in a query, _id is column 5 and replyId is column 38. Object fields check
        // isNull and become null. Primitive fields call getInt, getLong or getDouble directly and
        // rely on their NOT NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBType(cursor.getInt(offset + 1));
        entity.setSubType(cursor.getInt(offset + 2));
        entity.setSenderJid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReceiverJid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFrameId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFaceUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGrade(cursor.getInt(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVipType(cursor.getInt(offset + 10));
        entity.setCreateTime(cursor.getLong(offset + 11));
        entity.setHeadline(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBrief(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNoteId(cursor.getInt(offset + 14));
        entity.setBookId(cursor.getInt(offset + 15));
        entity.setNoteUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAspectratio(cursor.getDouble(offset + 17));
        entity.setNoteType(cursor.getInt(offset + 18));
        // A NULL column gives a null list; only stored text is passed to convertToEntityProperty.
        entity.setBriefAtList(cursor.isNull(offset + 19) ? null : briefAtListConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setCommentId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCommentAtList(cursor.isNull(offset + 21) ? null : commentAtListConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setContent(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setPostId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setForumId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPostPage(cursor.getInt(offset + 25));
        entity.setApplyId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setApplyCoin(cursor.getInt(offset + 27));
        entity.setStatus(cursor.getInt(offset + 28));
        entity.setUiPage(cursor.getInt(offset + 29));
        entity.setPraiseCount(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setMsgType(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setVisId(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setReplyId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(HMessage entity, long rowId) {
        // rowId is the key SQLite assigned to the new row. Storing it on the entity lets getKey
        // and hasKey report it afterwards, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HMessage entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(HMessage entity) {
        // Unlike getKey, this calls getId directly, so entity must not be null. true means an id
        // is already present, either set by the caller or stored after an insert.
        return entity.getId() != null;
    }

}
