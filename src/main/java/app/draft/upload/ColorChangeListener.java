/*
 * Forwards each color chosen in the picker dialog to the 3D color plugin, either as the pen color
 * or as the background layer color.
 */
package app.draft.upload;

import com.lanberix.openglnew.draw3DMode.ColorPlugin3D;
import com.lanberix.openglnew.view.colorpick.ColorPickerDialog;

public class ColorChangeListener implements ColorPickerDialog.OnColorChangedListener {

    public final ColorPlugin3D plugin;
    /**
     * Fixed at construction, so one listener instance always sets the same one of the two colors.
     */
    public final boolean penColorMode;

    public ColorChangeListener(ColorPlugin3D plugin, boolean penColorMode) {
        this.plugin = plugin;
        this.penColorMode = penColorMode;
    }

    @Override
    public void onColorChanged(int color) {
        if (penColorMode) {
            plugin.setPenColor(color);
        } else {
            plugin.setBackgroundLayerColor(color);
        }
    }
}
