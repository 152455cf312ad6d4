package com.lanberix.huabar;

import backend.BackendServer;

import com.facebook.soloader.SoLoader;

/**
 * The app's own Application under Robolectric: starts the back-end stand-in first (which sets the
 * server-address property before any request class reads it) and puts SoLoader in test mode, so
 * Fresco's native loader is not asked for libraries this host doesn't have.
 */
public class TestHuabaApplication extends HuabaApplication {

    @Override
    public void onCreate() {
        BackendServer.startShared();
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
