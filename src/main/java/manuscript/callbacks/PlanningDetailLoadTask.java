package manuscript.callbacks;

import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.manuscript.fragment.EnterprisePlanningDetailFragment;

public class PlanningDetailLoadTask implements Runnable {
    public final EnterprisePlanningDetailFragment fragment;

    public PlanningDetailLoadTask(EnterprisePlanningDetailFragment owner) {
        fragment = owner;
    }

    @Override
    public void run() {
        // Reports success, then posts the fragment itself as a Runnable on the recycler view after
        // 500 ms.
        fragment.setLoadResult(BaseDataFragment.Result.SUCCESS);
        fragment.mRecyclerView.postDelayed(fragment, 500L);
    }
}
