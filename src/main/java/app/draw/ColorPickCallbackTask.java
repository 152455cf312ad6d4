package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;

/**
 * The 3D board's counterpart of ColorPickTask: action 0 begins a pick, 1 ends it (applying the
 * colour) and 2 reports a pick in progress; other values and a missing colour plugin do nothing.
 */
public class ColorPickCallbackTask implements Runnable {

    public final NewOpengl3DWriter writer;
    public final int action;
    public final int pickX;
    public final int pickY;
    public final int color;

    public ColorPickCallbackTask(NewOpengl3DWriter writer, int action, int x, int y, int color) {
        this.writer = writer;
        this.action = action;
        this.pickX = x;
        this.pickY = y;
        this.color = color;
    }

    public void run() {
        if (writer.mColorPlugin == null) {
            return;
        }
        switch (action) {
            case 0:
                writer.mColorPlugin.onGetColorBegin(pickX, pickY, color);
                break;
            case 1:
                writer.mColorPlugin.onGetColorEnd(pickX, pickY, color);
                break;
            case 2:
                writer.mColorPlugin.onGetColor(pickX, pickY, color);
                break;
            default:
                break;
        }
    }
}
