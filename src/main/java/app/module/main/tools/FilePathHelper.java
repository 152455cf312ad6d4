package app.module.main.tools;

import android.content.Context;
import android.net.Uri;

import app.util2.UriPathResolver;

/**
 * File paths of picked content.
 */
public class FilePathHelper {

    /** The file path of a content/file/document uri, or null when it cannot be resolved. */
    public static String getPathFromUri(Context context, Uri uri) {
        return UriPathResolver.getPath(context, uri);
    }
}
