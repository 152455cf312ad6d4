package app.common.core.util;

import android.content.Context;

import app.common.core.ui.widget.PathUtils;

import java.io.File;

/**
 * Creates the app's folders under the storage root.
 */
public class DirUtil {
    private static final DirUtil INSTANCE = new DirUtil();

    private DirUtil() {
    }

    public static DirUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Makes root + relativePath (e.g. "/huaba/common/note/") and its parents; returns the folder,
     * or null when no storage root is known.
     */
    public File makeDirs(Context context, String relativePath) {
        String root = PathUtils.getRootPath();
        if (root == null && context != null) {
            root = context.getFilesDir().getAbsolutePath();
        }
        if (root == null) {
            return null;
        }
        File dir = new File(root + relativePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
