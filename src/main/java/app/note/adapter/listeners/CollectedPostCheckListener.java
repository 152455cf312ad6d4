/*
 * On click, flips the verified flag of one collected post and reports the new state to the
 * adapter's listener, if one is set.
 */
package app.note.adapter.listeners;

import android.view.View;

import app.model.UserProfile;

import com.lanberix.huabar.new_version.main.me.adapter.CollectedPostAdapter;

public class CollectedPostCheckListener implements View.OnClickListener {
    public final CollectedPostAdapter adapter;
    public final UserProfile item;
    public final int position;

    public CollectedPostCheckListener(CollectedPostAdapter adapter, UserProfile item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        item.setVerified(!item.isVerified());
        if (adapter.mListener != null) {
            // The position reported is the one captured when this listener was built; it is not
            // looked up again at click time.
            adapter.mListener.onStateChanged(position, item.isVerified());
        }
    }
}
