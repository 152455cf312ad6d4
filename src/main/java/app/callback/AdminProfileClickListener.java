/*
 * Click handler bound to one row of RewardActivity. It looks up the admin at the stored position
 * in the activity's mAdminList and starts PersonalInfoActivity with that entry's content as the
 * jid extra and addfriend set to true.
 */
package app.callback;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.ui.RewardActivity;

/**
 * Opens the profile of the admin at position. The activity supplies both the context and
 * mAdminList.
 */
public class AdminProfileClickListener implements View.OnClickListener {
    public final RewardActivity holder;
    public final int position;

    public AdminProfileClickListener(RewardActivity holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Log.d("RewardActivity", "onclick");
        Intent intent = new Intent(holder,
                PersonalInfoActivity.class);
        // position is read at click time, so it must still index into mAdminList; a shorter list
        // throws IndexOutOfBoundsException.
        intent.putExtra("jid", holder.mAdminList.get(position)
                .getContent());
        intent.putExtra("addfriend", true);
        holder.startActivity(intent);
    }
}
