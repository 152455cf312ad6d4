// Stand-in for OnekeyShare (ShareSDK's share UI): show() shows no editor; it builds the share params, lets the customiser
// adjust them and hands them to the chosen platform stand-in, which reports the result to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private boolean silent;
    private boolean ssoDisabled;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public String getText() {
        return params.getText();
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setComment(String comment) {
        params.setComment(comment);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    /**
     * OnekeyShare shows a platform list when none is chosen and an editor unless silent; here a
     * missing or unknown platform makes show do nothing, silent is ignored, and the error reaches
     * the callback before show returns.
     */
    public void show(Context context) {
        Platform p = platform == null ? null : ShareSDK.getPlatform(platform);
        if (p == null) {
            return;
        }
        if (customizeCallback != null) {
            customizeCallback.onShare(p, params);
        }
        p.SSOSetting(ssoDisabled);
        p.setPlatformActionListener(callback);
        p.share(params);
    }
}
