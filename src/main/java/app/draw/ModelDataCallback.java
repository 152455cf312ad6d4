/*
 * Fills the two selection lists of the 3D model screen from a server reply. The "shape" and
 * "material" lists in the result map are wrapped in a ModelShapeAdapter and a MaterialAdapter and
 * set on recycler_shape and recycler_material. Nothing runs once the model is destroyed or when
 * the reply is null.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.NewOpengl3DModel;
import com.lanberix.openglnew.draw3DMode.MaterialAdapter;
import com.lanberix.openglnew.draw3DMode.ModelShapeAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ModelDataCallback implements ResultCallback {
    public final NewOpengl3DModel model;

    public ModelDataCallback(NewOpengl3DModel model) {
        this.model = model;
    }

    @Override
    public void onFailure(Object data, String errorMessage) {
        if (model.isDestroyed) {
            return;
        }
    }

    @Override
    public void onSuccess(Object data, String errorMessage) {
        if (model.isDestroyed) {
            return;
        }
        if (data != null) {
            // The reply must be a LinkedHashMap. A missing key gives a null list, which is passed
            // to its adapter as is.
            LinkedHashMap map = (LinkedHashMap) data;
            ArrayList shapeList = (ArrayList) map.get("shape");
            ArrayList materialList = (ArrayList) map.get("material");
            // Each adapter gets its own row layout: materials use item_model_material, and shapes
            // use item_role_avatar.
            MaterialAdapter materialAdapter = new MaterialAdapter(model.mContext, R.layout.item_model_material, materialList);
            model.recycler_material.setAdapter(materialAdapter);
            ModelShapeAdapter shapeAdapter = new ModelShapeAdapter(model.mContext, R.layout.item_role_avatar, shapeList);
            model.recycler_shape.setAdapter(shapeAdapter);
        }
    }
}
