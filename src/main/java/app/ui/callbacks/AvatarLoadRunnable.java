package app.ui.callbacks;

import android.graphics.Bitmap;

import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util2.ImageSetCallback;

import com.lanberix.huabar.new_version.main.me.activity.ModifyUserInfoActivity$1;

public class AvatarLoadRunnable implements Runnable {
    public final ModifyUserInfoActivity$1 host;

    public AvatarLoadRunnable(ModifyUserInfoActivity$1 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The load is skipped once the host activity is destroyed.
        if (host.this$0.isDestroyed) return;
        Bitmap b = ImageUtils.loadBitmap(SettingsPrefs.getStringPref("user_url", ""), new ImageSetCallback(host.this$0.mImageAvatar));
        // A returned bitmap is applied right away only when isBitmapUnusable reports it as usable.
        if (!ImageUtils.isBitmapUnusable(b))
            host.this$0.mImageAvatar.setImageBitmap(b);
    }
}
