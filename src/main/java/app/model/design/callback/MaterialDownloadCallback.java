/*
 * Reports the end of one material file download to the model design page. The material's data URL
 * is removed from the model's URL collection before the detach check, so it is cleared even when
 * the page is gone. Only the first request in the success list is checked.
 */
package app.model.design.callback;

import app.net.transfer.DownloadManager2.DownloadRequest;
import app.net.transfer.EmptyDownloadCallback;
import app.file.FileUtils;
import app.util.AppUtils;

import com.lanberix.openglnew.bean.ModelMaterialBean;
import com.lanberix.openglnew.model.ModelDesignPageModel;

import java.util.List;

public class MaterialDownloadCallback extends EmptyDownloadCallback {

    public final ModelMaterialBean material;
    public final ModelDesignPageModel model;

    public MaterialDownloadCallback(ModelDesignPageModel model, ModelMaterialBean bo) {

        this.model = model;
        this.material = bo;
    }

    @Override
    public void onFinish(List<DownloadRequest> successlist) {
        ModelDesignPageModel.getDataUrls(model).remove(material.getDataurl());

        if (ModelDesignPageModel.checkDetached(model)) return;
        if (AppUtils.isCollectionEmpty(successlist)) return;

        DownloadRequest downloader = successlist.get(0);
        if (downloader == null) return;

        // A finished download whose file exists gives the page its local path; in any other case
        // the page gets null for this material.
        if (downloader.finished && FileUtils.existsPath(downloader.name)) {
            ModelDesignPageModel.getCallback(model).onMaterialDownload(material, downloader.name);
        } else {
            ModelDesignPageModel.getCallback(model).onMaterialDownload(material, null);
        }
    }
}
