/*
 * Handles the two actions of the room profile's settings popup, using the PaintingRoom passed to
 * the activity in its intent under KEY_ROOM_DATA. Report builds a ReportTarget with the current
 * user's jid as the reporter and the room owner's jid and nickname as the reported user, then
 * opens the report page. Share sends the room name, followed by the announcement on a new line
 * when there is one, through a system chooser.
 */
package core.shared.app.ui.main.draw.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.lanberix.huabar.new_version.main.draw.activity.PaintingRoomProfileActivity;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.new_version.model.ReportTarget;
import com.lanberix.huabar.new_version.users.report.ReportActivity;
import com.lanberix.huabar.new_version.view.pops.PaintingRoomProfilePopupWindow;

import app.util2.AppHelper;

/**
 * The room profile's settings menu: report opens the report page on the room's owner; share hands
 * the room's name and announcement to the system share sheet.
 */
public class SettingsPopupCallback implements PaintingRoomProfilePopupWindow.IPaintingRoomProfilePopCallback {
    public final PaintingRoomProfileActivity activity;

    public SettingsPopupCallback(PaintingRoomProfileActivity activity) {
        this.activity = activity;
    }

    private PaintingRoom room() {
        // Read from the intent on every click; a missing extra or one of another type gives null.
        Object data = activity.getIntent().getSerializableExtra(PaintingRoomProfileActivity.KEY_ROOM_DATA);
        return data instanceof PaintingRoom ? (PaintingRoom) data : null;
    }

    @Override
    public void onReportClicked() {
        PaintingRoom room = room();
        // Without a room or an owner jid there is nobody to report, so the click does nothing.
        if (room == null || TextUtils.isEmpty(room.getOwnerJid())) {
            return;
        }
        ReportTarget target = ReportTarget.newInstance();
        target.setJid(AppHelper.getJid());
        target.setReported_jid(room.getOwnerJid());
        target.setReporttype(ReportTarget.REPORT_USER);
        target.setTargetNickname(room.getOwnerNickname());
        ReportActivity.start(activity, target);
    }

    @Override
    public void onShareClicked() {
        PaintingRoom room = room();
        if (room == null) {
            return;
        }
        // A null name becomes empty text; e.g. name "Sketch club" and announcement "Fridays" give
        // the two lines "Sketch club" and "Fridays", while an empty announcement leaves only the
        // name.
        StringBuilder text = new StringBuilder(room.getRoomName() == null ? "" : room.getRoomName());
        if (!TextUtils.isEmpty(room.getRoomAnnouncement())) {
            text.append('\n').append(room.getRoomAnnouncement());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        // The room name also serves as the chooser's title.
        activity.startActivity(Intent.createChooser(send, room.getRoomName()));
    }
}
