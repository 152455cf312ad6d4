/*
 * Click listener bound to one room card: a tap opens PersonalInfoActivity for that room's owner,
 * passing the owner jid as the "jid" extra and starting it from the clicked view's context.
 */
package core.shared.app.ui.main.draw.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lanberix.huabar.new_version.main.draw.adapter.PaintingRoomListAdapter;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.ui.PersonalInfoActivity;

/**
 * A tap on a room card's owner avatar opens the owner's personal page.
 */
public class RoomCardClickListener implements View.OnClickListener {
    public final PaintingRoomListAdapter adapter;
    public final PaintingRoom room;

    public RoomCardClickListener(PaintingRoomListAdapter adapter, PaintingRoom room) {
        this.adapter = adapter;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        // A missing room or an empty owner jid makes the tap do nothing.
        if (room == null || TextUtils.isEmpty(room.getOwnerJid())) {
            return;
        }
        Intent intent = new Intent(v.getContext(), PersonalInfoActivity.class);
        intent.putExtra("jid", room.getOwnerJid());
        v.getContext().startActivity(intent);
    }
}
