/*
 * Closes the user search results fragment's loading dialog through AppUtils.dismissDialogSafely
 * when run, so the dismissal can be handed to anything that accepts a Runnable.
 */
package app.search.callback;

import app.util.AppUtils;

import com.lanberix.huabar.new_version.main.search.fragment.SearchResultUserFragment;

public class DismissLoadingRunnable implements Runnable {
    public final SearchResultUserFragment fragment;

    public DismissLoadingRunnable(SearchResultUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppUtils.dismissDialogSafely(fragment.mLoadingDialog);
    }
}
