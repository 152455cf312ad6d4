package app.draw;

import android.text.TextUtils;

import app.util.UiUtils;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.draft.model.DraftTable;

/**
 * Result of saving the draft record of a commissioned cloud draft. A new cloud address replaces
 * netUrl on the board and its draft; the user is told whether the record was saved.
 */
public class DraftSaveCallback implements ResultCallback {
    public final NewOpenglWriter.UiHandler handler;
    public final String netUrl;

    public DraftSaveCallback(NewOpenglWriter.UiHandler handler, String netUrl) {
        this.handler = handler;
        this.netUrl = netUrl;
    }

    @Override
    public void onSuccess(Object obj, String note) {
        final NewOpenglWriter writer = handler.activity;
        if (writer == null || writer.isDestroyed) {
            return;
        }
        if (obj instanceof DraftTable) {
            final String cloudUri = ((DraftTable) obj).getCloudDraftUri();
            if (!TextUtils.isEmpty(cloudUri) && !TextUtils.equals(cloudUri, netUrl)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        writer.mNetUrl = cloudUri;
                        writer.mDraft.setCloudDraftUri(cloudUri);
                    }
                });
            }
        }
        UiUtils.showShortToast("草稿已同步");
    }

    @Override
    public void onFailure(Object obj, String note) {
        NewOpenglWriter writer = handler.activity;
        if (writer == null || writer.isDestroyed) {
            return;
        }
        UiUtils.showShortToast("草稿同步失败");
    }
}
