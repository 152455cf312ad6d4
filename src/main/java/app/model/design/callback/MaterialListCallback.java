/*
 * Takes the material list from a map-shaped response under the "material" key and passes the
 * entries that are ModelMaterialBean instances through onMaterialData. Nothing reaches the page on
 * failure, on a detached model, on a missing or empty list, or when the list holds no such beans.
 */
package app.model.design.callback;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.bean.ModelMaterialBean;
import com.lanberix.openglnew.model.ModelDesignPageModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MaterialListCallback implements ResultCallback {

    public final ModelDesignPageModel model;

    public MaterialListCallback(ModelDesignPageModel model) {
        this.model = model;
    }

    @Override
    public void onFailure(Object object, String errorMsg) {
        if (ModelDesignPageModel.checkDetached(model)) return;
    }

    @Override
    public void onSuccess(Object object, String sucessMsg) {
        if (ModelDesignPageModel.checkDetached(model)) return;

        if (!(object instanceof LinkedHashMap)) return;

        Object datalist = ((LinkedHashMap) object).get("material");
        if (!(datalist instanceof List)) return;

        ArrayList<?> list = (ArrayList<?>) datalist;
        if (AppUtils.isCollectionEmpty(list)) return;

        ArrayList<ModelMaterialBean> items = new ArrayList<>(list.size());
        // Entries of any other type, null included, are dropped without a message and do not fail
        // the rest of the list.
        for (Object o : list) {
            if (o instanceof ModelMaterialBean)
                items.add((ModelMaterialBean) o);
        }

        if (AppUtils.isCollectionEmpty(items)) return;

        ModelDesignPageModel.getCallback(model).onMaterialData(items);
    }
}
