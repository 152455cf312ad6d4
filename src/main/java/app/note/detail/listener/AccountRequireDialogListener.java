/*
 * Handles the confirm button of a dialog that asks the user to complete or bind account details,
 * by starting one account screen chosen from a flag array. The lowest index whose flag is 1 picks
 * the screen, and the loop stops there. The close and left buttons do nothing.
 */
package app.note.detail.listener;

import android.content.Intent;

import com.lanberix.huabar.new_version.account.AccountRemindActivity;
import com.lanberix.huabar.new_version.account.SmsLoginActivity;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * Purpose of class:
 * 让用户补全或绑定帐号资料的对话框点击后续操作
 */

public class AccountRequireDialogListener implements BaseDialog.OnDialogOperateListener {
    public final NoteDetailFragment2 fragment;
    /**
     * Flags are read by index, and only the value 1 counts. An array with no 1 in it starts no
     * screen.
     */
    public final int[] flags;

    public AccountRequireDialogListener(NoteDetailFragment2 fragment, int[] flags) {
        this.fragment = fragment;
        this.flags = flags;
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // Index 0 opens AccountRemindActivity and index 2 opens MyAccountActivity. Any other index
        // (1, or 3 and up) opens SmsLoginActivity with type 3 and subType 1. For example, flags
        // {0, 0, 1} open the account screen, while {0, 1, 1} open the SMS screen because index 1
        // is reached first.
        for (int i = 0; i < flags.length; i++) {
            if (flags[i] == 1) {
                if (i == 0) {
                    Intent remind = new Intent(fragment.mActivity, AccountRemindActivity.class);
                    fragment.mActivity.startActivity(remind);
                    break;
                } else if (i != 2) {
                    Intent sms = new Intent(fragment.mActivity, SmsLoginActivity.class);

                    sms.putExtra("type", 3);

                    sms.putExtra("subType", 1);
                    fragment.mActivity.startActivity(sms);
                    break;
                } else if (i == 2) {
                    Intent account = new Intent(fragment.mActivity, MyAccountActivity.class);
                    account.putExtra("click_type", 0);
                    account.putExtra("status", true);
                    fragment.mActivity.startActivity(account);
                    break;
                }
            }
        }
    }

    @Override
    public void onCloseBtnClicked() {
    }

    @Override
    public void onLeftBtnClicked() {
    }
}
