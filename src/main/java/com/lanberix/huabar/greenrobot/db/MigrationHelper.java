/*
 * Upgrades greenDAO tables while keeping their rows. migrate makes four passes over the given DAO
 * classes in a fixed order. generateTempTables copies each existing table to NAME_TEMP,
 * invokeTableMethod calls each DAO's static dropTable and then its createTable, and restoreData
 * copies back the columns the old and new schemas share before dropping the temp table. The temp
 * tables are the only state carried between passes, so the copy pass must finish before any table
 * is dropped. One instance is shared through a holder class that is loaded on the first
 * getInstance call.
 */
package com.lanberix.huabar.greenrobot.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Upgrades the greenDAO tables without losing rows: each table is copied to a temp table, dropped,
 * created with the new schema, and the columns both schemas share are copied back.
 */
public class MigrationHelper {

    private static final String TEMP_SUFFIX = "_TEMP";

    private static class InstanceHolder {
        static final MigrationHelper instance = new MigrationHelper();
    }

    public static MigrationHelper getInstance() {
        return InstanceHolder.instance;
    }

    private MigrationHelper() {
    }

    /**
     * Wraps a raw Android database in greenDAO's StandardDatabase so both entry points run the
     * same steps.
     */
    @SafeVarargs
    public final void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        migrate(new StandardDatabase(db), daoClasses);
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        generateTempTables(db, daoClasses);
        invokeTableMethod(db, "dropTable", true, daoClasses);
        invokeTableMethod(db, "createTable", false, daoClasses);
        restoreData(db, daoClasses);
    }

    /**
     * A DAO whose table does not exist yet, such as one new in this schema, gets no temp table,
     * and restoreData later skips it because the temp table is missing. Any leftover temp table
     * with the same name is dropped first so CREATE TABLE AS SELECT does not fail.
     */
    private void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String tableName = new DaoConfig(db, daoClass).tablename;
            if (!tableExists(db, tableName)) {
                continue;
            }
            String tempTableName = tableName + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
            db.execSQL("CREATE TABLE \"" + tempTableName + "\" AS SELECT * FROM \"" + tableName + "\"");
        }
    }

    private void restoreData(Database db, Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String tempTableName = tableName + TEMP_SUFFIX;
            if (!tableExists(db, tempTableName)) {
                continue;
            }
            // The columns both schemas have are copied. A new column of a primitive field is
            // NOT NULL without a default, so it is filled with 0; other new columns stay NULL.
            List<String> oldColumns = getColumns(db, tempTableName);
            // Example: if HMESSAGE1 had no IS_VIP column before, IS_VIP is an int property, so it
            // joins columns with the value 0. The statement then reads INSERT INTO HMESSAGE1 (...,
            // IS_VIP) SELECT ..., 0 FROM HMESSAGE1_TEMP.
            List<String> columns = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (Property property : daoConfig.properties) {
                String column = "\"" + property.columnName + "\"";
                if (oldColumns.contains(property.columnName)) {
                    columns.add(column);
                    values.add(column);
                } else if (property.type.isPrimitive()) {
                    columns.add(column);
                    values.add("0");
                }
            }
            if (!columns.isEmpty()) {
                db.execSQL("INSERT INTO \"" + tableName + "\" (" + TextUtils.join(",", columns) + ") SELECT "
                        + TextUtils.join(",", values) + " FROM \"" + tempTableName + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTableName + "\"");
        }
    }

    /**
     * Calls a static method such as dropTable(Database, boolean) by reflection, with a null
     * receiver because the method is static. flag is passed as its boolean, so drops use IF EXISTS
     * and creates use a plain CREATE TABLE, which succeeds because the table was just dropped. Any
     * failure stops the migration with an IllegalStateException naming the DAO.
     */
    private void invokeTableMethod(Database db, String methodName, boolean flag,
                                   Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
                method.invoke(null, db, flag);
            } catch (Exception e) {
                throw new IllegalStateException(methodName + " failed for " + daoClass.getSimpleName(), e);
            }
        }
    }

    /**
     * Counts sqlite_master rows of type table with this name, and the name is bound as an argument
     * instead of being quoted into the SQL.
     */
    private static boolean tableExists(Database db, String tableName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A LIMIT 0 query returns no rows but still reports the table's column names.
     */
    private static List<String> getColumns(Database db, String tableName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
            return cursor == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
