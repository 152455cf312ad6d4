/*
 * Runnable that dismisses the loading dialog of the given search result fragment when run, going
 * through AppUtils.dismissDialogSafely rather than calling dismiss directly.
 */
package app.search.callback;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.main.search.fragment.SearchResultWaterfallFragment;

public class DismissLoadingRunnable2 implements Runnable {

    public final SearchResultWaterfallFragment fragment;

    public DismissLoadingRunnable2(SearchResultWaterfallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppUtils.dismissDialogSafely(fragment.mLoadingDialog);
    }
}
