package com.lanberix.huabar.new_version.main.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import app.util.SettingsPrefs;
import app.vip.VipCardCache;

import backend.BackendServer;
import backend.State;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaintingRoomListActivityTest {

    /** A member creates a room; it shows in the room list and another user joins it. */
    @Test
    public void createdRoomIsListedAndJoined() throws Exception {
        State s = BackendServer.startShared().state();
        login("roomhost");
        s.userOrCreate("roomhost").ismember = 1;
        s.userOrCreate("roomguest");
        VipCardCache.getInstance().refresh();
        waitFor(() -> VipCardCache.getInstance().hasOwnedVip());

        CreatePaintingRoomActivity create = Robolectric.buildActivity(CreatePaintingRoomActivity.class).setup().get();
        idle();
        create.findViewById(R.id.root_canvas_style1).performClick();
        ((EditText) create.findViewById(R.id.et_room_name)).setText("Sunday sketch");
        create.findViewById(R.id.tv_create_painting_room).performClick();
        waitFor(() -> !s.where("rooms", "roomname", "Sunday sketch").isEmpty());
        List<JSONObject> rooms = s.where("rooms", "roomname", "Sunday sketch");
        assertEquals(1, rooms.size());
        waitFor(create::isFinishing);
        assertTrue(create.isFinishing());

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
        if (dialog.findViewById(R.id.tv_join_type_draw) != null) {
            dialog.findViewById(R.id.tv_join_type_draw).performClick();
            idle();
        } else {
            dialog.findViewById(R.id.tv_confirm).performClick();
        }
        waitFor(() -> rooms.get(0).getJSONArray("members").contains("roomguest"));
        assertTrue(rooms.get(0).getJSONArray("members").contains("roomguest"));
    }

    private static void login(String user) {
        SettingsPrefs.putStringPref("account_username", user);
        SettingsPrefs.putStringPref("login_account", user);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
