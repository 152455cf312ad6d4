/*
 * Loads the user's avatar from the URL saved under "user_url" and puts it in the avatar view,
 * doing nothing once the activity is destroyed.
 */
package app.ui.callbacks;

import android.graphics.Bitmap;

import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util2.ImageSetCallback;

import com.lanberix.huabar.new_version.main.me.activity.ModifyUserInfoActivity;

public class AvatarLoadRunnable implements Runnable {
    public final ModifyUserInfoActivity host;

    public AvatarLoadRunnable(ModifyUserInfoActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.isDestroyed) return;
        Bitmap b = ImageUtils.loadBitmap(SettingsPrefs.getStringPref("user_url", ""), new ImageSetCallback(host.mImageAvatar));
        // Only a usable bitmap returned directly is set here.
        if (!ImageUtils.isBitmapUnusable(b))
            host.mImageAvatar.setImageBitmap(b);
    }
}
