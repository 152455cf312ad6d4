// Stand-in for the Taobao device-id (dp) SDK's app list manager: keeps the last app list in memory, uploads nothing.
package com.taobao.dp.init;

public class AppListManager {

    private static AppListInfo sLatest;

    public static class AppListInfo {
        public final String version;
        public final String appList;

        public AppListInfo(String version, String appList) {
            this.version = version;
            this.appList = appList;
        }
    }

    public static synchronized void updateAppList(AppListInfo info, String appKey, String appVersion,
            String host, String channel) {
        sLatest = info;
    }

    public static synchronized AppListInfo getLatest() {
        return sLatest;
    }
}
