/*
 * Defines the schema of the app's local SQLite database and keeps it current when the app's schema
 * version rises. Table and column names are public string constants, and the create statements
 * here are built from them, so callers can query with the same names. On first open,
 * SQLiteOpenHelper calls onCreate, which issues one CREATE TABLE IF NOT EXISTS per table. When the
 * stored version is below DB_Ver, it calls onUpgrade instead, which reruns onCreate to add any
 * missing tables and then applies ALTER TABLE ADD COLUMN steps chosen by the old version.
 * deleteDatabase removes the whole database file by name.
 */
package com.lanberix.huabar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Package-private, so only classes in this package can open the database through it. Several
 * constants hold the same column text, such as jid, time and note_id. They never collide because
 * each one is used in a different table.
 */
class DatabaseHelper extends SQLiteOpenHelper{
 
    /*table*/
    public static final String TABLE_APPLY_TIMES = "apply_times";
    /**
     * One row per chat partner with avatar, name and a time value, keyed by an integer _id that
     * aliases SQLite's rowid.
     */
    public static final String TABLE_CONTACT = "contact";
    /**
     * Rows hold only the partner's jid. That column has no UNIQUE constraint, so the schema allows
     * the same jid to appear in several rows.
     */
    public static final String TABLE_FRIEND = "friend";
    /**
     * Its _id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id of
     * a deleted highest row.
     */
    public static final String TABLE_HOT = "hot_opus";//热门作品
    public static final String TABLE_POINT = "point";
    public static final String TABLE_PHONE_SHELL = "phone_shell";//手机壳
    public static final String TABLE_NOTE_PART = "note_part";//拼图数据
    public static final String TABLE_GREETING = "greeting";//系统推荐回复
    public static final String TABLE_FEEDBACK = "feedback";//系统反馈
    public static final String TABLE_LOADING = "loading";//系统loading
    public static final String TABLE_REMARK = "remark";//收藏者留言
    public static final String TABLE_COLLECT = "collect";//收藏夹
    public static final String TABLE_NOTE_HISTORY = "note_history";//历史画币列表
    public static final String TABLE_NOTE_COMMENT = "note_comment";//公共评论列表
    public static final String TABLE_NOTE_INQUIRY = "inquiry";//公共询价
    public static final String TABLE_ANNOUNCEMENT = "announcement";
    /**
     * The personalinfo table has no _id column: jid itself is the VARCHAR primary key. Inserting a
     * second row with the same jid fails unless the insert uses a conflict strategy such as
     * replace.
     */
    public static final String PERSONINFO = "personalinfo";//个人信息
    public static final String TABLE_NATIVENOTE = "nativenote";
    public static final String TABLE_SECTION = "section";//论坛板块
    public static final String TABLE_FORUM_REPLY = "forum_reply";
    public static final String TABLE_HUABA_BILL = "huaba_bill";
    public static final String TABLE_HUABA_FORUM = "huaba_forum";
    /**
     * msg_mapping and order_mapping each hold only _id and OPERATION_STATUS, acting as a
     * key-to-status lookup. Their _id types differ: LONG here, VARCHAR for order_mapping.
     */
    public static final String TABLE_MSG_OPERATION_MAPPING = "msg_mapping";
    public static final String TABLE_ORDER_READ_MAPPING = "order_mapping";
    /**
     * Any change to a table or column string here changes the SQL sent to databases that already
     * exist on devices. They would not find the new name unless an upgrade step creates or adds
     * it.
     */
    public static final String TABLE_ODER_PROPS = "oder_props";

    /*common column*/
    public static final String ID = "_id";
    /**
     * The single value column next to _id in both mapping tables.
     */
    public static final String OPERATION_STATUS = "operation_status";
    
    /*apply_times*/
    public static final String APPLY_NOTEID = "apply_noteid";
    /**
     * Its text equals the table name TABLE_APPLY_TIMES. SQLite keeps table and column names in
     * separate namespaces, so this is accepted.
     */
    public static final String APPLY_TIMES = "apply_times";
    public static final String APPLY_MAX_ID = "apply_max_id";

