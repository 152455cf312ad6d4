/*
 * Applies a colour chosen in ColorPickerDialog. It sets FrontView's static change flag and stores
 * the colour in the shared PaintHistory and in ColorPrefs. It then refreshes the activity's used
 * colours and tints mPickColor with PaintHistory's colour.
 */
package app.callback;

import app.brush.ColorPrefs;
import app.brush.PaintHistory;

import com.lanberix.huabar.ui.FrontView;
import com.lanberix.huabar.ui.NoteWriteActivity;
import com.lanberix.openglnew.view.colorpick.ColorPickerDialog;

public class PenColorChangedListener implements ColorPickerDialog.OnColorChangedListener {

    public final NoteWriteActivity activity;

    public PenColorChangedListener(NoteWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        FrontView.mIsChangeColor = true;
        PaintHistory.getInstance().color = color;
        // The colour is saved as a signed decimal string; for example, opaque red 0xFFFF0000
        // becomes "-65536".
        ColorPrefs.saveColor(activity.mContext, "" + color);
        activity.refreshUsedColor();
        activity.mPickColor.setColorFilter(PaintHistory.getInstance().color);
    }
}
