/*
 * Converts drawing drafts between two disk forms: a binary stream of 4-byte ints decoded with
 * PGUtil.b2i for OpenGL, and one line of "|"-separated decimal ints for network upload.
 * parserDraftToNetFormat reads the binary file through getIntArrayForOpengl and writes the text
 * into a temp folder under the SD path. parserDraftToNativeFormat goes the other way through
 * readSDFile and writeDraft. getIntArray fills the shared UIHelper.currDU buffer instead of
 * returning an array, and getWidthHeight scans the binary stream for the canvas size. Failures are
 * mostly printed and turned into empty, null or zero results rather than thrown.
 */
package com.lanberix.huabar.utils;

import android.util.Log;

import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.mode.UIHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class DraftNoteUtil {

    /**
     * 将本地草稿箱的路径数据转存为网络上传草稿支持的格式
     * 1.先转存数据
     * 2.生成文件
     *
     * @param filePath 本地草稿箱的路径
     * @return 生成的文件路径
     */
    public static String parserDraftToNetFormat(String filePath) {
        // Returns "" when PGUtil.isStringNull rejects the path; otherwise the returned path is
        // tempFilePath + filename whether or not the write succeeded, since WriteFiletoSD only
        // prints errors.
        String webFilePath = "";
        if (PGUtil.isStringNull(filePath)) {
            return webFilePath;
        }
        int[] drawUnits = DraftNoteUtil.getIntArrayForOpengl(filePath);
        // getIntArrayForOpengl returns null on read errors, and the empty array lets the temp file
        // still be written for zero ints.
        if (drawUnits == null) {
            drawUnits = new int[0];
        }
        // Keeps only the part after the last "/", so "/a/b/123.dat" gives "123.dat" and the temp
        // copy keeps the draft's name; a path with no "/" is used whole because lastIndexOf gives
        // -1.
        String filename = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        String tempFilePath = BitmapCache.getInstance().getSdPath() + "/huaba/common/.tempfile/";
        // The folder has to exist before WriteFiletoSD creates the file inside it.
        FileUtil.get().createFolder(tempFilePath);
        DraftNoteUtil.WriteFiletoSD(tempFilePath, filename,
                PGUtil.getStringByIntArray(drawUnits, drawUnits.length));
        webFilePath = tempFilePath + filename;
        return webFilePath;
    }

    /**
     * 将网络草稿箱匹配的硬盘路径数据转存为opengl解析的格式
     * 1.先网络上已有的格式转存
     * 2.生成文件
     *
     * @param webFilePath  网络草稿箱路径
     * @param nativeFilePath 本地硬盘路径
     */
    public static void parserDraftToNativeFormat(String webFilePath, String nativeFilePath) {
        if (PGUtil.isStringNull(webFilePath)) {
            return;
        }
        int[] drawUnits = DraftNoteUtil.readSDFile(webFilePath);
        // readSDFile gives an empty array for a missing file, so that case still rewrites
        // nativeFilePath as an empty file; only a read exception, which yields null, leaves it
        // untouched.
        if (drawUnits == null) {
            return;
        }
        DraftNoteUtil.writeDraft(nativeFilePath, drawUnits);
    }

    // 写入文件的操作方法
    private static void writeDraft(String filePath, int[] drawUnits) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append is off, so old content is replaced; each int is written as the bytes from
            // PGUtil.i2b in array order, the layout getIntArrayForOpengl reads back four bytes at
            // a time.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file, false));
            try {
                for (int drawUnit : drawUnits) {
                    bos.write(PGUtil.i2b(drawUnit));
                }
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 读取文件的操作方法
    public static int[] readSDFile(String filePath) {
        // Starts as an empty array so a missing or empty file yields length 0, while a read
        // exception sets null; only the first line is parsed, e.g. "5|-3|7" gives {5, -3, 7}.
        int[] drawUnit = new int[0];
        File file = new File(filePath);
        if (!file.exists()) {
            return drawUnit;
        }
        FileReader fr = null;
        BufferedReader br = null;
        String line = "";
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            if ((line = br.readLine()) != null) {
                drawUnit = getIntArrayByString(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            drawUnit = null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } finally {
            try {
                if (null != fr) {
                    fr.close();
                }
                if (null != br) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.gc();
        }
        return drawUnit;
    }

    /**
     * Writes tempStr using the platform default charset; errors are only printed, so callers
     * cannot tell a failed write from a good one.
     */
    public static void WriteFiletoSD(String tempFilePath,
                                     String fileName, String tempStr) {
        BufferedOutputStream bos = null;
        try {
            File file = FileUtil.get().createFile(tempFilePath, fileName);
            // false truncates, so a temp file left by an earlier conversion is replaced and not appended to.
            bos = new BufferedOutputStream(new FileOutputStream(file, false));
            bos.write(tempStr.getBytes());
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the count of ints loaded into UIHelper.currDU by the stream overload, or 0 when the
     * file cannot be opened.
     */
    public static int getIntArray(String strFile) {
        int i = 0;
        File file = new File(strFile);
        BufferedInputStream bin = null;
        try {
            try {
                bin = new BufferedInputStream(new FileInputStream(file));
                i = getIntArray(bin);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i("PGUtil", "------------getIntArray-----------cDUSize:" + i);
        return i;
    }

    /**
     * 从输入流中读取数据，放入到一维数组UIHelper.currDU中
     *
     * @param is 输入流
     * @return 读取的数据个数
     */
    public static int getIntArray(InputStream is) {
        // Fills UIHelper.currDU from index 0 and overwrites what was there; currDU must already be
        // allocated, and afterwards only its first cDUSize entries come from this stream.
        int cDUSize = 0;
        byte[] myByteRead = new byte[4];
        int tempInt = 0;
        try {
            while (is.read(myByteRead) != -1) {
                tempInt = PGUtil.b2i(myByteRead);
                // Grows once fewer than 500 free slots remain, to the next multiple of 25600 above
                // the count: at cDUSize 25101 with length 25600, ceil(0.98) + 1 = 2 gives 51200.
                if ((UIHelper.currDU.length - cDUSize) < 500) {
                    double tmp = cDUSize * 1.0 / (256 * 100);
                    int[] bigger = new int[(((int) Math.ceil(tmp)) + 1) * 256 * 100];
                    System.arraycopy(UIHelper.currDU, 0, bigger, 0, cDUSize);
                    UIHelper.currDU = bigger;
                    System.gc();
                }
                UIHelper.currDU[cDUSize] = tempInt;
                cDUSize++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cDUSize;
    }

    /**
     * 读取文件中的数据转为一维数组
     *
     * @param filePath 文件路径
     */
    public static int[] getIntArrayForOpengl(String filePath) {
        int[] drawUnit = null;
        File file = new File(filePath);
        // A missing file is created empty, so the result is then a zero-length array rather than
        // null.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The buffer starts at 25600 ints and grows by the same rule as getIntArray(InputStream);
        // callers get the exact-size copy made after the loop.
        drawUnit = new int[256 * 100];
        int cDUSize = 0;
        byte[] baseByte = new byte[4];
        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(new FileInputStream(file));
            int tempInt = 0;
            while (bin.read(baseByte) != -1) {
                tempInt = PGUtil.b2i(baseByte);
                if ((drawUnit.length - cDUSize) < 500) {
                    double tmp = cDUSize * 1.0 / (256 * 100);
                    int[] bigger = new int[(((int) Math.ceil(tmp)) + 1) * 256 * 100];
                    System.arraycopy(drawUnit, 0, bigger, 0, cDUSize);
                    drawUnit = bigger;
                    System.gc();
                }
                drawUnit[cDUSize++] = tempInt;
            }
            int[] result = new int[cDUSize];
            System.arraycopy(drawUnit, 0, result, 0, cDUSize);
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static int[] getWidthHeight(String filePath) {
        // Returns {width, height}, left at {0, 0} when the path is rejected, a read fails, or no
        // 600000 marker (the value of DrawUnit.INIT_BMAP_WIDTH) appears among the first 100 ints.
        int[] width = new int[2];
        if (PGUtil.isStringNull(filePath)) {
            return width;
        }
        File file = new File(filePath);
        byte[] baseByte = new byte[4];
        boolean bWidth = false;
        boolean bHeight = false;
        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(new FileInputStream(file));
            int j = 0;
            while (bin.read(baseByte) != -1 && j < 100) {
                int num = PGUtil.b2i(baseByte);
                // The checks run height, then width, then marker, so each value is used once: for
                // ints 600000, 480, 800 the marker sets bWidth, 480 becomes the width, and 800 the
                // height before the break.
                if (bHeight) {
                    width[1] = num;
                    break;
                }
                if (bWidth) {
                    width[0] = num;
                    bWidth = false;
                    bHeight = true;
                }
                if (num == 600000) {
                    bWidth = true;
                    bHeight = false;
                }
                j++;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return width;
    }

    public static int[] getIntArrayByString(String str) {
        int[] result = null;
        try {
            // The "|" is escaped because split takes a regex; an entry that fails to parse stays
            // 0, e.g. "4|x|9" gives {4, 0, 9}.
            String[] strs = str.split("\\|");
            result = new int[strs.length];
            for (int i = 0; i < result.length; i++) {
                try {
                    result[i] = Integer.valueOf(strs[i]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError e) {
            Log.i("PGUtil", "--------OutOfMemoryError--------");
            e.printStackTrace();
            result = null;
        } finally {
            System.gc();
        }
        return result;
    }

}
