/*
 * Routes each colour chosen in the picker dialog to the shared ColorPlugin, as the pen colour or
 * the background layer colour depending on the mode fixed at construction.
 */
package app.draft.preview;

import com.lanberix.openglnew.drawutil.ColorPlugin;
import com.lanberix.openglnew.view.colorpick.ColorPickerDialog;

public class ColorChangedListener implements ColorPickerDialog.OnColorChangedListener {
    public final ColorPlugin plugin;
    public final boolean penMode;

    public ColorChangedListener(ColorPlugin plugin, boolean penMode) {
        this.plugin = plugin;
        this.penMode = penMode;
    }

    @Override
    public void onColorChanged(int color) {
        if (penMode) {
            plugin.setPenColor(color);
        } else {
            plugin.setBackgroundLayerColor(color);
        }
    }
}
