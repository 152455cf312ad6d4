/*
 * Runnable that ends the canvas-clip flow. It always dismisses the activity's dialog first. It
 * then either shows a data error toast and leaves the activity open, or posts the clip layout's
 * canvas width and height as a Size on the event bus and finishes the activity.
 */
package app.brush.callback;

import app.apply.EventBusHelper;
import app.util.UiUtils;

import com.lanberix.huabar.new_version.main.draw.activity.CanvasClipActivity;
import com.lanberix.huabar.new_version.model.Size;

public class CanvasClipFinisher implements Runnable {

    public final CanvasClipActivity activity;
    public final int resultCode;

    public CanvasClipFinisher(CanvasClipActivity activity,
                              int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        activity.dismissDialog();
        // A result code of 88 takes the error branch. Any other value, such as 0 or -1, posts the
        // size and closes the screen.
        if (resultCode == 88) {
            UiUtils.showDataErrorToast();
        } else {
            // The size is read from the layout and posted before finish() is called.
            EventBusHelper.post(new Size(activity.mCanvasClipLayout.getCanvasWidth(),
                    activity.mCanvasClipLayout.getCanvasHeight()));
            activity.finish();
        }
    }
}
