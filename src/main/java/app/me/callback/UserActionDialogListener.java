/*
 * Confirmation listener for a user-list action: the right button calls the fragment's actionUser
 * with false and 2, and the close and left buttons do nothing.
 */
package app.me.callback;

import com.lanberix.huabar.new_version.main.me.fragment.UserListFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

/**
 * 用户列表-操作确认弹窗回调
 */
public class UserActionDialogListener implements BaseDialog.OnDialogOperateListener {

    private final UserListFragment fragment;

    public UserActionDialogListener(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightBtnClicked(Object data) {
        fragment.actionUser(false, 2);
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onLeftBtnClicked() {

    }
}
