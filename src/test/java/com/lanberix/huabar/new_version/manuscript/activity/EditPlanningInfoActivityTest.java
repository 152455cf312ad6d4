/*
 * Drives the commissions flow end to end under Robolectric against the shared in-process back end,
 * checking both the screens and the rows the back end stores. It seeds a logged-in painter and two
 * published enterprise demands in the back end's State, then walks from the main screen to the
 * hub, the demand's detail screen and the plan editor. Each screen is built from the Intent the
 * previous one started, so the clicks must happen in this order. The helpers find the hub's
 * planning page, read the latest toast, and run the main looper until a condition holds.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.manuscript.fragment.EnterprisePlanningFragment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditPlanningInfoActivityTest {

    /** A painter joins an enterprise demand: a short plan is refused, a full one is stored as a bid the demand shows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bidIsStoredAndShownOnTheDemand() throws Exception {
        // The server is shared by every test of the run, so rows from other tests may sit beside
        // these; later steps find rows by this user or by content rather than by position.
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "planner1");
        SettingsPrefs.putStringPref("login_account", "planner1");
        s.userOrCreate("planner1");
        // insert returns the stored row with its assigned id, which is later matched against the
        // detail Intent's "keyEid" and the stored bid's "eid".
        JSONObject demand = s.insert("edemands", J.o("jid", "demo", "title", "Shop poster", "content", "A poster",
                "price", "5000", "imprest", "1000", "paychannel", "huaba", "endtime", "2030-01-01",
                "maxfixtimes", "2", "must_in_huaba", "y", "public", "public", "right", "rightofuse",
                "estatus", "publish", "referenceImages", new JSONArray()));
        String eid = String.valueOf(demand.getIntValue("id"));
        // A second published demand makes the hub list at least two rows, so the layout check
        // below covers more than one child.
        s.insert("edemands", J.o("jid", "demo", "title", "Tea label", "content", "A label", "price", "3000",
                "endtime", "2030-01-01", "estatus", "publish", "referenceImages", new JSONArray()));

        // The main screen's commissions tile opens the hub, which lists the demands a row each.
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // The commissions tile exists only once the main screen has finished its asynchronous
        // setup, so the click waits for it.
        waitFor(() -> main.findViewById(R.id.root_home_invite_create) != null);
        SettingsPrefs.putStringPref("user_painter_type", "normal"); // after the main screen's user info, which has none
        main.findViewById(R.id.root_home_invite_create).performClick();
        ManuscriptActivity hub = Robolectric.buildActivity(ManuscriptActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // plans returns null until the fragment is attached, and the child count stays low until
        // the list has loaded and laid out its rows.
        waitFor(() -> plans(hub) != null && plans(hub).mRecyclerView.getChildCount() >= 2);
        AppStartTest.screenshot(hub, new File("target/screens/commission_hub.png"));
        RecyclerView rows = plans(hub).mRecyclerView;
        assertTrue(rows.getChildCount() >= 2);
        // At the 360x640dp configuration, every laid-out row must end inside the list's visible
        // height.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(rows.getChildAt(i).getBottom() <= rows.getHeight());
        }
        int at = 0;
        // The demand's index is found by its content because the shared back end may list demands
        // in any order; if "A poster" is absent, mList.get throws once the index passes the end.
        while (!"A poster".equals(plans(hub).mList.get(at).getContent())) {
            at++;
        }
        // The fragment's item-click handler is called directly with only the position, so the
        // started Intent carries this demand's id.
        plans(hub).onItemClick(null, null, at);
        Intent detailIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(eid, detailIntent.getStringExtra("keyEid"));
        EnterprisePlanningDetailActivity1 detail = Robolectric.buildActivity(EnterprisePlanningDetailActivity1.class,
                detailIntent).setup().get();
        // The detail screen counts as loaded once mDemandPrice is non-negative.
        waitFor(() -> detail.mDemandPrice >= 0);
        // A bidder gets the join button, not the sponsor's withdraw.
        AppStartTest.screenshot(detail, new File("target/screens/planning_detail_bidder.png"));
        assertTrue(detail.findViewById(R.id.tv_participate).isShown());
        assertFalse(detail.findViewById(R.id.tv_retract_plan).isShown());
        detail.findViewById(R.id.tv_participate).performClick();
        Intent join = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditPlanningInfoActivity.class.getName(), join.getComponent().getClassName());

        EditPlanningInfoActivity plan = Robolectric.buildActivity(EditPlanningInfoActivity.class, join).setup().get();
        // The first submit has an empty description, so the plan is refused with the length
        // reminder and no bid is stored.
        plan.findViewById(R.id.tv_order_submit).performClick();
        assertEquals(plan.getString(R.string.plan_description_content_length_remind), toast());

        ((EditText) plan.findViewById(R.id.et_order_description_content)).setText("Ink and watercolour, three drafts");
        ((TextView) plan.findViewById(R.id.et_item_price)).setText("40");
        // The sample note comes from the seeded notes of "demo"; get(0) fails if that user has
        // none.
        Note sample = new Note();
        sample.setNoteId(s.notesOf("demo").get(0).id);
        sample.setMaxUrl(s.notesOf("demo").get(0).url);
        ArrayList<Note> picked = new ArrayList<>();
        picked.add(sample);
        // The works picker's answer is delivered straight to onActivityResult under REQUEST_CODE1,
        // as if the painter had picked this one note.
        plan.onActivityResult(plan.REQUEST_CODE1, Activity.RESULT_OK, new Intent().putExtra("notes", picked));
        plan.findViewById(R.id.tv_order_submit).performClick();
        // The submit is answered asynchronously, so the test waits for the bid row before reading
        // it.
        waitFor(() -> !s.where("bids", "jid", "planner1").isEmpty());
        List<JSONObject> bids = s.where("bids", "jid", "planner1");
        assertEquals(1, bids.size());
        assertEquals(demand.getIntValue("id"), bids.get(0).getIntValue("eid"));
        // The price field holds 40 and the stored bid holds "4000", a factor of 100 between the
        // typed value and the stored one.
        assertEquals("4000", bids.get(0).getString("price"));

        // The plan screen's result code is read only after it finishes, so its setResult call has
        // already run.
        waitFor(plan::isFinishing);
        // The plan screen's result is handed back to the detail screen as the system would, and
        // the detail screen's participant list must then begin with the new bidder.
        shadowOf(detail).receiveResult(join, shadowOf(plan).getResultCode(), null);
        // startsWith accepts a stored jid that carries a suffix after the username.
        assertTrue(detail.mParticipatorList.get(0).getJid().startsWith("planner1"));
        // A fresh detail screen built from the same Intent loads participants from the back end,
        // which shows the bid was stored and not only added locally.
        EnterprisePlanningDetailActivity1 again = Robolectric.buildActivity(EnterprisePlanningDetailActivity1.class,
                detailIntent).setup().get();
        waitFor(() -> !again.mParticipatorList.isEmpty());
        assertTrue(again.mParticipatorList.get(0).getJid().startsWith("planner1"));
    }

    /**
     * Returns the first EnterprisePlanningFragment among the hub's fragments, or null while none
     * is attached; callers poll until it is non-null.
     */
    private static EnterprisePlanningFragment plans(ManuscriptActivity hub) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnterprisePlanningFragment) {
                return (EnterprisePlanningFragment) f;
            }
        }
        return null;
    }

    /**
     * Reads the text of the latest toast from its view when that view is a TextView, otherwise
     * from the shadow's recorded text; returns null when no toast was shown.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() instanceof TextView
                ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls the condition, advancing the main looper by 100 ms of simulated time and sleeping 20
     * ms of real time each round so that back-end threads can answer. After 10 s it returns
     * without failing, and the next assertion reports the problem.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