    /*contact*/
    public static final String CONTACT_JID = "jid";
    public static final String CONTACT_AVATARID = "avatarid";
    public static final String CONTACT_NAME = "name";
    public static final String CONTACT_TIME = "time";
    
    /*friend*/
    public static final String FRIEND_JID = "jid";
    
    /*hot*/
    public static final String HOT_APPREID = "hot_appreid";
    public static final String HOT_JID = "hot_jid";
    public static final String HOT_NICKNAME = "hot_nickname";
    public static final String HOT_HEADLINE = "hot_headline";
    public static final String HOT_URL = "hot_url";
    public static final String HOT_FACEURL = "hot_faceurl";
    public static final String HOT_ASPECTRATIO = "hot_aspectratio";
    public static final String HOT_NOTEID = "hot_noteid";
    
    /*point*/
    public static final String QID = "qid";
    /**
     * The point table's primary key is this column named id, not the common _id.
     */
    public static final String POINT_ID = "id";
    public static final String POINT_CODE = "code";
    public static final String POINT_MARK = "mark";

    /*phone_shell*/
    public static final String PHONE_NAME = "phone_name";
    public static final String PHONE_NUM = "phone_num";

    /*greeting*/
    public static final String GREETING_CONTENT = "greeting_content";

    /*feedback*/
    public static final String FEEDBACK_JID = "jid";
    public static final String FEEDBACK_TIME = "time";
    public static final String FEEDBACK_CONTENT = "content";
    /**
     * onCreate gives type and isread a DEFAULT of 0, so a feedback row inserted without them reads
     * 0, not NULL.
     */
    public static final String FEEDBACK_TYPE = "type";
    public static final String FEEDBACK_IS_READ = "isread";
    public static final String FEEDBACK_NICKNAME = "nickname";

    /*loading*/
    public static final String LOADING_CONTENT = "loading_content";

    /*note_part*/
    public static final String PART_UUID = "uuid";
    public static final String PART_NUM = "num";
    public static final String PART_COMNUM = "comnum";
    public static final String PART_NOTETYPE = "notetype";
    public static final String PART_HEADLINE = "headline";
    public static final String PART_ANON = "anon";
    public static final String PART_POINTS = "points";
    public static final String PART_PATH = "path";

    /*remark*/
    public static final String REMARK_JID = "remark_jid";
    public static final String REMARK_CONTENT = "remark_content";

    /*collect*/
    public static final String COLLECT_ID = "collect_id";
    /**
     * collect is the one table whose AUTOINCREMENT key is collect_id instead of _id.
     */
    public static final String COLLECT_NOTE_ID = "note_id";
    public static final String COLLECT_NOTE_CREATE = "collect_create_time";
    public static final String COLLECT_NOTE_TYPE = "collect_type";
    public static final String COLLECT_NOTE_NAME = "collect_name";
    public static final String COLLECT_NOTE_JID = "collect_jid";
    public static final String COLLECT_NOTE_NICK = "collect_nickname";
    public static final String COLLECT_NOTE_PATH = "collect_path";
    /**
     * Added by the upgrade step for databases older than version 5. Freshly created collect tables
     * already include it.
     */
    public static final String COLLECT_NOTE_NAILPATH = "collect_note_nailpath";

    /*note_histroy*/
    public static final String NOTE_ID = "note_id";
    public static final String NOTE_TYPE = "note_type";
    public static final String NOTE_STYLE = "note_style";
    public static final String NOTE_AUTHOR = "note_author";
    public static final String NOTE_NAME = "note_name";
    public static final String NOTE_AUTHOR_ID = "note_author_id";
    public static final String NOTE_PATH = "note_path";
    /**
     * note_nail_path and note_author_photo were added to note_history by the steps for old
     * versions up to 4 and up to 3. onCreate lists them in its full column set.
     */
    public static final String NOTE_NAILPATH = "note_nail_path";
    public static final String NOTE_AUTHOR_PHOTO = "note_author_photo";
    public static final String NOTE_CREATE_TIME = "note_create_time";
    public static final String NOTE_OFNOTEID = "note_ofnoteid";
    public static final String NOTE_LASTNOTEID = "note_lastnoteid";
    public static final String NOTE_FROMJID = "note_fromjid";
    public static final String NOTE_DIRECTION = "note_direction";
    public static final String NOTE_WIDTH = "note_width";
    public static final String NOTE_HEIGHT = "note_height";
    public static final String NOTE_MAXURL = "note_maxurl";
    public static final String NOTE_TAGID = "note_tagid";
    public static final String NOTE_STROKECOUNT = "note_stroke_count";
    public static final String NOTE_PWD = "note_pwd";
    /**
     * The newest note_history column, tied to DB_Ver 15. Databases at version 14 or below receive
     * it from the oldVersion < 15 step.
     */
    public static final String NOTE_ORDERID = "note_orderid";

