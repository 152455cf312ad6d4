/*
 * Runs the activity's one-time setup on the first global layout. It unregisters itself, starts the
 * bitmap service, and initialises data, views and note info. It also schedules the size and alpha
 * bars 500 ms later through SeekBarLayoutTask.
 */
package app.note.write;

import android.view.ViewTreeObserver;

import com.lanberix.opengl.surfaceview.NoteWriteActivity1;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NoteWriteActivity1 activity;

    public LayoutReadyListener(NoteWriteActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // 移除onGlobalLayout注册，避免重复注册
        activity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.startBitmapHandleService();
        activity.initData(); //初始化数据
        activity.initView();
        // 获取控件
        activity.getView();
        // The post runs only after this callback returns, so initNoteInfo below runs before the
        // bars are built.
        activity.handler.postDelayed(new SeekBarLayoutTask(this), 500);
        activity.initNoteInfo();
    }
}
