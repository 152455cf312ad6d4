/*
 * Keeps the header set sent with each HTTP request in one static map and persists it per user. The
 * constructor fills defaults, loadAsync later merges a saved copy from disk through
 * HeaderCacheLoader, and saveToDisk writes the whole map back as a serialized object. applyTo
 * copies every entry onto a connection, so it should run after any load or update whose values are
 * meant to go out.
 */
package app.share;

import android.text.TextUtils;

import app.file.FileUtils;
import app.util.AppUtils;
import app.util.SecureFileStore;
import app.util2.AppHelper;

import com.lanberix.huabar.http.HttpHeaderWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;

public class HttpHeaderCache {

    public final String fileName = "sh";
    /**
     * Static, and replaced by every constructor call, including the one made by the holder.
     */
    public static HttpHeaderWrapper headers;

    public HttpHeaderCache() {
        headers = new HttpHeaderWrapper();
        initDefaults();
    }

    public static HttpHeaderCache getInstance() {
        return HttpHeaderCacheHolder.instance;
    }

    public HttpHeaderCache putHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public void loadAsync(String key) {
        FileUtils.execute(new HeaderCacheLoader(this, key));
    }

    /**
     * Builds root + secure suffix + the part of the key before '@', e.g. key "user@host" gives a
     * directory ending in "user"; returns null on a blank root or name, or when mkdirs fails.
     */
    public final File getCacheDir(String key) {
        String root = AppUtils.getStorageRoot();
        if (AppHelper.isBlank(root))
            return null;

        String userName = AppHelper.getNameBeforeAt(key);
        if (AppHelper.isBlank(userName))
            return null;

        File dir = new File(root + SecureFileStore.secureDirSuffix + userName);
        if (!dir.exists()) {
            return dir.mkdirs() ? dir : null;
        }
        return dir;
    }

    /**
     * 初始化，这儿给写死了
     */
    public final void initDefaults() {
        // Until a saved copy is merged, login code is "-1" and token and imei are empty.
        headers.put("uid", AppUtils.getUserNameFromAccount(""));
        headers.put("logincode", "-1");
        headers.put("hbtoken", "");
        headers.put("imei", "");
        headers.put("os", "android");
        headers.put("vcode", "" + AppUtils.getVersionCode());

    }

    public void updateImei(String key, String imei) {
        // An empty imei is ignored, and an empty key updates memory only without saving.
        if (TextUtils.isEmpty(imei)) {
            return;
        }

        putHeader("imei", imei);
        if (TextUtils.isEmpty(key))
            return;

        saveToDisk(key);
    }

    public String getImei() {
        return headers.get("imei");
    }

    public boolean saveToDisk(String key) {
        File dir = getCacheDir(key);
        if (dir == null) {
            return false;
        }

        ObjectOutputStream oos = null;
        File file = new File(dir, fileName);
        try {
            // Any existing file is overwritten; an IOException returns false.
            file.createNewFile();
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(headers);
        } catch (IOException e) {
            return false;
        } finally {
            AppUtils.closeQuietly(oos);
        }

        return true;
    }

    public void applyTo(HttpURLConnection httpURLConnection) {
        if (httpURLConnection == null) {
            return;
        }

        for (String key : headers.keySet()) {
            httpURLConnection.addRequestProperty(key, headers.get(key));
        }
    }

    public final void mergeHeaders(HttpHeaderWrapper other) {
        if (other == null) {
            return;
        }

        // Saved entries overwrite current ones key by key; keys absent from the saved copy keep
        // their values.
        for (String key : other.keySet()) {
            headers.put(key, other.get(key));
        }

        // A saved vcode is replaced by the running app's version code, so the header matches the
        // installed app; a non-numeric saved vcode throws NumberFormatException.
        if (headers.get("vcode") != null) {
            int cacheVCode = Integer.valueOf(headers.get("vcode"));
            int appVCode = AppUtils.getVersionCode();
            if (cacheVCode != appVCode) {
                headers.put("vcode", String.valueOf(appVCode));
            }
        }
    }

    private static class HttpHeaderCacheHolder {
        public static final HttpHeaderCache instance = new HttpHeaderCache();
    }

    public static File getCacheDirFor(HttpHeaderCache headerCache, String key) {
        return headerCache.getCacheDir(key);
    }

    public static void mergeInto(HttpHeaderCache headerCache, HttpHeaderWrapper other) {
        headerCache.mergeHeaders(other);
    }

}
