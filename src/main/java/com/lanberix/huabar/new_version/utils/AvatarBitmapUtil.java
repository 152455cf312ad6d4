/*
 * Saves a Bitmap to a file and loads it back by wrapping it in a serializable AvatarBitmap, and
 * falls back to the bundled default avatar when loading fails. Access goes through one shared
 * object, created lazily. I/O and class errors are printed and swallowed, so failure shows up as a
 * null bitmap rather than an exception.
 */
package com.lanberix.huabar.new_version.utils;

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

public class AvatarBitmapUtil {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AvatarBitmapUtil util;

    private AvatarBitmapUtil() {
    }

    public static AvatarBitmapUtil getInstance() {
        if (util == null) {
            util = new AvatarBitmapUtil();
        }
        return util;
    }
    /** 序列化 ： 不能写Bitmap对象，需要继承Serializable
     * 将Bitmap对象封装到一个bean对象中，写入bean对象
     * */
    public void writeBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        AvatarBitmap avatarBitmap = new AvatarBitmap(bitmap);
        ObjectOutputStream objectOutputStream = null;
        try {
            // createNewFile leaves an existing file alone, and FileOutputStream then truncates it,
            // so an earlier avatar at this path is overwritten.
            file.createNewFile();
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(file));
            objectOutputStream.writeObject(avatarBitmap);
            objectOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream also closes the FileOutputStream it wraps.
            if (objectOutputStream != null)
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public Bitmap getAvatarBitmap(String path) {
        // Falls back when reading fails or the stored bitmap has been recycled. getAvatarBitmap
        // can still return null if decoding the default runs out of memory.
        Bitmap b = readBitmap(path);
        if (b == null || b.isRecycled())
            b = decodeResource(UiUtil.getContext().getResources(), R.drawable.nml_avatar);
        return b;
    }
    /** 反序列化*/
    public Bitmap readBitmap(String path) {
        File file = new File(path);
        ObjectInputStream objectInputStream = null;
        FileInputStream fileIn = null;
        Bitmap b = null;
        try {
            fileIn = new FileInputStream(file);
            objectInputStream = new ObjectInputStream(fileIn);
            Object obj = objectInputStream.readObject();
            // The finally block below still runs on this early return, so the streams are closed.
            if (obj == null) return null;
            b = ((AvatarBitmap) obj).getBitmap();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the object stream closes fileIn as well. The else branch covers the case
            // where the file opened but the ObjectInputStream header could not be read.
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    //解码
    private Bitmap decodeResource(Resources resources, int id) {
        // openRawResource fills in the TypedValue with the resource's density, and that density is
        // then passed as the decode target density.
        TypedValue value = new TypedValue();
        Bitmap bm = null;
        InputStream stream = null;
        try {
            stream = resources.openRawResource(id, value);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inTargetDensity = value.density;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            bm = BitmapFactory.decodeStream(stream, null, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
            return null;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

}
