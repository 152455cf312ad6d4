/*
 * Adds an image to the device gallery through MediaStore on a background thread. The source is a
 * file path, a bitmap, or both in turn when both are set. Each insert reports to the handler with
 * message 9 on success or 10 on failure; a SaveResultHandler is used when no handler is supplied.
 * After a path insert, a broadcast asks the media scanner to refresh external storage.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import app.util.AppUtils;

import com.lanberix.huabar.R;

import java.io.FileNotFoundException;

public class ImageSaveThread extends Thread {
    public Context context;
    public String path;
    public Bitmap bitmap;
    public Handler handler;

    public ImageSaveThread(Context context, String path, Bitmap bitmap, Handler handler) {
        this.context = context;
        this.path = path;
        this.bitmap = bitmap;
        // The default SaveResultHandler is created in this constructor, so it binds to the looper
        // of the constructing thread, and that thread must have one.
        if (handler == null) {
            this.handler = new SaveResultHandler(this);
        } else {
            this.handler = handler;
        }
    }

    /**
     * Static accessor that SaveResultHandler uses to reach the context for its toast.
     */
    public static Context getContext(ImageSaveThread ist) {
        return ist.context;
    }

    @Override
    public void run() {
        super.run();
        // A blank path skips the file insert; the bitmap insert below still runs on its own.
        if (!AppHelper.isBlank(this.path)) {
            try {
                // insertImage returns the new content URI as a string, or null when the insert
                // fails, and a null result maps to message 10.
                String url = MediaStore.Images.Media.insertImage(this.context.getContentResolver(), this.path, System.currentTimeMillis() + ".jpg", this.context.getString(R.string.image_from_huaba));
                this.handler.sendEmptyMessage(url != null ? 9 : 10);
                // KitKat and later send MEDIA_SCANNER_SCAN_FILE for the storage root; older
                // versions send MEDIA_MOUNTED instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
                    AppUtils.sendGlobalBroadcast(intent);
                } else {
                    AppUtils.sendGlobalBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }
            } catch (FileNotFoundException e) {
                this.handler.sendEmptyMessage(10);
                e.printStackTrace();
            } catch (Exception e) {
                this.handler.sendEmptyMessage(10);
                e.printStackTrace();
            }
        }
        // A recycled bitmap cannot be compressed, so it is skipped rather than inserted.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            try {
                String url = MediaStore.Images.Media.insertImage(this.context.getContentResolver(), this.bitmap, System.currentTimeMillis() + ".jpg", this.context.getString(R.string.image_from_huaba));
                this.handler.sendEmptyMessage(url != null ? 9 : 10);
            } catch (Exception e2) {
                this.handler.sendEmptyMessage(10);
                e2.printStackTrace();
            }
        }
    }
}
