package app.crashlog;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import com.lanberix.huabar.HuabaApplication;

/**
 * File work of the drawing boards: the storage root, the users' draft folders, brush and font
 * files, copying, renaming, deleting and gzip packing of draft data.
 */
public class FileHelper {

    /** Asset folder whose files the boards need in .hbfolder/sysfile/ (shape brushes). */
    private static final String ASSET_SYSFILE = "sysfile";

    private static FileHelper instance;
    private static String sRootPath;

    public static synchronized FileHelper getInstance() {
        if (instance == null)
            instance = new FileHelper();
        return instance;
    }

    private FileHelper() {
    }

    /**
     * Sets the storage root the helper works in (e.g. the chat module's file folder) when none is
     * chosen yet, so the boards' drafts stay where they were.
     */
    public static void init(String rootPath) {
        if (sRootPath == null && rootPath != null && rootPath.length() > 0)
            sRootPath = rootPath;
    }

    /**
     * Picks the storage root: the external storage when it is mounted, else the app's own files
     * folder (see getRootPath).
     */
    public void init(Context context) {
        if (sRootPath != null)
            return;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory() != null)
            sRootPath = Environment.getExternalStorageDirectory().getPath();
    }

    /** The storage root, without a trailing '/'. */
    public String getRootPath() {
        if (sRootPath == null) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    && Environment.getExternalStorageDirectory() != null)
                sRootPath = Environment.getExternalStorageDirectory().getPath();
            else if (HuabaApplication.getContext() != null)
                return HuabaApplication.getContext().getFilesDir().getAbsolutePath();
            else
                return "";
        }
        return sRootPath;
    }

    /** Draft folder of the 3D board: root/.hbfolder/<user>/nativenote3D/. */
    public static String getNativeNote3DDir(String root, String user) {
        return root + "/.hbfolder/" + user + "/nativenote3D/";
    }

    /** Draft folder of the new GL board: root/.hbfolder/<user>/nativenotenewgl/. */
    public static String getNativeNoteNewGlDir(String root, String user) {
        return root + "/.hbfolder/" + user + "/nativenotenewgl/";
    }

    /** Folder of the downloaded brushes: root/.hbfolder/brush/. */
    public String getBrushDir() {
        return ensureDir(getRootPath() + "/.hbfolder/brush/");
    }

    /** Creates the folder when missing and returns the path. */
    public String ensureDir(String path) {
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return path;
    }

    /** The file name in the folder; folder and (empty) file are created when missing. */
    public File getOrCreateFile(String dir, String name) {
        ensureDir(dir);
        File file = new File(dir, name);
        try {
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** A new empty file name in the folder; an older file of that name is deleted first. */
    public File createFreshFile(String dir, String name) {
        ensureDir(dir);
        File file = new File(dir, name);
        if (file.exists())
            file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** The file name in root + sub, created when missing. */
    public File createFile(String root, String sub, String name) {
        return getOrCreateFile(root + sub, name);
    }

    /** Deletes the file, or the folder with everything in it. */
    public boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    /** Deletes everything inside the folder; the folder stays. */
    public void clearDirectory(File dir) {
        if (dir == null)
            return;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children)
                delete(child);
        }
    }

    private static boolean delete(File file) {
        if (!file.exists())
            return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                delete(child);
        }
        return file.delete();
    }

    /** Moves the file to the new path (copying when a rename is not possible). */
    public boolean renameFile(String from, String to) {
        File src = new File(from);
        File dst = new File(to);
        if (!src.exists())
            return false;
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists())
            parent.mkdirs();
        if (dst.exists())
            dst.delete();
        if (src.renameTo(dst))
            return true;
        boolean ok = copyFile(from, to);
        if (ok)
            src.delete();
        return ok;
    }

    /** Copies the file (replacing the target); true when it was copied. */
    public boolean copyFile(String from, String to) {
        File src = new File(from);
        if (!src.isFile())
            return false;
        File parent = new File(to).getParentFile();
        if (parent != null && !parent.exists())
            parent.mkdirs();
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            return write(in, new File(to));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
        }
    }

    private static boolean write(InputStream in, File target) {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(target));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Packs the file with gzip into the target; true when it worked. */
    public boolean gzipFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(from));
            out = new GZIPOutputStream(new FileOutputStream(to));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Unpacks the gzip file into the target; true when it worked. */
    public boolean unGzipFile(String from, String to) {
        InputStream in = null;
        try {
            in = new GZIPInputStream(new FileInputStream(from));
            File target = new File(to);
            File parent = target.getParentFile();
            if (parent != null && !parent.exists())
                parent.mkdirs();
            return write(in, target);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
        }
    }

    /**
     * Whether the font is downloaded whole: root/.hbfolder/font/<name> exists and has the given
     * size (in bytes, or in KB).
     */
    public boolean isFontFileValid(String name, long size) {
        File file = new File(getRootPath() + "/.hbfolder/font/", name);
        if (!file.isFile())
            return false;
        long length = file.length();
        return length == size || length / 1024 == size;
    }

    /** Copies the board's shape brushes from the assets into root/.hbfolder/sysfile/. */
    public void copyAssetsDrawIcons(Context context) {
        AssetManager assets = context.getAssets();
        String target = ensureDir(getRootPath() + "/.hbfolder/sysfile/");
        try {
            String[] names = assets.list(ASSET_SYSFILE);
            if (names == null)
                return;
            for (String name : names) {
                File out = new File(target, name);
                if (out.exists())
                    continue;
                InputStream in = null;
                try {
                    in = assets.open(ASSET_SYSFILE + "/" + name);
                    if (!write(in, out))
                        out.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    close(in);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
