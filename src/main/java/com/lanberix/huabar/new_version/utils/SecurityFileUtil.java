/*
 * Stores Java-serialized objects in files under the writable SD path plus "/.hbfolder/security/".
 * read and write resolve that location and open raw streams, and readObj and writeObj wrap those
 * streams in object streams and close them. A missing SD path or a missing file makes read return
 * null, which readObj passes on as null. writeObj reports any failure as false.
 */
package com.lanberix.huabar.new_version.utils;

import com.lanberix.huabar.utils.PGUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SecurityFileUtil {
    public final static String SECURITY = "security/";
    /**
     * Callers' relative paths are appended after this folder. For example, sdcard +
     * "/.hbfolder/security/" + "a.dat".
     */
    public final static String SECURITY_ROOT_FOLDER = "/.hbfolder/" + SECURITY;

    private SecurityFileUtil() {}

    /**
     * Returns null for no storage, an absent file, an IOException or an unknown class, so callers
     * cannot tell these cases apart.
     */
    public static Object readObj(String path) {
        ObjectInputStream in = null;
        InputStream in1 = null;
        Object obj = null;
        try {
            in1 = read(path);
            if (in1 == null) return null;
            in = new ObjectInputStream(in1);
            obj = in.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CommonUtil.closeCloseable(in);
            CommonUtil.closeCloseable(in1);
        }
        return obj;
    }

    public static boolean writeObj(Object o, String path) {
        ObjectOutputStream obj = null;
        try {
            OutputStream out = write(path);
            if (out == null) {
                return false;
            }
            obj = new ObjectOutputStream(out);
            obj.writeObject(o);
            // true is returned only after writeObject has finished; the finally block then closes
            // the object stream.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CommonUtil.closeCloseable(obj);
        }
        return false;
    }

    /**
     * An absent file gives null rather than an exception. FileNotFoundException arises only if the
     * file exists but cannot be opened.
     */
    public static InputStream read(String path) throws FileNotFoundException{
        String sdcard = CommonUtil.getWritableSdPath();
        if (PGUtil.isStringNull(sdcard)) {
            return null;
        }
        String security = sdcard + SECURITY_ROOT_FOLDER + path;
        File file = new File(security);
        if (!file.exists()) {
            return null;
        }
        return new FileInputStream(file);
    }

    /**
     * Only the security folder itself is created, so a path with subfolders needs them to exist
     * already. FileOutputStream is opened without append, so each write replaces the file's
     * previous contents.
     */
    public static OutputStream write(String path) throws IOException {
        String sdcard = CommonUtil.getWritableSdPath();
        if (PGUtil.isStringNull(sdcard)) {
            return null;
        }
        String security = sdcard + SECURITY_ROOT_FOLDER;
        File file = new File(security);
        if (!file.exists()) {
            file.mkdirs();
        }
        File securityFile = new File(file, path);
        if (!securityFile.exists()) {
            securityFile.createNewFile();
        }
        return new FileOutputStream(securityFile);
    }
}