    /*comment_book*/
    public static final String COMMENT_CONTENT = "comment_content";
    public static final String COMMENT_AUTHOR = "comment_author";
    public static final String COMMENT_AUTHOR_ID = "comment_author_id";
    public static final String COMMENT_TIME = "comment_time";
    public static final String COMMENT_READ = "comment_read";
    public static final String COMMENT_TITLE = "comment_title";
    /**
     * Added to note_comment by the upgrade step for old versions below 10.
     */
    public static final String COMMENT_BOOKID = "comment_bookid";

    /*announcement*/
    public static final String ANNO_ID = "anno_id";
    public static final String ANNO_CONTENT = "anno_content";
    public static final String ANNO_TIME = "anno_time";

    /*note*/
    public static final String NATIVE_NOTE_NAME = "native_note_name";
    public static final String NATIVE_NOTE_SIZE = "native_note_size";
    public static final String NATIVE_NOTE_CREATE_TIME = "native_note_create_time";
    public static final String NATIVE_NOTE_MODIFY_TIME = "native_note_modify_time";

    /*section*/
    public static final String SECTION_ID = "section_id";
    public static final String SECTION_VERSION = "section_version";
    public static final String SECTION_POSTS = "section_posts";
    public static final String SECTION_COMTIME = "section_comtime";
    public static final String SECTION_NAME = "section_name";
    public static final String SECTION_LOGO = "section_logo";
    public static final String SECTION_ARRAY = "section_array";
    public static final String SECTION_ABOUT = "section_about";

    /*forum_reply*/
    public static final String FORUM_ID = "forum_id";
    public static final String FORUM_JID = "forum_jid";
    public static final String FORUM_HEADLINE = "forum_headline";
    public static final String FORUM_CTEXT = "forum_ctext";
    /**
     * The column text keeps the spelling replay. The oldVersion == 1 step adds it with DEFAULT 0,
     * so reply rows that already existed read 0.
     */
    public static final String FORUM_REPLAY_ID2 = "forum_replay_id2";
    public static final String FORUM_REPLY_TIME = "forum_reply_time";
    public static final String FORUM_NICKNAME = "forum_nickname";
    public static final String FORUM_READ = "forum_read";
    public static final String FORUM_NUM = "forum_num";

    /**
     * Same text as FORUM_HEADLINE, but used only in the huaba_forum table, so the two never clash.
     */
    public static final String HUABA_FORUM_HEADLINE = "forum_headline";
    public static final String HUABA_FORUM_FORUMID = "forum_forumid";
    public static final String HUABA_FORUM_POSTID = "forum_postid";
    public static final String HUABA_FORUM_POST_CONTENT = "forum_content";
    /**
     * Declared VARCHAR rather than LONG, so values get TEXT affinity and compare as strings. For
     * example, '9' sorts after '10', unlike the numeric time columns elsewhere.
     */
    public static final String HUABA_FORUM_POST_CREATE_TIME = "create_time";
    public static final String HUABA_FORUM_POST_OWNER_NICK = "forum_owner";
    public static final String HUABA_FORUM_POST_REPLYS = "forum_replys";
    public static final String HUABA_FORUM_POST_STATUS = "forum_status";

