/*
 * Handles the two buttons of the adapter's confirm dialog, chosen by the clicked view's id; a
 * click from any other id does nothing.
 */
package app.note.listeners;

import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.fragment.NoteInfoSettingFragmentNew;

import app.util.AppUtils;

/**
 * Listener for the confirm/cancel buttons of the adapter's confirm dialog.
 */
public class ConfirmButtonClickListener implements View.OnClickListener {

    public final NoteInfoSettingFragmentNew.NoteInfoSettingAdapter holder;

    public ConfirmButtonClickListener(NoteInfoSettingFragmentNew.NoteInfoSettingAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                // Cancel closes the dialog and redraws the adapter from its current data.
                AppUtils.dismissDialogSafely(holder.mConfirmDialog);
                holder.notifyDataSetChanged();
                break;
            case R.id.confirm_button:
                // Confirm opens the VIP purchase flow first and then closes the dialog.
                AppUtils.openVipTrading(holder.fragment.mActivity);
                AppUtils.dismissDialogSafely(holder.mConfirmDialog);
                break;
        }
    }
}
