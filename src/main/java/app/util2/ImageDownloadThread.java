/*
 * Downloads a note's full-size image on a background thread, decodes it, and writes it as a JPEG
 * into the camera folder on external storage. A MediaScanNotifier posted to the main handler
 * reports the save result, either success or failure. AppHelper.loading is a shared flag that
 * stays raised for the whole attempt. Non-200 responses, undecodable bodies and I/O errors end
 * without any notification.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import app.util.UiUtils;

import com.lanberix.huabar.model.Note;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageDownloadThread extends Thread {
    public final Note n;
    public final int index;

    public ImageDownloadThread(Note note, int index) {
        this.n = note;
        this.index = index;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        // Marks a download in progress; every path below sets it back to false.
        AppHelper.loading = true;
        try {
            URL url = new URL(this.n.getMaxUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.connect();
            // Any other status code falls straight through to the final disconnect below.
            if (conn.getResponseCode() == 200) {
                Bitmap bmp = BitmapFactory.decodeStream(conn.getInputStream());
                if (bmp != null) {
                    // getExternalStorageDirectory is the shared storage root; mkdirs creates both
                    // DCIM and Camera if either is missing.
                    File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/");
                    if (!dcim.exists()) {
                        dcim.mkdirs();
                    }
                    // The note title goes into the name unchanged: title "cat" with index 2 gives
                    // "huabarcat2.jpg". A title containing separators or ".." could point outside
                    // the folder, and the check below catches that.
                    String fileName = "huabar" + this.n.getNoteTitle() + this.index + ".jpg";
                    File saved = new File(dcim, fileName);
                    // A name that resolves outside the camera folder is reported as a failed save
                    // and nothing is written. The bitmap is recycled and the method returns early.
                    if (!isInsideDirectory(dcim, saved)) {
                        UiUtils.getMainHandler().post(new MediaScanNotifier(this, false, saved));
                        if (!bmp.isRecycled()) {
                            bmp.recycle();
                        }
                        conn.disconnect();
                        AppHelper.loading = false;
                        return;
                    }
                    // An existing file with the same name is removed first, so the new save
                    // replaces it.
                    if (saved.exists()) {
                        saved.delete();
                    }
                    // Quality 100 is the highest JPEG setting. The notifier receives the
                    // saveBitmap result together with the File, which the scan broadcast uses.
                    boolean success = AppHelper.saveBitmap(bmp, dcim.getAbsolutePath(), fileName, Bitmap.CompressFormat.JPEG, 100);
                    UiUtils.getMainHandler().post(new MediaScanNotifier(this, success, saved));
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                        System.gc();
                    }
                    conn.disconnect();
                    AppHelper.loading = false;
                }
            }
            conn.disconnect();
            AppHelper.loading = false;
        } catch (MalformedURLException e) {
            if (conn != null) {
                conn.disconnect();
            }
            AppHelper.loading = false;
            e.printStackTrace();
        } catch (IOException e2) {
            if (conn != null) {
                conn.disconnect();
            }
            AppHelper.loading = false;
            e2.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. For dir /sdcard/DCIM/Camera
     * the prefix is "/sdcard/DCIM/Camera/", so /sdcard/DCIM/Camera/huabarcat2.jpg passes. The
     * appended separator keeps /sdcard/DCIM/Camera2/a.jpg from matching. An IOException from
     * getCanonicalPath reaches the catch in run.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }
}
