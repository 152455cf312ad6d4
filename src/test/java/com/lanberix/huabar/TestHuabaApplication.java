package com.lanberix.huabar;

import backend.BackendServer;

import com.facebook.soloader.SoLoader;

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
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in " + thread.getName() + ":");
            e.printStackTrace();
        });
    }
}
