/*
 * Pull-up list listener bound to an ActionActivity; its load-more and refresh callbacks run no
 * code, so list gestures start nothing here.
 */
package app.callback;

import com.lanberix.huabar.ui.ActionActivity;
import com.lanberix.huabar.view.pullulistview.PullUpListView;

public class ActionPullUpListener implements PullUpListView.PullUpListViewListener {

    public final ActionActivity activity;

    public ActionPullUpListener(ActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }
}
