/*
 * Renders text as a square QR code bitmap using ZXing. encodeQrCode encodes a heightPix by
 * heightPix matrix and paints dark modules in one colour, and createQrCode does the same with the
 * default black.
 */
package app.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {

    public static Bitmap encodeQrCode(String url, int heightPix, int ...colors) throws WriterException {
        /*
         * 设置字符编码
         */
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        // The UTF-8 hint makes non-ASCII text, such as Chinese, encode as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, heightPix, heightPix, hints);

        // 二维矩阵转为一维像素数组
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        // Only colors[0] is used, and extra colours are ignored. Light modules stay 0, which in
        // ARGB_8888 is fully transparent, not white.
        int defaultColor = 0xff000000;
        if(colors != null && colors.length > 0) {
            defaultColor = colors[0];
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    // Pixels are stored row by row: in a 300-wide matrix, x 5 on row 2 is pixel
                    // 605.
                    pixels[y * width + x] = defaultColor;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    public static Bitmap createQrCode(String url, int heightPix) throws WriterException {
        return encodeQrCode(url, heightPix);
    }

}
