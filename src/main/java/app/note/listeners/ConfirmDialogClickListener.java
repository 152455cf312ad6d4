/*
 * Handles the two buttons of the adapter's confirm dialog, told apart by view id: both close the
 * dialog, then cancel redraws the setting list while confirm opens the VIP trading screen from the
 * fragment's activity.
 */
package app.note.listeners;

import android.view.View;

import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.fragment.NoteInfoSettingFragment;

public class ConfirmDialogClickListener implements View.OnClickListener {
    public final NoteInfoSettingFragment.NoteInfoSettingAdapter adapter;

    public ConfirmDialogClickListener(NoteInfoSettingFragment.NoteInfoSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall to the default branch, which does nothing.
        switch (v.getId()) {
            case R.id.cancel_button:
                AppUtils.dismissDialogSafely(adapter.mConfirmDialog);
                adapter.notifyDataSetChanged();
                break;

            case R.id.confirm_button:
                AppUtils.dismissDialogSafely(adapter.mConfirmDialog);
                AppUtils.openVipTrading(adapter.fragment.mActivity);
                break;

            default:
                break;
        }
    }
}
