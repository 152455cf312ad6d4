package com.solraria.android.bitmapfun.util;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import app.brush.BitmapCache;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.service.aidl.IBitmapHelper;
import com.lanberix.huabar.service.aidl.IBitmapHelperListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Pictures toolkit
 * This file contains a number of important tool methods
 */
@SuppressLint("SimpleDateFormat")
public class BitmapUtils {
    public final static String TAG = "BitmapUtils";
    public static final String SAVE_PIC_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/com.lanberix.huabar/common/fileface"; // 保存到SD卡
    public static final String SAVE_SHARE_PIC_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/com.lanberix.huabar/common/fileface";

    public static final int MAX_THUMBNAIL_WIDTH = 480 * 3 / 2;// 720
    public static final int MAX_THUMBNAIL_HEIGHT = 640 * 3 / 2;// 960
    public static IBitmapHelper iBitmapHelperService = null;
    // Keeps iBitmapHelperService in step with the bitmap helper service binding
    public static final ServiceConnection CONNECTION;

    static {
        // Both save directories are created when the class loads. The result of mkdirs is not
        // checked, so a later write can still fail with FileNotFoundException.
        File file = new File(SAVE_PIC_PATH);
        if (!file.exists()) {
            file.mkdirs(); // If it does not exist, create this directory
        }
        // Directory for shared pictures
        File fileShare = new File(SAVE_SHARE_PIC_PATH);
        if (!fileShare.exists()) {
            fileShare.mkdirs(); // If it does not exist, create this directory
        }
        // Pass this to bindService. The service field is null until connected and again after a
        // disconnect, which is why every service call below checks it first.
        CONNECTION = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                iBitmapHelperService = IBitmapHelper.Stub.asInterface(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                iBitmapHelperService = null;
            }
        };
    }

    /**
     * Determine if the service is empty (to determine if service is UnBind service)
     *
     * @return boolean Whether iBitmapHelperService is empty
     */
    public static boolean checkBitmapService() {
        // This is true only between onServiceConnected and onServiceDisconnected.
        return iBitmapHelperService != null;
    }

    /**
     * Calculate the width and height of the picture sampling size, in order to avoid out of memory exceptions
     *
     * @param options   boptions parameters in the picture
     * @param reqWidth  the required width of the picture
     * @param reqHeight the required height of the picture
     * @return the sampling size
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // The parameters work as two limits, not as width and height. reqWidth is a minimum side
        // length and reqHeight is a pixel budget, which is how getBitmapFromFile calls this. A
        // value of -1 removes that limit.
        double w = options.outWidth;
        double h = options.outHeight;

        // This is the smallest sample size that keeps w*h/size² within the pixel budget. For
        // example, a 4000x3000 image with a budget of 1,000,000 gives ceil(sqrt(12)) = 4.
        int lowerBound = (reqHeight == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h
                / reqHeight));
        // This is the largest sample size that leaves both sides at or above reqWidth. For a
        // 4000x3000 image with reqWidth 500 it is min(8, 6) = 6. It is 128 when reqWidth is -1.
        int upperBound = (reqWidth == -1) ? 128 : (int) Math.min(Math.floor(w
                / reqWidth), Math.floor(h / reqWidth));

        // When the budget forces more shrinking than the side limit allows, the pixel budget wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With both limits off, the image decodes at full size. With only the side limit off, the
        // pixel budget result is used. Otherwise the larger size that still satisfies the side
        // limit is used, for example 6 in the case above.
        if ((reqHeight == -1) && (reqWidth == -1)) {
            return 1;
        } else
            return (reqWidth == -1) ? lowerBound : upperBound;
    }

    /**
     * Calculate the width and height of the picture sampling size and returns the sample_size, 2 indexes multiples
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Small results are rounded up to a power of two: 3 becomes 4, 5 or 6 become 8. Results
        // above 8 are rounded up to a multiple of 8: 9 becomes 16, 17 becomes 24. Rounding only
        // ever goes up, so the decoded image never exceeds the budget.
        int initialSize = computeInitialSampleSize(options, reqWidth, reqHeight);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Remove the file extension name
     *
     * @param strName the name of the specified file
     * @return string after remove the extension name
     */
    public static String dismissPrefix(String strName) {
        // Only lowercase ".png" and ".jpg" are stripped. "a.JPG" and "a.jpeg" come back unchanged.
        if (strName.endsWith(".png") || strName.endsWith(".jpg")) {
            strName = strName.substring(0, strName.length() - 4);
        }
        return strName;
    }

    public interface ScaleBitmapListener {
        void onExecuteFinish(Bitmap bitmap);
    }

    /**
     * This receives the service's callback. An empty path means the service produced no image and
     * the listener gets null.
     */
    public static class BitmapScaleListener extends IBitmapHelperListener.Stub {
        public ScaleBitmapListener scaleBitmapListener;

        /**
         * The listener is used without a null check in onFinishScaleBitmap, so it must not be
         * null.
         */
        public BitmapScaleListener(ScaleBitmapListener listener) {
            scaleBitmapListener = null;
            scaleBitmapListener = listener;
        }

        @Override
        public void onFinishScaleBitmap(String strImgSavePath) throws RemoteException {
            if (TextUtils.isEmpty(strImgSavePath)) {
                scaleBitmapListener.onExecuteFinish(null);
                return;
            }
            Bitmap bitmap = null;
            try {
                // 防止OOM 的处理
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inDither = false;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                bitmap = BitmapFactory.decodeFile(strImgSavePath, opts);
                scaleBitmapListener.onExecuteFinish(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError oom) {
                // On running out of memory, the in-memory image caches are cleared and the
                // listener is told null.
                ImageCache imageCache = ImageWorker.geMemmorytImageCache();
                if (imageCache != null) {
                    imageCache.clearnMemmoryCaches();
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.isRecycled();
                }
                scaleBitmapListener.onExecuteFinish(null);
            }
        }

    }

    /**
     * Small picture while downloading large images
     *
     * @param strImgPath the picture path
     * @param imgWidth   the picture width
     * @param imgHeight  the picture height
     * @param listener   the listener for process finish
     * @return int the small picture and asynchronous download image status. 0 downloaded, 1 parameters do not meet the requirements, 2: there is the original image is too large, 3: Other errors
     */
    public static int downLoadBitmap(String strImgPath, int imgWidth,
                                     int imgHeight, boolean touchScale, ScaleBitmapListener listener) {
        // A zero width or height rejects the request before any file or service work. This path
        // returns 1 and reports null.
        if (TextUtils.isEmpty(strImgPath) || imgWidth * imgHeight == 0) {
            listener.onExecuteFinish(null);
            return 1;
        }

        // A copy already stored under the cache path is used directly, but only if its bounds are
        // readable and it fits within the screen.
        String strPath = getBitmapFilePath(strImgPath, touchScale);
        File imageFile = new File(strPath);
        if (imageFile.exists()) {
            // Get the image size
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(strPath, opts);
            int imgHt = opts.outHeight;
            int imgWh = opts.outWidth;
            // The zoom image
            if (imgHt * imgWh == 0 || imgHt > HuabaApplication.getmScreenHeight() || imgWh > HuabaApplication.getmScreenWidth()) {
            } else {
                opts.inJustDecodeBounds = false;
                opts.inDither = false;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                try {
                    bitmap = BitmapFactory.decodeFile(imageFile.toString(), opts);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    ImageCache imageCache = ImageWorker.geMemmorytImageCache();
                    if (imageCache != null) {
                        imageCache.clearnMemmoryCaches();
                    }
                    listener.onExecuteFinish(null);
                    return 2;
                }
                listener.onExecuteFinish(bitmap);
                return 0;
            }
        }
        Log.i("BitmapUtils", "------------iBitmapHelperService:" + iBitmapHelperService);
        // You need only an image to achieve the target size
        try {
            // Without a bound service, the method reports null and returns 3.
            if (iBitmapHelperService == null) {
                listener.onExecuteFinish(null);
                return 3;
            } else {
                // The bitmap arrives later through BitmapScaleListener, so a return of 0 here
                // means the request was sent, not that it finished.
                iBitmapHelperService.downLoadImage(strImgPath, imgWidth,
                        imgHeight, touchScale, false, new BitmapScaleListener(
                                listener));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            listener.onExecuteFinish(null);
            return 3;
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
        return 0;
    }

    /**
     * Description: small pictures during the download for a large picture, you need to reset the size of the picture, and the small picture reserved for none brush for a large picture
     *
     * @param strImgPath
     * @param imgWidth
     * @param imgHeight
     * @param touchScale
     * @param listener
     * @return
     */
    public static int downloadBitmapOneFile(String strImgPath, int imgWidth, int imgHeight, boolean touchScale, ScaleBitmapListener listener) {
        // You need only an image to achieve the target size
        try {
            Log.i("debug", "---------iBitmapHelperService:" + iBitmapHelperService);
            if (iBitmapHelperService == null) {
                listener.onExecuteFinish(null);
                return 3;
            } else {
                // Unlike downLoadBitmap, no cached local copy is checked first, and the fifth
                // argument is true instead of false.
                iBitmapHelperService.downLoadImage(strImgPath, imgWidth,
                        imgHeight, touchScale, true, new BitmapScaleListener(
                                listener));
            }
        } catch (RemoteException e) {
            if (listener != null) {
                listener.onExecuteFinish(null);
            }
            e.printStackTrace();
            return 3;
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
        return 0;
    }

    /**
     * Get a save path of file in sd card
     *
     * @param strImgPath
     * @param touchScale
     */
    public static String getBitmapFilePath(String strImgPath, boolean touchScale) {
        String strName = strImgPath;
        if (strName.contains("/")) {
            strName = strName.substring(strName.lastIndexOf("/") + 1);
        }
        strName = dismissPrefix(strName);
        // The touchScale flag is appended so the two variants are cached under different names.
        // For example, "dir/pic.jpg" with true becomes "<disk
        // path>/huaba/common/fileface/pictrue".
        strName = strName + touchScale;
        StringBuffer sb = new StringBuffer(BitmapCache.getInstance()
                .getDiskPath());
        sb.append("/huaba/" + "common" + "/fileface/");
        File fp = new File(sb.toString());
        String strPath = sb.toString();
        if (!fp.exists()) {
            fp.mkdirs();
        }
        strPath = strPath + strName;
        return strPath;
    }

    /**
     * Get the Bitmap from the file
     *
     * @param file
     * @param reqWidth  picture width required
     * @param reqHeight the required height of the picture
     * @return bitmap
     */
    public static Bitmap getBitmapFromFile(File file, int reqWidth, int reqHeight) {
        if (file == null || !file.exists()) {
            return null;
        }

        Bitmap bitmap = null;
        BitmapFactory.Options opts = null;

        // If either size is zero or negative, opts stays null and the file decodes at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), opts);

            // A 640x640 request turns into a 640 pixel minimum side and a 409,600 pixel budget.
            opts.inSampleSize = BitmapUtils.computeSampleSize(opts, Math.min(reqWidth, reqHeight), reqWidth * reqHeight);
            opts.inJustDecodeBounds = false;
            opts.inInputShareable = true;
            opts.inPurgeable = true;
        }

        try {
            bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Get the Bitmap from the file
     *
     * @param pathName
     * @param reqWidth  picture width required
     * @param reqHeight the required height of the picture
     * @return bitmap
     */
    public static Bitmap getBitmapFromFilePath(String pathName, int reqWidth, int reqHeight) {
        File file = new File(pathName);
        return getBitmapFromFile(file, reqWidth, reqHeight);
    }

    /**
     * Save the Bitmap object to sdcard spotter
     *
     * @param callback the listener for process finish
     */
    public static void saveBitmapToSdcard(final SaveBitmapCallback<String> callback, final Bitmap bitmap) {
        if (bitmap != null) {
            // The callback runs on this worker thread, not on the caller's thread. A null bitmap
            // is instead reported at once on the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The name has one-second resolution, so a second save in the same second
                    // replaces the earlier file. PNG is lossless, so the quality value 90 has no
                    // effect.
                    String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".png";
                    File file = new File(SAVE_PIC_PATH, "/" + fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        callback.execute("图片保存到：" + file.getPath(), file.getPath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        callback.execute("图片保存失败", null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.execute("图片保存失败", null);
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        } else {
            callback.execute("图片保存失败", null);
        }
    }

    public static interface SaveBitmapCallback<T> {
        /**
         * On failure, filePath is null and message holds the failure text.
         */
        public void execute(T message, T filePath);
    }

    /**
     * Save the Bitmap object to sdcard spotter
     *
     * @param callback the listener for process finish
     */
    public static void saveShareBitmapToSdcard(final SaveBitmapCallback<String> callback, final Bitmap bitmap) {
        if (bitmap != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This is the same naming and overwrite rule as saveBitmapToSdcard, applied to
                    // the share directory.
                    String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".png";
                    File file = new File(SAVE_SHARE_PIC_PATH, "/" + fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        callback.execute("图片保存到：" + file.getPath(), file.getPath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        callback.execute("图片保存失败", null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.execute("图片保存失败", null);
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }).start();
        } else {
            callback.execute("图片保存失败", null);
        }
    }

    /**
     * Resize the bitmap
     *
     * @param bitmap given size of the original bitmap
     * @return the original size of bitmap after the scale
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int surface_width, int surface_height) {
        // Get image width and height
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidht = 1;
        float scaleHeight = 1;

        scaleWidht = ((float) surface_width / width);
        scaleHeight = ((float) surface_height / height);
        // Use the smaller scale so the whole picture fits
        scaleWidht = (scaleWidht < scaleHeight) ? scaleWidht : scaleHeight;
        scaleHeight = scaleWidht;
        // Matrix, you need to scale
        Matrix matrix = new Matrix();
        // After the zoom parameters
        matrix.postScale(scaleWidht, scaleHeight);
        // Create a new bitmap image, and then return to the bitmap
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return resizeBitmap;
    }

    /**
     * Get the view thumbnail images
     * Do not set padding but set the margin layout
     *
     * @param view the specified view
     * @return the bitmap desired
     */
    public static Bitmap getBitmapFromView(View view) {
        // The old cache is dropped so a stale image is not returned.
        view.destroyDrawingCache();
        // UNSPECIFIED lets the view take its own preferred size. layout must run before the
        // drawing cache can be built.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        // The returned bitmap is the view's drawing cache, not a separate copy made here.
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;
    }

    /**
     * Round the corners to get a bitmap
     */
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap, float roundPx) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap dstBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        int color = 0xff424242;
        paint.setColor(color);
        paint.setAntiAlias(true);
        // The transparent clear means everything outside the rounded rectangle stays fully
        // transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the paint
        // color matters only for its alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return dstBmp;
    }

    /**
     * Get the picture preview thumbnail
     *
     * @param path image path
     * @return bitmap
     */
    public static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        final File imageFile = new File(path);

        if (imageFile.exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
            int imgHt = opts.outHeight;
            int imgWh = opts.outWidth;

            // A failed bounds decode leaves the dimensions at -1 or 0, so unreadable files return
            // null here.
            if (imgHt * imgWh <= 0) {
                return null;
            }


            // The file decodes at full size with no sampling. After an exception or running out of
            // memory, bitmap is still the null from the bounds pass, so null is returned.
            opts.inJustDecodeBounds = false;
            opts.inDither = false;
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(imageFile);
                bitmap = BitmapFactory.decodeFileDescriptor(fileInputStream.getFD(), null, opts);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                ImageCache imageCache = ImageWorker.geMemmorytImageCache();
                if (imageCache != null) {
                    imageCache.clearnMemmoryCaches();
                }
            } finally {
                // The stream is closed on every path, including after running out of memory.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Big images and asynchronous zoom out the picture
     *
     * @param strImgPath the picture path
     * @param imgWidth   the picture width desired
     * @param imgHeight  the picture height desired
     * @param listener   the process finish listener
     */
    public static void scaleBitmap(String strImgPath, int imgWidth,
                                   int imgHeight, ScaleBitmapListener listener) {
        // This uses the same zero-size guard as downLoadBitmap. The result always comes back
        // through the listener, either right away as null or later from the service.
        if (TextUtils.isEmpty(strImgPath) || imgWidth * imgHeight == 0) {
            listener.onExecuteFinish(null);
            return;
        }
        try {
            if (iBitmapHelperService == null) {
                listener.onExecuteFinish(null);
                return;
            }
            iBitmapHelperService.scaleBitmap(strImgPath, imgWidth, imgHeight,
                    new BitmapScaleListener(listener));
        } catch (RemoteException e) {
            e.printStackTrace();
            listener.onExecuteFinish(null);
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
    }

    // Convert the picture to a Base64 string
    public String getImageBinary(String path) {
        System.out.println("path--->" + path);
        try {
            File file = new File(path);
            // Decoding is limited to a 640 pixel minimum side and a 409,600 pixel budget. A
            // missing file gives a null bitmap, the exception from using it is caught below, and
            // the method returns null.
            Bitmap mBitmap = BitmapUtils.getBitmapFromFile(file, 640, 640);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] bitmapByte = baos.toByteArray();
            String image = null;
            // Base64.DEFAULT breaks the output into lines of 76 characters.
            image = new String(Base64.encodeToString(bitmapByte, Base64.DEFAULT));
            baos.flush();
            baos.close();
            System.out.println("图片信息转换成字符串为：---->" + image);
            return image;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
