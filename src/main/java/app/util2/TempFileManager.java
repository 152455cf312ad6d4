package app.util2;

import java.io.File;
import java.io.IOException;

/**
 * Creates, finds and clears the working files and folders of the drawing boards and players
 * (parts, screenshots, net drafts, downloads). Folder arguments are either a full path or a root
 * plus a sub path such as "/huaba/common/part/".
 */
public class TempFileManager {

    private static TempFileManager instance;

    public static synchronized TempFileManager getInstance() {
        if (instance == null)
            instance = new TempFileManager();
        return instance;
    }

    private TempFileManager() {
    }

    private static File dir(String root, String sub) {
        return new File((root == null ? "" : root) + (sub == null ? "" : sub));
    }

    /** Makes sure the working folder root + sub exists. */
    public File init(String root, String sub) {
        return createDirs(root, sub);
    }

    public File createDir(String path) {
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public File createDir(String root, String sub) {
        return createDirs(root, sub);
    }

    public File createDirs(String root, String sub) {
        File dir = dir(root, sub);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    public File ensureDir(String path) {
        return createDir(path);
    }

    public File ensureSubDir(String root, String sub) {
        return createDirs(root, sub);
    }

    /** The file name in the folder (both created when missing). */
    public File getFile(String dirPath, String name) {
        File dir = createDir(dirPath);
        File file = new File(dir, name);
        try {
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public File resolveFile(String dirPath, String name) {
        return getFile(dirPath, name);
    }

    /** The file name in root + sub (both created when missing). */
    public File getFileInDir(String root, String sub, String name) {
        return getFile(dir(root, sub).getPath(), name);
    }

    public File resolveFileInDir(String root, String sub, String name) {
        return getFileInDir(root, sub, name);
    }

    public File createFile(String root, String sub, String name) {
        return getFileInDir(root, sub, name);
    }

    /** Makes the folder of the path and replaces an older file there with an empty one. */
    public File prepareFile(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists())
            parent.mkdirs();
        if (file.exists())
            file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public boolean deleteFile(String path) {
        if (path == null)
            return false;
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes root + sub with all its content. */
    public void deleteDir(String root, String sub) {
        delete(dir(root, sub));
    }

    public void deleteSubDirectory(String root, String sub) {
        delete(dir(root, sub));
    }

    /** Empties the folder, making it first when it is missing (downloads are written into it next). */
    public void clearDir(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children)
                delete(child);
        } else {
            new File(path).mkdirs();
        }
    }

    public void clearDir(String root, String sub) {
        clearDir(dir(root, sub).getPath());
    }

    public void clearFolder(String root, String sub) {
        clearDir(dir(root, sub).getPath());
    }

    private static void delete(File file) {
        if (file == null || !file.exists())
            return;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children)
                delete(child);
        }
        file.delete();
    }
}
