/*
 * Resolves an Android Uri to a file path string by trying several strategies in turn: a
 * photos-provider Uri's last segment, the "_data" column of a generic content query, a file Uri's
 * own path, and on API 19 and above the DocumentsContract cases for downloads, media and primary
 * external storage. getPath drives the sequence, the authority predicates choose the branch, and
 * getDataColumn runs each content query. A candidate is returned only when PGUtil.isStringNull
 * returns false for it; otherwise the next strategy runs. A reflection or parsing exception is
 * printed and ends the search with null.
 */
package com.lanberix.huabar.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 图包反射相关类
 * 
 * 用于从图包选择图片
 */
public class SelectPicFromKitKat {
/** 
     * 获取相册图片的路径。
     * KitKat图库<p>针对DocumentProvider使用反射取值
     * 获取相册图片路径兼容4.4
     * 
     * @param context 上下文
     * @param uri 图片uri
     * @return Path of image
     */
	public static String getPath(Context context, Uri uri) {
        String path = null;
        boolean hasKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // A null Uri returns null at once, before any scheme or authority is read.
        if (uri == null) {
            return null;
        }
        try {
            // equalsIgnoreCase is false for a null scheme, so such a Uri skips to the KitKat
            // branch.
            if ("content".equalsIgnoreCase(uri.getScheme())) {  // image uri
                // Return the remote address
                if (isGooglePhotosUri(uri)) {
                    // For this authority, the last path segment is taken as the result without
                    // querying any provider.
                    path = uri.getLastPathSegment();
                    if (!PGUtil.isStringNull(path)) {
                        return path;
                    }
                }

                // The query has no selection, so the value comes from whatever row the provider
                // returns first.
                path = getDataColumn(context, uri, null, null);
                if (!PGUtil.isStringNull(path)) {
                    return path;
                }
            }

            if ("file".equalsIgnoreCase(uri.getScheme())) {
                path = uri.getPath();
                if (!PGUtil.isStringNull(path)) {
                    return path;
                }
            }
            // Below API 19, a content or file Uri that yielded no path falls through to the final
            // null.
            if (hasKitKat) {
                Class contractClass = null;
                Method getDocumentId = null;
                Method checkDocumentUri = null;
                String wholeID = null;
                String[] ids = null;
                // DocumentsContract is looked up by reflection, so a lookup failure lands in the
                // ClassNotFoundException or NoSuchMethodException handlers rather than failing at
                // load time.
                contractClass = Class.forName("android.provider.DocumentsContract");
                getDocumentId = contractClass.getMethod("getDocumentId", Uri.class);
                checkDocumentUri = contractClass.getMethod("isDocumentUri", Context.class, Uri.class);

                // Both reflected methods are static, so the receiver argument is ignored, and the
                // Boolean result is unboxed here.
                if ((Boolean) checkDocumentUri.invoke(contractClass, context, uri)) {   // DocumentsProvider
                    if (isDownloadsDocument(uri)) {
                        String id = (String) getDocumentId.invoke(contractClass, uri);

                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        path = getDataColumn(context, contentUri, null, null);
                        if (!PGUtil.isStringNull(path)) {
                            return path;
                        }

                    }
                    if (isMediaDocument(uri)) {
                        wholeID = (String) getDocumentId.invoke(contractClass, uri);

                        int businessType = 0;
                        // An id such as "image:1234" splits into type "image" and row id "1234".
                        ids = wholeID.split(":");
                        String type = ids[0];
                        if ("image".equals(type)) {
                            businessType = 1;
                        } else if ("video".equals(type)) {
                            businessType = 2;
                        } else if ("audio".equals(type)) {
                            businessType = 3;
                        }

                        // An unrecognised type leaves tempUri null, and then no query is made.
                        Uri tempUri = null;
                        if (businessType == 1) {
                            tempUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if (businessType == 2) {
                            tempUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if (businessType == 3) {
                            tempUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }

                        // Get the file path from the URI participating in the operation
                        String selection = MediaStore.Images.Media._ID + "=?";
                        // The selection "_id=?" uses the row id from the document id, so
                        // "image:1234" queries the external images table for _id 1234.
                        String[] selectionArgs = new String[] { ids[1] };
                        path = tempUri == null ? null : getDataColumn(context, tempUri, selection, selectionArgs);
                        if (!PGUtil.isStringNull(path)) {
                            return path;
                        }
                    }
                    if (isExternalStorageDocument(uri)) {
                        wholeID = (String) getDocumentId.invoke(contractClass, uri);
                        // An id such as "primary:DCIM/a.jpg" gives the external storage directory
                        // plus "/DCIM/a.jpg". Other volume prefixes produce no path here.
                        ids = wholeID.split(":");
                        if ("primary".equalsIgnoreCase(ids[0])) {
                            path = Environment.getExternalStorageDirectory() + "/" + ids[1];
                            if (!PGUtil.isStringNull(path)) {
                                return path;
                            }
                        }

                    }
                }
            }
        } catch (NumberFormatException e) {
            // Each handler only prints the stack trace, and control then reaches the null return.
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
	
	/** 
     * 获取从相册获得图片路径
     * 
     * @param context 上下文
     * @param uri
     * @param selection
     * @param selectionArgs
     * @return
     */
    public static String getDataColumn(Context context, Uri uri,
                                        String selection, String[] selectionArgs) {

        Cursor cursor = null;
        // Only the "_data" column is requested, and it holds the file path.
        final String column = "_data";
        final String[] projection = { column };

        try {
            cursor = context.getContentResolver().query(uri, projection,
                    selection, selectionArgs, null);
            // A resolver query can return null, for example when no provider matches.
            if (null == cursor) {
                return null;
            }
            // Only the first row is read, and an empty cursor gives null.
            if (cursor.moveToFirst()) {
                // If the column is absent, this throws IllegalArgumentException, which getPath
                // catches.
                final int index = cursor.getColumnIndexOrThrow(column);
                String res = cursor.getString(index);
                return res;
            }
        } finally {
            // The finally block closes the cursor on every exit, including the early return and
            // thrown exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @param uri
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // Each of these predicates compares the authority with equals on the literal, so a null
        // authority gives false.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri
     * @return Whether the Uri authority is DownloadsProvider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri
                .getAuthority());
    }

    /**
     * @param uri
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
    
    /**
     * @param uri
     * @return Whether the Uri authority is gallery.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
