package app.lib.core.common.util;

import android.content.Context;
import android.net.Uri;

import app.util2.UriPathResolver;

/**
 * Turns a picked content/file/document Uri into a file path.
 */
public class FileUriUtil {

    /** The file path of the Uri, or null when it cannot be resolved. */
    public static String getRealPathFromUri(Context context, Uri uri) {
        return UriPathResolver.getPath(context, uri);
    }
}
