/*
 * Robolectric tests for the Focus tab of MainPageActivity, run against the shared in-process
 * BackendServer, whose State each test seeds inside synchronized(state) before the activity is
 * built. The first test walks one user's path through the server and the UI. It follows a
 * recommended painter, checks that the follow lands in the server state, waits for the painter's
 * note to appear in the feed, and then tips its author with two different coin balances. The
 * second test calls adapter getView directly, passing the view of position 0 back in as
 * convertView for position 1, which is how a list recycles a row. The private helpers walk the
 * view tree for on-screen texts or a text's view, scroll lists to a nickname, and pump the main
 * looper until a condition holds or time runs out.
 */
package com.lanberix.huabar.new_version.main.focus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.model.UserComment;
import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.focus.adapter.FocusListAdapter;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.users.moment.MomentListAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FocusPageFragmentTest {

    /**
     * A new user follows a recommended painter on the Focus tab; the painter's note then shows in the
     * feed, and tipping its author opens the payment (or says the coins are short).
     */
    @Test
    public void followingRecommendedUserBringsTheirNotesIntoTheFeed() throws Exception {
        // startShared returns a server shared across tests, so users and notes seeded by other
        // tests may already be in this state.
        State state = BackendServer.startShared().state();
        synchronized (state) {
            state.userOrCreate("whaler").nickname = "Whale Painter";
            state.addNote("whaler", "Blue whale", "", state.fileUrl("seed/note1.png"));
        }
        // The pref is written before setup() so it is already stored when the activity is created.
        SettingsPrefs.putStringPref("account_username", "focus1");
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        main.findViewById(R.id.root_focus_page).performClick();

        // No follows yet: the tab lists recommended painters (other tests' painters may come first: scroll to it).
        waitFor(() -> {
            scrollTo(root, "Whale Painter");
            return byText(root, "Whale Painter") != null;
        });
        View row = byText(root, "Whale Painter");
        // The loop climbs from the nickname TextView to the first ancestor that holds a follow
        // button, which is that painter's row.
        while (row.findViewById(R.id.board_add_focus) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.board_add_focus).performClick();
        // waitFor returns quietly on timeout, so the assertion after it is what fails the test.
        waitFor(() -> state.followsOf("focus1").contains("whaler"));
        assertTrue(state.followsOf("focus1").contains("whaler"));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.attentionsuccess),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // Back on the Focus tab, the followed painter's note is in the feed.
        main.findViewById(R.id.root_main_page).performClick();
        main.findViewById(R.id.root_focus_page).performClick();
        waitFor(() -> texts(root).contains("Blue whale"));
        assertTrue(texts(root).contains("Blue whale"));

        // Tipping the author 25 coins: with 10 coins the code's own message shows, with 100 the payment opens.
        SettingsPrefs.putStringPref("login_account", "focus1");
        // With 10 coins against the preselected 25, the coin_not_enough toast shows and
        // MyAccountActivity is the next started screen.
        SettingsPrefs.putIntPref("my_coins", 10);
        tip(root);
        assertEquals(main.getString(R.string.coin_not_enough),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(MyAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // With 100 coins, which covers 25, the payment screen starts with coin 25 and the author's
        // jid, the username with the /HuaLiao suffix.
        SettingsPrefs.putIntPref("my_coins", 100);
        tip(root);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(HBPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(25, pay.getIntExtra("coin", 0));
        assertEquals("whaler/HuaLiao", pay.getStringExtra("jid"));
    }

    /** A 3D dynamic bound into the note row a new work used keeps none of its caption (focus list and moment list). */
    @Test
    public void a3dDynamicInARecycledNoteRowKeepsNoOldCaption() {
        // The type-2 work binds first, so position 0 fills the caption view that the 3D model
        // later receives.
        DynamicBean work = new DynamicBean();
        work.setDynamicType(2);
        DynamicBean model = new DynamicBean();
        model.setDynamicType(FocusListAdapter.TYPE_3D);
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        FocusListAdapter adapter = new FocusListAdapter(new ArrayList<>(Arrays.asList(work, model)), main, null);
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.focus_publish_type)).getText().toString());
        // A user's moment list binds the same way.
        MomentListAdapter moments = new MomentListAdapter(new ArrayList<>(Arrays.asList(work, model)), main);
        row = moments.getView(1, moments.getView(0, null, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_publish_type)).getText().toString());
    }

    /**
     * Taps the reward control on the "Blue whale" row, then presses the reward button in the
     * dialog that was shown last. The waitFor(() -> false, 300) call never succeeds, so it only
     * pumps the looper for about 300 ms of wall time to let the tip's effects settle.
     */
    private static void tip(View root) throws InterruptedException {
        View row = byText(root, "Blue whale");
        while (row.findViewById(R.id.focus_root_reward) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.focus_root_reward).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_reward).performClick(); // 25 is preselected
        waitFor(() -> false, 300);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /**
     * Walks depth-first and skips hidden subtrees. A TextView is kept only when
     * getGlobalVisibleRect reports some part of it on screen, so texts scrolled or clipped out are
     * left out. Empty texts are kept.
     */
    private static void collect(View v, List<String> out) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Scrolls the lists holding a painter of that nickname to its row. */
    private static void scrollTo(View v, String nickname) {
        // Inside a ListView every adapter item is checked, not just the rows that are laid out.
        // When several items match, the last setSelection wins. The ListView's own children are
        // not searched further.
        if (v instanceof ListView) {
            for (int i = 0; i < ((ListView) v).getCount(); i++) {
                Object item = ((ListView) v).getItemAtPosition(i);
                if (item instanceof UserComment && nickname.equals(((UserComment) item).getNickname())) {
                    ((ListView) v).setSelection(i);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollTo(((ViewGroup) v).getChildAt(i), nickname);
            }
        }
    }

    /**
     * Returns the first match found depth-first, or null when none of the shown, on-screen views
     * matches.
     */
    private static View byText(View v, String text) {
        if (v == null || !v.isShown()) {
            return null;
        }
        // Not on the other pages the main pager keeps beside this one (the Home feed shows the same name).
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // A view that starts at or beyond the root's right edge, or ends at or before x 0, belongs
        // to a neighbouring pager page. With a 400 px wide root, a view at x 400 is skipped.
        if (at[0] >= v.getRootView().getWidth() || at[0] + v.getWidth() <= 0) {
            return null;
        }
        // contentEquals compares only the characters, so styled text still matches the plain
        // string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        waitFor(done, 10000);
    }

    /**
     * Each round advances the main looper by 100 ms of simulated time, then sleeps 20 ms of real
     * time so server replies on other threads can post their results. The deadline is counted in
     * wall-clock time, and reaching it ends the wait without failing.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
