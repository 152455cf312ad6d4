/*
 * Forwards QbSdk TbsListener events to a TbsResultCallback. initX5 allows downloads without Wi-Fi,
 * registers this object as the listener and starts X5 initialisation with the app context. From
 * then on, download progress, download finish and install finish reach the callback until
 * clearCallback sets it to null.
 */
package app.tbs;

import app.util.AppLogger;
import app.util.UiUtils;

import com.lanberix.huabar.new_version.view.tbs.TbsResultCallback;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

public class TbsListenerHandler implements TbsListener {
    public TbsResultCallback callback;

    public TbsListenerHandler(TbsResultCallback callback) {
        this.callback = callback;
    }

    public void initX5() {
        QbSdk.setDownloadWithoutWifi(true);
        // The listener is registered before initialisation starts, so this instance is in place
        // when initX5Environment runs.
        QbSdk.setTbsListener(this);
        QbSdk.initX5Environment(UiUtils.getAppContext(), null);
    }

    public void clearCallback() {
        callback = null;
    }

    @Override
    public void onDownloadFinish(int code) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if clearCallback runs in between. The finish code is ignored and 100 is
        // reported.
        TbsResultCallback callback = this.callback;
        if (callback != null) {
            callback.onProgress(100);
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        AppLogger.logError("KEY_LOCATION_COMMENT_ID", "onDownloadProgress: " + progress);
        TbsResultCallback callback = this.callback;
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    @Override
    public void onInstallFinish(int code) {
        TbsResultCallback callback = this.callback;
        if (callback != null) {
            // The install result code is ignored; onInitFinished is called whatever it is.
            callback.onInitFinished();
        }
    }
}
