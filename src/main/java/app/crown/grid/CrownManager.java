/*
 * Caches crown decorations for avatars. updateAvatars fills maps from avatar id to aspect ratio
 * and GIF URL, and from jid to avatar id, and uses each URL's MD5 as its cached file name. Lookups
 * call refreshIfNeeded, which requests a new list when none is held or 15 minutes have passed; the
 * loading flag blocks repeat requests until resetLoading is called. loadCrown shows the cached
 * file when it exists; otherwise it shows the remote URL and starts a download, and
 * pendingDownloads stops duplicate downloads until RemoveCallback clears the key. All of this
 * state lives in the one instance returned by getInstance.
 */
package app.crown.grid;

import android.view.View;

import app.util.ImageUtils;
import app.util.AppUtils;
import app.util.ServerRequests;
import app.util2.AppHelper;
import app.util2.Md5Util;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.new_version.model.JinLiAvatar;
import com.lanberix.huabar.new_version.utils.DownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class CrownManager {
    public String cacheRoot = AppUtils.getStorageRoot();
    public final String crownDir = "/huaba/common/crown/";
    public long lastFetchTime;
    public boolean loading = false;
    public final LinkedHashMap<String, String> gifUrls = new LinkedHashMap<>();
    public final LinkedHashMap<String, String> localPaths = new LinkedHashMap<>();
    public final LinkedHashMap<String, String> jidToAvatarId = new LinkedHashMap<>();
    public final LinkedList<String> pendingDownloads = new LinkedList<>();
    public final LinkedHashMap<String, Double> ratios = new LinkedHashMap<>();
    /**
     * Grows in updateAvatars when a larger ratio arrives and is never lowered.
     */
    public double maxRatio = 1.8182;

    public CrownManager() {
        if (cacheRoot != null) {
            File dir = new File(cacheRoot, crownDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    public static CrownManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // Used by download callbacks to clear finished keys.
    public static LinkedList<String> getPendingDownloads(CrownManager manager) {
        return manager.pendingDownloads;
    }

    public final boolean needsRefresh() {
        // A list counts as stale when no ratios are held or 900000 ms (15 minutes) have passed;
        // Math.abs also treats a clock moved backwards by 15 minutes as stale.
        return ratios.size() == 0 || Math.abs(System.currentTimeMillis() - lastFetchTime) >= 900000L;
    }

    public final void refreshIfNeeded() {
        if (!needsRefresh()) {
            return;
        }
        if (loading || !AppUtils.isNetworkConnected()) {
            return;
        }
        // Stays true until resetLoading runs, so later calls do not issue a second request.
        loading = true;
        ServerRequests.getInstance().requestFaceFrameList();
    }

    public void updateAvatars(ArrayList<JinLiAvatar> chain) {
        // An empty list leaves lastFetchTime unchanged, so the next lookup asks for a refresh
        // again.
        if (AppHelper.isListEmpty((List<?>) chain)) {
            return;
        }
        lastFetchTime = System.currentTimeMillis();
        for (int i = 0; i < chain.size(); i++) {
            JinLiAvatar item = chain.get(i);
            // Maps are only added to or overwritten and never cleared, so ids missing from a newer
            // list keep their old values.
            ratios.put(item.getAvatarId(), item.getRatio());
            if (item.getRatio() > maxRatio) {
                maxRatio = item.getRatio();
            }
            gifUrls.put(item.getAvatarId(), item.getGifUrl());
            if (!AppHelper.isListEmpty((List<?>) item.getJidList())) {
                for (int j = 0; j < item.getJidList().size(); j++) {
                    jidToAvatarId.put(item.getJidList().get(j), item.getAvatarId());
                }
            }
        }
        buildLocalPaths();
    }

    public final void buildLocalPaths() {
        if (gifUrls.size() > 0) {
            for (String key : gifUrls.keySet()) {
                if (AppHelper.isBlank(gifUrls.get(key))) {
                    continue;
                }
                // Stores the MD5 of the URL, which is the same file name downloadCrown saves to,
                // so getCrownPath can find the downloaded file.
                localPaths.put(key, Md5Util.md5(gifUrls.get(key)));
            }
        }
    }

    public void showPlaceholder(SimpleDraweeView view) {
        ImageUtils.setDraweeUri(view, "res:///2131231217");
    }

    public void showCrown(String avatarId, SimpleDraweeView view) {
        if (AppHelper.isBlank(avatarId)) {
            // INVISIBLE hides the view but keeps its layout space.
            view.setVisibility(View.INVISIBLE);
            return;
        }
        loadCrown(avatarId, view);
    }

    public void showCrownForJid(String jid, SimpleDraweeView view) {
        // An unknown jid passes null to loadCrown.
        loadCrown(jidToAvatarId.get(jid), view);
    }

    public int getScaledSize(String avatarId, int size) {
        // Truncates to int; for example, size 100 with ratio 1.5 gives 150, and an unknown id
        // gives 0.
        return (int) (size * getRatio(avatarId));
    }

    public double getMaxRatio() {
        return maxRatio;
    }

    public final double getRatio(String avatarId) {
        if (AppHelper.isBlank(avatarId)) {
            return 0.0;
        }
        // Any lookup can trigger a network refresh as a side effect.
        refreshIfNeeded();
        Double ratio = ratios.get(avatarId);
        return ratio != null ? ratio.doubleValue() : 0.0;
    }

    public void resetLoading() {
        loading = false;
    }

    public boolean hasJidAvatar(String jid) {
        if (AppHelper.isBlank(jid)) {
            return false;
        }
        refreshIfNeeded();
        return !AppHelper.isBlank(jidToAvatarId.get(jid));
    }

    public final void loadCrown(String avatarId, SimpleDraweeView view) {
        String url;
        // Holds the MD5 file name, not a URL; with no entry the view is hidden.
        String gifUrl = localPaths.get(avatarId);
        if (AppHelper.isBlank(gifUrl)) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        if (cacheRoot != null) {
            String localPath = getCrownPath(gifUrl);
            if (AppHelper.isBlank(localPath)) {
                // While the file is not cached, the remote URL is shown and a download is started
                // for later calls.
                String url2 = gifUrls.get(avatarId);
                downloadCrown(url2);
                url = url2;
            } else {
                url = "file://" + localPath;
            }
        } else {
            // Without a storage root, the remote URL is always used and nothing is downloaded.
            url = gifUrls.get(avatarId);
        }
        ImageUtils.loadDraweeImage(view, url);
    }

    public final String getCrownPath(String localPath) {
        String path = cacheRoot.concat("/huaba/common/crown/").concat(localPath);
        if (fileExists(path)) {
            return path;
        }
        return null;
    }

    public final boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public final void downloadCrown(String url) {
        String key = Md5Util.md5(url);
        // Deduplicates by URL hash, so repeated loadCrown calls before completion start only one
        // download.
        if (pendingDownloads.contains(key)) {
            return;
        }
        pendingDownloads.add(key);
        DownloadUtil.getInstance().downloadFile(new RemoveCallback(this, key), url, url, cacheRoot.concat("/huaba/common/crown/"), key);
    }

    public void cleanOldFiles() {
        if (cacheRoot == null) {
            return;
        }
        File dir = new File(cacheRoot, "/huaba/common/crown/");
        if (!dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                // Deletes cached files that AppUtils.isFileExpired reports as past 432000000 ms
                // (five days).
                if (AppUtils.isFileExpired(files[i], 432000000L)) {
                    files[i].delete();
                }
            }
        }
    }

    /**
     * Holder class defers creating the instance until getInstance is first called.
     */
    private static class SingletonHolder {
        public static final CrownManager INSTANCE = new CrownManager();
    }
}
