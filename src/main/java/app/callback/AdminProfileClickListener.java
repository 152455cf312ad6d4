package app.callback;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.bean.AdminInfo;

import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.ui.RewardActivity$4;

/**
 * Opens the profile of the admin at position. holder.this$0 supplies both the context and
 * mAdminList.
 */
public class AdminProfileClickListener implements View.OnClickListener {
    public final RewardActivity$4 holder;
    public final int position;

    public AdminProfileClickListener(RewardActivity$4 holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.d("RewardActivity", "onclick");
        Intent intent = new Intent(holder.this$0,
                PersonalInfoActivity.class);
        // position must still be valid in mAdminList when clicked. The admin's content is sent as
        // "jid", with addfriend set.
        intent.putExtra("jid", ((AdminInfo) holder.this$0.mAdminList.get(position))
                .getContent());
        intent.putExtra("addfriend", true);
        holder.this$0.startActivity(intent);
    }
}
