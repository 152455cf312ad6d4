/*
 * Lists the items of the commodity in mModelId, which is looked up through a bus request instead
 * of a direct load.
 */
package com.lanberix.huabar.new_version._3d.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.apply.EventBusHelper;
import app.net.request.ApiClient;
import app.threed.model.ModelIdCallback;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamMap;

public class ModelLibraryFragmentExp extends ModelLibraryFragment {
    public String mModelId;

    /**
     * Posts a ModelIdCallback holding this fragment on the bus instead of loading at once.
     */
    @Override
    public void initData() {
        EventBusHelper.post(new ModelIdCallback(this));
    }

    @Override
    public void loadData(int page) {
        // A null mModelId is sent as the text "null".
        ParamMap map = ParamMap.create().add("page", String.valueOf(page)).add("jid", AppHelper.getJid())
                .add("reqtype", "blank").add("commodityid", String.valueOf(mModelId));
        ApiClient.getInstance().get3DList(this, map);
    }

    /**
     * Long press is off, so no item enters the operating state here.
     */
    @Override
    public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
