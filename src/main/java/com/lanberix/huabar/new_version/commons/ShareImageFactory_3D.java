/*
 * Builds a shareable poster image and saves it to storage. get() returns a new instance, the
 * setters chain to fill in the user fields, and getPathOfShare3D does the work. It scales the
 * given screenshot to fit and draws it on a white canvas with margins, adding a corner label at
 * top right. A bottom band holds the avatar, the name line, the ID line, and a QR code for the
 * share URL with the app logo in its middle. The PNG is written under DCIM/Camera, and the method
 * returns its absolute path, or null.
 */
package com.lanberix.huabar.new_version.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.zxing.WriterException;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.ImageUtil;
import app.util.QrCodeGenerator;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 生成用于分享的3D空间图片
 */
public class ShareImageFactory_3D {

    private boolean isAnno = false;
    private String mAvatarUrl = "";
    private String mUserNick = "";
    private String mUserJid = "";
    private String mUserId = "";
    private String mElementId = "";


    private ShareImageFactory_3D() {
    }

    public static ShareImageFactory_3D get() {
        return new ShareImageFactory_3D();
    }

    public ShareImageFactory_3D setAnno(boolean anno) {
        isAnno = anno;
        return this;
    }

    public ShareImageFactory_3D setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
        return this;
    }

    public ShareImageFactory_3D setUserNick(String userNick) {
        mUserNick = userNick;
        return this;
    }

    public ShareImageFactory_3D setUserJid(String userJid) {
        mUserJid = userJid;
        return this;
    }

    public ShareImageFactory_3D setUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public ShareImageFactory_3D setElementId(String elementId) {
        mElementId = elementId;
        return this;
    }

    /**
     * Returns null without drawing when no user id is set.
     */
    public String getPathOfShare3D(Bitmap fullBitmap, int updateTime) {


        //检查条件
        if (PGUtil.isStringNull(mUserId)) {
            //参数不全直接返回
            return null;
        }

        int topHeight = UiUtil.dp2px(30);
        int leftWidth = UiUtil.dp2px(30);
        int bottomHeight = UiUtil.dp2px(30 + 60 + 25);
        int space = UiUtil.dp2px(10);
        int icon = UiUtil.dp2px(60);
        int midleSpace = UiUtil.dp2px(35);

        Paint localPaint = new Paint();
        localPaint.setAntiAlias(true);
        localPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        localPaint.setTextSize(UiUtil.sp2px(14));
        String userName = !isAnno ? mUserNick : UiUtil.getString(R.string.anno_user);
        String userNameAndTitle = userName.concat(" 的3D空间");
        float userNameTextWidth = localPaint.measureText(userNameAndTitle);
        float userNameTextHeight = localPaint.descent() - localPaint.ascent();
        int targetWidth = UiUtil.dp2px(100);
        int targetHeight = targetWidth;
        // tempWidth is the width the bottom band needs for the avatar, the name text, the QR code
        // and the margins. The image is made at least that wide, or at least the screen width if
        // that is larger.
        float tempWidth = space + icon + userNameTextWidth + space + targetWidth + UiUtil.dp2px(25) * 2;
        float maxLineWidth = UiUtil.getScreenWidth() > tempWidth ? UiUtil.getScreenWidth() : tempWidth;
        int length = fullBitmap.getWidth();
        Matrix localMatrix = new Matrix();

        // Scales the screenshot so that its width becomes maxLineWidth, keeping its aspect ratio.
        // For example, a 1080-pixel-wide bitmap with a maxLineWidth of 1440 gets a scale of about
        // 1.33, and its height grows by the same factor.
        float scale = maxLineWidth / length;

        localMatrix.setScale(scale, scale);

        Bitmap tempFullBitmap = Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), fullBitmap.getHeight(), localMatrix, false);

        int w = tempFullBitmap.getWidth();
        int h = tempFullBitmap.getHeight();

        // The canvas is leftWidth wider and topHeight + bottomHeight taller than the scaled
        // screenshot. The screenshot is drawn at half margins, so the bottom band starts at h +
        // topHeight.
        Bitmap result2 = Bitmap.createBitmap(w + leftWidth, h + topHeight + bottomHeight, Bitmap.Config.ARGB_8888);

        result2.eraseColor(Color.WHITE);

        Canvas canvas = new Canvas(result2);


        canvas.drawBitmap(tempFullBitmap, leftWidth / 2, topHeight / 2, null);
        // The scaled copy is already drawn and is no longer needed once it is recycled.
        ImageUtil.recycleBitmap(tempFullBitmap);
        float target3DWidth = localPaint.measureText("画吧3D");
        int space2 = UiUtil.dp2px(3);
        localPaint.setStrokeWidth(UiUtil.dp2px(1));
        localPaint.setColor(UiUtil.getColor(R.color.new_color_EEEEEE));
        localPaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        // The label's right edge sits leftWidth in from the canvas edge. The path draws a line
        // above the text and then 20dp down, forming a corner bracket.
        float target3DRight = canvas.getWidth() - leftWidth;
        path.moveTo(target3DRight - space2 - target3DWidth, topHeight);
        path.lineTo(target3DRight, topHeight);
        path.lineTo(target3DRight, topHeight + UiUtil.dp2px(20));
        canvas.drawPath(path, localPaint);
        localPaint.setStyle(Paint.Style.FILL);
        // The label baseline sits one text height below topHeight, just inside the bracket.
        canvas.drawText("画吧3D", target3DRight - space2 - target3DWidth, topHeight + userNameTextHeight, localPaint);
        Bitmap icBitmap = null;
        // Anonymous mode skips the cached avatar and always uses the bundled default avatar.
        if (!isAnno) {
            icBitmap = ImageUtil.getCachedBitmap(mAvatarUrl);
        }
        if (icBitmap == null) {
            icBitmap = BitmapFactory.decodeResource(UiUtil.getContext().getResources(), R.drawable.nml_avatar_small);
        }

        // The avatar is resized to icon × icon whenever its width differs from icon.
        if (icBitmap.getWidth() > icon || icBitmap.getWidth() < icon) {
            Bitmap tempHeadBitmap2 = Bitmap.createScaledBitmap(icBitmap, icon, icon, false);
            icBitmap = tempHeadBitmap2;
        }

        if (!ImageUtil.isBitmapNull(icBitmap)) {
            canvas.drawBitmap(icBitmap, UiUtil.dp2px(25), h + topHeight + UiUtil.dp2px(20), null);
        }

        ImageUtil.recycleBitmap(icBitmap);

        localPaint.setFakeBoldText(false);
        localPaint.setColor(UiUtil.getColor(R.color.new_color_333333));
        // textViewY centres two text lines plus a 5dp gap within the avatar's height. The name is
        // drawn half a line below that point, and the ID goes one line plus 5dp further down.
        float textViewY = h + topHeight + UiUtil.dp2px(20) + ((float) icon - userNameTextHeight * 2 - (float) UiUtil.dp2px(5)) / 2;
        canvas.drawText(userNameAndTitle, icon + midleSpace, textViewY + userNameTextHeight / 2, localPaint);
        canvas.drawText("ID:".concat(mUserId), icon + midleSpace, textViewY + userNameTextHeight * 3 / 2 + (float) UiUtil.dp2px(5), localPaint);

        Bitmap qrBitmap = null;
        Bitmap logo = null;

        Bitmap copyLogo = null;
        try {
            // The QR code encodes the share URL for the element and jid as a targetWidth square.
            // If encoding fails, the exception is caught and the poster is still saved without it.
            qrBitmap = QrCodeGenerator.createQrCode(CommonUtil.getShareUrl_3D(mElementId, mUserJid), targetWidth);
            int qrCodeTopedge = h + topHeight;
            canvas.drawBitmap(qrBitmap, result2.getWidth() - UiUtil.dp2px(25) - targetWidth, qrCodeTopedge, null);
            logo = UiUtil.getBitmapFromRes(R.drawable.ic_launcher);
            int log_icon_width = UiUtil.dp2px(15);
            copyLogo = PGUtil.scaleBitmap(logo, log_icon_width, log_icon_width);
            if (!ImageUtil.isBitmapNull(copyLogo)) {
                // The logo is centred on the QR code. For example, with a 100dp code and a 15dp
                // logo, it sits (100 − 15) / 2 = 42.5dp in from the code's left and top edges.
                canvas.drawBitmap(copyLogo, result2.getWidth() - UiUtil.dp2px(25) - (targetWidth + log_icon_width) / 2, qrCodeTopedge + (targetHeight - log_icon_width) / 2, null);
            }
        } catch (WriterException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        ImageUtil.recycleBitmap(qrBitmap);
        ImageUtil.recycleBitmap(logo);
        ImageUtil.recycleBitmap(copyLogo);

        //输出到sdcard
        String PHOTO_PATH = CommonUtil.getWritableSdPath();
        String PIC_PATH = PHOTO_PATH + "/DCIM/Camera/";
        File file = new File(PIC_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        File filele = new File(file, System.currentTimeMillis() + "screen.jpg");
        BufferedOutputStream bos = null;

        String savePath = null;

        // savePath is set only after compressing and flushing succeed, so any error leaves the
        // return value null.
        try {
            bos = new BufferedOutputStream(new FileOutputStream(filele));
            result2.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            savePath = filele.getAbsolutePath();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The poster bitmap is recycled before returning; the caller gets only the file path.
        ImageUtil.recycleBitmap(result2);
        System.gc();
        return savePath;
    }
}
