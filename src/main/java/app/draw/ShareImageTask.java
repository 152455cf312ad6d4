package app.draw;

import android.graphics.Bitmap;

import app.crashlog.BitmapUtil;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.openglnew.NewOpenglRead;

/**
 * Takes the frame the engine saved on the player. When isUploadImg is set the frame is saved as
 * it is and uploaded as the note's thumbnail; otherwise the share picture (frame with footer) is
 * built and the share panel opens. The progress dialog closes either way.
 */
public class ShareImageTask implements Runnable {
    public final NewOpenglRead reader;
    public final Bitmap bitmap;

    public ShareImageTask(NewOpenglRead reader, Bitmap bitmap) {
        this.reader = reader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        AppHelper.dismissCommonDialog();
        if (reader.isDestroyed) {
            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            UiUtils.showShortToastRes(R.string.create_image_failed);
            return;
        }
        if (reader.isUploadImg) {
            String dir = reader.rootPath + "/huaba/common/.hbfile/";
            String name = "thumb_" + reader.mNoteId + ".png";
            if (BitmapUtil.saveBitmapAsPng(bitmap, dir, name)) {
                reader.uploadImageToServer(dir + name);
            } else {
                UiUtils.showShortToastRes(R.string.create_image_failed);
            }
            return;
        }
        reader.mSharePicPath = reader.getFilePath(bitmap);
        if (reader.mSharePicPath == null) {
            UiUtils.showShortToastRes(R.string.create_image_failed);
            return;
        }
        ShareUtil.getInstance().share(reader, reader.mNoteTitle, reader.mNoteContent,
                String.valueOf(reader.mNoteId), false, false, reader.shareItems);
    }
}
