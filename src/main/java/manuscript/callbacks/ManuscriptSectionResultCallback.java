package manuscript.callbacks;

import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.manuscript.fragment.ManuscriptFragment;
import com.lanberix.huabar.new_version.model.ManuscriptSectionData;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class ManuscriptSectionResultCallback implements ResultCallback {
    public final ManuscriptFragment fragment;

    public ManuscriptSectionResultCallback(ManuscriptFragment patron) {
        fragment = patron;
    }

    @Override
    public void onFailure(Object data, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        // On failure the default sections are appended without clearing the list, and the load is
        // still reported as success.
        fragment.mList.addAll(ManuscriptSectionData.getDefaultSectionList());
        fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
    }

    @Override
    public void onSuccess(Object data, String msg) {
        if (fragment.isDestroyed) {
            return;
        }
        ArrayList list = (ArrayList) data;
        // The list is replaced. An empty response falls back to the default section list instead
        // of leaving the page empty.
        fragment.mList.clear();
        if (list.size() == 0) {
            fragment.mList.addAll(ManuscriptSectionData.getDefaultSectionList());
        } else {
            fragment.mList.addAll(list);
        }
        fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
    }
}
