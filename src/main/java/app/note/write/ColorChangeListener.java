/*
 * Applies a colour chosen in the picker: it flags the change in GLESSurfaceView's static state,
 * saves the colour, refreshes the activity's used colours and tints the picker icon.
 */
package app.note.write;

import app.brush.ColorPrefs;

import com.lanberix.openglnew.view.colorpick.ColorPickerDialog;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class ColorChangeListener implements ColorPickerDialog.OnColorChangedListener {

    public final NoteWriteActivity1 activity;

    public ColorChangeListener(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        GLESSurfaceView.isChangeColor = true;
        GLESSurfaceView.mOrignalColor = color;
        // The int is saved as decimal text, so opaque red 0xFFFF0000 is stored as "-65536".
        ColorPrefs.saveColor(activity.mContext, color +"");
        activity.refreshUsedColor();
        activity.mPickColor.setColorFilter(GLESSurfaceView.mOrignalColor);
    }
}
