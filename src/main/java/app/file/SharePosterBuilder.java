/*
 * Builds a shareable poster image and saves it as a JPEG. The fluent setters fill in the user
 * fields; render then scales the background to at least screen width and adds a white border and a
 * bottom strip. The strip holds a label bracket, the avatar, nickname and ID lines, and a QR code
 * with the launcher logo at its centre. render writes the result to the camera folder and returns
 * its absolute path, or null when userId is blank or saving fails.
 */
package app.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.QrCodeGenerator;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.google.zxing.WriterException;
import com.lanberix.huabar.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SharePosterBuilder {
    public boolean anonymous = false;
    public String avatarUrl = "";
    public String nickname = "";
    public String qrBase = "";
    public String userId = "";

    public String qrUrl = "";

    public SharePosterBuilder setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public static SharePosterBuilder create() {
        return new SharePosterBuilder();
    }

    public SharePosterBuilder setQrBase(String qrBase) {
        this.qrBase = qrBase;
        return this;
    }

    public SharePosterBuilder setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
        return this;
    }

    public SharePosterBuilder setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
        return this;
    }

    public SharePosterBuilder setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public SharePosterBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * The background bitmap is read but not recycled here; ownership stays with the caller.
     */
    public String render(Bitmap bmpBg, int originWidth) {
        if (AppHelper.isBlank(userId)) {
            return null;
        }
        int margin = UiUtils.dpToPx(30);
        int bottomGap = UiUtils.dpToPx(30);
        int avatarSize = UiUtils.dpToPx(60);
        int bottomSize = UiUtils.dpToPx(115);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(UiUtils.dpToPxFloat(14.0f));
        // Anonymous posters use the anonymous-user string instead of the nickname, followed by a
        // fixed suffix.
        String nickName = (anonymous ? UiUtils.getString2(R.string.anno_user) : nickname).concat(" 的3D空间");
        float nicknameWidth = paint.measureText(nickName);
        float titleHeight = paint.descent() - paint.ascent();
        int qrSize = UiUtils.dpToPx(100);
        float logoSize = UiUtils.dpToPx(10);
        float margin2 = UiUtils.dpToPx(25);
        // This is the minimum width that fits avatar, nickname, QR code and margins; e.g. at 3 px
        // per dp with a 240 px nickname: 30+180+240+30+300+150 = 930, widened to a 1080 px screen.
        float bgWidth = logoSize + avatarSize + nicknameWidth + logoSize + qrSize + (margin2 * 2);
        if (UiUtils.getScreenWidth() > bgWidth) {
            bgWidth = UiUtils.getScreenWidth();
        }
        Matrix matrix = new Matrix();
        // Uniform scale keeps the aspect ratio; a 720 px wide background scaled to 1080 gives 1.5.
        float scaleValue = bgWidth / bmpBg.getWidth();
        matrix.setScale(scaleValue, scaleValue);
        Bitmap bitmap = Bitmap.createBitmap(bmpBg, 0, 0, bmpBg.getWidth(), bmpBg.getHeight(), matrix, false);
        // Kept because the scaled bitmap is recycled right after drawing
        int bitmapHeight = bitmap.getHeight();
        // The canvas adds margin across the width (half on each side) and bottomGap plus
        // bottomSize below the image; the background is drawn at half of each gap.
        Bitmap bitmapNew = Bitmap.createBitmap(bitmap.getWidth() + margin, bitmapHeight + bottomGap + bottomSize, Bitmap.Config.ARGB_8888);
        bitmapNew.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmapNew);
        canvas.drawBitmap(bitmap, margin / 2, bottomGap / 2, null);
        ImageUtils.recycleBitmap(bitmap);
        float drawWidth = paint.measureText("画吧3D");
        float logoWidth = UiUtils.dpToPx(3);
        float drawWidth2 = canvas.getWidth() - margin;
        // Right-aligns the label so that it ends at drawWidth2 minus a 3dp gap.
        float labelLeft = drawWidth2 - logoWidth - drawWidth;
        paint.setStrokeWidth(UiUtils.dpToPx(1));
        paint.setColor(UiUtils.getColor2(R.color.new_color_EEEEEE));
        paint.setStyle(Paint.Style.STROKE);
        float ty1 = bottomGap;
        float ty2 = UiUtils.dpToPx(20);
        Path path = new Path();
        float lineTop = bottomGap;
        // Draws a corner bracket: a top edge from the label's left end to drawWidth2, then down
        // 20dp.
        path.moveTo(labelLeft, lineTop);
        path.lineTo(drawWidth2, lineTop);
        path.lineTo(drawWidth2, lineTop + ty2);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText("画吧3D", labelLeft, ty1 + titleHeight, paint);
        // Anonymous posters skip the cached avatar and use the default drawable.
        Bitmap avatarBitmap = anonymous ? null : ImageUtils.getCachedBitmap(avatarUrl);
        if (avatarBitmap == null) {
            avatarBitmap = BitmapFactory.decodeResource(UiUtils.getAppContext().getResources(), R.drawable.nml_avatar_small);
        }
        // Only the width is compared, but the scale always yields an avatarSize square.
        if (avatarBitmap.getWidth() > avatarSize || avatarBitmap.getWidth() < avatarSize) {
            avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap, avatarSize, avatarSize, false);
        }
        if (!ImageUtils.isBitmapUnusable(avatarBitmap)) {
            // The avatar sits 25dp from the left and 20dp below the background area.
            canvas.drawBitmap(avatarBitmap, UiUtils.dpToPx(25), bottomGap + bitmapHeight + UiUtils.dpToPx(20), null);
        }
        ImageUtils.recycleBitmap(avatarBitmap);
        paint.setFakeBoldText(false);
        paint.setColor(UiUtils.getColor2(R.color.new_color_333333));
        // Vertical offset of the two text lines inside the avatar height; e.g. avatar 180,
        // titleHeight 50, 5dp = 15 gives (180-100+15)/2 = 47.5.
        float widthMiddle = ((avatarSize - (titleHeight * 2.0f)) + UiUtils.dpToPx(5)) / 2.0f;
        canvas.drawText(nickName, avatarSize + UiUtils.dpToPx(35), (titleHeight / 2.0f) + bitmapHeight + bottomGap + UiUtils.dpToPx(20) + widthMiddle, paint);
        // The ID baseline sits titleHeight plus 5dp below the nickname baseline.
        canvas.drawText("ID:" + userId, avatarSize + UiUtils.dpToPx(35), bitmapHeight + bottomGap + UiUtils.dpToPx(20) + widthMiddle + ((titleHeight * 3.0f) / 2.0f) + UiUtils.dpToPx(5), paint);
        Bitmap bmpQr = null;
        Bitmap bitmapLogo = null;
        Bitmap bmpLogo = null;
        try {
            bmpQr = QrCodeGenerator.encodeQrCode(AppUtils.buildShareUrl(qrUrl, qrBase), qrSize);
            // The QR code is right-aligned margin2 from the right edge, with its top at the start
            // of the bottom strip.
            canvas.drawBitmap(bmpQr, (bitmapNew.getWidth() - margin2) - qrSize, bottomGap + bitmapHeight, null);
            bitmapLogo = UiUtils.decodeBitmap(R.drawable.ic_launcher);
            bmpLogo = AppHelper.scaleBitmap(bitmapLogo, UiUtils.dpToPx(15), UiUtils.dpToPx(15));
            if (!ImageUtils.isBitmapUnusable(bmpLogo)) {
                // Offsets by half of the QR size minus half of the 15dp logo, so the logo is
                // centred on the QR code.
                canvas.drawBitmap(bmpLogo, bitmapNew.getWidth() - margin2 - ((qrSize + UiUtils.dpToPx(15)) / 2), bottomGap + bitmapHeight + ((qrSize - UiUtils.dpToPx(15)) / 2), null);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Temporary bitmaps are recycled whether or not drawing succeeded.
        ImageUtils.recycleBitmap(bmpQr);
        ImageUtils.recycleBitmap(bitmapLogo);
        ImageUtils.recycleBitmap(bmpLogo);
        String pathRoot = AppUtils.getStorageRoot();
        String path_root = pathRoot + "/DCIM/Camera/";
        File dir = new File(path_root);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp prefix gives each saved poster its own file name.
        File fileJpg = new File(dir, System.currentTimeMillis() + "screen.jpg");
        String picPath = null;
        BufferedOutputStream bos = null;
        try {
            try {
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(fileJpg));
                    // Written as JPEG at quality 100, matching the .jpg name.
                    boolean written = bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    try {
                        bos.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                    // picPath stays null when compression reports failure, so the caller gets
                    // null.
                    if (written) {
                        picPath = fileJpg.getAbsolutePath();
                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
            // Reached on success and on the handled failures; the poster bitmap is always recycled
            // before returning.
            ImageUtils.recycleBitmap(bitmapNew);
            System.gc();
            return picPath;
        } catch (Throwable th) {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw th;
        }
    }
}
