/*
 * Tints the plugin's mPickColor view with a colour captured at construction whenever run,
 * packaging that update as a Runnable.
 */
package app.draft.preview;

import com.lanberix.openglnew.drawutil.ColorPlugin;

public class ColorFilterRunnable implements Runnable {
    public final ColorPlugin plugin;
    public final int color;

    public ColorFilterRunnable(ColorPlugin plugin, int color) {
        this.plugin = plugin;
        this.color = color;
    }

    @Override
    public void run() {
        plugin.mPickColor.setColorFilter(color);
    }
}
