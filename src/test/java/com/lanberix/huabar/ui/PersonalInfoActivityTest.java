/*
 * Exercises a user's profile page against the shared local backend, whose State the test reads to
 * confirm each action reached the server. One test follows a user, sets a remark, blacklists and
 * un-blacklists, and files a report. It switches the signed-in user with login and reopens screens
 * to see the stored results. tall forces a list through measure and layout so rows exist. row
 * picks a screen's RecyclerView and returns one laid-out row. users reads the follow or fans list,
 * and toast reads the latest toast's text. waitFor polls with a 10 second deadline, idling the
 * main looper and sleeping so server replies arrive.
 */
package com.lanberix.huabar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.State;

import com.alibaba.fastjson.JSONObject;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.FansAndFocusActivity;
import com.lanberix.huabar.new_version.main.me.fragment.UserListFragment;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.users.blacklist.activity.BlackListManagementActivity;
import com.lanberix.huabar.new_version.users.report.ReportActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /**
     * From demo's page: following lists demo in my follow list and me in demo's fans; a remark typed
     * on the page shows there next time; blacklisting lists demo in the blacklist screen and removing
     * takes demo off; a report needs a reason and is stored once sent.
     */
    @Test
    public void followRemarkBlacklistAndReport() throws Exception {
        // startShared returns a server whose State outlives the screens opened here, so changes
        // made as one user are seen as another.
        BackendServer server = BackendServer.startShared();
        State s = server.state();
        login("painter7");
        PersonalInfoActivity page = open();
        page.findViewById(R.id.iv_user_add_focus).performClick();
        // The follow is confirmed in the server's state first, then through the follow list
        // screen.
        waitFor(() -> s.followsOf("painter7").contains("demo"));
        assertTrue(users(0).contains("demo/HuaLiao"));
        // Switching to demo and reading type 1, the fans list, checks the other side of the same
        // follow.
        login("demo");
        assertTrue(users(1).contains("painter7/HuaLiao"));
        login("painter7");

        PersonalInfoActivity page2 = open();
        // The remark field is inside the page's list, so the list is laid out first for the field
        // to exist as a view.
        EditText remark = tall(page2.findViewById(R.id.personal_listview)).findViewById(R.id.et_remark);
        remark.setText("Teacher");
        // Pressing back is what sends the remark. The wait then looks for a remarks row keyed by
        // demo.
        page2.onBackPressed();
        waitFor(() -> !s.where("remarks", "vsjid", "demo").isEmpty());
        // A newly opened page must show the remark in the nickname text.
        PersonalInfoActivity page3 = open();
        assertTrue(((TextView) page3.findViewById(R.id.tv_nickname)).getText().toString().contains("Teacher"));

        page3.findViewById(R.id.btn_more).performClick();
        // Position 2 of the more menu is the blacklist entry, confirmed in the dialog that
        // follows.
        page3.bpw.mListview.performItemClick(null, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> s.blacklistOf("painter7").contains("demo"));
        BlackListManagementActivity black = Robolectric.buildActivity(BlackListManagementActivity.class).setup().get();
        waitFor(() -> !black.mUserList.isEmpty());
        assertEquals("demo/HuaLiao", black.mUserList.get(0).getUserJid());
        // Removing the only row must empty both the screen's list and the server's blacklist.
        row(black, 0).findViewById(R.id.tv_remove_black_list).performClick();
        waitFor(() -> black.mUserList.isEmpty());
        assertFalse(s.blacklistOf("painter7").contains("demo"));

        page3.findViewById(R.id.btn_more).performClick();
        // Position 3 of the same menu is report. It starts ReportActivity, built here from the
        // recorded intent.
        page3.bpw.mListview.performItemClick(null, 3, 0);
        Intent started = shadowOf(page3).getNextStartedActivity();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, started).setup().get();
        // A send with no reason chosen must be refused with the choose-reason toast, and nothing
        // is stored.
        report.findViewById(R.id.right_text).performClick();
        assertEquals(report.getString(R.string.chose_report_reason), toast());
        // Reason row 2 is the one the server records as "plagiarize", per the assertion below.
        row(report, 2).performClick();
        report.mEtReportDescription.setText("Copied from my book");
        report.findViewById(R.id.right_text).performClick();
        waitFor(() -> !s.table("reports").isEmpty());
        JSONObject sent = s.table("reports").get(0);
        assertEquals("demo/HuaLiao", sent.getString("reported_jid"));
        assertEquals("plagiarize", sent.getJSONObject("reportdata").getString("reason"));
        assertEquals("Copied from my book", sent.getJSONObject("reportdata").getString("remark"));
    }

    /** Row i of the screen's list (after a layout pass). */
    private static View row(android.app.Activity screen, int i) {
        // Screens name their list either recyclerView or swipe_target. The first id found is used,
        // and a screen with neither makes the cast of null fail later on.
        RecyclerView list = screen.findViewById(R.id.recyclerView) != null
                ? (RecyclerView) screen.findViewById(R.id.recyclerView) : (RecyclerView) screen.findViewById(R.id.swipe_target);
        // findViewHolderForAdapterPosition returns a holder only for laid-out rows, which is why
        // tall runs first.
        return tall(list).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Lays the list out tall enough to hold its rows. */
    private static <T extends View> T tall(T list) {
        // An exact 480 by 3000 pixel measure lets the list lay out every row that fits in 3000
        // pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    private static void login(String user) {
        // Both account keys are set to the same user on every switch.
        SettingsPrefs.putStringPref("account_username", user);
        SettingsPrefs.putStringPref("login_account", user);
    }

    private static PersonalInfoActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class)
                .putExtra("jid", "demo");
        // Opens demo's page as the current user, then waits for the page's info to load.
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        waitFor(() -> page.info != null);
        return page;
    }

    /** The jids on my follow (type 0) or fans (type 1) screen. */
    private static List<String> users(int type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FansAndFocusActivity.class)
                .putExtra("type", type);
        FansAndFocusActivity screen = Robolectric.buildActivity(FansAndFocusActivity.class, intent).setup().get();
        UserListFragment list = (UserListFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.empty_fragment_container);
        // Waits for at least one row, so an empty list gives up after 10 seconds and returns
        // empty.
        waitFor(() -> !list.mDatas.isEmpty());
        List<String> jids = new ArrayList<>();
        for (UserBean u : list.mDatas) {
            jids.add(u.getUserJid());
        }
        return jids;
    }

    /** The text of the latest toast (the app's own toasts show a custom text view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Gives null with no toast. If the toast's view is a TextView its text is read; otherwise
        // Robolectric's recorded text is returned.
        return t == null ? null : t.getView() instanceof TextView
                ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline of 10 seconds. On timeout the method returns and the caller's
        // assertion reports the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the main looper 100 ms and then sleeps 20 ms of real time, so
            // server threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
