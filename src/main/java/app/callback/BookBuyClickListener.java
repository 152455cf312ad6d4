/*
 * Handles the buy button for a book. When the title field is not blank, it disables the button,
 * shows a progress dialog and starts the buy request, whose reply goes to the activity's mHandler.
 * A blank title only shows a toast.
 */
package app.callback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.MyBookListActivity;

public class BookBuyClickListener implements View.OnClickListener {
    private final MyBookListActivity activity;
    private final EditText titleEdit;
    private final Button buyButton;

    public BookBuyClickListener(MyBookListActivity activity, EditText titleEdit,
                                Button buyButton) {
        this.activity = activity;
        this.titleEdit = titleEdit;
        this.buyButton = buyButton;
    }

    @Override
    public void onClick(View v) {
        String title = titleEdit.getText().toString();
        if (!AppHelper.isBlank(title)) {
            // Nothing in this listener makes the button clickable again, so another tap cannot
            // start a second request from here.
            buyButton.setClickable(false);
            AppHelper.showProgressDialog(activity, activity.mHandler, R.string.book_buying);
            HttpManager.getInstance().buyBook(activity.mHandler, activity.mJid, title, 0);
        } else {
            AppHelper.showToastRes(activity, R.string.add_title_for_book_toast);
        }
    }
}
