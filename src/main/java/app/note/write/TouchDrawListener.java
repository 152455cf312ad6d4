/*
 * Touch listener on the drawing surface: when a finger lifts outside colour-pick mode, it sets
 * touchStatus to DRAW_NO_SAVE and saves a draft at each multiple of thirty strokes.
 */
package app.note.write;

import android.view.MotionEvent;
import android.view.View;

import app.draw.path.DrawPathManager;

import com.lanberix.opengl.surfaceview.GLESSurfaceView;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class TouchDrawListener implements View.OnTouchListener{
    public final NoteWriteActivity1 activity;

    public TouchDrawListener(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_UP && (!GLESSurfaceView.isPickColorMode)){
            activity.touchStatus = NoteWriteActivity1.TOUCH_STATUS.DRAW_NO_SAVE;//抬手时修改手绘状态
            // Save a draft every 30 paths
            if(DrawPathManager.getInstance().getPathCount() >= 30
                    && DrawPathManager.getInstance().getPathCount()%30 == 0){
                // Counts of 30, 60 and 90 trigger a save; 0 does not, because of the >= 30 test,
                // and neither does 45.
                activity.saveDraft(activity.defaultPageName, 1);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }
}
