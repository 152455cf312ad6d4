/*
 * Runnable that sends one step of a color pick at point (x, y, z) to the writer's color plugin,
 * chosen by an action code. The end step also reapplies the pen alpha from the current paint
 * settings and moves the alpha bar to match. Nothing happens when the plugin is null.
 */
package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

public class ColorPickTask implements Runnable {

    public final NewOpenglWriter writer;
    /**
     * Action 0 calls the begin step, 1 the end step and 2 a single get; any other value does
     * nothing.
     */
    public final int action;
    public final int pickX;
    public final int pickY;
    public final int pickZ;

    public ColorPickTask(NewOpenglWriter writer, int action, int x, int y, int z) {
        this.writer = writer;
        this.action = action;
        pickX = x;
        pickY = y;
        pickZ = z;
    }

    public void run() {
        switch (action) {
            case 0:
                if (writer.mColorPlugin != null)
                    writer.mColorPlugin.onGetColorBegin(pickX, pickY, pickZ);
                break;
            case 1:
                if (writer.mColorPlugin != null) {
                    writer.mColorPlugin.onGetColorEnd(pickX, pickY, pickZ);
                    // Pen alpha is reapplied only when toolsMode is not 3. Modes above 27, and
                    // mode 6, pass their own number as a string with 28 as the mode, so mode 30
                    // gives ("30", 28, alpha). Any other mode, such as 5, gives ("0", 5, alpha).
                    if (writer.toolsMode != 3) {
                        if (CurrentPaintInfo.get().getPaintMode() > 27)
                            RenderLib.setPenAlpha(String.valueOf(CurrentPaintInfo.get().getPaintMode()), 28, CurrentPaintInfo.get().getAlphaFloat());
                        else if (CurrentPaintInfo.get().getPaintMode() == 6)
                            RenderLib.setPenAlpha(String.valueOf(CurrentPaintInfo.get().getPaintMode()), 28, CurrentPaintInfo.get().getAlphaFloat());
                        else
                            RenderLib.setPenAlpha("0", CurrentPaintInfo.get().getPaintMode(), CurrentPaintInfo.get().getAlphaFloat());
                        if (writer.mAlphaBar != null)
                            writer.mAlphaBar.setAlphaPos(CurrentPaintInfo.get().getAlpha());
                    }
                }
                break;
            case 2:
                if (writer.mColorPlugin != null)
                    writer.mColorPlugin.onGetColor(pickX, pickY, pickZ);
                break;
        }
    }
}
