/*
 * Remembers one view per activity, together with the container it came from, so the view can be
 * moved into another container and later put back. register stores an entry under a generated key,
 * keyOf finds that key from the activity, and find, restore and relocate look entries up by key.
 * Each entry, and the activity it belongs to, stays referenced from the map until unregister
 * removes it.
 */
package app.ui.anim;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.draft.convert.DraftConverter;
import app.util.AppLogger;
import app.util.AppUtils;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * <p/>
 * 视图管理器，按Activity缓存容器和视图，用于在容器之间移动视图
 */

public class ViewCacheManager {

    /**
     * Created on the first getInstance call and shared after that.
     */
    public static ViewCacheManager instance;

    public static ViewCacheManager getInstance() {
        if (null == instance)
            instance = new ViewCacheManager();
        return instance;
    }

    /**
     * Holds one entry per activity; registering the same activity again replaces its entry and its
     * key.
     */
    public final LinkedHashMap<Activity, CachedEntry> cache;

    public ViewCacheManager() {
        cache = new LinkedHashMap<>();
    }

    /**
     * 寄存容器和视图in此Activity
     * @param ac 寄存到哪个Activity
     * @param par 视图原来所在的容器
     * @param view 要缓存的视图
     */
    public <T extends Activity> void register(T ac, ViewGroup par, View view) {

        // 检查参数
        if (null == ac || null == par || null == view) return;

        // The key comes from DraftConverter, and callers fetch it later through keyOf to pass to
        // restore or relocate.
        CachedEntry index = new CachedEntry();
        index.setKey(DraftConverter.generateIdentity(0L));
        index.setGroup(par);
        index.setView(view);

        cache.put(ac, index);
    }

    /**
     * 取消注册指定的活动
     * @param ac 要取消注册的活动
     */
    public <T extends Activity> void unregister(T ac) {
        cache.remove(ac);
    }

    /**
     * 获取指定活动里面注册的唯一键
     * @param ac 已注册的活动
     * @return 唯一键，未注册时返回空字符串
     */
    public <T extends Activity> String getViewIdentity(T ac) {
        return keyOf(ac);
    }

    public <T extends Activity> String keyOf(T ac) {

        // 检查参数
        if (null == ac || AppUtils.isMapEmpty(cache)) return "";

        CachedEntry entry = cache.get(ac);
        return null == entry ? "" : entry.getKey();
    }

    /**
     * 把缓存的视图放回它原来的容器
     * @param key 注册时生成的唯一键
     * @return 是否找到了容器和视图
     */
    public boolean restore(final String key) {

        // 检查参数
        if (TextUtils.isEmpty(key)) return false;

        CachedEntry cacheItem = find(key);
        if (null == cacheItem) return false;

        ViewGroup lastPar = cacheItem.getGroup();
        View lastV = cacheItem.getView();
        if (null == lastPar || null == lastV) return false;

        try {
            // Empties the original container, then empties the view's current parent, because
            // addView fails for a view that still has a parent. Every other child of both
            // containers is removed as well, not only this view.
            lastPar.removeAllViews();
            ViewParent voidPar = lastV.getParent();
            if (voidPar instanceof ViewGroup)
                ((ViewGroup) voidPar).removeAllViews();

            lastPar.addView(lastV);
        } catch (Exception ignored) {
            AppLogger.logError("ViewManager", "recover parent view error.");
        }

        return true;
    }

    /**
     * 通过唯一键查询出注册的实体
     * @param key 注册时生成的唯一键
     * @return 注册的实体，找不到时返回null
     */
    public CachedEntry find(final String key) {

        // 检查参数
        if (TextUtils.isEmpty(key)) return null;

        // 查询
        if (AppUtils.isMapEmpty(cache)) return null;

        // Scans the entries in registration order; if two entries share a key, the first one is
        // returned.
        Collection<CachedEntry> list = cache.values();
        for (CachedEntry item : list)
            if (TextUtils.equals(item.getKey(), key))
                return item;

        return null;
    }

    public boolean relocate(ViewGroup group, String identity) {

        // 检查参数
        if (null == group || TextUtils.isEmpty(identity))
            return false;

        CachedEntry cacheItem = find(identity);
        if (null == cacheItem) return false;

        ViewGroup lastGroup = cacheItem.getGroup();
        View lastV = cacheItem.getView();
        if (null == lastGroup || null == lastV) return false;

        try {
            // Clears the old container, the destination and the view's current parent, so
            // afterwards the destination holds only this view.
            lastGroup.removeAllViews();
            group.removeAllViews();
            ViewParent voidPar = lastV.getParent();
            if (voidPar instanceof ViewGroup)
                ((ViewGroup) voidPar).removeAllViews();

            group.addView(lastV);
        } catch (Exception ignored) {
            AppLogger.logError("ViewManager", "change parent view error.");
        }

        return true;
    }

    /**
     * One registration: the generated key, the original container and the view, all stored as
     * references.
     */
    public static class CachedEntry {
        public String key;
        public ViewGroup group;
        public View view;

        public String getKey() {
            return key;
        }

        public ViewGroup getGroup() {
            return group;
        }

        public View getView() {
            return view;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setGroup(ViewGroup group) {
            this.group = group;
        }

        public void setView(View view) {
            this.view = view;
        }
    }
}
