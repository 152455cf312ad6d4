/*
 * Runnable that shows a toast warning that memory is short and the creation may leave a garbled
 * screen.
 */
package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;

import app.util.UiUtils;

public class OutOfMemoryToast implements Runnable {
    public final NewOpengl3DWriter writer;

    public OutOfMemoryToast(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        UiUtils.showToast("内存不足，创建失败可能花屏");
    }
}
