/*
 * Routes the confirm button of the account-completion dialog for NoteDetailFragment to one account
 * screen, using the lowest index whose flag equals 1. The left and close buttons do nothing.
 */
package app.note.detail.listener;

import android.content.Intent;

import com.lanberix.huabar.new_version.account.AccountRemindActivity;
import com.lanberix.huabar.new_version.account.SmsLoginActivity;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class AccountRequireDialogListener2 implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailFragment fragment;
    /**
     * Only entries equal to 1 matter. If no entry is 1, a confirm click does nothing.
     */
    public final int[] flags;

    public AccountRequireDialogListener2(NoteDetailFragment fragment, int[] flags) {
        this.fragment = fragment;
        this.flags = flags;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // The index picks the screen: 0 opens the remind screen, 2 opens MyAccountActivity with
        // click_type 0 and status true, and any other index opens SmsLoginActivity with type 3 and
        // subType 1. For example, {1, 0, 1} opens the remind screen, since the break stops at
        // index 0.
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] == 1) {
                if (i == 0) {
                    Intent intent = new Intent(fragment.mActivity, AccountRemindActivity.class);
                    fragment.mActivity.startActivity(intent);
                    break;
                } else if (i != 2) {
                    Intent intent = new Intent(fragment.mActivity, SmsLoginActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("subType", 1);
                    fragment.mActivity.startActivity(intent);
                    break;
                } else if (i == 2) {
                    Intent intent = new Intent(fragment.mActivity, MyAccountActivity.class);
                    intent.putExtra("click_type", 0);
                    intent.putExtra("status", true);
                    fragment.mActivity.startActivity(intent);
                    break;
                }
            }
        }
    }


    @Override
    public void onLeftBtnClicked() {
    }

    @Override
    public void onCloseBtnClicked() {
    }
}
