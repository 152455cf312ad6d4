/*
 * Click listener that opens the admin reward list screen. It passes the type string given at
 * construction as the Intent extra "type".
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.lanberix.huabar.ui.AdminRewardListActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class RewardListClickListener implements View.OnClickListener {
    private final PersonalInfoActivity activity;
    private final String type;

    public RewardListClickListener(PersonalInfoActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AdminRewardListActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
