/*
 * Creates Android bitmaps and caches some of them. Canvas-sized bitmaps asked for by key are held
 * through soft references in a map, so the garbage collector can free them when memory runs low,
 * and getBitmap then makes them again. Cleared references go to a queue, and clearCache drains it
 * before it empties the map. The other methods return bitmaps that are not cached: blank white
 * canvases, images decoded from a file or resource with a fallback, and downsampled share images.
 * Each catches OutOfMemoryError, logs it and returns null.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.solraria.android.bitmapfun.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.WeakHashMap;

public class BitmapCache {
    private static final String TAG = "BitmapCache";
    static BitmapCache cache;
    /**
     * Maps each key to a soft reference that holds the bitmap; the reference keeps its key so a
     * cleared one can be found and removed.
     */
    private WeakHashMap<String, mSoftRef> hashref = new WeakHashMap<String, mSoftRef>();//存放软引用，以便gc
    /**
     * The garbage collector puts each mSoftRef here after it frees the bitmap; cleanCache reads
     * this queue.
     */
    private ReferenceQueue<Bitmap> rq = new ReferenceQueue<Bitmap>();//引用队列
    /**
     * Alpha given to each pixel of the "garymap" bitmap: 30 of 255, about 12% opaque.
     */
    private static final int ALPHA = 30;//alpha通道

    private BitmapCache() {
    }

    //创建一个静态单例
    public static BitmapCache getInstance() {
        if (cache == null) {
            cache = new BitmapCache();
        }
        return cache;
    }

    //向hashmap中添加软引用
    public void addCacheBitmap(Bitmap bitmap, String key) {
        // Any older entry for the key is dropped first, so each key holds one reference.
        removeKey(key);
        mSoftRef ref = new mSoftRef(bitmap, rq, key);

        hashref.put(key, ref);
    }

    //salf/public 首先检查hashmap中是否存在，若有则删除，清除软引用，释放对象；
    public void removeKey(String key) {
        if (hashref.containsKey(key)) {
            hashref.remove(key);
        }//end if
    }//removeKey

    //getBitmap
    public Bitmap getBitmap(String key, int screenw, int screenh) {
        Bitmap bitmap = null;

        try {
            if (hashref.containsKey(key)) {
                mSoftRef softref = hashref.get(key);
                // Null if the garbage collector has already cleared this soft reference.
                bitmap = softref.get();


            } else {
                bitmap = null;
            }

            if (bitmap == null || bitmap.isRecycled()) {
                if ("garymap".equals(key)) {
                    // The array starts as all zeros, so every pixel becomes 0x1E000000: black with
                    // alpha 30. The int array needs as much memory as the bitmap.
                    int src[] = new int[screenw * screenh];
                    for(int i=0;i<src.length;i++){
                    	src[i] = (src[i] & 0x00FFFFFF) | (ALPHA<<24);//添加透明度为ALPHA的alpha通道
                    }
                    bitmap = Bitmap.createBitmap(src, screenw, screenh, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(screenw, screenh, Bitmap.Config.ARGB_8888);
                }

                addCacheBitmap(bitmap, key);
            }
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getBitmap(String key, int screenw, int screenh)");
            e.printStackTrace();
            System.gc();

            // Any bitmap made before the error is freed, and the method returns null.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }//end if
            bitmap = null;
        }//end try

        return bitmap;
    }

    /**
     * get Bitmap for writing
     */
    public Bitmap getBitmap(int screenw, int screenh) {
        Bitmap bitmap = null;
        try {


            bitmap = Bitmap.createBitmap(screenw, screenh, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xffffffff);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }//getBitmap

    /**
     * get Bitmap for reading
     */
    public Bitmap getBitmapForRead(int screenw, int screenh) {
        Bitmap bitmap = null;
        try {


            bitmap = Bitmap.createBitmap(screenw, screenh, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xffffffff);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }//getBitmap

    //getBitmap
    public Bitmap getBitmap(Context context, String key, int id) {
        Bitmap bitmap = null;
        Bitmap bitmapSave = null;
        try {
            bitmapSave = decodeFile(getSdPath() + "/hualiao/face.png");

            if (bitmapSave != null) {
                bitmap = bitmapSave.copy(Bitmap.Config.ARGB_8888, true);
                if (!bitmapSave.isRecycled()) {
                    bitmapSave.recycle();
                }//end if
                return bitmap;
            }

            if (bitmapSave == null) {
                bitmapSave = decodeResource(context.getResources(), id);
                if (bitmapSave != null) {
                    bitmap = bitmapSave.copy(Bitmap.Config.ARGB_8888, true);
                    if (!bitmapSave.isRecycled()) {
                        bitmapSave.recycle();
                    }//end if
                }//end if
                return bitmap;
            }
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getBitmap(Context context, String key, int id)");
            e.printStackTrace();
            System.gc();

            if (bitmapSave != null && !bitmapSave.isRecycled()) {
                bitmapSave.recycle();
            }//end if
            bitmapSave = null;
        }//end try
        return null;
    }//getBitmap

    //getBitmap
    public Bitmap getBitmap(Context context, String path) {
        Bitmap bitmap = null;
        try {
            bitmap = decodeFile(path);
            if (bitmap == null) {
                bitmap = decodeResource(context.getResources(), R.drawable.nml_avatar);
            }//end if

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }//end if
                bitmap = null;
            }
            System.gc();
        }//end try
        return bitmap;
    }//getBitmap

    //移除已被回收的软引用
    private void cleanCache() {
        mSoftRef ref;
        while ((ref = (mSoftRef) rq.poll()) != null) {
            hashref.remove(ref.KEY);
        }
    }

    //清楚所有的缓存
    public void clearCache() {
        // Drains the queue first so references already cleared do not stay in it after the map is
        // emptied.
        cleanCache();
        hashref.clear();
        System.gc();
        System.runFinalization();

    }

    //获取存储根目录路径
    @SuppressWarnings("deprecation")
    public String getSdPath() {

        String sdPath = null;
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        if (sdCardExist || !Utils.isExternalStorageRemovable()) {
            sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() ;////mnt/sdcard/
        } else {
            sdPath = HuabaApplication.getNewsApplicationContext().getFilesDir().getAbsolutePath();///data/data/包名/files/
        }

        return sdPath;
    }

    /**
     * A soft reference that keeps the cache key it was stored under, so cleanCache can remove the
     * right entry.
     */
    private class mSoftRef extends SoftReference<Bitmap> {
        private String KEY = "";

        public mSoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, String key) {
            super(bmp, q);
            KEY = key;
        }
    }

    //获取InputStream 的 bitmap资源
    private Bitmap decodeResource(Resources resources, int id) {
        InputStream is = null;
        Bitmap bitmap = null;

        try {
            TypedValue value = new TypedValue();
            is = resources.openRawResource(id, value);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The density read from the resource's TypedValue becomes the target density for
            // decoding.
            opts.inTargetDensity = value.density;
            // These pixel-sharing flags are deprecated, and newer Android versions ignore them.
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            bitmap = BitmapFactory.decodeStream(is, null, opts);

            // Checked after decoding, so a null stream still returns what decodeStream gave.
            if (is == null) {
                return bitmap;
            }

            try {
                is.close();
                is = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OutOfMemoryError decodeResource");
            // The stream is also closed on this path, because an error skips the close above.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                is = null;
            }
            e.printStackTrace();
            System.gc();

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }//end if
            bitmap = null;
            return null;
        }//end try

        return bitmap;
    }

    //从文件中获取bitmap
    private Bitmap decodeFile(String filePath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPurgeable = true;
            opts.inInputShareable = true;

            // Returns null if the file is missing or cannot be decoded, and callers check for
            // that.
            bitmap = BitmapFactory.decodeFile(filePath, opts);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OutOfMemoryError decodeFile");
            e.printStackTrace();
            System.gc();

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }//end if
            bitmap = null;
            return null;
        }//end try

        return bitmap;
    }

    public Bitmap getShareBitmap(String path) {
        Bitmap b = null;

        File f = new File(path);
        if (!f.exists()) {
            Log.e(TAG, "getShareBitmap file not exists " + path);
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With this flag the first decode only reads the image size and allocates no pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);

            opts.inPurgeable = true;
            opts.inInputShareable = true;
            // A sample size of 4 keeps every 4th pixel on each side, so a 2000×1600 image decodes
            // to 500×400, 1/16 of the memory.
            opts.inSampleSize = 4;
            opts.inJustDecodeBounds = false;
            b = BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            Log.e(TAG, "getShareBitmap OutOfMemoryError-- " + path);
            return null;
        }
        return b;
    }
}
