package app.common.core.data;

import android.content.Context;

import com.lanberix.huabar.HuabaApplication;

/**
 * The running application's environment: its context.
 */
public class AppEnvironment {
    private static final AppEnvironment INSTANCE = new AppEnvironment();

    private AppEnvironment() {
    }

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    /** The application context; null before the application has started. */
    public Context getContext() {
        return HuabaApplication.getContext();
    }
}
