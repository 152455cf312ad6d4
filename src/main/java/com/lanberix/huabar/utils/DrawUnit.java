/*
 * Holds one drawing unit: its int stream packed as big-endian bytes in du, plus sender, receiver,
 * pen colour, pen size, background colour and the largest x and y seen. setDrawUnit fills du and
 * the maxima from an int array, saveDU writes the fields and du to a timestamped file, and loadDU
 * reads that layout back in the same order. i2b and b2i do the conversion for each 4-byte field.
 */
package com.lanberix.huabar.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;

/**
 * 用户绘图产生的绘图单元
 */
public class DrawUnit {
    // 绘图单元ID
    private long duID;
    // 发送者帐号
    public String fromMsisdn;
    // 接受者帐号
    public String toMsisdn = "";
    // 用户ID
    private long userID;
    // 画笔颜色
    public int drawColor;
    // 画笔大小
    public int drawSize;
    // 背景颜色
    public int backColor;
    // 最大x坐标
    public int maxX = 0;
    // 最大y坐标
    public int maxY = 0;
    // 绘图单元 16进制四个字节一个数
    private byte[] du;

    public DrawUnit(long uid) {
        userID = uid;
        resetDU();
    }

    /**
     * 重置绘图单元内存数据
     *
     * @return 是否重置成功
     */
    public boolean resetDU() {
        // The id becomes a fresh timestamp, and maxX and maxY are reset here because setDrawUnit
        // can only raise them.
        duID = System.currentTimeMillis();
        maxX = 0;
        maxY = 0;
        return true;
    }

