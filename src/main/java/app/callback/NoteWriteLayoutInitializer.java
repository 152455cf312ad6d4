/*
 * Adds two MyBar controls to the editor. One is seeded with the PaintHistory line width and mode 0
 * in size_layout; the other is seeded with its opacity and mode 1 in alpha_layout.
 */
package app.callback;

import android.widget.RelativeLayout;

import app.brush.PaintHistory;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.NoteWriteActivity;
import com.lanberix.huabar.view.MyBar;

/**
 * 初始化大小和透明度的参数布局
 */
public class NoteWriteLayoutInitializer implements Runnable {
	public final NoteWriteActivity activity;

	public NoteWriteLayoutInitializer(NoteWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// findViewById returns null until a layout with these ids is attached, so this must run
		// after the content view is set.
		activity.size_layout = (RelativeLayout) activity.findViewById(R.id.size_layout);
		MyBar bar = new MyBar(activity.mContext, PaintHistory.getInstance().lineWidth, R.drawable.seekbar_thumb_s, 0, activity.size_layout);
		activity.size_layout.addView(bar);
		activity.alpha_layout = (RelativeLayout) activity.findViewById(R.id.alpha_layout);
		// Only the opacity bar is stored on the activity; the size bar can be reached only through
		// size_layout.
		activity.mAlphaBar = new MyBar(activity.mContext, PaintHistory.getInstance().opacity, R.drawable.seekbar_thumb_o, 1,
				activity.alpha_layout);
		activity.alpha_layout.addView(activity.mAlphaBar);
	}
}
