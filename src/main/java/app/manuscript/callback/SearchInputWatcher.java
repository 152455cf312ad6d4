/*
 * Updates the draft list search bar as the text changes. Empty input hides the given view and
 * labels the action as cancel; any other input shows the view and labels it confirm.
 */
package app.manuscript.callback;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.manuscript.activity.DraftListActivity;

public class SearchInputWatcher implements TextWatcher {
    public final View view;
    public final DraftListActivity activity;

    public SearchInputWatcher(DraftListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Logs every change under the activity's BaseActivity tag.
        Log.i(((BaseActivity) activity).TAG, "---------s:" + s);
        if (s == null || AppHelper.isBlank(s.toString())) {
            // A null Editable is handled like empty text. INVISIBLE keeps the view's space in the
            // layout, so the bar does not shift.
            view.setVisibility(View.INVISIBLE);
            activity.mTvSearchOrCancel.setText(R.string.cancel);
        } else {
            view.setVisibility(View.VISIBLE);
            activity.mTvSearchOrCancel.setText(R.string.confirm);
        }
    }
}
