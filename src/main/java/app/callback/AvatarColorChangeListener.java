/*
 * Applies a color picked in the dialog to a CustomAvatar. It flags FrontView that the color
 * changed, stores the color in the shared PaintHistory, saves it, refreshes the used colors and
 * tints the pick button.
 */
package app.callback;

import com.lanberix.huabar.ui.CustomAvatar;
import com.lanberix.huabar.ui.FrontView;
import com.lanberix.openglnew.view.colorpick.ColorPickerDialog;

import app.brush.ColorPrefs;
import app.brush.PaintHistory;

public class AvatarColorChangeListener implements ColorPickerDialog.OnColorChangedListener {

    public final CustomAvatar avatar;

    public AvatarColorChangeListener(CustomAvatar avatar) {
        this.avatar = avatar;
    }

    @Override
    public void onColorChanged(int color) {
        FrontView.mIsChangeColor = true;
        PaintHistory.getInstance().color = color;
        // Saved as decimal text of the ARGB int; for example, opaque black becomes "-16777216".
        ColorPrefs.saveColor(avatar, "" + color);
        avatar.refreshUsedColor();
        avatar.mPickColor.setColorFilter(PaintHistory.getInstance().color);}
}
