/*
 * Gives one shared instance whose methods resolve and create storage folders and files through
 * FileHelper, plus static helpers that copy one file or a whole folder tree by streaming bytes.
 * Both copy methods catch every exception and only print it, so callers learn of a failure only by
 * checking the target.
 */
package com.lanberix.huabar.utils;

import app.crashlog.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {

    /**
     * Eager singleton with no fields; its methods just forward to FileHelper.
     */
    private static final FileUtil instance = new FileUtil();

    public static FileUtil get() {
        return instance;
    }

    /** The storage root (see FileHelper). */
    public String getSdPath() {
        return FileHelper.getInstance().getRootPath();
    }

    public void createFolder(String folderPath) {
        FileHelper.getInstance().ensureDir(folderPath);
    }

    /** The file name in the folder; folder and (empty) file are created when missing. */
    public File createFile(String folderPath, String fileName) {
        return FileHelper.getInstance().getOrCreateFile(folderPath, fileName);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0; // 已复制的字节数
            int byteread = 0; // 读取的字节数
            File file = new File(oldPath);
            // A missing source does nothing: no target file is created and no error is reported.
            if (file.exists()) {
                try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    // Writing only byteread bytes keeps the short last chunk, e.g. 100 bytes of a
                    // 1544-byte file, from adding stale buffer data.
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;
                        System.out.println(bytesum);
                        fs.write(buffer, 0, byteread);
                    }
                    inStream.close();
                    fs.close();
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    public static void copyFolder(String oldPath, String newPath) {
        try {
            (new File(newPath)).mkdirs(); // 如果文件夹不存在 则建立新文件夹
            File a = new File(oldPath);
            // If oldPath is not a folder, list() gives null and file.length throws, which the
            // catch absorbs, leaving only the empty target folder.
            String[] file = a.list();
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                // Joins without doubling the separator: "/a/" and "/a" both give "/a/x" for entry
                // x.
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isFile()) {
                    try (FileInputStream input = new FileInputStream(temp);
                         FileOutputStream output = new FileOutputStream(newPath + "/" +
                                 (temp.getName()).toString())) {
                        byte[] b = new byte[1024 * 5];
                        int len;
                        while ((len = input.read(b)) != -1) {
                            output.write(b, 0, len);
                        }
                        output.flush();
                        output.close();
                        input.close();
                    }
                }
                // Subfolders recurse depth first; each call's mkdirs creates the matching target
                // folder.
                if (temp.isDirectory()) {//如果是子文件夹
                    copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
