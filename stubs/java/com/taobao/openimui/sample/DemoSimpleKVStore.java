// Stand-in for the OpenIM UI sample's small key-value store: keeps the "sound on new message" switch in SharedPreferences (1 = on, the default).
package com.taobao.openimui.sample;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mobileim.channel.IMChannel;

public class DemoSimpleKVStore {

    private static final String PREFS = "openim_demo_kv";
    private static final String KEY_NEED_SOUND = "need_sound";
    private static int sNeedSound = -1;

    private static SharedPreferences prefs() {
        Context app = IMChannel.getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getNeedSound() {
        if (sNeedSound < 0) {
            SharedPreferences p = prefs();
            sNeedSound = p == null ? 1 : p.getInt(KEY_NEED_SOUND, 1);
        }
        return sNeedSound;
    }

    public static void setNeedSound(int needSound) {
        sNeedSound = needSound;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(KEY_NEED_SOUND, needSound).apply();
        }
    }
}
