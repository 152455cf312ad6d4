package com.lanberix.huabar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import app.util.SettingsPrefs;
import app.util2.Md5Util;

import backend.BackendServer;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.activity.WorksTradingActivity;
import com.lanberix.huabar.new_version.main.home.fragment.TradingFragment;
import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.view.PayPwdEditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CopyrightExchangeBuyActivityTest {

    /**
     * A work on sale shows in the trading square and its detail page offers it; its copyright bought with coins
     * and the pay PIN moves to the buyer (the price to its author), the detail page shows it sold and the work
     * moves to the latest traded page.
     */
    @Test
    public void copyrightBoughtWithCoinsMovesToTheBuyer() throws Exception {
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        // The local coin preference and the backend balance both start at 100; paying 60 leaves
        // the 40 asserted below.
        SettingsPrefs.putIntPref("my_coins", 100);
        State.User buyer = s.userOrCreate("painter7");
        buyer.huabacoin = 100;
        // Stored as the MD5 of 1234, which is the PIN typed on the payment screen later.
        buyer.payPassword = Md5Util.md5("1234");
        State.Note note = s.addNote("demo", "Harbour lights", "For sale", s.notesOf("demo").get(0).url);
        note.extra.put("tradable", "y");
        note.extra.put("trading_huabacoin", 60);
        // Read before the sale, so the author's balance can be checked as exactly authorCoins + 60
        // afterwards.
        int authorCoins = s.user("demo").huabacoin;
        assertTrue(tradingTitles(1).contains(note.headline));

        // The note's detail page offers it for sale; its buy button opens the purchase at the note's price.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                .putExtra(NoteDetailActivity.KEY_NOTE_ID, note.id).putExtra(NoteDetailActivity.KEY_JID, "demo");
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, open).setup().get();
        // Waits until the exchange view exists and carries tag 1, the state the test requires
        // before it clicks the view.
        waitFor(() -> detail.findViewById(R.id.note_detail_exchange_textview) != null
                && Integer.valueOf(1).equals(detail.findViewById(R.id.note_detail_exchange_textview).getTag()));
        detail.findViewById(R.id.note_detail_exchange_textview).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CopyrightExchangeBuyActivity.class.getName(), intent.getComponent().getClassName());
        // The price passed to the buy screen must equal the note's trading_huabacoin of 60.
        assertEquals(60, intent.getIntExtra("exchange_coin", 0));
        CopyrightExchangeBuyActivity buy = Robolectric.buildActivity(CopyrightExchangeBuyActivity.class, intent)
                .setup().get();
        idle();
        // Ticks the coin option, confirms, then confirms again in the dialog the buy screen shows;
        // the next started intent must be the payment screen.
        buy.findViewById(R.id.btn_hb_checkbox).performClick();
        buy.findViewById(R.id.btn_hb_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_trade).performClick();

        Intent payIntent = shadowOf(buy).getNextStartedActivity();
        assertEquals(HBPaymentActivity.class.getName(), payIntent.getComponent().getClassName());
        HBPaymentActivity pay = Robolectric.buildActivity(HBPaymentActivity.class, payIntent).setup().get();
        idle();
        PayPwdEditText pin = pay.findViewById(R.id.edit_password);
        waitFor(() -> pin.isEnabled());
        // No submit button is pressed: entering the PIN is the step the test expects to send the
        // payment, and the wait polls until the backend records the new owner.
        pin.editText.setText("1234");
        waitFor(() -> "painter7".equals(note.extra.getString("owner_jid")));

        assertEquals("painter7", note.extra.getString("owner_jid"));
        assertEquals(40, buyer.huabacoin);
        assertEquals(authorCoins + 60, s.user("demo").huabacoin);
        // Once the buy screen finishes, the next intent it started after the payment one must be
        // the certification screen.
        waitFor(buy::isFinishing);
        assertEquals(CertificationActivity.class.getName(),
                shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        // The detail page reloads the note: sold, now the buyer's.
        waitFor(() -> "e".equals(detail.mDetailFragment2.mNote.getTradingStatus()));
        assertEquals("painter7/HuaLiao", detail.mDetailFragment2.mNote.getOwnerJid());
        // The sale moves the note off page 1 and onto page 0.
        assertFalse(tradingTitles(1).contains(note.headline));
        assertTrue(tradingTitles(0).contains(note.headline));
    }

    /** The titles a page of the works trading screen lists (1 = the trading square, 0 = latest traded). */
    private static List<String> tradingTitles(int pageType) throws InterruptedException {
        // Each call builds a fresh trading activity and finishes it before returning, so each call
        // reads the backend's current lists.
        WorksTradingActivity trading = Robolectric.buildActivity(WorksTradingActivity.class).setup().get();
        idle();
        // A one-element array lets the lambda below read the fragment chosen in the loop, because
        // a lambda may capture only effectively final locals.
        TradingFragment[] page = new TradingFragment[1];
        for (Fragment f : trading.getSupportFragmentManager().getFragments()) {
            // If several fragments match, the loop keeps the last one.
            if (f instanceof TradingFragment && ((TradingFragment) f).mCurrentPageType == pageType) {
                page[0] = (TradingFragment) f;
            }
        }
        // Waits for the page's list to fill; if it stays empty for ten seconds, the titles come
        // back empty.
        waitFor(() -> !page[0].mNoteList.isEmpty());
        List<String> titles = new ArrayList<>();
        for (Note n : page[0].mNoteList) {
            titles.add(n.getNoteTitle());
        }
        trading.finish();
        return titles;
    }

    private static void idle() {
        // Advances only the main looper's clock by 200 ms; unlike waitFor, it does not sleep or
        // check any condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds of wall time, advancing the looper 100 ms per round and
        // sleeping so background threads can run.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
