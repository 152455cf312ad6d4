/*
 * Exercises the requirement, service and payment screens under Robolectric against the shared
 * in-process back end. Each test seeds users and rows in the back end's State and builds
 * activities either from Intents it constructs or from those captured with getNextStartedActivity.
 * It then clicks through the screens and waits until the edemands, demands, orders or abilities
 * tables, or the recorded requests, show the expected effect. The hub checks reach into
 * ManuscriptActivity's fragments through the orders and planned helpers, and notes builds sample
 * works for the service editor.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.WantToBeInvitedBean;
import com.lanberix.huabar.new_version.model.enterprise_planning.EnterpriseDemandBean;
import com.lanberix.huabar.new_version.manuscript.fragment.EnterprisePlanningFragment;
import com.lanberix.huabar.new_version.manuscript.fragment.ManuscriptFragment;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailSimplifyActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManuscriptRequirementActivityTest {

    /**
     * An enterprise requirement without a description is refused with the screen's message; a
     * described one paid by Alipay is published, its deposit order staying unpaid.
     */
    @Test
    public void enterpriseRequirementIsPublishedWithItsDepositUnpaid() throws Exception {
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "firm1");
        SettingsPrefs.putStringPref("login_account", "firm1");
        // The user gets a phone number, and the userex row gives its international section number;
        // the screen counts as loaded once tv_phone_num shows text.
        s.userOrCreate("firm1").tel = "13800000000";
        s.insert("userex", J.o("jid", "firm1", "international_section_number", "86"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManuscriptRequirementActivity.class)
                .putExtra("Enterprice", true);
        ManuscriptRequirementActivity req = Robolectric.buildActivity(ManuscriptRequirementActivity.class, intent)
                .setup().get();
        waitFor(() -> ((TextView) req.findViewById(R.id.tv_phone_num)).getText().length() > 0);
        req.findViewById(R.id.tv_send_invitation).performClick();
        // With the requirement field still empty, the submit is refused with this exact message
        // and nothing is stored.
        assertEquals("请填写您的详细需求", toast());

        ((EditText) req.findViewById(R.id.et_requirement)).setText("A poster for our tea shop");
        // The date picker dialog is confirmed without changes, so it accepts the date it opened
        // with.
        req.findViewById(R.id.et_choose_date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_dialog_confirm).performClick();
        ((EditText) req.findViewById(R.id.et_revise_count)).setText("2");
        ((EditText) req.findViewById(R.id.et_money)).setText("100");
        ((EditText) req.findViewById(R.id.et_half_money)).setText("50");
        // A real 900 ms pause precedes both the submit click and the payment click. Unlike
        // waitFor, this sleep does not advance the main looper.
        Thread.sleep(900);
        req.findViewById(R.id.tv_send_invitation).performClick();
        // The submit opens a bottom payment dialog; the test waits until that dialog exists and
        // offers the Alipay option.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_alipay) != null);
        Thread.sleep(900);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_alipay).performClick();
        waitFor(() -> !s.where("edemands", "jid", "firm1").isEmpty());
        List<JSONObject> demands = s.where("edemands", "jid", "firm1");
        assertEquals(1, demands.size());
        assertEquals("A poster for our tea shop", demands.get(0).getString("content"));
        // Choosing Alipay stores the demand with paychannel "pingxx".
        assertEquals("pingxx", demands.get(0).getString("paychannel"));
        waitFor(() -> !s.where("orders", "jid", "firm1").isEmpty());
        // No payment completes in the test, so the deposit order is created and stays "unpaid".
        assertEquals("unpaid", s.where("orders", "jid", "firm1").get(0).getString("status"));

        // the commissions hub lists it on its enterprise planning page
        org.robolectric.android.controller.ActivityController<ManuscriptActivity> hubScreen =
                Robolectric.buildActivity(ManuscriptActivity.class).setup();
        ManuscriptActivity hub = hubScreen.get();
        // The assertion on the next line repeats the condition so that a timeout shows up as a
        // failure.
        waitFor(() -> planned(hub).contains("A poster for our tea shop"));
        assertTrue(planned(hub).contains("A poster for our tea shop"));
        // with the time it was published, which the list shows as its date
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnterprisePlanningFragment) {
                // The demand's createtime is in seconds and the list item's time is in
                // milliseconds; a createtime of 5 must appear as 5000.
                assertEquals(demands.get(0).getLongValue("createtime") * 1000L,
                        ((EnterprisePlanningFragment) f).mList.get(0).getTime());
                // my own demand opens as its publisher's
                shadowOf(hub).clearNextStartedActivities();
                View list = ((EnterprisePlanningFragment) f).mRecyclerView;
                // The list is measured and laid out at 480x2000 px so that it binds its rows;
                // without a layout pass, findViewHolderForAdapterPosition(0) finds no holder.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 2000);
                ((EnterprisePlanningFragment) f).mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
                // A true "type" extra opens the demand in its publisher's view, since firm1
                // published it.
                assertTrue(shadowOf(hub).getNextStartedActivity().getBooleanExtra("type", false));
            }
        }
        hubScreen.pause().stop().destroy(); // leaving the hub lets its pages unregister
    }

    /**
     * A customer invites a painter from the painter's services: the requirement is published for that
     * painter, its deposit charge stays unpaid, and the hub's order list shows it with its details.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp") // a phone's height: the hub's pages get room for their lists
    public void personalRequirementToAPainterIsListedWithItsDepositUnpaid() throws Exception {
        State s = BackendServer.startShared().state();
        s.userOrCreate("artist5");
        // artist5 gets exactly one published service, which the services screen must list as its
        // only row.
        s.insert("abilities", J.o("aid", "1", "jid", "artist5", "cid", "6", "title", "Portrait", "info", "Head shots",
                "price", "2000", "status", "publish", "notes", new com.alibaba.fastjson.JSONArray()));
        SettingsPrefs.putStringPref("account_username", "client3");
        SettingsPrefs.putStringPref("login_account", "client3");
        s.userOrCreate("client3").tel = "13900000000";
        s.insert("userex", J.o("jid", "client3", "international_section_number", "86"));

        // The jid extra carries a "/HuaLiao" suffix after the painter's name.
        Intent toServices = new Intent(RuntimeEnvironment.getApplication(), PainterServiceActivity.class)
                .putExtra("jid", "artist5/HuaLiao").putExtra("isIng", "y").putExtra("painterType", "no_cer");
        PainterServiceActivity services = Robolectric.buildActivity(PainterServiceActivity.class, toServices).setup().get();
        waitFor(() -> services.serviceList.size() == 1 && services.curServiceBean != null);
        // Row 0 is built straight from the adapter, so its invite button can be clicked without a
        // layout pass.
        services.mAdapter.getView(0, null, services.mListView).findViewById(R.id.tv_send_invitation).performClick();
        InvitationActivity invite = Robolectric.buildActivity(InvitationActivity.class,
                shadowOf(services).getNextStartedActivity()).setup().get();
        // A freshly created user shows today's date as the registration time.
        assertEquals(invite.getString(R.string.register_time_date, LocalDate.now().toString()),
                ((TextView) invite.findViewById(R.id.tv_regist_time)).getText().toString());
        // Ticking the agreement starts the agreement page, and the next line discards it so the
        // following started activity is the requirement screen.
        invite.rb_manuscript_agree.performClick();
        shadowOf(invite).getNextStartedActivity(); // the agreement page, opened on the first check
        invite.tv_send_invitation_intent.performClick();
        // peekNextStartedActivity waits without removing the Intent, which the next line then
        // takes to build the requirement screen.
        waitFor(() -> shadowOf(invite).peekNextStartedActivity() != null);
        ManuscriptRequirementActivity req = Robolectric.buildActivity(ManuscriptRequirementActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        ((EditText) req.findViewById(R.id.et_requirement)).setText("My cat as a knight");
        Thread.sleep(900);
        req.findViewById(R.id.tv_send_invitation).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_alipay) != null);
        Thread.sleep(900);
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_dialog_alipay).performClick();
        waitFor(() -> !s.where("orders", "jid", "client3").isEmpty());
        // An invitation to a painter is stored in "demands", not "edemands", with the painter's
        // name stored without the jid suffix.
        JSONObject demand = s.where("demands", "jid", "client3").get(0);
        assertEquals("artist5", demand.getString("painter"));
        assertEquals("My cat as a knight", demand.getString("content"));
        assertEquals("unpaid", s.where("orders", "jid", "client3").get(0).getString("status"));

        ManuscriptActivity hub = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        // This switches the hub to the page whose ManuscriptFragment has mCurrentPageType 2, the
        // one orders looks up.
        hub.findViewById(R.id.tv_my_service_list).performClick();
        waitFor(() -> orders(hub) != null && !orders(hub).mList.isEmpty());
        View row = orders(hub).mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        ((View) row.findViewById(R.id.root_service_item)).performClick();
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        // mServiceBean is set once the details have loaded, after which the info text is checked.
        waitFor(() -> details.mServiceBean != null);
        assertEquals("My cat as a knight", details.mTvInfo.getText().toString());
    }

    /**
     * A painter edits a service and swaps its reference works for others (ids 2, 3, 4 for 1, 2, 6:
     * the same id sum): the new works are sent to the back end, not taken as unchanged.
     */
    @Test
    public void editedServiceSendsReplacedReferenceWorks() throws Exception {
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "artist7");
        SettingsPrefs.putStringPref("login_account", "artist7");
        // The stored ability holds only a jid, and its assigned id becomes the service's aid so
        // the edit updates this row.
        JSONObject stored = s.insert("abilities", new JSONObject().fluentPut("jid", "artist7"));
        WantToBeInvitedBean service = new WantToBeInvitedBean();
        service.setAid(stored.getString("id"));
        service.setCid("6");
        service.setTitle("Portrait");
        service.setInfo("Head shots");
        service.setPrice("20");
        // The first reference works have ids 1, 2 and 6, with an id sum of 9.
        service.setSampleNotes(notes(1, 2, 6));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterOrderInfoActivity.class)
                .putExtra("key", service);
        EnterOrderInfoActivity edit = Robolectric.buildActivity(EnterOrderInfoActivity.class, intent).setup().get();

        // The editor's list is replaced in place by works 2, 3 and 4, which also sum to 9.
        edit.mNoteList1.clear();
        edit.mNoteList1.addAll(notes(2, 3, 4));
        edit.mSubmitView.performClick();
        // Exactly one "DeleteNote" request must be recorded, with request type "modify".
        waitFor(() -> !s.requests("DeleteNote").isEmpty());
        assertEquals(1, s.requests("DeleteNote").size());
        assertEquals("modify", s.requests("DeleteNote").get(0).reqtype());
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        // The stored notes follow the new order 2, 3, 4, so index 1 holds 3; with the old works
        // unchanged it would hold 2.
        assertEquals(3, stored.getJSONArray("notes").getJSONObject(1).getIntValue("noteid"));
    }

    /** The revise counter shows its start value 0 and counts with its plus and minus buttons. */
    @Test
    public void reviseCounterCountsWithItsButtons() throws Exception {
        BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "firm2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManuscriptRequirementActivity.class)
                .putExtra("Enterprice", true);
        ManuscriptRequirementActivity req = Robolectric.buildActivity(ManuscriptRequirementActivity.class, intent)
                .setup().get();
        // The counter starts at "0"; two adds and one delete give 0 + 1 + 1 − 1 = 1.
        EditText number = (EditText) req.view_addDelNum.findViewById(R.id.et_number);
        assertEquals("0", number.getText().toString());
        req.view_addDelNum.findViewById(R.id.tv_add_one).performClick();
        req.view_addDelNum.findViewById(R.id.tv_add_one).performClick();
        req.view_addDelNum.findViewById(R.id.tv_delete_one).performClick();
        assertEquals("1", number.getText().toString());
    }

    /** A work's page opened from a painter's board, left during a payment, no longer answers the pay result. */
    @Test
    public void payResultAfterLeavingAWorkPageReachesNoGonePage() throws Exception {
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "client4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailSimplifyActivity.class)
                .putExtra("noteId", s.addNote("artist6", "Sea", "Waves", "").id).putExtra("noteType", 1);
        ActivityController<NoteDetailSimplifyActivity> page = Robolectric.buildActivity(NoteDetailSimplifyActivity.class, intent).setup();
        // The detail fragment's note must have loaded before its action can run.
        waitFor(() -> page.get().mDetailFragment2.mNote != null);
        // doActionByType(true) starts the page's payment action.
        page.get().mDetailFragment2.doActionByType(true);
        // The page is torn down while the payment is still pending.
        page.pause().stop().destroy();
        // A pay broadcast with subType 8 is sent after the page is gone, and idle delivers it. The
        // test passes if nothing throws while it is handled.
        AppUtils.sendLocalBroadcast(new Intent("com.haowanlab.huabar.PAY").putExtra("subType", 8));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one Note per id, in the given order, each with a thumbnail path on the loopback host.
     */
    private static ArrayList<Note> notes(int... ids) {
        ArrayList<Note> list = new ArrayList<>();
        for (int id : ids) {
            Note note = new Note();
            note.setNoteId(id);
            note.setNailPath("http://127.0.0.1/files/" + id + ".png");
            list.add(note);
        }
        return list;
    }

    /**
     * Returns the hub's ManuscriptFragment whose mCurrentPageType is 2, or null while no such page
     * is attached.
     */
    private static ManuscriptFragment orders(ManuscriptActivity hub) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof ManuscriptFragment && ((ManuscriptFragment) f).mCurrentPageType == 2) {
                return (ManuscriptFragment) f;
            }
        }
        return null;
    }

    /**
     * Collects the contents of every demand in every attached EnterprisePlanningFragment; the list
     * is empty while none has loaded.
     */
    private static List<String> planned(ManuscriptActivity hub) {
        List<String> contents = new ArrayList<>();
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof EnterprisePlanningFragment) {
                for (EnterpriseDemandBean d : ((EnterprisePlanningFragment) f).mList) {
                    contents.add(d.getContent());
                }
            }
        }
        return contents;
    }

    /**
     * Returns the latest toast's text, taken from its TextView view when it has one, or null when
     * no toast was shown.
     */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() instanceof TextView
                ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls the condition, running 100 ms of the main looper and 20 ms of real sleep per round,
     * for up to 10 s; it never fails by itself.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
