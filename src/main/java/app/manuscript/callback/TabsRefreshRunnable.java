package app.manuscript.callback;

import com.lanberix.huabar.new_version.manuscript.activity.EnterprisePlanningDetailActivity;
import com.lanberix.huabar.new_version.model.HomeTabsBean;

public class TabsRefreshRunnable implements Runnable {
    public final EnterprisePlanningDetailActivity activity;

    public TabsRefreshRunnable(EnterprisePlanningDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing first keeps repeated runs from duplicating tabs. The two titles are fixed
        // strings, and notifyDataSetChanged() is called once the list is rebuilt.
        activity.mTabs.clear();
        activity.mTabs.add(new HomeTabsBean(0, "评论 (55)"));
        activity.mTabs.add(new HomeTabsBean(0, "参与竞选人 (22)"));
        activity.mNavigatorAdapter.notifyDataSetChanged();
    }
}
