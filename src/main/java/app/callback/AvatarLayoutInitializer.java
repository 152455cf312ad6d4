/*
 * Runnable that builds the CustomAvatar's two slider bars. It finds the size and alpha containers
 * in the avatar's layout and creates a MyBar for each, seeded from PaintHistory's current line
 * width and opacity. Each bar is then added to its container.
 */
package app.callback;

import android.widget.RelativeLayout;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.CustomAvatar;
import com.lanberix.huabar.view.MyBar;

import app.brush.PaintHistory;

public class AvatarLayoutInitializer implements Runnable {

    public final CustomAvatar avatar;

    public AvatarLayoutInitializer(CustomAvatar avatar) {
        this.avatar = avatar;
    }

    @Override
    public void run() {
        avatar.size_layout = (RelativeLayout) avatar.findViewById(R.id.size_layout);
        MyBar sizeBar = new MyBar(avatar, PaintHistory.getInstance().lineWidth, R.drawable.seekbar_thumb_s, 0,
                avatar.size_layout);
        avatar.size_layout.addView(sizeBar);

        avatar.alpha_layout = (RelativeLayout) avatar.findViewById(R.id.alpha_layout);
        // Only the alpha bar is kept on the avatar as mAlphaBar; the size bar is held only by its
        // container.
        avatar.mAlphaBar = new MyBar(avatar, PaintHistory.getInstance().opacity,
                R.drawable.seekbar_thumb_o, 1, avatar.alpha_layout);
        avatar.alpha_layout.addView(avatar.mAlphaBar);
    }
}
