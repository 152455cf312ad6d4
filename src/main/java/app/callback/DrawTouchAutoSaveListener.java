/*
 * Touch listener for NoteWriteActivity that saves the draft automatically as the drawing grows. On
 * each finger lift outside colour-pick mode, it marks the activity as drawn but not saved. It then
 * compares paintView.currDUSize with preSaveDUsize and rate1 to decide whether to call saveDraft.
 * It returns false, so the touch is not consumed.
 */
package app.callback;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanberix.huabar.ui.FrontView;
import com.lanberix.huabar.ui.NoteWriteActivity;

public class DrawTouchAutoSaveListener implements View.OnTouchListener {

    public final NoteWriteActivity activity;

    public DrawTouchAutoSaveListener(NoteWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Log.i("NoteWriteActivity", "----------paintView.currDUSize:" + activity.paintView.currDUSize + ",rate1:" + activity.rate1);
            if (!FrontView.isPickColorMode) {
                activity.touchStatus = NoteWriteActivity.TOUCH_STATUS.DRAW_NO_SAVE;
                // When preSaveDUsize is 1 it is replaced by the current size, so that lift shows
                // zero growth and no percentage-based save.
                if (activity.preSaveDUsize == 1) {
                    activity.preSaveDUsize = activity.paintView.currDUSize;
                }
                // Large drawings are saved after growing more than 2% since the last save,
                // smaller ones each time they pass the next 1000-unit step.
                if (activity.paintView.currDUSize > 50 * 1024) {
                    // Example: with preSaveDUsize 60000, a size above 61200 (growth over 2%) saves
                    // and becomes the new baseline.
                    if ((double) (activity.paintView.currDUSize - activity.preSaveDUsize) * 1.0 / (double) activity.preSaveDUsize > 0.02) {
                        activity.preSaveDUsize = activity.paintView.currDUSize;
                        activity.saveDraft(activity.defaultPageName, 1);
                    }
                } else {
                    if (activity.paintView.currDUSize > activity.rate1 * 1000) {
                        // Example: with rate1 3, a size of 3450 passes 3000, saves and sets rate1
                        // to 4, so the next save needs more than 4000.
                        activity.rate1 = activity.paintView.currDUSize / 1000 + 1;
                        activity.saveDraft(activity.defaultPageName, 1);
                    }
                }
            }
        }
        return false;
    }
}
