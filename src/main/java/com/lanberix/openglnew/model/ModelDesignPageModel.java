/*
 * Issues the network requests and file downloads that a 3D model design page needs. It fetches
 * model lists, body actions and materials through ApiClient, and fetches model files and material
 * files through DownloadManager2. Each request gets a callback object built with this instance.
 * The static accessors let those callback objects read the listener, the detached state and the
 * two sets of started downloads. selectModel and downloadMaterial record what they start, so that
 * containsModel and containsMaterial can report it.
 */
package com.lanberix.openglnew.model;

import app.net.request.ApiClient;
import app.net.transfer.DownloadManager2;
import app.util2.AppHelper;
import app.model.design.callback.ActionListCallback;
import app.model.design.callback.CustomBrushListCallback;
import app.model.design.callback.MaterialDownloadCallback;
import app.model.design.callback.MaterialListCallback;
import app.model.design.callback.ModelDownloadCallback;

import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.BodyActionObj;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.openglnew.bean.ModelMaterialBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ModelDesignPageModel {

    /**
     * Page listener; once detach sets it to null, isDetached returns true.
     */
    public IModelDataCallback callback;

    /**
     * Cbids of models that selectModel has started downloading. It stays null until the first
     * selection, keeps insertion order and ignores duplicates.
     */
    public LinkedHashSet<Integer> cbIds;

    /**
     * Data URLs of materials passed to downloadMaterial. Being a list, it records a URL again each
     * time the same material is downloaded.
     */
    public List<String> dataUrls;

    public ModelDesignPageModel(IModelDataCallback callback) {
        this.callback = callback;
    }

    // Accessors used by the request and download callbacks
    public static boolean checkDetached(ModelDesignPageModel model) {
        return model.isDetached();
    }

    public static IModelDataCallback getCallback(ModelDesignPageModel model) {
        return model.callback;
    }

    /**
     * Returns the raw set, which is null if no model has been selected yet.
     */
    public static LinkedHashSet getCbIds(ModelDesignPageModel model) {
        return model.cbIds;
    }

    public static List getDataUrls(ModelDesignPageModel model) {
        return model.dataUrls;
    }

    /**
     * Only clears the listener; cbIds, dataUrls and requests already handed to ApiClient or
     * DownloadManager2 are left as they are.
     */
    public void detach() {
        callback = null;
    }

    public interface IModelDataCallback {

        void onModelData(List<CustomBrushObj> list);

        void onActionData(CustomBrushObj model, List<BodyActionObj> list);

        void onMaterialData(List<ModelMaterialBean> list);

        void onModelDownload(CustomBrushObj model);

        void onMaterialDownload(ModelMaterialBean material, String localPath);

    }

    /**
     * A null model sends no request; otherwise the request is keyed by the model's salecbid and
     * the user directory.
     */
    public void loadBodyActions(CustomBrushObj model) {
        if (model == null)
            return;
        ApiClient.getInstance().loadCustomBrushBatch(new ActionListCallback(this, model), ParamMap.create()
                .add("reqtype", "getbodyactionlist")
                .add("jid", AppHelper.getUserDirectory())
                .add("salecbid", String.valueOf(model.getSalecbid())));
    }


    public void loadModelList() {
        ApiClient.getInstance().loadCustomBrushTemplate(new CustomBrushListCallback(this), ParamMap.create()
                .add("reqtype", "getcblist")
                .add("jid", AppHelper.getUserDirectory())
                .add("subtype", "3"));
    }

    public void loadMaterialList() {
        ApiClient.getInstance().get3DSetting(new MaterialListCallback(this), ParamMap.create()
                .add("jid", AppHelper.getUserDirectory()));
    }

    /**
     * Returns false until selectModel has created the set.
     */
    public boolean containsModel(CustomBrushObj model) {
        if (model == null || cbIds == null) {
            return false;
        }
        return cbIds.contains(model.getCbid());
    }

    /**
     * The cbid is recorded before the download is queued, so containsModel reports true while the
     * download is still pending.
     */
    public void selectModel(CustomBrushObj model, String modelDir, String actionDir) {
        if (model == null) {
            return;
        }
        if (cbIds == null) {
            cbIds = new LinkedHashSet<>();
        }
        cbIds.add(model.getCbid());

        List<DownloadManager2.DownloadRequest> downloadList = new ArrayList<>(1);

        // Two requests are queued: picurl saved under modelDir, and parameter saved under
        // actionDir.
        DownloadManager2.DownloadRequest modelData = new DownloadManager2.DownloadRequest();
        modelData.name = modelDir;
        modelData.url = model.getPicurl();

        DownloadManager2.DownloadRequest actionData = new DownloadManager2.DownloadRequest();
        actionData.name = actionDir;
        actionData.url = model.getParameter();

        downloadList.add(modelData);
        downloadList.add(actionData);

        // The callback receives both request objects along with the model.
        DownloadManager2.getInstance().download(downloadList, new ModelDownloadCallback(this, model, modelData, actionData));
    }


    /**
     * Returns false until downloadMaterial has created the list.
     */
    public boolean containsMaterial(ModelMaterialBean material) {
        if (material == null || dataUrls == null) {
            return false;
        }
        return dataUrls.contains(material.getDataurl());
    }

    public void downloadMaterial(ModelMaterialBean material, String target) {
        if (material == null) {
            return;
        }

        if (dataUrls == null) {
            dataUrls = new ArrayList<>();
        }
        // As in selectModel, the URL is recorded before the download starts.
        dataUrls.add(material.getDataurl());

        List<DownloadManager2.DownloadRequest> downloadList = new ArrayList<>(1);
        DownloadManager2.DownloadRequest req = new DownloadManager2.DownloadRequest();
        req.url = material.getDataurl();
        req.name = target;
        downloadList.add(req);
        DownloadManager2.getInstance().download(downloadList, new MaterialDownloadCallback(this, material));
    }


    public final boolean isDetached() {
        return callback == null;
    }
}
