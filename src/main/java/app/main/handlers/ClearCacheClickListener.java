/*
 * On click, copies the saved id to the clipboard, dismisses the activity's test dialog and then
 * clears cached data; the test dialog must already exist when the click happens.
 */
package app.main.handlers;

import android.view.View;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.main.activity.MainPageActivity;

public class ClearCacheClickListener implements View.OnClickListener {
    public final MainPageActivity activity;

    public ClearCacheClickListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppHelper.copyToClipboard(AppHelper.getSavedId(activity), 1);
        activity.testDialog.dismiss();
        activity.clearCacheData();
    }
}
