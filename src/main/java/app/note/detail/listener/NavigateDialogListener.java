/*
 * Dialog listener that, on the right button, opens one screen chosen by the types array given at
 * construction; the left and close buttons do nothing. Each screen is started from the fragment's
 * activity.
 */
package app.note.detail.listener;

import android.content.Intent;

import com.lanberix.huabar.new_version.account.AccountRemindActivity;
import com.lanberix.huabar.new_version.account.SmsLoginActivity;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class NavigateDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailSimplifyFragment2 fragment;
    public final int[] types;

    public NavigateDialogListener(NoteDetailSimplifyFragment2 fragment,int[] types){
        this.fragment = fragment;
        this.types = types;
    }
    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object object) {
        // Only the first index whose value is 1 counts, and the method returns right after
        // starting its screen. Index 0 opens AccountRemindActivity, index 2 opens
        // MyAccountActivity, and any other index opens SmsLoginActivity. For example, {0, 1, 1}
        // stops at index 1 and opens the SMS login screen, while an array with no 1 starts
        // nothing.
        int length = types.length;
        Intent intent;
        for (int i = 0; i < length; i++) {
            if (types[i] == 1) {
                if (i == 0) {
                    fragment.mActivity.startActivity(new Intent(fragment.mActivity, AccountRemindActivity.class));
                } else if (i == 2) {
                    intent = new Intent(fragment.mActivity, MyAccountActivity.class);
                    intent.putExtra("click_type", 0);
                    intent.putExtra("status", true);
                    fragment.mActivity.startActivity(intent);
                } else {
                    intent = new Intent(fragment.mActivity, SmsLoginActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("subType", 1);
                    fragment.mActivity.startActivity(intent);
                }
                return;
            }
        }
    }

    @Override
    public void onCloseBtnClicked() {

    }
}
