/*
 * Runnable that shows a fixed text toast through UiUtils.showToast when run.
 */
package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;

import app.util.UiUtils;

public class StorageFullTask implements Runnable {

    public final NewOpengl3DWriter writer;

    public StorageFullTask(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    public void run() {
        UiUtils.showToast("手机存储空间不足");
    }
}
