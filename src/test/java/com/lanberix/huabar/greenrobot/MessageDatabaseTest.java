/*
 * Four Robolectric tests on the greenDAO message store. The first writes an HMessage1 reply
 * through the process-wide DaoSessionHolder session and reads it back with a receiver-filtered,
 * id-descending query. The second stores a flag through AppConfigStore and deletes an @-record
 * through HMessageRepository on that same session. The last two build their own databases: an
 * in-memory table migrated by MigrationHelper, and a version-8 file whose upgrade through
 * UpgradeOpenHelper has to fail without changing it.
 */
package com.lanberix.huabar.greenrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.apply.manager.AppConfigStore;
import app.apply.manager.DaoSessionHolder;
import app.apply.manager.HMessageRepository;
import app.apply.manager.UpgradeOpenHelper;
import app.util.UiUtils;

import com.lanberix.huabar.greenrobot.db.DbManager;
import com.lanberix.huabar.greenrobot.db.MigrationHelper;
import com.lanberix.huabar.greenrobot.db.entries.HMessage1;
import com.lanberix.huabar.greenrobot.db.entries.HUserAt;
import com.lanberix.huabar.greenrobot.gen.DaoSession;
import com.lanberix.huabar.greenrobot.gen.HMessage1Dao;
import com.lanberix.huabar.greenrobot.gen.HUserAtDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The greenDAO database "huabar2": opened the way the app opens it (DaoSessionHolder), a post
 * reply message written as the message managers write it and read back with the query of the
 * post message page, and the flag store and @-contact SQL that run on the same session.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDatabaseTest {

    @Test
    public void storesAPostReplyAndTheMessagePageReadsItBack() {
        DaoSession session = DaoSessionHolder.getInstance().getSession();
        assertNotNull(session);
        // The holder is process-wide, so the file is the one opened first (by whichever test).
        String path = ((SQLiteDatabase) session.getDatabase().getRawDatabase()).getPath();
        // Both the name suffix and the file on disk are checked, so an in-memory or wrongly named
        // session would fail here.
        assertTrue(path.endsWith("huabar2") && new java.io.File(path).exists());
        // The newer message code (YwMessageManager, DbUtil) reaches the same session.
        assertSame(session, DbManager.get().getSession());

        // As YwMessageManager.parseHMessage1 / OrderMessageManager.saveMessage1 store a reply.
        HMessage1 message = new HMessage1();
        message.setPostId(42);
        message.setForumId("7");
        message.setContent("nice drawing");
        message.setVsjid("painter@host");
        message.setNickname("Painter");
        message.setHeadline("My first post");
        message.setCreateTime(1700000000L);
        message.setNum(3);
        message.setReceiverJid("reader@host");
        message.setStatus(0);
        // greenDAO's insert returns the new row id, so a value above zero shows the row was
        // written with an autoincrement key.
        assertTrue(session.getHMessage1Dao().insert(message) > 0);

        // As PostMessageFragment.initData reads the page.
        QueryBuilder<HMessage1> query = DaoSessionHolder.getInstance().getSession().getHMessage1Dao().queryBuilder();
        query.where(HMessage1Dao.Properties.ReceiverJid.eq("reader@host"));
        query.limit(20);
        query.orderDesc(HMessage1Dao.Properties.Id);
        // clear() empties the session's identity scope, so list() below builds new entities from
        // the stored columns instead of returning the object just inserted; without it the field
        // asserts would only compare the object with itself.
        session.clear();
        List<HMessage1> msgList = query.build().list();
        // Exactly one row is expected, so any other message already stored for "reader@host" in
        // this shared file would change the count.
        assertEquals(1, msgList.size());
        HMessage1 read = msgList.get(0);
        assertEquals(42, read.getPostId());
        assertEquals("7", read.getForumId());
        assertEquals("nice drawing", read.getContent());
        assertEquals("painter@host", read.getVsjid());
        assertEquals("Painter", read.getNickname());
        assertEquals(1700000000L, read.getCreateTime());
        assertEquals(3, read.getNum());
        assertEquals(0, read.getStatus());
    }

    @Test
    public void keepsFlagsAndDeletesAtRecords() {
        assertTrue(AppConfigStore.getInstance().saveConfig("reader", "board_flag", "1"));
        // The reads that follow check that the stored value survives this call.
        AppConfigStore.getInstance().removeCachedJid("reader");
        assertEquals("1", AppConfigStore.getInstance().readValue("reader", "board_flag"));
        // The stored text "1" is read back as true.
        assertTrue(AppConfigStore.getInstance().readBoolean("reader", "board_flag"));

        HUserAtDao atDao = DaoSessionHolder.getInstance().getSession().getHUserAtDao();
        HUserAt at = new HUserAt();
        at.setUserJid("reader");
        at.setAtUserJid("friend");
        at.setNickName("Friend");
        atDao.insert(at);
        // The count goes from 1 to 0 across deleteAtRecord; as in the first test, earlier "reader"
        // rows in the shared file would shift both numbers.
        assertEquals(1, atDao.queryBuilder().where(HUserAtDao.Properties.UserJid.eq("reader")).count());
        HMessageRepository.getInstance().deleteAtRecord("reader", "friend");
        assertEquals(0, atDao.queryBuilder().where(HUserAtDao.Properties.UserJid.eq("reader")).count());
    }

    @Test
    public void migrationKeepsRowsOfAnOlderTable() {
        // A null path gives an in-memory database, so this test does not touch the app's files.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The old table has only _id, POST_ID and CONTENT; IS_VIP, which the query below reads, is
        // not among them.
        db.execSQL("CREATE TABLE \"HMESSAGE1\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"POST_ID\" INTEGER NOT NULL, \"CONTENT\" TEXT)");
        db.execSQL("INSERT INTO \"HMESSAGE1\" (\"POST_ID\", \"CONTENT\") VALUES (5, 'kept')");
        // After migrate the table must have the DAO's columns: the select of IS_VIP only succeeds
        // if the column was added, and the kept row reads 0 there.
        MigrationHelper.getInstance().migrate(db, HMessage1Dao.class);
        Cursor cursor = db.rawQuery("SELECT \"POST_ID\", \"CONTENT\", \"IS_VIP\" FROM \"HMESSAGE1\"", null);
        assertTrue(cursor.moveToFirst());
        assertEquals(5, cursor.getInt(0));
        assertEquals("kept", cursor.getString(1));
        assertEquals(0, cursor.getInt(2));
        cursor.close();
        db.close();
    }

    @Test
    public void aFailedUpgradeKeepsTheOldVersionAndItsRows() {
        // A version 8 file whose HMESSAGE1 holds a reply without a count, which the new NOT NULL
        // NUM column can't take.
        java.io.File file = UiUtils.getAppContext().getDatabasePath("huabar_old");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // NUM exists here but is nullable, and the insert below leaves it null for the kept row.
        old.execSQL("CREATE TABLE \"HMESSAGE1\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"POST_ID\" INTEGER NOT NULL, \"CONTENT\" TEXT, \"NUM\" INTEGER)");
        old.execSQL("INSERT INTO \"HMESSAGE1\" (\"POST_ID\", \"CONTENT\") VALUES (5, 'kept')");
        // Version 8 makes the helper below run its upgrade path when it opens the file.
        old.setVersion(8);
        old.close();
        try {
            // getWritableDatabase runs the upgrade; the test expects it to throw a
            // RuntimeException rather than return a database.
            new UpgradeOpenHelper(UiUtils.getAppContext(), "huabar_old").getWritableDatabase();
            fail("the failed migration was reported as done");
        } catch (RuntimeException expected) {
        }
        // The file is reopened read-only and directly, not through the helper, so no second
        // upgrade runs. Version 8 and the kept row show that the failed upgrade left no changes,
        // since SQLiteOpenHelper sets the new version only after onUpgrade succeeds.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(8, db.getVersion());
        Cursor cursor = db.rawQuery("SELECT \"CONTENT\" FROM \"HMESSAGE1\"", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("kept", cursor.getString(0));
        cursor.close();
        db.close();
    }
}