    /**
     * 设置绘图单元数据
     */
    public void setDrawUnit(int[] drawU, int cDUSize) {

        // Only the first cDUSize ints of drawU are used, so drawU may be a larger buffer than the
        // data it holds.
        du = new byte[cDUSize * 4];
        boolean bYSetted = false;
        byte[] tempbytes;
        boolean noSetDraw = false;
        int tempInt2;
        for (int tns = 0; tns < cDUSize; tns++) {
            tempInt2 = drawU[tns];
            tempbytes = i2b(tempInt2);
            du[tns * 4] = tempbytes[0];
            du[tns * 4 + 1] = tempbytes[1];
            du[tns * 4 + 2] = tempbytes[2];
            du[tns * 4 + 3] = tempbytes[3];

            // After a colour, width or background-change marker the next plain value is skipped as
            // its argument; other plain values alternate x then y. For 100000, 10, 20, 300000,
            // 255, 30, 5, 200000: maxX ends at 30 and maxY at 20, with 255 skipped.
            switch (tempInt2) {
                case CHANGE_STROKE_COLOR:// 改变画笔颜色
                    noSetDraw = true;
                    break;
                case CHANGE_STROKE_WIDTH:// 改变画笔宽度
                    noSetDraw = true;
                    break;
                case CHANGE_BACK_COLOR:// 改变背影颜色
                    noSetDraw = true;
                    break;
                case START_DRAW:// 开始绘画
                case END_DRAW:// 结束绘画
                    break;
                default:
                    if (noSetDraw == true) {
                        noSetDraw = false;
                    } else {
                        if (bYSetted == false) {
                            if (drawU[tns] > maxX) {
                                maxX = drawU[tns];
                            }
                            bYSetted = true;
                        } else {
                            if (bYSetted == true) {
                                if (drawU[tns] > maxY) {
                                    maxY = drawU[tns];
                                }
                                bYSetted = false;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 保存绘图单元
     *
     * @return 保存的文件路径
     */
    public String saveDU() {
        // Names the file by the current millis; the returned path is built the same way whether or
        // not the directory was writable or the write succeeded.
        String strFileName = System.currentTimeMillis() + ".pmu";
        System.out.println("---filename:" + strFileName);
        File fileDirPath = new File("/sdcard/zzyy/pm/");
        if (fileDirPath.exists() == false) {
            fileDirPath.mkdir();
        }
        if (fileDirPath.canWrite()) {
            File fileName1 = new File("/sdcard/zzyy/pm/" + strFileName);
            FileOutputStream fis = null;
            try {
                fileName1.createNewFile();
                if (fileName1.exists()) {
                    if (fileName1.canWrite()) {
                        fis = new FileOutputStream(fileName1);
                        // Layout: the two strings, then drawColor, drawSize, backColor, maxX and
                        // maxY as 4-byte ints, then du; loadDU reads them in this order.
                        PGUtil.writeStringWithLength(fromMsisdn, fis);
                        PGUtil.writeStringWithLength(toMsisdn, fis);

                        fis.write(i2b(drawColor));
                        fis.write(i2b(drawSize));
                        fis.write(i2b(backColor));
                        fis.write(i2b(maxX));
                        fis.write(i2b(maxY));
                        fis.write(du);
                    }
                }
                fis.flush();
                fis.close();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "/sdcard/zzyy/pm/" + strFileName;
    }

    public byte[] getDu() {
        return du;
    }

    /**
     * Marker values placed in the draw stream between coordinates; setDrawUnit treats
     * CHANGE_STROKE_COLOR, CHANGE_STROKE_WIDTH and CHANGE_BACK_COLOR as followed by one argument.
     */
    public static final int START_DRAW = 100000;// 开始绘画
    public static final int END_DRAW = 200000;// 结束绘画

    public static final int IMAGE_LAYER = 500001;// 图片层
    public static final int CHANGE_STROKE_COLOR = 300000;// 改变画笔颜色
    public static final int CHANGE_STROKE_WIDTH = 400000;// 改变画笔宽度
    public static final int CHANGE_BACK_COLOR = 500000;// 改变背影颜色
    public static final int INIT_BMAP_WIDTH = 600000;// 初始化图片大小
    public static final int BMAP_CLEAN = 700000;// 清除整个画布
    public static final int SP_PIANO = 800000;// 音符播放
    public static final int CHANGE_STROKE_ALPHA = 900000;// 改变画笔Alpha值
    public static final int CHANGE_STROKE_BLUR = 1000000;// 改变画笔模糊度
    public static final int DRAW_BLUR_IMG = 1000001;// 画笔轨迹生成图片

    /**
     * 从文件读取绘图单元
     *
     * @param filePath 文件路径
     */
    public void loadDU(String filePath) {
        System.out.println("load du file is: " + filePath);
        File file = new File(filePath);
        // The length is cast to int, so the size arithmetic below assumes a file under 2 GB.
        int fs = (int) file.length();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            fromMsisdn = PGUtil.readStringWithLength(fis);
            toMsisdn = PGUtil.readStringWithLength(fis);

            byte[] baseByte = new byte[4];
            fis.read(baseByte);
            drawColor = b2i(baseByte);
            fis.read(baseByte);
            drawSize = b2i(baseByte);
            fis.read(baseByte);
            backColor = b2i(baseByte);
            fis.read(baseByte);
            maxX = b2i(baseByte);
            fis.read(baseByte);
            maxY = b2i(baseByte);

            // The header takes 28 bytes beyond the strings' own bytes, 20 of them for the five
            // ints; a 100-byte file with sender "abc" and empty receiver leaves 100 - 28 - 3 - 0 =
            // 69 bytes for du.
            du = new byte[fs - 28 - fromMsisdn.getBytes().length
                    - toMsisdn.getBytes().length];
            fis.read(du);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将整形转为4个字节的byte数组
     */
    public static byte[] i2b(int i) {
        byte[] result = new byte[4];
        // Big-endian order: i2b(600000) gives 0x00, 0x09, 0x27, 0xC0.
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }

    /**
     * byte数组转int
     */
    public static int b2i(byte[] b) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            // The & 0xFF stops sign extension, so byte 0xC0 adds 192 rather than -64; b must hold
            // at least four bytes, and the result reverses i2b.
            result += (b[i] & 0xFF) << ((3 - i) * 8);
        }
        return result;
    }
}
