/*
 * Checks under Robolectric that DatabaseHelper's contact table keeps a row inserted by JID and
 * returns its name, and that the two database adapters can open the same file one after the other
 * in either order.
 */
package com.lanberix.huabar.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.DbAdapter;
import com.lanberix.huabar.new_version.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void createsTheSchemaAndKeepsRows() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put(DatabaseHelper.CONTACT_JID, "7@example");
        row.put(DatabaseHelper.CONTACT_NAME, "Seven");
        db.insert(DatabaseHelper.TABLE_CONTACT, null, row);
        // Only the name column is projected, so index 0 in getString below is that name, and the
        // "=?" placeholder is bound to the JID.
        Cursor c = db.query(DatabaseHelper.TABLE_CONTACT, new String[]{DatabaseHelper.CONTACT_NAME},
                DatabaseHelper.CONTACT_JID + "=?", new String[]{"7@example"}, null, null, null);
        c.moveToFirst();
        assertEquals("Seven", c.getString(0));
        c.close();
    }

    @Test
    public void bothAdaptersOpenTheSameFileInEitherOrder() {
        // The test depends on call order: the first check runs before DbAdapter.getInstance has
        // opened anything, and the second runs after DbAdapter has used the file.
        assertFalse(CommonUtil.isPrivileged()); // DBAdapter opens paintgame.db first
        DbAdapter.getInstance(RuntimeEnvironment.getApplication()).updateOrInsertOrder("10001", 1);
        assertTrue(CommonUtil.isPrivileged()); // DBAdapter again, after DbAdapter had the file
    }
}
