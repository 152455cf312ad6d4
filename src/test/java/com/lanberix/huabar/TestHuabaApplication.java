package com.lanberix.huabar;

import android.support.v4.content.LocalBroadcastManager;

import app.dialog.adapter.SequenceCache;

import backend.BackendServer;

import com.facebook.soloader.SoLoader;
import com.lanberix.huabar.new_version.main.home.fragment.HomePageFragment;

import java.lang.reflect.Field;

/**
 * The app's own Application under Robolectric: starts the back-end stand-in first (which sets the
 * server-address property before any request class reads it) and puts SoLoader in test mode, so
 * Fresco's native loader is not asked for libraries this host doesn't have. The app's crash
 * handler ends the process on an uncaught exception; here such an exception is printed instead,
 * so that one test's background failure shows in its log rather than killing the test JVM.
 */
public class TestHuabaApplication extends HuabaApplication {

    @Override
    public void onCreate() {
        BackendServer.startShared();
        SoLoader.setInTestMode();
        // CustomToast skips a text still in SequenceCache, which drops it when the toast's view leaves the
        // window; Robolectric never attaches toast views, so each test starts with no texts held.
        SequenceCache.getInstance().cache.evictAll();
        // The home tiles' logos are a static list filled once a process: each test starts as a new process.
        HomePageFragment.sHomeLogoList.clear();
        // The support library's LocalBroadcastManager is a plain static singleton that Robolectric does not
        // reset, and activities of earlier tests are never destroyed: start each test with a new one.
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in " + thread.getName() + ":");
            e.printStackTrace();
        });
    }
}
