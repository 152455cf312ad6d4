/*
 * A Runnable that restores saved request headers: it locates the user's cache directory through
 * the owning cache, reads a Java-serialized header map from the file "sh" and merges it into the
 * owner.
 */
package app.share;

import app.util.AppUtils;

import com.lanberix.huabar.http.HttpHeaderWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class HeaderCacheLoader implements Runnable {

    public final HttpHeaderCache owner;
    public final String cacheKey;

    public HeaderCacheLoader(HttpHeaderCache owner, String cacheKey) {
        this.owner = owner;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        File dir = HttpHeaderCache.getCacheDirFor(owner, cacheKey);
        // A missing storage root, a blank user part of the key or a failed directory creation all
        // end the load with nothing merged.
        if (dir == null)
            return;

        File file = new File(dir, "sh");
        if (!file.exists())
            return;

        ObjectInputStream ois = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ois = new ObjectInputStream(in);
            HttpHeaderWrapper header = (HttpHeaderWrapper) ois.readObject();
            HttpHeaderCache.mergeInto(owner, header);
        } catch (IOException | ClassNotFoundException e) {
            // an unreadable cache file is ignored
            return;
        } finally {
            AppUtils.closeQuietly(ois);
            AppUtils.closeQuietly(in);
        }

    }

}
