// Stand-in for the Alibaba OpenIM (mobileim) SDK: makes contact objects.
package com.alibaba.mobileim.contact;

public class YWContactFactory {

    public static IYWContact createAPPContact(String userId, String appKey) {
        return new SimpleContact(userId, appKey, null, null);
    }

    /** A plain contact value. */
    static class SimpleContact implements IYWDBContact {
        private final String userId;
        private final String appKey;
        private String showName;
        private final String avatarPath;

        SimpleContact(String userId, String appKey, String showName, String avatarPath) {
            this.userId = userId;
            this.appKey = appKey;
            this.showName = showName;
            this.avatarPath = avatarPath;
        }

        @Override
        public String getUserId() {
            return userId;
        }

        @Override
        public String getAppKey() {
            return appKey;
        }

        @Override
        public String getShowName() {
            return showName;
        }

        void setShowName(String showName) {
            this.showName = showName;
        }

        @Override
        public String getAvatarPath() {
            return avatarPath;
        }
    }
}
