/*
 * Builds the brush size and alpha sliders when posted by LayoutReadyListener. For each, it looks
 * up the RelativeLayout container, creates a MyBar bound to that container, stores both on the
 * activity and adds the bar to the layout.
 */
package app.note.write;

import android.widget.RelativeLayout;

import com.lanberix.huabar.R;
import com.lanberix.opengl.surfaceview.MyBar;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class SeekBarLayoutTask implements Runnable {
    public final LayoutReadyListener listener;

    public SeekBarLayoutTask(LayoutReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NoteWriteActivity1 activity = listener.activity;
        activity.size_layout = (RelativeLayout) activity.findViewById(R.id.size_layout);
        activity.mSizeBar = new MyBar(activity.mContext, 4, R.drawable.seekbar_thumb_s, 0, activity.size_layout);
        // Each bar is added to the same layout that was passed into its constructor.
        activity.size_layout.addView(activity.mSizeBar);
        //alpha
        activity.alpha_layout = (RelativeLayout) activity.findViewById(R.id.alpha_layout);
        // Created like the size bar, but with 255 and 1 instead of 4 and 0.
        activity.mAlphaBar = new MyBar(activity.mContext, 255, R.drawable.seekbar_thumb_o, 1, activity.alpha_layout);
        activity.alpha_layout.addView(activity.mAlphaBar);
    }
}
