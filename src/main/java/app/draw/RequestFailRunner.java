/*
 * Handles a failed request on the writer: it hides progress, shows a failure toast, and ends the
 * screen when savePictureFunc is 3.
 */
package app.draw;

import com.lanberix.huabar.R;

import app.util.UiUtils;

public class RequestFailRunner implements Runnable {
    public final WriterResultCallback writerHolder;

    public RequestFailRunner(WriterResultCallback writerHolder) {
        this.writerHolder = writerHolder;
    }

    @Override
    public void run() {
        writerHolder.writer.dismissProgressDialog();
        UiUtils.showShortToastRes(R.string.req_fail);
        if (writerHolder.writer.savePictureFunc == 3) {
            writerHolder.writer.finish();
        }
    }
}
