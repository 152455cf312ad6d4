/*
 * Event callback that points a model library fragment at a chosen model and reloads its data.
 */
package app.threed.model;

import com.lanberix.huabar.greenrobot.eventbus.EventGetModelCallback;
import com.lanberix.huabar.new_version._3d.fragments.ModelLibraryFragmentExp;
import com.lanberix.huabar.new_version.model._3d.Model;

public class ModelIdCallback implements EventGetModelCallback {

    public final ModelLibraryFragmentExp fragment;

    public ModelIdCallback(ModelLibraryFragmentExp fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setModel(Model model) {
        // The model's commodity id becomes the fragment's model id, and then loadData is called
        // with 1.
        fragment.mModelId = model.getCommodityid();
        fragment.loadData(1);
    }

    @Override
    public Object getTag() {
        // The tag returned is the fragment's host activity.
        return fragment.mActivity;
    }
}
