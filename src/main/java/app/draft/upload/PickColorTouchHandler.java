/*
 * Feeds single-finger touches on the 3D view to RenderLib's color picker, sending each position
 * with a phase code for down, move or up. The int casts truncate the coordinates to whole pixels,
 * so 12.8 becomes 12.
 */
package app.draft.upload;

import android.view.MotionEvent;

import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.draw3DMode.HBTexture3DView;

public class PickColorTouchHandler {
    public HBTexture3DView view;

    public PickColorTouchHandler(HBTexture3DView view) {
        this.view = view;
    }

    public void onTouch(MotionEvent event) {
        // getAction is not masked, so pointer-down and pointer-up actions of extra fingers match
        // no case and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDownPick(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onMovePick(event);
                break;
            case MotionEvent.ACTION_UP:
                onUpPick(event);
                break;

        }
    }

    // pick phase: 0 down, 2 move, 1 up
    public final void onDownPick(MotionEvent event) {
        RenderLib.pickColor3D((int) event.getX(), (int) event.getY(), 0);
    }

    public final void onMovePick(MotionEvent event) {
        RenderLib.pickColor3D((int) event.getX(), (int) event.getY(), 2);
    }

    public final void onUpPick(MotionEvent event) {
        RenderLib.pickColor3D((int) event.getX(), (int) event.getY(), 1);
    }
}
