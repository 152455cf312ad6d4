package core.shared.app.im.kit;

import android.content.Context;

import com.lanberix.huabar.HuabaApplication;

/**
 * The application context the chat kit's helpers use.
 */
public class KitContext {

    public static Context getAppContext() {
        return HuabaApplication.getContext();
    }
}
