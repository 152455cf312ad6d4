/*
 * Reads and writes files in a security folder below the app's storage root, and stores Java
 * objects there with standard serialization. Both open methods return null when the storage root
 * is blank. saveObject and loadObject build on them and turn null streams and I/O errors into
 * false or null.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import app.util2.AppHelper;

/**
 * security目录下文件的存取方法
 */

public class SecureFileStore {
    public static final String secureDirSuffix = "/.hbfolder/" + "security/";

    public static InputStream openSecureInput(String filename) throws FileNotFoundException {
        String saveDir = AppUtils.getStorageRoot();
        if (AppHelper.isBlank(saveDir)) return null;
        // The path is root + "/.hbfolder/security/" + filename. A missing file yields null rather
        // than an exception.
        String filePath = saveDir + secureDirSuffix + filename;
        File file = new File(filePath);
        if (!file.exists()) return null;
        return new FileInputStream(file);
    }

    public static OutputStream openSecureOutput(String filename) throws IOException {
        String saveDir = AppUtils.getStorageRoot();
        if (AppHelper.isBlank(saveDir)) return null;
        File dir = new File(saveDir + secureDirSuffix);
        // Creates the folder tree and an empty file if needed. FileOutputStream then truncates any
        // existing content.
        if (!dir.exists()) dir.mkdirs();
        File secureFile = new File(dir, filename);
        if (!secureFile.exists()) secureFile.createNewFile();
        return new FileOutputStream(secureFile);
    }

    /**
     * 保存一个Java对象到指定的文件中
     *
     * @param object   ---要保存的Java对象
     * @param fileName ---保存的文件名
     * @return true--保存成功 false--保存失败
     */
    public static boolean saveObject(Object object, String fileName) {
        OutputStream stream = null;
        ObjectOutputStream output = null;
        try {
            stream = openSecureOutput(fileName);
            if (stream == null) return false;
            output = new ObjectOutputStream(stream);
            output.writeObject(object);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(output);
        }
        return false;
    }

    /**
     * 从文件中读取一个Java对象
     *
     * @param fileName ---保存此对象的文件名
     * @return --- 读取到的Java对象
     */
    public static Object loadObject(String fileName) {
        InputStream stream = null;
        ObjectInputStream input = null;
        try {
            stream = openSecureInput(fileName);
            // The same null comes back for a missing file, a blank root, a failed read or a stored
            // null, so callers cannot tell these cases apart.
            if (stream == null) return null;
            input = new ObjectInputStream(stream);
            return input.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(input);
            // When the ObjectInputStream constructor throws, for example on a file without a
            // serialization header, input stays null and the raw file stream is closed here
            // instead.
            if (input == null && stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
