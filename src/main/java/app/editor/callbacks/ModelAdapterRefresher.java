/*
 * Tells the model design screen's model list adapter that its whole data set changed, so every
 * model row is rebound.
 */
package app.editor.callbacks;

import com.lanberix.openglnew.activity.ModelDesignActivity;

public class ModelAdapterRefresher implements Runnable {
    public final ModelDesignActivity activity;

    public ModelAdapterRefresher(ModelDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mModelAdapter.notifyDataSetChanged();
    }
}
