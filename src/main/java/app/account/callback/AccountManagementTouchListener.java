/*
 * Reacts when a touch on the post-registration screen is released. It reads the "subType" extra
 * that started that screen. A value of 1 closes the screen with result code 1. Any other value
 * opens account management instead.
 */
package app.account.callback;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.lanberix.huabar.new_version.account.AccountManagementActivity;
import com.lanberix.huabar.new_version.account.RegisterSucceedActivity;

public class AccountManagementTouchListener implements View.OnTouchListener {

    public final RegisterSucceedActivity activity;

    public AccountManagementTouchListener(RegisterSucceedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A missing extra reads as 0, which takes the account-management branch.
            int subType = activity.getIntent().getIntExtra("subType", 0);
            if (subType == 1) {
                activity.setResult(1);
                activity.finish();
            } else {
                Intent toIntent = new Intent(activity, AccountManagementActivity.class);
                // CLEAR_TOP reuses an existing account management activity in the task and
                // finishes every activity stacked above it.
                toIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(toIntent);
            }
        }
        // The touch is never consumed, so other listeners on the view still receive it.
        return false;
    }
}
