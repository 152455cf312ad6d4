/*
 * Exposes one cache directory of avatar files as a content provider, mapping each file to a row
 * whose _id is the file name and whose _data is its absolute path. onCreate fixes the directory
 * path that every other method reads, so it has to run before any call. query, insert, update and
 * delete turn a URI path segment into a File through resolveAvatarFile. openFile relies on the
 * framework's openFileHelper, which queries the same URI for its _data column and opens that path.
 */
package com.lanberix.huabar.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AvatarProvider extends ContentProvider {

    private static final String TAG = AvatarProvider.class.getSimpleName();
    /**
     * Match codes for URIMATCHER: AVATAR stands for the whole collection, AVATAR_ID for one named
     * file.
     */
    private static final int    AVATAR     = 1;
    private static final int    AVATAR_ID  = 2;

    private static final String              AUTHORITY =
            "com.lanberix.huabar.providers.avatarprovider";
    private static final UriMatcher          URIMATCHER;
    /**
     * Column set of every query result; openFileHelper needs the _data column to find the file it
     * opens.
     */
    private static       String[] columnNames = { BaseColumns._ID, MediaStore.MediaColumns.DATA };
    public static final  String   CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.lanberix.huabar.avatar";
    public static final  String   CONTENT_ITEM_TYPE =
            "vnd.android.cursor.item/vnd.com.lanberix.huabar.avatar";
    public static final  Uri      CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    static {
        URIMATCHER = new UriMatcher(1);
        URIMATCHER.addURI(AUTHORITY, "*", AVATAR_ID);
        URIMATCHER.addURI(AUTHORITY, null, AVATAR);
    }

    /**
     * Same names as the cursor columns, for callers that read rows by column name.
     */
    public interface Columns {
        public static final String ID   = "_id";
        public static final String DATA = "_data";
    }

    /**
     * Absolute path of the avatar directory, set in onCreate and read by every lookup.
     */
    private String mDataPath;

    @Override
    public boolean onCreate() {
        // The directory sits under external storage; mkdirs creates any missing parent folders and
        // does nothing when the directory already exists.
        File dataDirectory = Environment.getExternalStorageDirectory();
        File localDirectory = new File(dataDirectory, "/Android/data/com.lanberix.huabar/cache/avatar");
        localDirectory.mkdirs();
        mDataPath = localDirectory.getAbsolutePath();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // openFileHelper calls query on this URI, takes the row's _data path and opens it in the
        // given mode, so a name with no existing file ends in FileNotFoundException.
        return openFileHelper(uri, mode);
    }

    /**
     * Maps a name to a file inside the avatar directory by comparing canonical paths, returning
     * null for a null name, a path that resolves elsewhere, or an I/O failure. For example a.png
     * gives base/a.png, ../x resolves outside base and is rejected, and . resolves to base itself,
     * which fails because of the trailing separator.
     */
    private File resolveAvatarFile(String name) {
        if (name == null) {
            return null;
        }
        File base = new File(mDataPath);
        File file = new File(base, name);
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (filePath.startsWith(basePath + File.separator)) {
                return file;
            }
        } catch (IOException ioexception) {
            Log.w(TAG, "Unable to resolve avatar path", ioexception);
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(columnNames);
        switch (URIMATCHER.match(uri))  {
            default:
                Log.w(TAG, (new StringBuilder("Unsupported uri for query match = "))
                        .append(URIMATCHER.match(uri)).toString());
                break;

            case AVATAR:
                // listFiles returns null when the directory is missing or unreadable, leaving the
                // cursor empty; each child, file or folder, becomes one row.
                File files[] = (new File(mDataPath)).listFiles();
                if (files != null) {
                    File allFiles[] = files;
                    int i = 0;
                    for (int count = allFiles.length; i < count;) {
                        File child = allFiles[i];
                        cursor.newRow().add(child.getName()).add(child.getAbsolutePath());
                        i++;
                    }
                }
                break;

            case AVATAR_ID:
                // Segment 0 is the file name, already URL-decoded by getPathSegments.
                String name = uri.getPathSegments().get(0);
                File file = resolveAvatarFile(name);
                // A missing or rejected file yields an empty cursor rather than null.
                if (file != null && file.exists()) {
                    cursor.newRow().add(file.getName()).add(file.getAbsolutePath());
                }
                break;
        }
        if (cursor != null) {
            // Registers the URI so the notifyChange calls in insert, update and delete reach
            // observers of this cursor.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Touches the named file: createNewFile leaves an existing file as it is, yet the method still
     * reports 1 row and notifies. values and the selection are not used, and the collection URI
     * falls to the default branch and returns 0.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String name = null;
        switch (URIMATCHER.match(uri)) {
            default:
                Log.w(TAG, (new StringBuilder("Unsupported uri for query match = "))
                        .append(URIMATCHER.match(uri)).toString());
                break;

            case AVATAR_ID:
                name = uri.getPathSegments().get(0);
                break;
        }
        File file = name != null ? resolveAvatarFile(name) : null;
        if (file != null) {
            try {
                file.createNewFile();
                getContext().getContentResolver().notifyChange(uri, null);
                return 1;
            } catch (IOException ioexception) {
                Log.e(TAG, "Error while creating file", ioexception);
            }
        }
        return 0;
    }

    /**
     * Returns how many files were actually removed: the one named file for AVATAR_ID, or every
     * entry of the directory for AVATAR; entries that are gone or refuse deletion are not counted.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String name = null;
        boolean deleteAll = false;
        File files[];
        switch (URIMATCHER.match(uri)) {
            default:
                Log.w(TAG, (new StringBuilder("Unsupported uri for query match = "))
                        .append(URIMATCHER.match(uri)).toString());
                break;

            case AVATAR_ID:
                name = uri.getPathSegments().get(0);
                break;

            case AVATAR:
                deleteAll = true;
                break;
        }
        if (name != null) {
            File file = resolveAvatarFile(name);
            files = file != null ? new File[] { file } : null;
        } else if (deleteAll) {
            files = (new File(mDataPath)).listFiles();
        } else {
            files = null;
        }
        int len = 0;
        if (files == null) {
            return len;
        }
        for (File file : files) {
            if (file.exists() && file.delete()) {
                len++;
            }
        }

        // Observers hear about the change only when at least one file went away.
        if (len > 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return len;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String name = null;
        Uri retUri = null;

        switch (URIMATCHER.match(uri)) {
            default:
                Log.w(TAG, (new StringBuilder("Unsupported uri for query match = "))
                        .append(URIMATCHER.match(uri)).toString());
                break;

            case AVATAR:
                name = values.getAsString(BaseColumns._ID);
                retUri = Uri.withAppendedPath(uri, name);
                break;

            case AVATAR_ID:
                name = uri.getPathSegments().get(0);
                retUri = uri;
                break;
        }
        File file = name != null ? resolveAvatarFile(name) : null;
        if (file != null) {
            try {
                file.createNewFile();
                if (retUri != null)
                    getContext().getContentResolver().notifyChange(retUri, null);
            } catch (IOException ioexception) {
                Log.e(TAG, "Error while creating file", ioexception);
                retUri = null;
            }
        } else {
            retUri = null;
        }
        return retUri;
    }

    /**
     * Collection and item URIs get the dir and item MIME types declared above.
     */
    @Override
    public String getType(Uri uri) {
        switch (URIMATCHER.match(uri)) {
            default:
                Log.w(TAG, (new StringBuilder("Unsupported uri for query match = "))
                        .append(URIMATCHER.match(uri)).toString());
                return null;

            case AVATAR:
                return CONTENT_TYPE;

            case AVATAR_ID:
                return CONTENT_ITEM_TYPE;
        }
    }
}
