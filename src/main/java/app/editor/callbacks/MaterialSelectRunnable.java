/*
 * Selects a given material on the model design screen, or shows a load-failure toast when it
 * cannot.
 */
package app.editor.callbacks;

import app.file.FileUtils;
import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.activity.ModelDesignActivity;
import com.lanberix.openglnew.bean.ModelMaterialBean;

public class MaterialSelectRunnable implements Runnable {
    public final ModelDesignActivity activity;
    public final ModelMaterialBean material;
    public final String path;

    public MaterialSelectRunnable(ModelDesignActivity activity, ModelMaterialBean material, String path) {
        this.activity = activity;
        this.material = material;
        this.path = path;
    }

    @Override
    public void run() {
        // indexOf gives -1 when the material is not in the list; selection needs both a list
        // position and an existing file at path, otherwise the failure toast is shown.
        int index = activity.mMaterialsList.indexOf(material);
        if (index >= 0 && FileUtils.existsPath(path)) {
            activity.selectMaterial(index);
        } else {
            AppContext.showShortToastRes(R.string.load_material_failed);
        }
    }
}
