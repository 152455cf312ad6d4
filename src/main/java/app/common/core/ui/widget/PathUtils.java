package app.common.core.ui.widget;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.mode.BitmapCache;

/**
 * The storage root under which the app keeps its "/huaba/..." folders.
 */
public class PathUtils {

    /** The root the application found at start, or the storage root when it has not run yet. */
    public static String getRootPath() {
        String root = HuabaApplication.getRootPath();
        return root != null ? root : BitmapCache.getInstance().getSdPath();
    }
}
