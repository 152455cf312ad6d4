/*
 * Result handler for saving a commissioned work. Failure shows a retry toast. Success sends a
 * media-scan broadcast for the saved file when msg holds a non-blank path, then shows a fixed
 * confirmation toast.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.DownloadUtil;

import java.io.File;

import app.util2.AppHelper;

public class SaveCommissionCallback implements ResultCallback {
    public final DownloadUtil util;

    public SaveCommissionCallback(DownloadUtil util) {
        this.util = util;
    }

    @Override
    public void onFailure(Object object, String msg) {
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object object, String msg) {
        // msg carries the saved file path. A blank path skips the scan broadcast, but the
        // confirmation toast is still shown.
        if (!AppHelper.isBlank(msg)) {
            Context context = HuabaApplication.getContext();
            Intent scan = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(msg)));
            context.sendBroadcast(scan);
        }
        UiUtils.showToast("此约稿作品已保存在您的手机相册!");
    }
}
