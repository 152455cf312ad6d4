/*
 * Dialog listener for the cover store in which only the right button acts: it opens
 * MyAccountActivity with click_type 0. The left and close buttons do nothing.
 */
package app.callback;

import android.content.Intent;

import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.ui.CoverStoreActivity;

public class CoverStoreLoginListener implements BaseDialog.OnDialogOperateListener {
    public final CoverStoreActivity.CoverStoreAdapter adapter;

    public CoverStoreLoginListener(CoverStoreActivity.CoverStoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLeftBtnClicked() {
        //just do nothing
    }

    @Override
    public void onRightBtnClicked(Object object) {
        // The intent is built from the adapter's activity, so that activity must still be alive
        // when the button is tapped.
        Intent intent = new Intent(adapter.activity, MyAccountActivity.class);
        intent.putExtra("click_type", 0);
        adapter.activity.startActivity(intent);
    }

    @Override
    public void onCloseBtnClicked() {
        //just do nothing
    }
}
