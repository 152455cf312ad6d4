/*
 * Queries the platform media store for files whose path ends with any of the given strings and
 * passes the matches, as LocalFile objects, to the callback. cancel may be called from another
 * thread and is checked after the query, on each row and before delivery. A cancelled run closes
 * its cursor and never calls the callback, while a null context or empty path list calls it with
 * null.
 */
package app.storage;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.file.FileUtils;
import app.util.AppUtils;

import com.lanberix.huabar.new_version.callbacks.IFileOperateCallback;
import com.lanberix.huabar.new_version.model.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaFileQuery implements Runnable {

    public Context context;

    public List<String> paths;

    public IFileOperateCallback<List<LocalFile>> callback;

    public final String wildcard = "%";
    /**
     * Volatile so a cancel from another thread is seen by the running query loop.
     */
    public volatile boolean cancelled = false;

    public MediaFileQuery(Context context, List<String> paths, IFileOperateCallback<List<LocalFile>> callback) {
        this.context = context;
        this.paths = paths;
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        if (context == null || AppUtils.isCollectionEmpty(paths)) {
            FileUtils.notifyResult(callback, null);
            return;
        }

        Context appContext = context.getApplicationContext();

        // Projection of the columns fetched for each row.
        String[] selections = new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.TITLE, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_MODIFIED};

        String selection = null;
        String[] selectionArgs = null;
        StringBuilder stringBuilder = new StringBuilder();
        int size = paths.size();
        selectionArgs = new String[size];
        // Each path becomes a "like" clause with a leading % so it matches any full path ending in
        // it; clauses are joined with or. For two paths ".mp4" and ".mov" the selection is "_data
        // like ? or _data like ? " with arguments "%.mp4" and "%.mov".
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                selectionArgs[i] = wildcard + paths.get(i);
                stringBuilder.append(MediaStore.Files.FileColumns.DATA)
                        .append(" like ? ");
                if (i != size - 1) {
                    stringBuilder.append("or ");
                }
            }
            selection = stringBuilder.toString();
        } else {
            // A single path gives one clause with no or, the same text the loop would build for
            // size one.
            stringBuilder.append(MediaStore.Files.FileColumns.DATA)
                    .append(" like ? ");
            selection = stringBuilder.toString();
            selectionArgs[0] = wildcard + paths.get(0);
        }

        Cursor cursor = appContext.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                selections, selection, selectionArgs, null);

        // Cancellation during the query is honoured before rows are read; the cursor is closed and
        // the callback is not called.
        if (cancelled) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }

        List<LocalFile> localFiles = new ArrayList<>(16);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnId = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
                int columnData = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                int columnSize = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
                int columnTitle = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
                int columnMimeType = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
                int columnDate = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED);

                long columnIdValue;
                String columnDataValue;
                long columnSizeValue;
                String columnTitleValue;
                String columnMimeTypeValue;
                long columnDateVal;

                do {
                    // Stops reading mid-cursor on cancel; the cursor is still closed below and the
                    // later check skips delivery.
                    if (cancelled) {
                        break;
                    }
                    columnIdValue = cursor.getLong(columnId);
                    columnDataValue = cursor.getString(columnData);
                    columnSizeValue = cursor.getLong(columnSize);
                    columnTitleValue = cursor.getString(columnTitle);
                    columnMimeTypeValue = cursor.getString(columnMimeType);
                    columnDateVal = cursor.getLong(columnDate);
                    LocalFile localFile = new LocalFile();
                    localFile.setColumnId(columnIdValue);
                    localFile.setFilePath(columnDataValue);
                    localFile.setFileSize(columnSizeValue);
                    localFile.setLastModifyTime(columnDateVal);
                    // The file name is taken from the last segment of the stored path rather than
                    // from a query column.
                    localFile.setFileName(new File(columnDataValue).getName());
                    localFiles.add(localFile);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        if (cancelled) return;

        // An empty list is delivered when the query matched nothing or returned a null cursor.
        FileUtils.notifyResult(callback, localFiles);
    }
}
