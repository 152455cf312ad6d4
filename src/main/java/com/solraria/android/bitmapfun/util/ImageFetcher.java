/*
 * Shows the image at a url in an ImageView, taken from the shared memory cache when it is there
 * and otherwise loaded by an AsyncTask. loadImage tags the view with the url, shows a cached
 * bitmap or the loading image, and starts a LoadTask. The task copies the source into a disk cache
 * file if the file is missing, decodes it at the requested size, stores the bitmap in memory and,
 * back on the main thread, shows it only if the view's tag still names that url. Memory entries
 * are keyed by url and size, so one url decoded at two sizes is held twice.
 */
package com.solraria.android.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from urls into image views in the background: downloaded files are kept in a
 * disk cache, decoded at the requested size and held in a memory cache.
 */
public class ImageFetcher {

    /**
     * A single cache shared by every fetcher: the static ImageCache that ImageWorker holds.
     */
    private static final ImageCache MEMORY = ImageWorker.geMemmorytImageCache();

    private final Context context;
    private final int imageWidth;
    private final int imageHeight;
    /**
     * 0 means no loading image.
     */
    private int loadingImage;

    public ImageFetcher(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    public ImageFetcher(Context context, int imageWidth, int imageHeight) {
        // Only the application context is kept. With a null context every task returns null at
        // once.
        this.context = context == null ? null : context.getApplicationContext();
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /** Image shown while a picture loads. */
    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    /** Loads the url into the view, decoded for the size (the fetcher's size when null). */
    public void loadImage(String url, ImageView view, Point size) {
        if (view == null)
            return;
        // An empty url only shows the loading image; no task starts.
        if (url == null || url.length() == 0) {
            if (loadingImage != 0)
                view.setImageResource(loadingImage);
            return;
        }
        // A positive size from the caller wins, one coordinate at a time. For example, (0, 300) on
        // a 200x200 fetcher decodes at 200x300.
        final int width = size != null && size.x > 0 ? size.x : imageWidth;
        final int height = size != null && size.y > 0 ? size.y : imageHeight;
        // Url u at 200x300 is keyed as "u@200x300"; the task stores under the same key.
        Bitmap cached = MEMORY.getBitmapFromMemCache(url + "@" + width + "x" + height);
        // The tag is set before either branch. Any earlier task for this view with another url
        // then fails its tag check in onPostExecute and leaves the view alone.
        view.setTag(url);
        if (cached != null && !cached.isRecycled()) {
            view.setImageBitmap(cached);
            return;
        }
        if (loadingImage != 0)
            view.setImageResource(loadingImage);
        new LoadTask(view, url, width, height).execute();
    }

    private final class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView view;
        private final String url;
        private final int width;
        private final int height;

        LoadTask(ImageView view, String url, int width, int height) {
            this.view = view;
            this.url = url;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            if (context == null)
                return null;
            // Opening the cache each time also trims the folder to 10 MB, deleting the oldest
            // files by modification time.
            DiskLruCache cache = DiskLruCache.openCache(context,
                    DiskLruCache.getDiskCacheDir(context, "images"), 10L * 1024 * 1024);
            // The file name comes from the url, so each url maps to one file.
            File file = cache != null ? new File(cache.createFilePath(url)) : null;
            if (file == null)
                return null;
            // A file that already exists is reused without fetching. A failed fetch leaves no
            // file.
            if (!file.exists() && !download(url, file))
                return null;
            // Marks the file as recently used, so the next trim deletes it last.
            file.setLastModified(System.currentTimeMillis());
            Bitmap bitmap = ImageResizer.decodeBitmapFromFile(file.getPath(), width, height);
            if (bitmap != null)
                MEMORY.addBitmapToCache(url + "@" + width + "x" + height, bitmap);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread. A view reused for another url in the meantime keeps its
            // newer image.
            if (bitmap != null && url.equals(view.getTag()))
                view.setImageBitmap(bitmap);
        }
    }

    private static boolean download(String url, File target) {
        if (!url.startsWith("http"))
            return copyLocal(url.startsWith("file://") ? url.substring(7) : url, target);
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits at most 10 s to connect and 20 s between reads.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            in = new BufferedInputStream(conn.getInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            out.flush();
            return true;
        } catch (IOException e) {
            // The partial file is deleted so the exists check in doInBackground never takes it for
            // a finished download.
            target.delete();
            return false;
        } finally {
            close(in);
            close(out);
            // Disconnects only after both streams are closed.
            if (conn != null)
                conn.disconnect();
        }
    }

    private static boolean copyLocal(String path, File target) {
        File src = new File(path);
        // A missing or non-file source returns false with nothing written.
        if (!src.isFile())
            return false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new java.io.FileInputStream(src));
            out = new BufferedOutputStream(new FileOutputStream(target));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            out.flush();
            return true;
        } catch (IOException e) {
            // Same cleanup as download: no partial copy is left behind.
            target.delete();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Closes quietly; errors on close are ignored.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
