/*
 * Singleton that maps user jids to frame ids, and frame ids to GIF URLs, MD5 keys and size ratios,
 * then shows the matching animated image in a SimpleDraweeView. Data enters through updateUrl,
 * which merges avatar entries and then derives an MD5 key from each URL. Ratio and visibility
 * lookups call refresh, which starts a sync through DataSyncUtil while the data is stale, but only
 * one at a time, because isRefreshing stays set until endRefresh is called. loadGif prefers a copy
 * stored under the URL's MD5 in the crown folder and otherwise loads the URL and starts a download
 * into that folder. clearCache deletes stored files older than five days.
 */
package com.lanberix.huabar.new_version.events.jinli;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.new_version.model.JinLiAvatar;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.DataSyncUtil;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.utils.ImageUtil;
import com.lanberix.huabar.utils.MD5Util;
import com.lanberix.huabar.utils.PGUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class JinLiManager {

    /**
     * getCrownFilePath and downloadCrownFile both build paths as storage path + this folder + file
     * name, so a stored file is found only if its name is the MD5 of its URL.
     */
    private final String mCrownFolder = "/huaba/common/crown/";
    /**
     * Starting value; only updateUrl changes it, and only by raising it to a larger avatar ratio.
     */
    private double mMaxRatio = 1.8182;
    private String mSdCard;
    /**
     * Written by updateUrl and read by needRefresh; refresh itself does not set it.
     */
    private long mLastRefreshTime;
    private boolean isRefreshing = false;
    private final LinkedHashMap<String, String> mCrownUrlMap;//key:frameId,value:url
    private final LinkedHashMap<String, String> mCrownMD5Map;//key:frameId,value:md5
    private final LinkedHashMap<String, String> mCrownJidMap;//key:jid,value:frameId
    /**
     * Holds the MD5 names of downloads in flight, so repeated loads of one uncached URL start only
     * one download.
     */
    private final LinkedList<String> mCrownDownloading;//file names being downloaded
    private final LinkedHashMap<String, Double> mCrownRatios;//key:frameId,value:ratio


    /**
     * Private, so get() is the only way to obtain an instance; the crown folder is created only
     * when writable storage is available.
     */
    private JinLiManager() {
        mCrownUrlMap = new LinkedHashMap<>();
        mCrownMD5Map = new LinkedHashMap<>();
        mCrownJidMap = new LinkedHashMap<>();
        mCrownRatios = new LinkedHashMap<>();
        mCrownDownloading = new LinkedList<>();
        mSdCard = CommonUtil.getWritableSdPath();
        if (mSdCard != null) {
            File file = new File(mSdCard, mCrownFolder);
            if (!file.exists())
                file.mkdirs();
        }
    }

    public double getMaxRatio() {
        return mMaxRatio;
    }

    /**
     * Width times ratio, truncated by the int cast: a width of 100 with ratio 1.5 gives 150, and
     * an unknown jid gives 0.
     */
    public int getCrownSizeWithJid(String jid, int width) {
        return (int) (width * getRationWithJid(jid));
    }

    public int getCrownSizeWithFrameId(String frameId, int width) {
        return (int) (width * getRatioWithFrameId(frameId));
    }

    /**
     * Returns 0 for an empty jid; an unmapped jid passes a null frame id on, which also yields 0.
     */
    public double getRationWithJid(String jid) {
        if (PGUtil.isStringNull(jid))
            return 0;
        return getRatioWithFrameId(mCrownJidMap.get(jid));
    }

    /**
     * refresh runs before the lookup, but any sync it starts finishes later, so this call still
     * answers from the current map and returns 0 for an absent frame.
     */
    private double getRatioWithFrameId(String frameId) {
        if (PGUtil.isStringNull(frameId))
            return 0;
        refresh();
        Double ratio = mCrownRatios.get(frameId);
        return ratio != null ? ratio : 0;
    }

    /**
     * The id passed in is the URL's MD5. Returns null when the file does not exist yet.
     */
    private String getCrownFilePath(String id) {
        String file = mSdCard.concat(mCrownFolder).concat(id);
        if (isFileExists(file)) {
            return file;
        } else
            return null;
    }

    /**
     * Has to be called once a sync ends, whatever its outcome; otherwise isRefreshing stays true
     * and refresh never starts another sync.
     */
    public void endRefresh() {
        isRefreshing = false;
    }

    public void loadVip(SimpleDraweeView draweeView) {
        ImageUtil.loadImageWithFresco(draweeView, "res:///2131165653");
    }

    public void loadJinLi(String jid, SimpleDraweeView draweeView) {
        loadGif(mCrownJidMap.get(jid), draweeView);
    }

    private void loadGif(String frameId, SimpleDraweeView draweeView) {
        String url = "", md5 = mCrownMD5Map.get(frameId);
        if (PGUtil.isStringNull(md5)) {
            draweeView.setVisibility(View.INVISIBLE);
            return;
        }
        if (mSdCard != null) {
            String filePath = getCrownFilePath(md5);
            if (PGUtil.isStringNull(filePath)) {
                url = mCrownUrlMap.get(frameId);
                // This call still shows the network image; the download serves only later calls,
                // once getCrownFilePath finds the file.
                downloadCrownFile(url);
            } else
                url = "file://" + filePath;
        } else {
            url = mCrownUrlMap.get(frameId);
        }
        ImageUtil.loadGif(draweeView, url);
    }

    public void loadCrownWithFrameId(String frameId, SimpleDraweeView draweeView) {
        if (PGUtil.isStringNull(frameId)) {
            draweeView.setVisibility(View.INVISIBLE);
            return;
        }
        loadGif(frameId, draweeView);
    }


    private boolean isFileExists(String filePath) {
        return new File(filePath).exists();
    }


    /**
     * Checks run in order: stale data, a sync already running, then network. Failing any one
     * returns without syncing.
     */
    private void refresh() {
        if (!needRefresh())
            return;
        if (isRefreshing)
            return;
        if (!CommonUtil.isNetConnected())
            return;
        isRefreshing = true;
        DataSyncUtil.get().syncJinLiUrl();
    }


    /**
     * The file name is the MD5 of the URL, the same value doMD5 stores, so getCrownFilePath finds
     * the file later. Both callbacks drop the name from the in-flight list, so a failed download
     * can be retried.
     */
    private void downloadCrownFile(String url) {
        final String path = url;
        final String fileName = MD5Util.getMD5String(url);
        if (mCrownDownloading.contains(fileName))
            return;
        mCrownDownloading.add(fileName);
        DownloadUtil.getInstance().downloadFile(new ResultCallback() {
            @Override
            public void onSuccess(Object o, String tag) {
                mCrownDownloading.remove(fileName);
            }

            @Override
            public void onFailure(Object o, String tag) {
                mCrownDownloading.remove(fileName);
            }
        }, path, path, mSdCard.concat(mCrownFolder), fileName);
    }

    private boolean needRefresh() {
        // True when no ratios are loaded or when 15 * 60 * 1000 = 900000 ms have passed. Math.abs
        // makes a clock set backwards count as elapsed time too.
        return mCrownRatios.size() == 0 || Math.abs(System.currentTimeMillis() - mLastRefreshTime) >= 15 * 60 * 1000;
    }

    public void clearCache() {
        if (mSdCard == null)
            return;
        File crownFile = new File(mSdCard, mCrownFolder);
        if (crownFile.exists()) {
            File[] crownFiles = crownFile.listFiles();
            if (crownFiles.length > 0) {
                for (int i = 0; i < crownFiles.length; i++) {
                    // 5 * 24 * 60 * 60 * 1000 = 432000000 ms, which is below the int maximum, so
                    // the int product does not overflow before it widens to long.
                    long fileExpiredTime = 5 * 24 * 60 * 60 * 1000;
                    if (CommonUtil.isFileExpired(crownFiles[i], fileExpiredTime))
                        crownFiles[i].delete();
                }
            }
        }
    }

    public static JinLiManager get() {
        return ClassHolder.sManager;
    }

    /**
     * The holder class is initialized only on the first get(), and the JVM runs that
     * initialization once, which creates the single instance lazily.
     */
    private static class ClassHolder {
        static final JinLiManager sManager = new JinLiManager();
    }

    /**
     * Checks the string alone: any non-empty jid other than "0" passes, and the maps are never
     * consulted, unlike showJinLi2.
     */
    public static boolean showJinLi(String jid) {
        return !PGUtil.isStringNull(jid) && !"0".equals(jid);
    }

    /**
     * May start a sync, then answers from the current map: true only when the jid maps to a
     * non-empty frame id.
     */
    public boolean showJinLi2(String jid) {
        if (PGUtil.isStringNull(jid))
            return false;
        refresh();
        return !PGUtil.isStringNull(mCrownJidMap.get(jid));
    }

    /**
     * Merges entries: an existing key is overwritten and none is removed. It stamps the refresh
     * time but leaves isRefreshing unchanged.
     */
    public void updateUrl(ArrayList<JinLiAvatar> avatars) {
        if (PGUtil.isListNull(avatars))
            return;
        mLastRefreshTime = System.currentTimeMillis();
        for (int i = 0; i < avatars.size(); i++) {
            JinLiAvatar jinLiAvatar = avatars.get(i);
            mCrownRatios.put(jinLiAvatar.getAvatarId(), jinLiAvatar.getRatio());
            if (jinLiAvatar.getRatio() > mMaxRatio)
                mMaxRatio = jinLiAvatar.getRatio();
            mCrownUrlMap.put(jinLiAvatar.getAvatarId(), jinLiAvatar.getGifUrl());
            if (PGUtil.isListNull(jinLiAvatar.getJidList()))
                continue;
            for (int j = 0; j < jinLiAvatar.getJidList().size(); j++) {
                mCrownJidMap.put(jinLiAvatar.getJidList().get(j), jinLiAvatar.getAvatarId());
            }
        }
        doMD5();
    }

    /**
     * Recomputes the key of every frame that has a URL; a frame whose URL is empty keeps whatever
     * MD5 it held before.
     */
    private void doMD5() {
        if (mCrownUrlMap.size() > 0) {
            Iterator<String> frameIds = mCrownUrlMap.keySet().iterator();
            while (frameIds.hasNext()) {
                String frameId = frameIds.next();
                if (PGUtil.isStringNull(mCrownUrlMap.get(frameId)))
                    continue;
                mCrownMD5Map.put(frameId, MD5Util.getMD5String(mCrownUrlMap.get(frameId)));
            }
        }
    }

    /**
     * Sets or replaces one jid's frame directly, apart from any sync; a later updateUrl can
     * overwrite it.
     */
    public void add(String jid, String frameId) {
        mCrownJidMap.put(jid, frameId);
    }

    public void remove(String jid) {
        mCrownJidMap.remove(jid);
    }
}
