// Stand-in for the ShareSDK (MobTech) Platform: no platform client or sign-in service exists here, so every share and
// user request is reported to the listener as an error, and no account is ever authorised.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private ShareParams lastShare;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /**
     * The flag is stored but never read, so it changes nothing, whereas in ShareSDK true makes
     * authorisation skip the platform's app.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    /** The platform's app is never installed here. */
    public boolean isClientValid() {
        return false;
    }

    /**
     * The cookie flag is ignored and only the in-memory account map is cleared, whereas ShareSDK
     * also drops web login cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /** The content of the last share handed to this platform (kept; nothing leaves the device). */
    public ShareParams getLastShare() {
        return lastShare;
    }

    public void share(ShareParams params) {
        lastShare = params;
        fail(ACTION_SHARE, getName() + " sharing is not available");
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR, getName() + " sign-in is not available");
    }

    /**
     * The listener runs synchronously, before share or showUser returns; ShareSDK reports results
     * asynchronously.
     */
    private void fail(int action, String reason) {
        PlatformActionListener l = listener;
        if (l != null) {
            l.onError(this, action, new IllegalStateException(reason));
        }
    }

    /** The content of one share. */
    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public ShareParams() {
        }

        public HashMap<String, Object> toMap() {
            return params;
        }

        private String getString(String key) {
            Object v = params.get(key);
            return v == null ? null : String.valueOf(v);
        }

        public String getText() {
            return getString("text");
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public String getTitle() {
            return getString("title");
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setComment(String comment) {
            params.put("comment", comment);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setWxUserName(String userName) {
            params.put("wxUserName", userName);
        }

        public void setWxPath(String path) {
            params.put("wxPath", path);
        }

        public void setWxMiniProgramType(int type) {
            params.put("wxMiniProgramType", type);
        }
    }
}
