/*
 * Defines and migrates the local SQLite schema for the app's database file. When a new file is
 * created, onCreate issues one CREATE TABLE IF NOT EXISTS per table, each built in a single reused
 * StringBuffer. When the stored version is lower than DATABASE_VERSION, onUpgrade first reruns
 * onCreate so any absent table appears in its current shape. It then adds columns to tables that
 * already existed, choosing the steps by comparing oldVersion with fixed thresholds.
 * deleteDatabase removes the whole file by the same name.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.apply.manager.HMessageRepository;

public class PaintGameDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The constructor and deleteDatabase both use this name, so they act on the same file in the
	 * app's database directory.
	 */
	private final static String DATABASE_NAME = "paintgame.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file. A new file runs
	 * onCreate, and a lower stored version runs onUpgrade with that number as oldVersion. Raising
	 * it means adding a new column both to onCreate and to a new branch in onUpgrade, because IF
	 * NOT EXISTS leaves existing tables unchanged. A stored version above it makes the base
	 * class's default onDowngrade throw.
	 */
	private final static int DATABASE_VERSION = 17;

	public PaintGameDatabaseHelper(Context context) {
		// Passing a null cursor factory gives default cursors. The file is opened only on the
		// first getReadableDatabase or getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * 删除数据库
	 */
	public boolean deleteDatabase(Context context) {
		// Returns Context.deleteDatabase's result, which is false when no file by this name was
		// removed.
		return context.deleteDatabase(DATABASE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One buffer serves every statement, and each execSQL is followed by setLength(0) so the
		// next CREATE starts empty. Without a reset, two statements would be joined into invalid
		// SQL and execSQL would throw.
		StringBuffer sb = new StringBuffer();

		sb.append("CREATE TABLE IF NOT EXISTS ").append("apply_times").append(" (");
		// The note id is the key, so each note has at most one apply_times row. As an INTEGER
		// PRIMARY KEY it is also the rowid.
		sb.append("apply_noteid").append(" INTEGER").append(" PRIMARY KEY,"); // 发布的作品id
		sb.append("apply_times").append(" INTEGER,"); // 发布的次数
		sb.append("apply_max_id").append(" INTEGER)"); // 最大id
		// Each table gets its own execSQL call because execSQL runs a single statement.
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("hot_opus").append(" (");
		// _id INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert that omits _id gets the
		// next free rowid.
		sb.append("_id").append(" INTEGER").append(" PRIMARY KEY,");
		sb.append("hot_appreid").append(" INTEGER,"); // 收藏作品列表id
		sb.append("hot_jid").append(" VARCHAR,"); // 作品作者jid
		sb.append("hot_nickname").append(" VARCHAR,");// 作品作者nickname
		sb.append("hot_headline").append(" VARCHAR,");// 作品名称
		sb.append("hot_url").append(" VARCHAR,");// 作品丐版url
		sb.append("hot_faceurl").append(" VARCHAR,");// 作品作者头像url
		// FLOAT gives this column REAL affinity, so the aspect ratio is stored as a floating-point
		// number.
		sb.append("hot_aspectratio").append(" FLOAT,");// 作品的宽高比aspectratio
		sb.append("hot_noteid").append(" INTEGER)");// 作品id
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("contact").append(" (");
		sb.append("_id").append(" INTEGER").append(" PRIMARY KEY,");
		sb.append("jid").append(" VARCHAR,"); // 好友jid
		sb.append("avatarid").append(" VARCHAR,"); // 头像id
		sb.append("name").append(" VARCHAR,"); // 好友名字
		// SQLite has no LONG type. This declared name gets NUMERIC affinity, which still stores
		// whole numbers such as millisecond times as 64-bit integers.
		sb.append("time").append(" LONG)"); // 好友头像下载时间
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("point").append(" (");
		sb.append("id").append(" INTEGER").append(" PRIMARY KEY,");
		sb.append("code").append(" VARCHAR,"); // 积分代号
		sb.append("mark").append(" VARCHAR)"); // 积分备注（客户做评论）
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 如果你想增加数据表，只要照前面的写法增加就可以了,但是不要去动之前的表。就不会引起表数据丢失了。
		sb.append("CREATE TABLE IF NOT EXISTS ").append("phone_shell").append(" (");
		sb.append("_id").append(" INTEGER").append(" PRIMARY KEY,");
		sb.append("phone_name").append(" VARCHAR,");
		sb.append("phone_num").append(" INTEGER)");
		String phonesql = sb.toString();
		db.execSQL(phonesql);
		sb.setLength(0);
		// 我的草稿箱列表
		sb.append("CREATE TABLE IF NOT EXISTS ").append("note_part").append(" (");
		sb.append("_id").append(" INTEGER").append(" PRIMARY KEY,");
		sb.append("uuid").append(" VARCHAR,");
		sb.append("num").append(" INTEGER,");
		sb.append("comnum").append(" INTEGER,");
		sb.append("notetype").append(" INTEGER,");
		sb.append("headline").append(" VARCHAR,");
		sb.append("anon").append(" INTEGER,");
		sb.append("points").append(" INTEGER,");
		sb.append("path").append(" VARCHAR)");
		db.execSQL(sb.toString());
		sb.setLength(0);
		// 临时主题语
		sb.append("CREATE TABLE IF NOT EXISTS ").append("greeting").append(" (");
		sb.append("_id").append(" INTEGER").append(" PRIMARY KEY,");
		sb.append("qid").append(" INTEGER,");
		sb.append("greeting_content").append(" VARCHAR)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// 意见反馈
		sb.append("CREATE TABLE IF NOT EXISTS ").append("feedback").append(" (");
		// AUTOINCREMENT keeps a counter in sqlite_sequence, so ids of deleted rows are never
		// reused. A plain INTEGER PRIMARY KEY may reuse the highest freed id.
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("isread").append(" INTEGER DEFAULT 0,"); // 是否已读 0
																// 新未读 1 未读
		sb.append("jid").append(" VARCHAR,");
		sb.append("nickname").append(" VARCHAR,");
		// Like isread above, type falls back to 0 when an insert leaves it out.
		sb.append("type").append(" INTEGER DEFAULT 0,");
		sb.append("content").append(" VARCHAR,");
		sb.append("time").append(" LONG)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("loading").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("loading_content").append(" VARCHAR)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("remark").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("remark_jid").append(" VARCHAR,");
		sb.append("remark_content").append(" VARCHAR)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("oder_props").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("oder_id").append(" VARCHAR,");
		sb.append("oder_status").append(" INTEGER)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// This is the full current column set. Every note_history column that onUpgrade adds is
		// already listed here, so new installs need no ALTER at all.
		sb.append("CREATE TABLE IF NOT EXISTS ").append("note_history").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("note_id").append(" INTEGER,");
		sb.append("note_type").append(" INTEGER,");
		sb.append("note_style").append(" INTEGER,");
		sb.append("note_author").append(" VARCHAR,");
		sb.append("note_name").append(" VARCHAR,");
		sb.append("note_author_id").append(" VARCHAR,");
		sb.append("note_nail_path").append(" VARCHAR,");
		sb.append("note_author_photo").append(" VARCHAR,");
		sb.append("note_create_time").append(" LONG,");
		sb.append("note_ofnoteid").append(" INTEGER,");
		sb.append("note_lastnoteid").append(" INTEGER,");
		sb.append("note_fromjid").append(" VARCHAR,");
		sb.append("note_direction").append(" INTEGER,");
		sb.append("note_width").append(" INTEGER,");
		sb.append("note_height").append(" INTEGER,");
		sb.append("note_tagid").append(" INTEGER,");
		sb.append("note_stroke_count").append(" INTEGER,");
		sb.append("note_pwd").append(" VARCHAR,");
		sb.append("note_orderid").append(" VARCHAR,");
		sb.append("note_maxurl").append(" VARCHAR,");
		sb.append("note_path").append(" VARCHAR)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("note_comment").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("note_id").append(" INTEGER,");
		sb.append("note_type").append(" INTEGER,");
		sb.append("comment_time").append(" LONG,");
		sb.append("comment_read").append(" INTEGER,");
		sb.append("comment_bookid").append(" INTEGER,");
		sb.append("comment_author").append(" VARCHAR,");
		sb.append("comment_content").append(" VARCHAR,");
		sb.append("comment_author_id").append(" VARCHAR,");
		sb.append("comment_title").append(" VARCHAR)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// Same columns and types as note_comment, but a separate table. A schema change to one
		// does not reach the other.
		sb.append("CREATE TABLE IF NOT EXISTS ").append("inquiry").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("note_id").append(" INTEGER,");
		sb.append("note_type").append(" INTEGER,");
		sb.append("comment_time").append(" LONG,");
		sb.append("comment_read").append(" INTEGER,");
		sb.append("comment_bookid").append(" INTEGER,");
		sb.append("comment_author").append(" VARCHAR,");
		sb.append("comment_content").append(" VARCHAR,");
		sb.append("comment_author_id").append(" VARCHAR,");
		sb.append("comment_title").append(" VARCHAR)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("announcement").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("anno_id").append(" VARCHAR,");
		sb.append("anno_content").append(" VARCHAR,");
		sb.append("anno_time").append(" LONG)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("personalinfo").append(" (");
		// The jid text is the key, so there is one row per jid. A text key is not a rowid alias,
		// and inserting an existing jid fails unless a conflict strategy replaces it.
		sb.append("jid").append(" VARCHAR PRIMARY KEY ,");
		sb.append("nickname").append(" VARCHAR,");
		sb.append("sign").append(" VARCHAR,");
		sb.append("points").append(" INTEGER,");
		sb.append("gender").append(" INTEGER,");
		sb.append("age").append(" INTEGER,");
		sb.append("zone").append(" VARCHAR,");
		sb.append("url").append(" VARCHAR,");
		sb.append("fansnum").append(" INTEGER,");
		sb.append("isattention").append(" INTEGER,");
		sb.append("isfriend").append(" INTEGER,");
		sb.append("honour").append(" VARCHAR,");
		sb.append("onoff").append(" INTEGER)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("nativenote").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("native_note_name").append(" VARCHAR,");
		sb.append("native_note_size").append(" INTEGER,");
		sb.append("native_note_create_time").append(" LONG,");
		sb.append("native_note_modify_time").append(" LONG)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("collect").append(" (");
		// The key here is collect_id, not _id, so cursor adapters that need a column named _id
		// require an alias in the query.
		sb.append("collect_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("note_id").append(" INTEGER,");
		sb.append("collect_type").append(" INTEGER,");
		sb.append("collect_name").append(" VARCHAR,");
		sb.append("collect_jid").append(" VARCHAR,");
		sb.append("collect_nickname").append(" VARCHAR,");
		sb.append("collect_path").append(" VARCHAR,");
		sb.append("collect_note_nailpath").append(" VARCHAR,");
		sb.append("collect_create_time").append(" LONG)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		// section版块

		sb.append("CREATE TABLE IF NOT EXISTS ").append("section").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("section_id").append(" INTEGER,");// 板块id

		sb.append("section_version").append(" INTEGER,");// 最新版本
		sb.append("section_posts").append(" INTEGER,");// 本板块总帖子数量
		sb.append("section_comtime").append(" LONG,");// 最新回帖时间
		sb.append("section_name").append(" VARCHAR,");// 板块名字
		sb.append("section_logo").append(" VARCHAR,");// 板块logo
		sb.append("section_array").append(" VARCHAR,");// 板块logo其它尺寸urlstring
		sb.append("section_about").append(" VARCHAR)");// 版块简介

		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("forum_reply").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("forum_id").append(" INTEGER,");// 回复id
		sb.append("forum_jid").append(" VARCHAR,");// 用户jid
		sb.append("forum_headline").append(" VARCHAR,");// 作品名
		sb.append("forum_ctext").append(" VARCHAR,");// 消息
		sb.append("forum_replay_id2").append(" INTEGER,");// 回复id
		sb.append("forum_reply_time").append(" LONG,");// 回复时间
		sb.append("forum_nickname").append(" VARCHAR,");// 用户昵称
		sb.append("forum_read").append(" INTEGER,");// 是否已读
		sb.append("forum_num").append(" INTEGER)");// 回帖次数
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("friend").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("jid").append(" VARCHAR)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("huaba_forum").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("forum_headline").append(" VARCHAR,");// 标题
		sb.append("forum_forumid").append(" INTEGER,");// 银元id
		sb.append("forum_postid").append(" INTEGER,");// 银元回复id
		sb.append("forum_content").append(" VARCHAR,"); // 回帖内容
		// create_time is declared VARCHAR, so it is stored as text rather than as a number like
		// the LONG time columns. Sorting on it compares strings.
		sb.append("create_time").append(" VARCHAR,");// 回帖时间
		sb.append("forum_owner").append(" VARCHAR,"); // 作者
		sb.append("forum_replys").append(" INTEGER,"); // 回复次数
		sb.append("forum_status").append(" VARCHAR)"); // 审核状态
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("huaba_bill").append(" (");
		sb.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb.append("bill_status").append(" INTEGER,");// 状态
		sb.append("bill_ctext").append(" VARCHAR,"); // 评论内容
		sb.append("bill_type").append(" INTEGER,");// 类型
		sb.append("bill_num").append(" INTEGER,"); // 收益数
		sb.append("bill_url").append(" VARCHAR,");// 同步分享图片url
		sb.append("bill_zone").append(" VARCHAR,");// 用户ip属地
		sb.append("bill_nickname").append(" VARCHAR,");// 被打赏或评论昵称
		sb.append("bill_headline").append(" VARCHAR,");// 同步分享标题
		sb.append("bill_noteid").append(" VARCHAR,");// noteid
		sb.append("bill_jid").append(" VARCHAR)");// jid
		db.execSQL(sb.toString());
		sb.setLength(0);
		
		sb.append("CREATE TABLE IF NOT EXISTS ").append("msg_mapping").append(" (");
		// LONG PRIMARY KEY is not the exact INTEGER PRIMARY KEY form, so _id is an ordinary unique
		// key beside a hidden rowid. Duplicate ids are rejected on insert.
		sb.append("_id").append(" LONG PRIMARY KEY,");
		sb.append("operation_status").append(" INTEGER)");
		db.execSQL(sb.toString());
		sb.setLength(0);
		
		sb.append("CREATE TABLE IF NOT EXISTS ").append("order_mapping").append(" (");
		// A text key, giving one row per order id string.
		sb.append("_id").append(" VARCHAR PRIMARY KEY,");
		sb.append("operation_status").append(" INTEGER)");
		db.execSQL(sb.toString());
		sb.setLength(0);

		sb.append("CREATE TABLE IF NOT EXISTS ").append("custom_brush").append(" (");
		// cb_cbid is an INTEGER PRIMARY KEY, so it aliases the rowid and is assigned automatically
		// when an insert omits it.
		sb.append("cb_cbid").append(" INTEGER PRIMARY KEY,");// CBID
		sb.append("cb_jid").append(" VARCHAR,");// CB所属用户jid
		sb.append("cb_cbname").append(" VARCHAR,");// cb笔刷名称
		sb.append("cb_cbtype").append(" INTEGER,");// cb 1-像素笔刷,2-3d笔刷,3-3d环绕画布
		sb.append("cb_iconurl").append(" VARCHAR,");// CB icon url
		sb.append("cb_icon_local").append(" VARCHAR,");// CB icon 本地地址
		sb.append("cb_picurl").append(" VARCHAR,");// CB 图契url
		sb.append("cb_pic_local").append(" VARCHAR,");// CB 图契本地地址
		sb.append("cb_pic_md5").append(" VARCHAR,");// CB 图契md5 根据md5判断图契是否更新
		sb.append("cb_picsize").append(" VARCHAR,");//主要是用于像素笔刷，默认尺寸是48 //前面是宽，后面是高
		sb.append("cb_parameter").append(" VARCHAR,");// CB 参数文件的url
		sb.append("cb_parameter_local").append(" VARCHAR,");// CB 参数文件地址
		sb.append("cb_cbsort").append(" INTEGER,");// cb在列表或我的购买中的定义顺序
		sb.append("cb_cbfrom").append(" INTEGER,");// CB来源 0-用户建立 2-官方购买
		// New installs get sale_cb_id here directly. Databases older than version 17 get it
		// through the last branch of onUpgrade.
		sb.append("sale_cb_id").append(" INTEGER)");// 服务端cbid,自定义笔刷与服务端统一,有可能是0
		db.execSQL(sb.toString());
		sb.setLength(0);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		StringBuffer sb = new StringBuffer();
		Log.d("DatabaseHelper", "SQLiteDatabase  onUpgrade");
		// Runs every CREATE TABLE IF NOT EXISTS first. Tables already in the old file are
		// untouched, and absent ones are created with all current columns before any ALTER below.
		onCreate(db);

		// The branches are separate ifs, not else-ifs, so an old database runs every branch whose
		// threshold it meets, in order. For oldVersion 9 that means the <10, <11, <14, <15, <16
		// and <17 branches; the ==1, <=3, <=4 and <=8 ones are skipped. This first branch fires
		// only for exactly version 1.
		if (oldVersion == 1) {
			// DEFAULT 0 makes existing rows read 0 instead of NULL. The onCreate declaration has
			// no default, so on new installs rows inserted without this column hold NULL.
			sb.append("ALTER TABLE ").append("forum_reply").append(" ADD COLUMN ").append("forum_replay_id2")
					.append(" INTEGER DEFAULT 0");
			db.execSQL(sb.toString());
			sb.setLength(0);
		}
		// Each ALTER assumes the table existed at oldVersion without this column. SQLite rejects
		// ADD COLUMN for a name already present.
		if (oldVersion <= 3) {
			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_author_photo").append(" VARCHAR");
			db.execSQL(sb.toString());
			sb.setLength(0);
		}
		if (oldVersion <= 4) {
			sb.append("ALTER TABLE ").append("collect").append(" ADD COLUMN ")
					.append("collect_note_nailpath").append(" VARCHAR");
			db.execSQL(sb.toString());
			sb.setLength(0);

			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_nail_path").append(" VARCHAR");
			db.execSQL(sb.toString());
			sb.setLength(0);
		}
		// The columns are added one statement at a time because SQLite's ALTER TABLE adds only one
		// column per statement.
		if (oldVersion <= 8) {
			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_ofnoteid").append(" INTEGER");
			db.execSQL(sb.toString());
			sb.setLength(0);
			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_lastnoteid").append(" INTEGER");
			db.execSQL(sb.toString());
			sb.setLength(0);
			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_fromjid").append(" VERCHAR");
			db.execSQL(sb.toString());
			sb.setLength(0);
			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_direction").append(" INTEGER");
			db.execSQL(sb.toString());
			sb.setLength(0);
			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_width").append(" INTEGER");
			db.execSQL(sb.toString());
			sb.setLength(0);
			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_height").append(" INTEGER");
			db.execSQL(sb.toString());
			sb.setLength(0);
			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_maxurl").append(" VERCHAR");
			db.execSQL(sb.toString());
			sb.setLength(0);
		}
		if (oldVersion < 10) {
			sb.append("ALTER TABLE ").append("note_comment").append(" ADD COLUMN ").append("comment_bookid")
					.append(" INTEGER");
			db.execSQL(sb.toString());
			sb.setLength(0);
		}
		if (oldVersion < 11) {
			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_tagid").append(" INTEGER");
			db.execSQL(sb.toString());
			sb.setLength(0);
		}
		if (oldVersion < 14) {
			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_pwd").append(" VERCHAR");
			db.execSQL(sb.toString());
			sb.setLength(0);
			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_stroke_count").append(" INTEGER");
			db.execSQL(sb.toString());
			sb.setLength(0);
		}
		if (oldVersion < 15) {
			sb.append("ALTER TABLE ").append("note_history").append(" ADD COLUMN ")
					.append("note_orderid").append(" VERCHAR");
			db.execSQL(sb.toString());
			sb.setLength(0);
		}
		// This column list stops at cb_cbfrom. sale_cb_id comes only from the version 17 branch
		// below.
		if (oldVersion < 16) {
			sb.append("CREATE TABLE IF NOT EXISTS ").append("custom_brush").append(" (");
			sb.append("cb_cbid").append(" INTEGER PRIMARY KEY,");// CBID
			sb.append("cb_jid").append(" VARCHAR,");// CB所属用户jid
			sb.append("cb_cbname").append(" VARCHAR,");// cb笔刷名称
			sb.append("cb_cbtype").append(" INTEGER,");// cb
																	// 1-像素笔刷,2-3d笔刷,3-3d环绕画布
			sb.append("cb_iconurl").append(" VARCHAR,");// CB icon
																	// url
			sb.append("cb_icon_local").append(" VARCHAR,");// CB icon
																		// 本地地址
			sb.append("cb_picurl").append(" VARCHAR,");// CB 图契url
			sb.append("cb_pic_local").append(" VARCHAR,");// CB
																	// 图契本地地址
			sb.append("cb_pic_md5").append(" VARCHAR,");// CB
																	// 图契md5
																	// 根据md5判断图契是否更新
			sb.append("cb_picsize").append(" VARCHAR,");// 主要是用于像素笔刷，默认尺寸是48
																	// //前面是宽，后面是高
			sb.append("cb_parameter").append(" VARCHAR,");// CB
																	// 参数文件的url
			sb.append("cb_parameter_local").append(" VARCHAR,");// CB
																			// 参数文件地址
			sb.append("cb_cbsort").append(" INTEGER,");// cb在列表或我的购买中的定义顺序
			sb.append("cb_cbfrom").append(" INTEGER)");// CB来源
																	// 0-用户建立
																	// 2-官方购买
			db.execSQL(sb.toString());
			sb.setLength(0);
		}
		if (oldVersion < 17) {
			// Adds sale_cb_id only when hasColumn reports it missing. A custom_brush table built
			// by the onCreate call above already has it, and adding a duplicate column makes
			// SQLite throw.
			if (!HMessageRepository.getInstance().hasColumn(db, "custom_brush", "sale_cb_id")) {
				sb.append("ALTER TABLE ").append("custom_brush").append(" ADD COLUMN ")
						.append("sale_cb_id").append(" INTEGER");
				db.execSQL(sb.toString());
			}
		}

	}
}
