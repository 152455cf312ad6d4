/*
 * Maps HReferenceSettings entities to rows of the HREFERENCE_SETTINGS SQLite table for greenDAO.
 * createTable and dropTable manage the schema. The two bindValues overloads write an entity's six
 * fields into statement parameters, and readEntity reads them back from a cursor in the same
 * column order. The Matrix field goes to and from TEXT through one shared MatrixConverter.
 * AbstractDao calls these methods and tracks the primary key through updateKeyAfterInsert, getKey
 * and hasKey.
 */
package com.lanberix.huabar.greenrobot.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Matrix;

import app.apply.manager.MatrixConverter;

import com.lanberix.huabar.greenrobot.db.entries.HReferenceSettings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class HReferenceSettingsDao extends AbstractDao<HReferenceSettings, Long>{
    public static final String TABLENAME = "HREFERENCE_SETTINGS";

    /**
     * One converter per DAO is used both when binding and when reading, so writing and reading go
     * through the same conversion.
     */
    public final MatrixConverter matrixConverter = new MatrixConverter ( );

    public HReferenceSettingsDao (DaoConfig config){
        super ( config );
    }

    public HReferenceSettingsDao (DaoConfig config, DaoSession daoSession){
        super ( config, daoSession );
    }

    /** Creates the underlying database table. */
    public static void createTable (Database db, boolean ifNotExists){
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order fixes the cursor offsets in readEntity, the 1-based bind indexes in
        // bindValues and the Properties ordinals, so changing one means changing all of them.
        db.execSQL ( "CREATE TABLE " + constraint + "\"HREFERENCE_SETTINGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_JID\" TEXT," + // 1: userJid
                "\"NOTE_TITLE\" TEXT," + // 2: noteTitle
                "\"MATRIX\" TEXT," + // 3: matrix
                "\"PICTURE_PATH\" TEXT," + // 4: picturePath
                "\"EXTRAS\" TEXT);" ); // 5: extras
    }

    /** Drops the underlying database table. */
    public static void dropTable (Database db, boolean ifExists){
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HREFERENCE_SETTINGS\"";
        db.execSQL ( sql );
    }

    @Override
    public final void bindValues (DatabaseStatement stmt, HReferenceSettings entity){
        // Bindings are cleared first so values from an earlier entity on a reused statement do not
        // carry over. A null field is then left unbound and stored as NULL, and a null id lets
        // AUTOINCREMENT choose the key.
        stmt.clearBindings ( );

        Long id = entity.getId ( );
        if (id != null){
            stmt.bindLong ( 1, id );
        }

        String userJid = entity.getUserJid ( );
        if (userJid != null){
            stmt.bindString ( 2, userJid );
        }

        String noteTitle = entity.getNoteTitle ( );
        if (noteTitle != null){
            stmt.bindString ( 3, noteTitle );
        }

        Matrix matrix = entity.getMatrix ( );
        if (matrix != null){
            // The Matrix is stored as the converter's string in the TEXT column MATRIX, which is
            // bind index 4.
            stmt.bindString ( 4, matrixConverter.convertToDatabaseValue ( matrix ) );
        }

        String picturePath = entity.getPicturePath ( );
        if (picturePath != null){
            stmt.bindString ( 5, picturePath );
        }

        String extras = entity.getExtras ( );
        if (extras != null){
            stmt.bindString ( 6, extras );
        }
    }

    @Override
    public final void bindValues (SQLiteStatement stmt, HReferenceSettings entity){
        stmt.clearBindings ( );

        Long id = entity.getId ( );
        if (id != null){
            stmt.bindLong ( 1, id );
        }

        String userJid = entity.getUserJid ( );
        if (userJid != null){
            stmt.bindString ( 2, userJid );
        }

        String noteTitle = entity.getNoteTitle ( );
        if (noteTitle != null){
            stmt.bindString ( 3, noteTitle );
        }

        Matrix matrix = entity.getMatrix ( );
        if (matrix != null){
            stmt.bindString ( 4, matrixConverter.convertToDatabaseValue ( matrix ) );
        }

        String picturePath = entity.getPicturePath ( );
        if (picturePath != null){
            stmt.bindString ( 5, picturePath );
        }

        String extras = entity.getExtras ( );
        if (extras != null){
            stmt.bindString ( 6, extras );
        }
    }

    @Override
    public Long readKey (Cursor cursor, int offset){
        // The key is the first column of the row at this offset, and a NULL there gives a null
        // key.
        return cursor.isNull ( offset + 0 ) ? null : cursor.getLong ( offset + 0 );
    }

    /** @inheritdoc */
    @Override
    public HReferenceSettings readEntity (Cursor cursor, int offset){
        HReferenceSettings entity = new HReferenceSettings ( );
        // Builds an empty entity and fills it through the three-argument overload, so both read
        // paths share one column mapping.
        readEntity ( cursor, entity, offset );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity (Cursor cursor, HReferenceSettings entity, int offset){
        // Each column is read at offset plus its position in createTable; for example, with offset
        // 0, MATRIX is column 3. NULL columns give null fields, and a non-null MATRIX string is
        // parsed back into a Matrix.
        entity.setId ( cursor.isNull ( offset + 0 ) ? null : cursor.getLong ( offset + 0 ) );
        entity.setUserJid ( cursor.isNull ( offset + 1 ) ? null : cursor.getString ( offset + 1 ) );
        entity.setNoteTitle ( cursor.isNull ( offset + 2 ) ? null : cursor.getString ( offset + 2 ) );
        entity.setMatrix ( cursor.isNull ( offset + 3 ) ? null : matrixConverter.convertToEntityProperty ( cursor.getString ( offset + 3 ) ) );
        entity.setPicturePath ( cursor.isNull ( offset + 4 ) ? null : cursor.getString ( offset + 4 ) );
        entity.setExtras ( cursor.isNull ( offset + 5 ) ? null : cursor.getString ( offset + 5 ) );
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert (HReferenceSettings entity, long rowId){
        // Copies the row id SQLite assigned on insert into the entity, so it has a key from then
        // on.
        entity.setId ( rowId );
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey (HReferenceSettings entity){
        // A null entity gives a null key instead of throwing.
        if (entity != null){
            return entity.getId ( );
        }else{
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey (HReferenceSettings entity){
        // Unlike getKey, this expects a non-null entity; an entity with no id counts as not yet
        // inserted.
        return entity.getId ( ) != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable (){
        return true;
    }

    /**
     * Properties of entity HReferenceSettings.
     */
    public static class Properties{
        /**
         * Ordinals match the column positions; Id is the only primary-key property and maps to
         * _id.
         */
        public final static Property Id = new Property ( 0, Long.class, "id", true, "_id" );
        public final static Property UserJid = new Property ( 1, String.class, "userJid", false, "USER_JID" );
        public final static Property NoteTitle = new Property ( 2, String.class, "noteTitle", false, "NOTE_TITLE" );
        /**
         * Declared as String because the column holds the converter's text, even though the entity
         * field is a Matrix.
         */
        public final static Property Matrix = new Property ( 3, String.class, "matrix", false, "MATRIX" );
        public final static Property PicturePath = new Property ( 4, String.class, "picturePath", false, "PICTURE_PATH" );
        public final static Property Extras = new Property ( 5, String.class, "extras", false, "EXTRAS" );
    }
}
