/*
 * Finishes the downloads of a custom brush's picture file and parameter file. The brush id is
 * removed from the model's pending ids, finished files are matched to the two requests by URL, and
 * their local paths are stored on the brush. The brush is then saved and the brush manager
 * reloaded. The detach check comes only after that, so the saved state remains even when the page
 * has closed, and the page is then told through onModelDownload.
 */
package app.model.design.callback;

import android.content.Context;
import android.text.TextUtils;

import app.db.DbAdapter;
import app.net.transfer.DownloadManager2.DownloadRequest;
import app.net.transfer.EmptyDownloadCallback;
import app.brush2.BrushManager;
import app.util.AppContext;
import app.util.AppUtils;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.openglnew.model.ModelDesignPageModel;

import java.util.List;

public class ModelDownloadCallback extends EmptyDownloadCallback {

    public final CustomBrushObj brush;
    public final DownloadRequest picItem;
    public final DownloadRequest paramItem;

    public final ModelDesignPageModel model;

    public ModelDownloadCallback(ModelDesignPageModel aty, CustomBrushObj bo, DownloadRequest pi, DownloadRequest paramItem) {
        model = aty;
        brush = bo;
        this.picItem = pi;
        this.paramItem = paramItem;
    }

    @Override
    public void onFinish(List<DownloadRequest> successlist) {
        ModelDesignPageModel.getCbIds(model).remove(brush.getCbid());

        // With no successful requests, the id is still cleared but nothing is saved or reported.
        if (AppUtils.isCollectionEmpty(successlist)) return;

        // Record the local paths of the finished picture and parameter downloads
        for (DownloadRequest item : successlist) {
            if (item == null) continue;

            if (!item.finished) continue;

            if (TextUtils.equals(item.url, picItem.url)) {
                brush.setPiclocal(item.name);
            } else if (TextUtils.equals(item.url, paramItem.url)) {
                brush.setParameterlocal(item.name);
            }
        }

        Context ctx = AppContext.getAppContext();
        DbAdapter.getInstance(ctx).saveCustomBrush(brush);
        BrushManager.getInstance(ctx).reload();

        if (ModelDesignPageModel.checkDetached(model)) return;
        ModelDesignPageModel.getCallback(model).onModelDownload(brush);
    }
}
