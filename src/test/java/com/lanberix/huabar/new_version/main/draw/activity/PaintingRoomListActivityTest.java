/*
 * Tests painting rooms: creating one as a member and joining it as another user against the shared
 * backend, the create screen's preview card, the group painting screen's IM buttons, and a refresh
 * with an empty search. Users are switched by rewriting the login preferences before each screen
 * is built. Server state is read directly, and asynchronous results are awaited with waitFor
 * before being asserted.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import app.util.SettingsPrefs;
import app.vip.VipCardCache;

import backend.BackendServer;
import backend.State;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.huabar.tim.uikitex.GroupPaintingActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaintingRoomListActivityTest {

    /** A member creates a room; it shows in the room list and another user joins it. */
    @Test
    public void createdRoomIsListedAndJoined() throws Exception {
        State s = BackendServer.startShared().state();
        login("roomhost");
        // Membership is set on the host's server record; the VIP cache is refreshed and awaited so
        // that the create screen is built after the cache reports an owned VIP.
        s.userOrCreate("roomhost").ismember = 1;
        // The guest is created on the server before it logs in.
        s.userOrCreate("roomguest");
        VipCardCache.getInstance().refresh();
        waitFor(() -> VipCardCache.getInstance().hasOwnedVip());

        CreatePaintingRoomActivity create = Robolectric.buildActivity(CreatePaintingRoomActivity.class).setup().get();
        idle();
        create.findViewById(R.id.root_canvas_style1).performClick();
        ((EditText) create.findViewById(R.id.et_room_name)).setText("Sunday sketch");
        create.findViewById(R.id.tv_create_painting_room).performClick();
        // Rooms are looked up on the server by name, and exactly one must exist.
        waitFor(() -> !s.where("rooms", "roomname", "Sunday sketch").isEmpty());
        List<JSONObject> rooms = s.where("rooms", "roomname", "Sunday sketch");
        assertEquals(1, rooms.size());
        // The create screen finishes after the room exists.
        waitFor(create::isFinishing);
        assertTrue(create.isFinishing());

        // Switching user only means rewriting the two preference keys before the next screen is
        // built.
        login("roomguest");
        PaintingRoomListActivity list = Robolectric.buildActivity(PaintingRoomListActivity.class).setup().get();
        waitFor(() -> !list.mRoomList.isEmpty());
        assertEquals("Sunday sketch", list.mRoomList.get(0).getRoomName()); // newest first
        RecyclerView rv = list.findViewById(R.id.swipe_target);
        idle();
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // a privileged user (the paid privilege 10001) first picks a role; others confirm the seat offered
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // findViewById returns null when the dialog has no role view, and that chooses the branch.
        if (dialog.findViewById(R.id.tv_join_type_draw) != null) {
            dialog.findViewById(R.id.tv_join_type_draw).performClick();
            idle();
        } else {
            dialog.findViewById(R.id.tv_confirm).performClick();
        }
        // The guest must appear in the members array of the room record on the server.
        waitFor(() -> rooms.get(0).getJSONArray("members").contains("roomguest"));
        assertTrue(rooms.get(0).getJSONArray("members").contains("roomguest"));
    }

    /** The room card previewed on the create screen follows the name typed and the type and lock picked. */
    @Test
    public void createScreenPreviewFollowsTheForm() {
        login("roompreviewer");
        CreatePaintingRoomActivity create = Robolectric.buildActivity(CreatePaintingRoomActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_room_name)).setText("Night sketch");
        create.findViewById(R.id.rb_room_type_live).performClick();
        create.findViewById(R.id.rb_room_secret).performClick();
        assertEquals("Night sketch", create.mTvPreviewRoomName.getText().toString());
        assertEquals(create.getString(R.string.room_type_live), create.mTvPreviewRoomType.getText().toString());
        // With the live type and the lock picked, the capacity reads 0/1 people.
        assertEquals("0/1 people", create.mTvPreviewRoomCapacity.getText().toString());
        // The lock icon shows once the secret option is picked.
        assertEquals(android.view.View.VISIBLE, create.mIvPreviewRoomPrivate.getVisibility());
    }

    /**
     * The group painting screen's four buttons create the trial group, invite to it, join it and send
     * to it through the IM.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupPaintingButtonsRunAgainstTheIm() throws Exception {
        login("grouppainter");
        GroupPaintingActivity group = Robolectric.buildActivity(GroupPaintingActivity.class).setup().get();
        // The screenshot relies on the native graphics mode set on this test to draw real pixels.
        AppStartTest.screenshot(group, new File("target/screens/group_painting.png"));
        // The buttons are the children of the content view's first child, in the order the
        // expected toasts list them.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0);
        // The first toast names the group id the screen uses.
        String[] results = {"CreateGroupCallback ok: " + group.GROUP_ID, "InviteUserCallback ok: 1 invited",
                "JoinGroupCallback ok", "SendGroupMessageCallback ok"};
        for (int i = 0; i < results.length; i++) {
            buttons.getChildAt(i).performClick();
            idle();
            // Each button is checked by the toast it leaves after the looper has run.
            assertEquals(results[i], ShadowToast.getTextOfLatestToast());
        }
        // After the four clicks the group holds exactly one message.
        assertEquals(1, V2TIMManager.getInstance().getGroupMessages(group.GROUP_ID).size());
    }

    /** A pull-to-refresh while the search bar is open with no keyword ends the refresh spinner. */
    @Test
    public void refreshWithEmptySearchKeywordEndsTheSpinner() throws Exception {
        BackendServer.startShared();
        login("roomsearcher");
        PaintingRoomListActivity list = Robolectric.buildActivity(PaintingRoomListActivity.class).setup().get();
        idle();
        // The top-bar icon opens the search bar, and its keyword is left empty.
        list.findViewById(R.id.iv_top_bar_right1).performClick();
        idle();

        // what the layout does when the user pulls down and lets go
        list.mSwipeLayout.setRefreshing(true);
        // onRefresh is called directly, as the swipe layout would call it after a pull.
        list.onRefresh();
        idle();

        assertFalse(list.mSwipeLayout.isRefreshing());
    }

    private static void login(String user) {
        SettingsPrefs.putStringPref("account_username", user);
        SettingsPrefs.putStringPref("login_account", user);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Polls for up to ten seconds of wall-clock time, advancing the looper 100 ms a step; it
     * returns without failing, so an assertion follows each call.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
