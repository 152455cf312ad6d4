/*
 * Runnable that shows a toast saying memory is sufficient and the creation succeeded.
 */
package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;

import app.util.UiUtils;

public class MemorySufficientToast implements Runnable {
    public final NewOpengl3DWriter writer;

    public MemorySufficientToast(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        UiUtils.showToast("内存充足，创建成功");
    }
}
