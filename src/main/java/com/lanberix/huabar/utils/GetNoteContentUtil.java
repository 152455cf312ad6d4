/*
 * Loads note content as an int array, preferring a cached file on external storage and falling
 * back to an HTTP request. loadNote can read a first note (the f arguments) into the shared
 * noteContent field; loadNoteLocal then reads the second note (the m arguments) and appends it.
 * When a cache read yields nothing, requestNoteContent queues a request whose parser and failure
 * objects receive this instance and a result callback. The merged content reaches the
 * ReturnDataCallback either directly or through a ParseDataTask posted with a delay on the main
 * handler.
 */
package com.lanberix.huabar.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.net.request.HttpManager;
import app.net.request.RequestHolder;
import app.net.request.HttpRequester;
import app.common.core.data.AppEnvironment;
import app.common.core.ui.widget.PathUtils;
import app.util.UiUtils;
import app.util2.CommonUtil;
import app.common.core.util.DirUtil;
import app.common.core.util.NoteDecoder;
import app.util2.NoteFailureCallback;
import app.util2.NoteFetchCallback;
import app.util2.NoteJsonParser;
import app.util2.NoteLoadCallback;
import app.util2.ParseDataTask;
import app.common.core.util.PostResultTask;
import app.util2.ProgressHandler;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class GetNoteContentUtil {
    public static GetNoteContentUtil instance;

    /**
     * Holds the accumulated decoded content: loadNote stores the first note here, and
     * concatNoteContent replaces it with the merged array, so it carries state between calls until
     * clearNoteContent sets it to null.
     */
    public int[] noteContent;

    /**
     * Creates the instance on the first call, but makeDirs on the note cache directory runs on
     * every call, so getting the instance also prepares the cache folder.
     */
    public static GetNoteContentUtil getInstance() {
        if (instance == null) {
            instance = new GetNoteContentUtil();
        }
        DirUtil.getInstance().makeDirs(AppEnvironment.getInstance().getContext(), "/huaba/common/note/");
        return instance;
    }

    public static int[] getNoteContent(GetNoteContentUtil util) {
        return util.noteContent;
    }

    public static int[] setNoteContent(GetNoteContentUtil util, int[] content) {
        util.noteContent = content;
        return content;
    }

    /**
     * These public static helpers each delegate one-to-one to an instance method or to postResult;
     * startLocalLoad and the static loadNoteLocal reach the same method.
     */
    public static void startLocalLoad(GetNoteContentUtil util, ReturnDataCallback callback, Context context,
                                      Object noteId, long noteLength, int width) {
        util.loadNoteLocal(callback, context, noteId, noteLength, width);
    }

    public static void appendNoteContent(GetNoteContentUtil util, int[] data1, int[] data2) {
        util.concatNoteContent(data1, data2);
    }

    public static String notePathOf(GetNoteContentUtil util, Object noteId) {
        return util.getNotePath(noteId);
    }

    public static void saveFile(GetNoteContentUtil util, String notePath, String str) {
        util.writeFile(notePath, str);
    }

    public static void postResult(ResultCallback callback, Object noteId, String path) {
        // The callback and its arguments are wrapped in a PostResultTask and handed to UiUtils so
        // the callback runs on the main thread.
        UiUtils.runOnMainThread(new PostResultTask(callback, noteId, path));
    }

    public static void dispatchResult(ResultCallback callback, Object noteId, String path) {
        postResult(callback, noteId, path);
    }

    // Static forms used by the parser, load and failure callbacks.
    public static void loadNoteLocal(GetNoteContentUtil util, ReturnDataCallback callback, Context context,
                                     Object noteId, long noteLength, int width) {
        util.loadNoteLocal(callback, context, noteId, noteLength, width);
    }

    public static void concatNoteContent(GetNoteContentUtil util, int[] data1, int[] data2) {
        util.concatNoteContent(data1, data2);
    }

    public static String getNotePath(GetNoteContentUtil util, Object noteId) {
        return util.getNotePath(noteId);
    }

    public static void writeFile(GetNoteContentUtil util, String notePath, String str) {
        util.writeFile(notePath, str);
    }

    /** Delivers the result (the layers, or null on failure) on the main thread. */
    public static void sendResult(ResultCallback callback, Object result, String noteId) {
        postResult(callback, result, noteId);
    }

    public void clearNoteContent() {
        noteContent = null;
    }

    public final boolean isIdEmpty(Object id) {
        // An id counts as empty when it is null or when its toString form has no characters.
        return id == null || id.toString().length() <= 0;
    }

    public final boolean isEmptyArray(int[] array) {
        return array == null || array.length == 0;
    }

    public void loadNote(final ReturnDataCallback callback, final Context context,
                         Object fNoteid, long fWidth, int fHeight, final Object mNoteid, final long mWidth, final int mHeight) {
        // Only a zero fHeight lets the first note be considered; any other value goes straight to
        // the second note. Because fHeight is then 0, readNoteFile receives width 0 and can keep a
        // size-matching file.
        if (fHeight == 0) {
            if (!isIdEmpty(fNoteid)) {
                Log.i("GetNoteContentUtil", "-----fNoteid-----");
                // The first note's cached content becomes the base array that the second note is
                // later appended to.
                noteContent = readNoteFile(context, fNoteid, fWidth, fHeight);
                if (isEmptyArray(noteContent)) {
                    // Cache miss: the first note is fetched over the network, and NoteLoadCallback
                    // is built with the caller's callback and the second note's arguments.
                    ResultCallback fCallback = new NoteLoadCallback(this, callback, context, mNoteid, mWidth, mHeight);
                    requestNoteContent(context, fCallback, fNoteid, fWidth);
                } else {
                    loadNoteLocal(callback, context, mNoteid, mWidth, mHeight);
                }

            } else {
                // With no first id, noteContent is left as it was, so the second note is appended
                // to whatever it already holds.
                loadNoteLocal(callback, context, mNoteid, mWidth, mHeight);
            }
        } else {
            loadNoteLocal(callback, context, mNoteid, mWidth, mHeight);
        }
    }

    public final void loadNoteLocal(final ReturnDataCallback callback, final Context context,
                                    Object NoteId, long NoteWidth, int NoteHeight) {
        Log.i("GetNoteContentUtil", "-----mNoteid-----");
        // NoteHeight is passed as readNoteFile's width, so any nonzero value discards the cached
        // file and forces a network request.
        int[] su = readNoteFile(context, NoteId, NoteWidth, NoteHeight);
        if (isEmptyArray(su)) {
            ResultCallback mCallback = new NoteFetchCallback(this, callback);
            requestNoteContent(context, mCallback, NoteId, NoteWidth);
        } else {
            concatNoteContent(noteContent, su);
            // If tryDismissLoadingDialog returns true, the merged content is delivered at once;
            // otherwise a ParseDataTask is posted getLoadingDeltaTime milliseconds later.
            if (UiUtils.tryDismissLoadingDialog()) {
                if (callback != null) {
                    callback.parserData(noteContent);
                }
            } else {
                UiUtils.getMainHandler().postDelayed(new ParseDataTask(this, callback), UiUtils.getLoadingDeltaTime());
            }
        }
    }

    /**
     * Stores the result in noteContent instead of returning it. A null data1 is treated as empty,
     * and a null data2 returns early, leaving noteContent unchanged. For data1 of length 3 and
     * data2 of length 2, merge has length 5, and data2 is copied starting at index 5 - 2 = 3.
     */
    public final void concatNoteContent(int[] data1, int[] data2) {
        if (data1 == null) {
            data1 = new int[0];
        }

        if (data2 == null) {
            return;
        }

        int[] merge = new int[data1.length + data2.length];
        System.arraycopy(data1, 0, merge, 0, data1.length);
        System.arraycopy(data2, 0, merge, merge.length - data2.length, data2.length);
        noteContent = merge;
    }

    /**
     * Receives the concatenated content array; loadNoteLocal calls it directly when the dialog
     * check passes.
     */
    public interface ReturnDataCallback {
        void parserData(int data[]);
    }

    /**
     * Picks the server by size. When NoteWidth exceeds the note_size_thres_hold setting (5000000
     * by default), it uses the note_data_url setting or its mapped default; otherwise it uses
     * HttpManager.baseUrl. For example, 6000000 selects the note-data server, while exactly
     * 5000000 does not, since the test is strictly greater.
     */
    public final String getNoteDataUrl(long NoteWidth) {
        return NoteWidth > HuabaApplication.mSettings
                .getInt("note_size_thres_hold",
                        5000000) ? HuabaApplication.mSettings
                .getString("note_data_url",
                        com.lanberix.huabar.http.ServerAddress.map("http://n.notes.example:8900/RegisterDemo1/servlet/")) : HttpManager.baseUrl;
    }

    /**
     * Starts from an empty array, which is what comes back for a missing file, a stale file, a
     * read exception or an OutOfMemoryError. noteLength is compared with the file size in bytes.
     */
    public final int[] readNoteFile(Context context, Object noteId, long noteLength, int width) {
        int[] dataBuffer = new int[0];
        String notePath = getNotePath(noteId);
        File file = new File(notePath);
        if (!file.exists()) {
            return dataBuffer;
        }

        // a cached file whose size does not match is stale
        long length = file.length();
        // A nonzero width also deletes the file, so only calls with width 0 can use the cache.
        if (length != noteLength || width != 0) {
            file.delete();
            return dataBuffer;
        }

        FileReader read = null;
        BufferedReader reader = null;
        try {
            read = new FileReader(file);
            reader = new BufferedReader(read);
            String buffer = reader.readLine();

            // Only the first line is decoded, and only while one of the two note-reading
            // activities is on top; otherwise the empty array is returned even though the file
            // exists.
            if (buffer != null
                    && ("com.lanberix.huabar.ui.NoteReadActivity".equals(CommonUtil.getTopActivityName(context))
                    || "com.lanberix.opengl.play.NoteReadActivity1".equals(CommonUtil.getTopActivityName(context)))) {
                dataBuffer = NoteDecoder.decode(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } finally {
            try {
                if (read != null) {
                    read.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.gc();
        }

        return dataBuffer;
    }

    /**
     * Builds the root path plus /huaba/common/note/, the id and .du; for example, id 42 gives
     * rootPath/huaba/common/note/42.du, inside the directory getInstance creates.
     */
    public final String getNotePath(Object NoteId) {
        StringBuffer fileUrl = new StringBuffer(PathUtils.getRootPath())
                .append("/huaba/common/note/").append(NoteId)
                .append(".du");
        return fileUrl.toString();
    }

    public final void requestNoteContent(final Context context, final ResultCallback
            callback, final Object NoteId, final long NoteWidth) {
        new ProgressHandler(this);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here, before the request is built.
        UiUtils.showLoadingDialog((Activity) context);
        // The URL is the size-selected base followed by GetNoteContent?noteid=, the id, &jid= and
        // the value from CommonUtil.getJid.
        StringBuffer noteURL = new StringBuffer(getNoteDataUrl(NoteWidth))
                .append("GetNoteContent?noteid=")
                .append(NoteId).append("&jid=")
                .append(CommonUtil.getJid());

        RequestHolder request = new RequestHolder<>();
        // Parsing and failure handling go to objects that receive this instance, the note id and
        // the caller's result callback.
        request.parser = new NoteJsonParser(this, context, NoteId, callback);
        request.url = noteURL.toString();
        request.failureCallback = new NoteFailureCallback(this, callback, NoteId);
        // Proxy use is switched off through a static setter before the request is queued.
        HttpRequester.setProxyEnabled(false);
        HttpRequester.getInstance().enqueue(request);
    }

    /**
     * Truncates and overwrites the file with the string's bytes in the platform default charset.
     * Any exception, including one from a null str, is printed and swallowed, so callers get no
     * sign of failure.
     */
    public final void writeFile(String notePath, String str) {
        BufferedOutputStream stream = null;
        try {
            File file = new File(notePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(file, false);
            stream = new BufferedOutputStream(out);
            stream.write(str.getBytes());
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
