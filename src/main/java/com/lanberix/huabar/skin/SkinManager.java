package com.lanberix.huabar.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.lanberix.huabar.skin.listener.ILoaderListener;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The app's skins: a skin is a resource package (e.g. the night mode skin) whose colours and
 * drawables replace the app's ones of the same name. The loaded skin's path is kept in the
 * preferences and loaded again at the next start; without a skin the app's own resources are
 * used.
 */
public class SkinManager {

    private static final String KEY_SKIN_PATH = "skin_custom_path";

    private static SkinManager instance;

    private Context context;
    private Resources skinResources;
    private String skinPackageName;
    private String skinPath;

    public static synchronized SkinManager getInstance() {
        if (instance == null)
            instance = new SkinManager();
        return instance;
    }

    private SkinManager() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private Context context() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context)
                    context = ((Context) app).getApplicationContext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** Loads the skin kept from the last time, if any. */
    public void load() {
        String path = prefs().getString(KEY_SKIN_PATH, "");
        if (path != null && path.length() > 0)
            load(path, null);
    }

    /** Loads the skin package at the path in the background and applies it. */
    public void load(String path, final ILoaderListener listener) {
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                if (listener != null)
                    listener.onStart();
            }

            @Override
            protected Boolean doInBackground(String... params) {
                return loadPackage(params[0]);
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (listener == null)
                    return;
                if (ok)
                    listener.onSuccess();
                else
                    listener.onFailed();
            }
        }.execute(path);
    }

    public void loadSkin(String path, ILoaderListener listener) {
        load(path, listener);
    }

    public void applySkin(String path, ILoaderListener listener) {
        load(path, listener);
    }

    private synchronized boolean loadPackage(String path) {
        try {
            File file = new File(path);
            if (!file.isFile())
                return false;
            Context ctx = context();
            PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (info == null)
                return false;
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = assets.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assets, path);
            Resources base = ctx.getResources();
            skinResources = new Resources(assets, base.getDisplayMetrics(), base.getConfiguration());
            skinPackageName = info.packageName;
            skinPath = path;
            prefs().edit().putString(KEY_SKIN_PATH, path).commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Whether a skin is in use. */
    public boolean isExternalSkin() {
        return skinResources != null && skinPath != null;
    }

    public boolean isSkinEnabled() {
        return isExternalSkin();
    }

    /** Goes back to the app's own resources and forgets the skin. */
    public synchronized void restoreDefaultTheme() {
        skinResources = null;
        skinPackageName = null;
        skinPath = null;
        prefs().edit().putString(KEY_SKIN_PATH, "").commit();
    }

    public void restoreDefaultSkin() {
        restoreDefaultTheme();
    }

    public void resetSkin() {
        restoreDefaultTheme();
    }

    /**
     * Applies the stored skin choice again: the default skin ("skin_using" "FFFFFF" or blank)
     * drops a loaded skin.
     */
    public void notifySkinChanged() {
        String using = prefs().getString("skin_using", "FFFFFF");
        if (using == null || using.length() == 0 || "FFFFFF".equalsIgnoreCase(using))
            restoreDefaultTheme();
    }

    /** The skin's resources while a skin is in use, else the app's. */
    public Resources getResources() {
        return isExternalSkin() ? skinResources : context().getResources();
    }

    private int skinId(int resId) {
        if (!isExternalSkin())
            return 0;
        try {
            Resources own = context().getResources();
            return skinResources.getIdentifier(own.getResourceEntryName(resId), own.getResourceTypeName(resId),
                    skinPackageName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    /** The colour of the resource, taken from the skin when it has one of that name. */
    @SuppressWarnings("deprecation")
    public int getColor(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            try {
                return skinResources.getColor(id);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return context().getResources().getColor(resId);
    }

    /** The drawable of the resource, taken from the skin when it has one of that name. */
    @SuppressWarnings("deprecation")
    public Drawable getDrawable(int resId) {
        int id = skinId(resId);
        if (id != 0) {
            try {
                return skinResources.getDrawable(id);
            } catch (Resources.NotFoundException ignored) {
            }
        }
        return context().getResources().getDrawable(resId);
    }

    public Drawable getSkinDrawable(int resId) {
        return getDrawable(resId);
    }
}
