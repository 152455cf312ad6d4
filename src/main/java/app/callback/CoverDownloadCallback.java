/*
 * Handles the result of a cover download started from the cover store adapter. Both outcomes clear
 * the activity bean's free flag and show a toast. A success also broadcasts a media scanner
 * request for the saved file path.
 */
package app.callback;

import android.content.Intent;
import android.net.Uri;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.CoverStoreActivity;

import java.io.File;

public class CoverDownloadCallback implements ResultCallback {
    public final CoverStoreActivity.CoverStoreAdapter adapter;

    public CoverDownloadCallback(CoverStoreActivity.CoverStoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailure(Object tag, String instanceTag) {
        // Results can arrive after the activity is gone; returning early avoids touching its bean
        // and showing toasts for a closed screen.
        if (adapter.activity.isDestroyed) {
            return;
        }
        adapter.activity.mBean.setFree(false);
        UiUtils.showShortToastRes(R.string.download_failed);
    }

    @Override
    public void onSuccess(Object tag, String filePath) {
        if (adapter.activity.isDestroyed) {
            return;
        }
        adapter.activity.mBean.setFree(false);
        UiUtils.showShortToastRes(R.string.download_success);
        AppUtils.sendGlobalBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
    }
}
