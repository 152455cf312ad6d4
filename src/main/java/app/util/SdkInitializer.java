/*
 * Initializes three third-party SDKs at most once per process, in this order: Umeng analytics and
 * push, the TBS X5 browser core, and the GDT ad SDK. initSdks picks an application context. Each
 * init method then checks a shared static map of initialized keys, returns early when its key is
 * already marked, and marks the key after its work. shouldInitSdks gates the real initialization;
 * without it, Umeng is only pre-initialized.
 */
package app.util;

import android.content.Context;

import com.lanberix.huabar.HuabaApplication;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import java.util.HashMap;

/**
 * 负责将应用中使用到的第三方SDK做统一的初始化
 */

public class SdkInitializer {
    //已初始化的SDK名称
    public static HashMap<String, Boolean> initializedSdks = new HashMap<>(4);
    //SDK枚举
    public final String tbsKey = "tbs";
    /**
     * The keys are instance fields but the map is static, so marks made through one SdkInitializer
     * are seen by every other.
     */
    public final String gdtKey = "gdt";
    public final String umengKey = "umeng";

    public void initSdks(Context context, boolean shouldInitSdks) {
        Context appContext;
        // A null context falls back to the application's static context, so callers may pass null.
        if (context == null) appContext = HuabaApplication.getContext();
        else appContext = context.getApplicationContext();
        //友盟
        initUmeng(appContext, shouldInitSdks);
        //腾讯浏览服务
        initTbs(appContext, shouldInitSdks);
        //广点通回传sdk
        initGdt(appContext, shouldInitSdks);
    }

    //广点通回调SDK
    public final void initGdt(Context context, boolean shouldInitSdks) {
        if (isInitialized(gdtKey)) return;
        if (!shouldInitSdks) return;
        GDTAdSdk.init(context, "YOUR_GDT_APP_ID");
        markInitialized(gdtKey);
    }

    //初始化TBS
    public final void initTbs(Context context, boolean shouldInitSdks) {
        if (isInitialized(tbsKey)) return;
        if (!shouldInitSdks) return;
        boolean canLoadSdk = QbSdk.canLoadX5(context);
        if (canLoadSdk) {
            QbSdk.initX5Environment(context, null);
        }
        // The key is marked even when canLoadX5 is false, so a device that cannot load X5 is not
        // checked again in this process.
        markInitialized(tbsKey);
    }

    //友盟推送
    public final void initUmeng(Context context, boolean shouldInitSdks) {
        if (isInitialized(umengKey)) return; //如果已初始化不重复再初始化
        boolean needRelogin = SettingsPrefs.getBooleanPref("key_need_relogin", false);
        if (shouldInitSdks && !needRelogin) {
            UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
            registerPush(context);
            markInitialized(umengKey);
        } else {
            // Pre-init does not mark the key. A later call with shouldInitSdks true and no pending
            // relogin therefore still runs the full init.
            UMConfigure.preInit(context, null, null);
        }
    }

    /**
     * 标记一个SDK被初始化过了
     *
     * @param sdkKey 键
     */
    public final void markInitialized(String sdkKey) {
        if (initializedSdks == null) return;
        initializedSdks.put(sdkKey, true);
    }

    /**
     * 友盟推送设置
     */
    public final void registerPush(Context context) {
        PushAgent agent = PushAgent.getInstance(context);
        agent.register(new PushRegisterCallback(this));

        //创建自定义消息处理器
        CustomPushHandler customPushHandler = new CustomPushHandler(this);
        agent.setMessageHandler(customPushHandler);
        //可以自定义用户点击通知后的处理行为
        agent.setNotificationClickHandler(new PushClickHandler(this));
    }

    /**
     * 检查一个SDK是否已经被初始化过了
     *
     * @return true--已经被初始化过;false没有被初始化过
     */
    public final boolean isInitialized(String sdkKey) {
        // An empty map answers false before any lookup.
        if (AppUtils.isMapEmpty(initializedSdks)) return false;
        Boolean result = initializedSdks.get(sdkKey);
        if (result == null) return false;
        return result;
    }
}
