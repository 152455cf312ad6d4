/*
 * Runnable that, when run, tints the plugin's mPickColor image with the color it was built with.
 */
package app.draft.upload;

import com.lanberix.openglnew.draw3DMode.ColorPlugin3D;

public class PickColorTask implements Runnable {

    public final ColorPlugin3D plugin;
    public final int color;

    public PickColorTask(ColorPlugin3D plugin, int color) {
        this.plugin = plugin;
        this.color = color;
    }

    @Override
    public void run() {
        plugin.mPickColor.setColorFilter(color);
    }
}