    public static final String HUABA_BILL_STATUS = "bill_status";
    public static final String HUABA_BILL_CTEXT = "bill_ctext";
    public static final String HUABA_BILL_TYPE = "bill_type";
    public static final String HUABA_BILL_NUM = "bill_num";
    public static final String HUABA_BILL_URL = "bill_url";
    public static final String HUABA_BILL_ZONE = "bill_zone";
    public static final String HUABA_BILL_NICKNAME = "bill_nickname";
    public static final String HUABA_BILL_HEADLINE = "bill_headline";
    /**
     * This note id is stored as VARCHAR, unlike the INTEGER note_id columns in the note tables.
     */
    public static final String HUABA_BILL_NOTEID = "bill_noteid";
    public static final String HUABA_BILL_JID = "bill_jid";

    /*order table*/
    public static final String ODER_ID = "oder_id";
    public static final String ODER_STATUS = "oder_status";


    /**
     * The file name passed both to SQLiteOpenHelper and to Context.deleteDatabase. The two calls
     * must use this same name to refer to one file.
     */
    private static final String DB_NAME = "paintgame.db";  
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored old version on the next
     * open. Each raise needs a matching oldVersion block in onUpgrade and the new column in
     * onCreate, so fresh and upgraded databases end with the same columns. A stored version higher
     * than this makes the default onDowngrade throw.
     */
    private static final int DB_Ver = 15;

    /**
     * IF NOT EXISTS lets onCreate run again on an existing database without error, and onUpgrade
     * depends on that. An existing table is left exactly as it is, even if its columns differ from
     * the statement.
     */
    private static final String CREATE_PREFIX = "CREATE TABLE IF NOT EXISTS ";


    /**
     * The constructor does not open the file. Creation or upgrade happens on the first
     * getReadableDatabase or getWritableDatabase call, and the null CursorFactory selects the
     * default cursor type.
     */
    public DatabaseHelper(Context context)   {  
        super(context, DB_NAME, null, DB_Ver);
    } 

