/*
 * Turns a content, file or document Uri into a file system path, trying several sources in order
 * and returning the first non-blank result. Content URIs are tried first: Google Photos URIs give
 * their last path segment, and others give their _data column. File URIs give their path. On
 * KitKat and later, document URIs from the downloads, media and external storage providers are
 * resolved through DocumentsContract. Caught reflection, number, security and argument errors
 * print a stack trace and yield null, as does any URI no step resolves.
 */
package app.util2;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UriPathResolver {
    public static String getPath(Context context, Uri uri) {
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (uri == null) {
            return null;
        }
        try {
            // A content URI whose lookup finds nothing falls through to the later checks, since
            // document URIs also use the content scheme.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (isGooglePhotosUri(uri)) {
                    String lastSegment = uri.getLastPathSegment();
                    if (!AppHelper.isBlank(lastSegment)) {
                        return lastSegment;
                    }
                }
                String data = getDataColumn(context, uri, null, null);
                if (!AppHelper.isBlank(data)) {
                    return data;
                }
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                String path = uri.getPath();
                if (!AppHelper.isBlank(path)) {
                    return path;
                }
            }
            // DocumentsContract is reached by reflection. The contractClass receiver passed to
            // invoke is ignored, because both methods are static.
            if (isKitKat) {
                Class<?> contractClass = Class.forName("android.provider.DocumentsContract");
                Method getDocumentId = contractClass.getMethod("getDocumentId", Uri.class);
                Method isDocumentUriMethod = contractClass.getMethod("isDocumentUri", Context.class, Uri.class);
                boolean isDocument = (Boolean) isDocumentUriMethod.invoke(contractClass, context, uri);
                if (isDocument) {
                    if (isDownloadsDocumentUri(uri)) {
                        String docId = (String) getDocumentId.invoke(contractClass, uri);
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        String data = getDataColumn(context, contentUri, null, null);
                        if (!AppHelper.isBlank(data)) {
                            return data;
                        }
                    }

                    if (isMediaDocumentUri(uri)) {
                        String rawId = (String) getDocumentId.invoke(contractClass, uri);
                        // Media document ids have the form type:id, so "image:42" gives type image
                        // and the query _id=42 against the external images table.
                        String[] split = rawId.split(":");
                        String type = split[0];
                        Uri mediaUri = null;
                        if ("image".equals(type)) {
                            mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        String selection = "_id=?";
                        String[] selectionArgs = new String[]{split[1]};
                        // Any type other than image, video or audio leaves mediaUri null and skips
                        // the query.
                        String data = mediaUri == null ? null : getDataColumn(context, mediaUri, selection, selectionArgs);
                        if (!AppHelper.isBlank(data)) {
                            return data;
                        }
                    }

                    if (isExternalStorageUri(uri)) {
                        String rawId = (String) getDocumentId.invoke(contractClass, uri);
                        String[] split = rawId.split(":");
                        String storageType = split[0];
                        // Only the primary volume is resolved: "primary:DCIM/a.jpg" becomes the
                        // external storage root plus "/DCIM/a.jpg". Other volumes end in null.
                        if ("primary".equalsIgnoreCase(storageType)) {
                            String path = Environment.getExternalStorageDirectory() + "/" + split[1];
                            if (!AppHelper.isBlank(path)) {
                                return path;
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isExternalStorageUri(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    public static boolean isMediaDocumentUri(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Returns _data from the first row of the query, or null when the cursor is null or empty.
     * getColumnIndexOrThrow throws IllegalArgumentException when the provider has no _data, and
     * getPath catches it. The cursor is closed on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = new String[] { column };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static boolean isDownloadsDocumentUri(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
}
