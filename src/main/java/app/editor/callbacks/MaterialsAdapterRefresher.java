/*
 * Tells the model design screen's materials adapter that its whole data set changed, so all
 * material rows are rebound.
 */
package app.editor.callbacks;

import com.lanberix.openglnew.activity.ModelDesignActivity;

public class MaterialsAdapterRefresher implements Runnable {
    public final ModelDesignActivity activity;

    public MaterialsAdapterRefresher(ModelDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mMaterialsAdapter.notifyDataSetChanged();
    }
}
