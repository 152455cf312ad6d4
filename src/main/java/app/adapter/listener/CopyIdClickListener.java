/*
 * Copies the profile's user id to the clipboard as a string and confirms with a toast.
 */
package app.adapter.listener;

import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.PersonalInfoAdapter;

public class CopyIdClickListener implements View.OnClickListener {
    public final PersonalInfoAdapter adapter;

    public CopyIdClickListener(PersonalInfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The id is read from adapter.info at click time, so it reflects whatever profile the
        // adapter holds at that moment.
        AppHelper.copyToClipboard(adapter.info.getUserId() + "", 1);
        UiUtils.showShortToastRes(R.string.copy_success);
    }
}
