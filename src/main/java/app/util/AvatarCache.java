/*
 * Caches avatar bitmaps on disk by serializing them inside an AvatarBitmap wrapper and reading
 * them back, and falls back to a bundled default avatar. A path is written by saveBitmap and read
 * by loadBitmap; loadAvatarOrDefault combines loadBitmap with decodeRawBitmap for the fallback.
 * All I/O errors are printed and turned into a null result or a silently skipped save.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.AvatarBitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@SuppressWarnings("all")
public class AvatarCache {
    public static AvatarCache instance;

    /**
     * Lazily creates the shared cache on the first call and returns the same object afterwards.
     */
    public static AvatarCache getInstance() {
        if (instance == null)
            instance = new AvatarCache();
        return instance;
    }

    /**
     * Returns the bitmap held in the serialized wrapper at path, or null when the file is missing,
     * unreadable, of an unknown class, or holds a null object.
     */
    public Bitmap loadBitmap(String path) {
        File file = new File(path);
        ObjectInputStream bitmap = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            bitmap = new ObjectInputStream(fileIn);
            Object object = bitmap.readObject();
            if (object != null) {
                AvatarBitmap avatarBitmap = (AvatarBitmap) object;
                return avatarBitmap.getBitmap();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null)
                try {
                    bitmap.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            // Closing the object stream also closes the file stream beneath it, so the file stream
            // is closed directly only when the object stream was never built, for example when
            // reading the stream header failed.
            if (bitmap == null && fileIn != null)
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return null;
    }

    public void saveBitmap(Bitmap bitmap, String path) {
        final File file = new File(path);
        // Registers the file for deletion when the VM exits normally, so a saved avatar lasts only
        // for the current process.
        file.deleteOnExit();
        AvatarBitmap bean = new AvatarBitmap(bitmap);
        ObjectOutputStream out = null;
        try {
            // If the file already exists this returns false without error, and the
            // FileOutputStream below truncates it anyway.
            file.createNewFile();
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(bean);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * A null or already recycled bitmap is replaced by the decoded nml_avatar drawable, so callers
     * get null only if that decode also fails.
     */
    public Bitmap loadAvatarOrDefault(String avatarPath) {
        Bitmap result;
        Bitmap bitmap = loadBitmap(avatarPath);
        result = null == bitmap || bitmap.isRecycled() ? decodeRawBitmap(UiUtils.getAppContext().getResources(), R.drawable.nml_avatar) : bitmap;
        return result;
    }

    /**
     * Decodes a raw resource at the density the resource was stored for, so the decoder does not
     * rescale it. It returns null when memory runs out.
     */
    public final Bitmap decodeRawBitmap(Resources resources, int resId) {
        Bitmap bitmap = null;
        try {
            TypedValue value = new TypedValue();
            InputStream in = resources.openRawResource(resId, value);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTargetDensity = value.density;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(in, null, options);
            if (null != in)
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            return bitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            if (null != bitmap && !bitmap.isRecycled()) bitmap.recycle();
            return null;
        }
    }

}