    /**
     * Runs when the database has no stored version yet. SQLiteOpenHelper wraps this call in a
     * transaction, so if any statement throws, the tables created so far are rolled back and no
     * version is recorded.
     */
    @Override  
    public void onCreate(SQLiteDatabase db) {  

        // Each block below assigns a fresh StringBuffer seeded with CREATE_PREFIX, so text from
        // the previous table never carries into the next statement.
        StringBuffer buf;   

        buf = new StringBuffer(CREATE_PREFIX);
        // Keyed by the note id itself, so there is at most one apply_times row per note.
        buf.append(TABLE_APPLY_TIMES).append(" (")
                .append(APPLY_NOTEID).append(" INTEGER").append(" PRIMARY KEY,")
                .append(APPLY_TIMES).append(" INTEGER,")
                .append(APPLY_MAX_ID).append(" INTEGER)");

        // execSQL runs a single statement that returns no rows. A malformed statement throws an
        // SQLException, which ends onCreate and rolls back the transaction.
        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // The aspect ratio column uses FLOAT, which SQLite maps to REAL affinity. The other
        // numeric columns in this table are INTEGER.
        buf.append(TABLE_HOT).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY,")
                .append(HOT_APPREID).append(" INTEGER,")
                .append(HOT_JID).append(" VARCHAR,")
                .append(HOT_NICKNAME).append(" VARCHAR,")
                .append(HOT_HEADLINE).append(" VARCHAR,")
                .append(HOT_URL).append(" VARCHAR,")
                .append(HOT_FACEURL).append(" VARCHAR,")
                .append(HOT_ASPECTRATIO).append(" FLOAT,")
                .append(HOT_NOTEID).append(" INTEGER)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // The time column uses the type name LONG, which SQLite gives NUMERIC affinity, so whole
        // numbers stored there stay integers. The same holds for every LONG column below.
        buf.append(TABLE_CONTACT).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY,")
                .append(CONTACT_JID).append(" VARCHAR,")
                .append(CONTACT_AVATARID).append(" VARCHAR,")
                .append(CONTACT_NAME).append(" VARCHAR,")
                .append(CONTACT_TIME).append(" LONG)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // Built from POINT_ID, so the key column is id. As an INTEGER PRIMARY KEY, it becomes the
        // rowid alias.
        buf.append(TABLE_POINT).append(" (")
                .append(POINT_ID).append(" INTEGER").append(" PRIMARY KEY,")
                .append(POINT_CODE).append(" VARCHAR,")
                .append(POINT_MARK).append(" VARCHAR)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        buf.append(TABLE_PHONE_SHELL).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY,")
                .append(PHONE_NAME).append(" VARCHAR,")
                .append(PHONE_NUM).append(" INTEGER)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        buf.append(TABLE_NOTE_PART).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY,")
                .append(PART_UUID).append(" VARCHAR,")
                .append(PART_NUM).append(" INTEGER,")
                .append(PART_COMNUM).append(" INTEGER,")
                .append(PART_NOTETYPE).append(" INTEGER,")
                .append(PART_HEADLINE).append(" VARCHAR,")
                .append(PART_ANON).append(" INTEGER,")
                .append(PART_POINTS).append(" INTEGER,")
                .append(PART_PATH).append(" VARCHAR)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // Each greeting row carries a qid value beside its own _id key.
        buf.append(TABLE_GREETING).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY,")
                .append(QID).append(" INTEGER,")
                .append(GREETING_CONTENT).append(" VARCHAR)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // With AUTOINCREMENT, SQLite never reuses an _id, even after the highest row is deleted,
        // and records the last issued value in sqlite_sequence.
        buf.append(TABLE_FEEDBACK).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(FEEDBACK_IS_READ).append(" INTEGER").append(" DEFAULT 0,")
                .append(FEEDBACK_JID).append(" VARCHAR,")
                .append(FEEDBACK_NICKNAME).append(" VARCHAR,")
                .append(FEEDBACK_TYPE).append(" INTEGER").append(" DEFAULT 0,")
                .append(FEEDBACK_CONTENT).append(" VARCHAR,")
                .append(FEEDBACK_TIME).append(" LONG)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        buf.append(TABLE_LOADING).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(LOADING_CONTENT).append(" VARCHAR)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        buf.append(TABLE_REMARK).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(REMARK_JID).append(" VARCHAR,")
                .append(REMARK_CONTENT).append(" VARCHAR)");
        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // oder_id is VARCHAR and not unique, so one order id may occupy several rows, and a lookup
        // by it can return more than one.
        buf.append(TABLE_ODER_PROPS).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(ODER_ID).append(" VARCHAR,")
                .append(ODER_STATUS).append(" INTEGER)");
        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // Holds the full current note_history layout. Databases created at an older version get
        // the later columns through onUpgrade instead, so any column added here needs a matching
        // ALTER step there.
        buf.append(TABLE_NOTE_HISTORY).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(NOTE_ID).append(" INTEGER,")
                .append(NOTE_TYPE).append(" INTEGER,")
                .append(NOTE_STYLE).append(" INTEGER,")
                .append(NOTE_AUTHOR).append(" VARCHAR,")
                .append(NOTE_NAME).append(" VARCHAR,")
                .append(NOTE_AUTHOR_ID).append(" VARCHAR,")
                .append(NOTE_NAILPATH).append(" VARCHAR,")
                .append(NOTE_AUTHOR_PHOTO).append(" VARCHAR,")
                .append(NOTE_CREATE_TIME).append(" LONG,")
                .append(NOTE_OFNOTEID).append(" INTEGER,")
                .append(NOTE_LASTNOTEID).append(" INTEGER,")
                .append(NOTE_FROMJID).append(" VARCHAR,")
                .append(NOTE_DIRECTION).append(" INTEGER,")
                .append(NOTE_WIDTH).append(" INTEGER,")
                .append(NOTE_HEIGHT).append(" INTEGER,")
                .append(NOTE_TAGID).append(" INTEGER,")
                .append(NOTE_STROKECOUNT).append(" INTEGER,")
                .append(NOTE_PWD).append(" VARCHAR,")
                .append(NOTE_ORDERID).append(" VARCHAR,")
                .append(NOTE_MAXURL).append(" VARCHAR,")
                .append(NOTE_PATH).append(" VARCHAR)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // note_comment and inquiry are built from the same column list, so code reading one can
        // read the other with the same column names.
        buf.append(TABLE_NOTE_COMMENT).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(NOTE_ID).append(" INTEGER,")
                .append(NOTE_TYPE).append(" INTEGER,")
                .append(COMMENT_TIME).append(" LONG,")
                .append(COMMENT_READ).append(" INTEGER,")
                .append(COMMENT_BOOKID).append(" INTEGER,")
                .append(COMMENT_AUTHOR).append(" VARCHAR,")
                .append(COMMENT_CONTENT).append(" VARCHAR,")
                .append(COMMENT_AUTHOR_ID).append(" VARCHAR,")
                .append(COMMENT_TITLE).append(" VARCHAR)");

        db.execSQL(buf.toString());


        buf = new StringBuffer(CREATE_PREFIX);
        buf.append(TABLE_NOTE_INQUIRY).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(NOTE_ID).append(" INTEGER,")
                .append(NOTE_TYPE).append(" INTEGER,")
                .append(COMMENT_TIME).append(" LONG,")
                .append(COMMENT_READ).append(" INTEGER,")
                .append(COMMENT_BOOKID).append(" INTEGER,")
                .append(COMMENT_AUTHOR).append(" VARCHAR,")
                .append(COMMENT_CONTENT).append(" VARCHAR,")
                .append(COMMENT_AUTHOR_ID).append(" VARCHAR,")
                .append(COMMENT_TITLE).append(" VARCHAR)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // anno_id is kept as VARCHAR beside the integer _id key.
        buf.append(TABLE_ANNOUNCEMENT).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(ANNO_ID).append(" VARCHAR,")
                .append(ANNO_CONTENT).append(" VARCHAR,")
                .append(ANNO_TIME).append(" LONG)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // Unlike the other tables, these column names are string literals with no constants, so
        // code querying personalinfo must spell them exactly the same way.
        buf.append(PERSONINFO).append(" (")
                .append("jid").append(" VARCHAR PRIMARY KEY ,")
                .append("nickname").append(" VARCHAR,")
                .append("sign").append(" VARCHAR,")
                .append("points").append(" INTEGER,")
                .append("gender").append(" INTEGER,")
                .append("age").append(" INTEGER,")
                .append("zone").append(" VARCHAR,")
                .append("url").append(" VARCHAR,")
                .append("fansnum").append(" INTEGER,")
                .append("isattention").append(" INTEGER,")
                .append("isfriend").append(" INTEGER,")
                .append("honour").append(" VARCHAR,")
                .append("onoff").append(" INTEGER)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        buf.append(TABLE_NATIVENOTE).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(NATIVE_NOTE_NAME).append(" VARCHAR,")
                .append(NATIVE_NOTE_SIZE).append(" INTEGER,")
                .append(NATIVE_NOTE_CREATE_TIME).append(" LONG,")
                .append(NATIVE_NOTE_MODIFY_TIME).append(" LONG)");

        db.execSQL(buf.toString());
        /***********************************************************************/
        buf = new StringBuffer(CREATE_PREFIX);
        // The key is collect_id with AUTOINCREMENT, and this table has no _id column at all.
        buf.append(TABLE_COLLECT).append(" (")
                .append(COLLECT_ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(COLLECT_NOTE_ID).append(" INTEGER,")
                .append(COLLECT_NOTE_TYPE).append(" INTEGER,")
                .append(COLLECT_NOTE_NAME).append(" VARCHAR,")
                .append(COLLECT_NOTE_JID).append(" VARCHAR,")
                .append(COLLECT_NOTE_NICK).append(" VARCHAR,")
                .append(COLLECT_NOTE_PATH).append(" VARCHAR,")
                .append(COLLECT_NOTE_NAILPATH).append(" VARCHAR,")
                .append(COLLECT_NOTE_CREATE).append(" LONG)");

        db.execSQL(buf.toString());

        /***********************************************************************/
        buf = new StringBuffer(CREATE_PREFIX);
        buf.append(TABLE_SECTION).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(SECTION_ID).append(" INTEGER,")
                .append(SECTION_VERSION).append(" INTEGER,")
                .append(SECTION_POSTS).append(" INTEGER,")
                .append(SECTION_COMTIME).append(" LONG,")
                .append(SECTION_NAME).append(" VARCHAR,")
                .append(SECTION_LOGO).append(" VARCHAR,")
                .append(SECTION_ARRAY).append(" VARCHAR,")
                .append(SECTION_ABOUT).append(" VARCHAR)");

        db.execSQL(buf.toString());

        /***********************************************************************/
        buf = new StringBuffer(CREATE_PREFIX);
        buf.append(TABLE_FORUM_REPLY).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(FORUM_ID).append(" INTEGER,")
                .append(FORUM_JID).append(" VARCHAR,")
                .append(FORUM_HEADLINE).append(" VARCHAR,")
                .append(FORUM_CTEXT).append(" VARCHAR,")
                .append(FORUM_REPLAY_ID2).append(" INTEGER,")
                .append(FORUM_REPLY_TIME).append(" LONG,")
                .append(FORUM_NICKNAME).append(" VARCHAR,")
                .append(FORUM_READ).append(" INTEGER,")
                .append(FORUM_NUM).append(" INTEGER)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        buf.append(TABLE_FRIEND).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(FRIEND_JID).append(" VARCHAR)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // create_time and forum_status are both VARCHAR, so they compare as text rather than as
        // numbers.
        buf.append(TABLE_HUABA_FORUM).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(HUABA_FORUM_HEADLINE).append(" VARCHAR,")
                .append(HUABA_FORUM_FORUMID).append(" INTEGER,")
                .append(HUABA_FORUM_POSTID).append(" INTEGER,")
                .append(HUABA_FORUM_POST_CONTENT).append(" VARCHAR,")
                .append(HUABA_FORUM_POST_CREATE_TIME).append(" VARCHAR,")
                .append(HUABA_FORUM_POST_OWNER_NICK).append(" VARCHAR,")
                .append(HUABA_FORUM_POST_REPLYS).append(" INTEGER,")
                .append(HUABA_FORUM_POST_STATUS).append(" VARCHAR)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        buf.append(TABLE_HUABA_BILL).append(" (")
                .append(ID).append(" INTEGER").append(" PRIMARY KEY AUTOINCREMENT,")
                .append(HUABA_BILL_STATUS).append(" INTEGER,")
                .append(HUABA_BILL_CTEXT).append(" VARCHAR,")
                .append(HUABA_BILL_TYPE).append(" INTEGER,")
                .append(HUABA_BILL_NUM).append(" INTEGER,")
                .append(HUABA_BILL_URL).append(" VARCHAR,")
                .append(HUABA_BILL_ZONE).append(" VARCHAR,")
                .append(HUABA_BILL_NICKNAME).append(" VARCHAR,")
                .append(HUABA_BILL_HEADLINE).append(" VARCHAR,")
                .append(HUABA_BILL_NOTEID).append(" VARCHAR,")
                .append(HUABA_BILL_JID).append(" VARCHAR)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // Only the exact type INTEGER PRIMARY KEY becomes SQLite's rowid alias. Here _id is
        // declared LONG PRIMARY KEY, so it is an ordinary column with a unique index, and SQLite
        // does not assign its value.
        buf.append(TABLE_MSG_OPERATION_MAPPING).append(" (")
                .append(ID).append(" LONG").append(" PRIMARY KEY,")
                .append(OPERATION_STATUS).append(" INTEGER)");

        db.execSQL(buf.toString());

        buf = new StringBuffer(CREATE_PREFIX);
        // _id is a VARCHAR primary key, so each string key maps to at most one status row.
        buf.append(TABLE_ORDER_READ_MAPPING).append(" (")
                .append(ID).append(" VARCHAR").append(" PRIMARY KEY,")
                .append(OPERATION_STATUS).append(" INTEGER)");

        db.execSQL(buf.toString());
    }
	
   /**
    * Called with the stored version when it is below DB_Ver. Like onCreate, it runs inside the
    * helper's transaction. If a step throws, the old version stays recorded, and the whole upgrade
    * is tried again on the next open.
    */
   @Override  
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
   {     
	   // Logs under the tag DatabaseHelper at debug level each time an upgrade runs.
	   Log.d("DatabaseHelper", "SQLiteDatabase  onUpgrade");
	   // Runs first so that tables introduced after the old version are created with their full
	   // current columns. Tables that already exist are skipped by IF NOT EXISTS and then receive
	   // new columns from the steps below. Each ADD COLUMN expects its table to exist without that
	   // column, because SQLite rejects adding a column that is already present.
	   onCreate(db);
       // The blocks are independent ifs, not else-ifs, so an old database runs every step newer
       // than its version. For example, oldVersion 9 skips the first four blocks and runs those
       // for below 10, below 11, below 14 and below 15. That adds comment_bookid, note_tagid,
       // note_pwd, note_stroke_count and note_orderid.
       if(oldVersion == 1)
       {
    	   // Adding the column with DEFAULT 0 fills existing reply rows with 0 instead of NULL.
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_FORUM_REPLY)
                   .append(" ADD COLUMN ").append(FORUM_REPLAY_ID2)
                   .append(" INTEGER DEFAULT 0").toString());
       }
       if(oldVersion <= 3)
       {
    	   // A column added without a default reads as NULL in every row that already exists.
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                   .append(" ADD COLUMN ").append(NOTE_AUTHOR_PHOTO)
                   .append(" VARCHAR").toString());
       }
       // This step changes two tables, collect and note_history, and both ALTERs run in the same
       // upgrade transaction.
       if(oldVersion <= 4)
       {
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_COLLECT)
                   .append(" ADD COLUMN ").append(COLLECT_NOTE_NAILPATH)
                   .append(" VARCHAR").toString());
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                   .append(" ADD COLUMN ").append(NOTE_NAILPATH)
                   .append(" VARCHAR").toString());
       }
       // Adds seven note_history columns in this order. ALTER TABLE ADD COLUMN appends each one at
       // the end of the table, so column positions in an upgraded table differ from a freshly
       // created one. Cursors should therefore be read by column name, not by index.
       if (oldVersion <= 8)
       {
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                   .append(" ADD COLUMN ").append(NOTE_OFNOTEID)
                   .append(" INTEGER").toString());
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                   .append(" ADD COLUMN ").append(NOTE_LASTNOTEID)
                   .append(" INTEGER").toString());
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                   .append(" ADD COLUMN ").append(NOTE_FROMJID)
                   .append(" VERCHAR").toString());
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                   .append(" ADD COLUMN ").append(NOTE_DIRECTION)
                   .append(" INTEGER").toString());
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                   .append(" ADD COLUMN ").append(NOTE_WIDTH)
                   .append(" INTEGER").toString());
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                   .append(" ADD COLUMN ").append(NOTE_HEIGHT)
                   .append(" INTEGER").toString());
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                   .append(" ADD COLUMN ").append(NOTE_MAXURL)
                   .append(" VERCHAR").toString());
       }
       // The comparison switches from <= to < here, so this step covers old versions up to 9.
       if (oldVersion < 10)
       {
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_COMMENT)
                   .append(" ADD COLUMN ").append(COMMENT_BOOKID)
                   .append(" INTEGER").toString());
       }
       // Covers old versions up to 10.
       if(oldVersion < 11)
       {
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                   .append(" ADD COLUMN ").append(NOTE_TAGID)
                   .append(" INTEGER").toString());
       }
       // Covers old versions up to 13. An old version of 11, 12 or 13 runs only this block and the
       // next one.
       if (oldVersion < 14) {
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                   .append(" ADD COLUMN ").append(NOTE_PWD)
                   .append(" VERCHAR").toString());
    	   db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                   .append(" ADD COLUMN ").append(NOTE_STROKECOUNT)
                   .append(" INTEGER").toString());
       }
        // Covers version 14, the last version before DB_Ver 15. A future version needs its own
        // block added after this one.
        if(oldVersion < 15)
        {
            db.execSQL(new StringBuffer("ALTER TABLE ").append(TABLE_NOTE_HISTORY)
                    .append(" ADD COLUMN ").append(NOTE_ORDERID)
                    .append(" VERCHAR").toString());
        }
   }   

   /**
    * Deletes the file named DB_NAME through the given Context and returns that call's boolean
    * result, which is true when the file was removed. Nothing here closes this helper's connection
    * first.
    */
   public boolean deleteDatabase(Context context)    {   
       return context.deleteDatabase(DB_NAME);    
   } 
}
