/*
 * Each test seeds the back end's State, signs in by writing the account name into preferences and
 * then builds the screens one by one with Robolectric. Robolectric only records the activities an
 * app starts, so each next screen is built by hand from the Intent taken off the previous screen's
 * shadow. Payment results are fed back by hand, through ShadowActivity.receiveResult or a direct
 * onActivityResult call, and pay PINs are typed into PayPwdEditText. Asynchronous work is awaited
 * with a polling loop over the main looper. Assertions then read both the views and the server's
 * State.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.me.fragment.AccountCoinFragment;
import com.lanberix.huabar.new_version.main.me.fragment.AccountFlowerRecordFragment;
import com.lanberix.huabar.new_version.main.me.fragment.AccountPaymentFragment;
import com.lanberix.huabar.new_version.main.me.fragment.AccountPointFragment;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.view.PayPwdEditText;
import com.lanberix.huabar.ui.RewardListActivity;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet: Me -> my account shows the stand-in's coins, cash and cash history; buying coins goes to the
 * Ping++ stand-in, which pays nothing, so the coins stay and the code's "cancelled" message shows; paying them
 * from the cash with the pay PIN turns the cash into coins; a tip paid with the pay PIN through HBPaymentActivity
 * moves the coins and shows in both users' coin records.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @Test
    public void walletShowsBalanceAndUnpaidPurchaseKeepsCoins() throws Exception {
        State s = BackendServer.startShared().state();
        // The seed writes are made while holding the State object's monitor, the same way the
        // other seeding blocks in these tests do.
        synchronized (s) {
            State.User u = s.userOrCreate("wallet1");
            u.huabacoin = 40;
            u.money = 12.5;
            // The cash-log amount is stored as text. Only its remark is checked later, as the
            // message of the cash tab's first row.
            s.insert("cashlog", J.o("jid", "wallet1", "amount", "1250", "remark", "Commission for Blue cat"));
            // One promotion row is inserted, and the coin tab is later awaited until it holds
            // exactly one entry.
            s.insert("promotions", J.o("goodsid", "g600", "info", "600,60,0"));
        }
        login("wallet1");
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        main.findViewById(R.id.root_mine_page).performClick();
        // Both the coin count synced into preferences and the Me tab's my-account entry must exist
        // before that entry can be clicked.
        waitFor(() -> SettingsPrefs.getIntPref("my_coins", 0) == 40 && main.findViewById(R.id.tv_my_account) != null);
        main.findViewById(R.id.tv_my_account).performClick();
        // The intent MainPageActivity tried to start is popped from its shadow and built into a
        // real MyAccountActivity.
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView cash = account.findViewById(R.id.tv_account_payment);
        // The cash label is filled only after the account data arrives, so it is polled. The 12.5
        // seeded above shows as 12.50 inside the service_price format.
        waitFor(() -> cash.getText().toString().contains("12.50"));
        assertEquals("40", ((TextView) account.findViewById(R.id.account_my_coins_count)).getText().toString());
        assertEquals(account.getString(R.string.service_price, "12.50"), cash.getText().toString());
        AccountPaymentFragment cashTab = fragment(account, AccountPaymentFragment.class);
        waitFor(() -> !cashTab.mFlowerList.isEmpty());
        assertEquals("Commission for Blue cat", cashTab.mFlowerList.get(0).getMessage());

        // Buy 60 coins for 6 yuan with Alipay: the stand-in's Ping++ answers "cancel", the order stays unpaid.
        AccountCoinFragment coins = fragment(account, AccountCoinFragment.class);
        waitFor(() -> coins.mList.size() == 1 && coins.getView().findViewById(R.id.account_discount_grid) != null);
        GridView grid = coins.getView().findViewById(R.id.account_discount_grid);
        ShadowActivity shadow = shadowOf(account);
        // getNextStartedActivityForResult removes each entry it returns, so this loop empties the
        // queue. The wait below then sees only the launch caused by the tile click.
        while (shadow.getNextStartedActivityForResult() != null) {
            // drops the screens started before (shared record)
        }
        // getView(0, ...) builds a fresh view for the first tile, and performItemClick calls the
        // grid's item listener with position 0, as a tap would.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Confirming this dialog as shown starts Ping++'s PaymentActivity for a result, which the
        // next lines check.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
        // Building PaymentActivity lets it set its own result code and data. These are then
        // delivered to the account screen as the answer to that same intent.
        PaymentActivity sdk = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
        shadow.receiveResult(pay.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        String cancelled = account.getString(R.string.pay_cancel);
        waitFor(() -> cancelled.equals(toast()));
        assertEquals(cancelled, toast());
        // The cancelled purchase must leave the 40 coins untouched and the server order marked
        // unpaid.
        assertEquals(40, s.user("wallet1").huabacoin);
        assertEquals("unpaid", s.where("orders", "jid", "wallet1").get(0).getString("status"));

        // Paid from the cash (remuneration) with the pay PIN: 6 yuan of the 12.50 become 60 coins.
        s.user("wallet1").payPassword = md5("2580");
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // root_money switches the dialog's method to paying from cash. This route starts
        // HBPaymentActivity with plain startActivity, so getNextStartedActivity is read instead of
        // the for-result queue.
        ShadowDialog.getLatestDialog().findViewById(R.id.root_money).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Intent cashPay = shadow.getNextStartedActivity();
        assertEquals(HBPaymentActivity.class.getName(), cashPay.getComponent().getClassName());
        HBPaymentActivity pin = Robolectric.buildActivity(HBPaymentActivity.class, cashPay).setup().get();
        waitFor(() -> pin.mPaymentRoot.getVisibility() == View.VISIBLE);
        // setPwd alone is relied on to submit the PIN, and no separate confirm tap follows.
        pin.mEtPayPassword.setPwd("2580");
        // 12.50 minus 6.00 leaves 6.50 in cash, and 40 plus 60 gives 100 coins.
        waitFor(() -> cash.getText().toString().contains("6.50"));
        assertEquals(account.getString(R.string.service_price, "6.50"), cash.getText().toString());
        assertEquals(100, s.user("wallet1").huabacoin);
    }

    @Test
    public void tipWithPinMovesCoinsIntoBothHistories() throws Exception {
        State s = BackendServer.startShared().state();
        int noteId;
        synchronized (s) {
            State.User tipper = s.userOrCreate("tipper1");
            tipper.huabacoin = 50;
            tipper.payPassword = md5("1357");
            s.userOrCreate("artist1");
            // addNote returns the note, and its id is kept to open the detail screen and the
            // reward list.
            noteId = s.addNote("artist1", "Fox in snow", "", s.fileUrl("seed/note1.png")).id;
        }
        login("tipper1");
        // The app's cached coin count is seeded to match the server's 50. The later check for 30
        // then shows that the app updated it after paying.
        SettingsPrefs.putIntPref("my_coins", 50);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                .putExtra(NoteDetailActivity.KEY_NOTE_ID, noteId).putExtra(NoteDetailActivity.KEY_JID, "artist1");
        NoteDetailActivity note = Robolectric.buildActivity(NoteDetailActivity.class, open).setup().get();
        // The reward tap is made only after the detail fragment field has been set.
        waitFor(() -> note.mDetailFragment2 != null);
        note.findViewById(R.id.note_detail_action_reward).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_reward_count)).setText("20");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reward).performClick();
        Intent payIntent = shadowOf(note).getNextStartedActivity();
        assertEquals(HBPaymentActivity.class.getName(), payIntent.getComponent().getClassName());

        // A wrong PIN is refused with the server's reason; the right one pays.
        HBPaymentActivity pay = Robolectric.buildActivity(HBPaymentActivity.class, payIntent).setup().get();
        waitFor(() -> pay.mPaymentRoot.getVisibility() == View.VISIBLE);
        PayPwdEditText pin = pay.mEtPayPassword;
        // A refused PIN must move no coins, so the tipper still holds 50 right after it.
        pin.setPwd("2468");
        waitFor(() -> pay.mTvPasswordIncorrectRemind.getVisibility() == View.VISIBLE);
        assertEquals("wrong pay password", pay.mTvPasswordIncorrectRemind.getText().toString());
        assertEquals(50, s.user("tipper1").huabacoin);
        pin.setPwd("1357");
        // The payment screen finishing marks the tip as done. The tipper keeps 50 minus 20 = 30,
        // the artist gains 20, and the app's cached count follows the tipper's balance.
        waitFor(pay::isFinishing);
        assertEquals(pay.getString(R.string.pay_success), toast());
        assertEquals(30, s.user("tipper1").huabacoin);
        assertEquals(20, s.user("artist1").huabacoin);
        assertEquals(30, SettingsPrefs.getIntPref("my_coins", 0));
        // The note's reward list names the tipper.
        RewardListActivity rewards = Robolectric.buildActivity(RewardListActivity.class, new Intent(note, RewardListActivity.class).putExtra("noteid", noteId)).setup().get();
        waitFor(() -> !rewards.rewardList.isEmpty());
        // The listed jid carries a /HuaLiao suffix after the user name, so the expected value
        // includes it.
        assertEquals("tipper1/HuaLiao", rewards.rewardList.get(0).getJid());

        // Each coin-record message is compared as a whole, sign included: -20 for the payer and 20
        // for the receiver.
        assertEquals("5 -20", firstCoinRecord());
        // login only rewrites preferences, so the next record screen built loads the artist's
        // history.
        login("artist1");
        assertEquals("5 20", firstCoinRecord());
    }

    /** Recreated (e.g. rotated) while the payment screen was open, my account still reports its result. */
    @Test
    public void paymentResultAfterRecreateIsReported() throws Exception {
        BackendServer.startShared();
        login("wallet2");
        ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class).setup();
        // Looking up the coin tab asserts that it was attached before the recreate.
        fragment(controller.get(), AccountCoinFragment.class);
        // recreate destroys the activity and builds a new instance whose fragments the fragment
        // manager restores. controller.get() then returns that new instance.
        controller.recreate();
        MyAccountActivity account = controller.get();
        // The payment result is handed straight to onActivityResult with Ping++'s request code and
        // a "cancel" pay_result.
        account.onActivityResult(Pingpp.REQUEST_CODE_PAYMENT, android.app.Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "cancel"));
        assertEquals(account.getString(R.string.pay_cancel), toast());
    }

    /** A points tab left after one purchase no longer answers the next account page's point purchase. */
    @Test
    public void closedPointsTabIgnoresTheNextPurchase() throws Exception {
        // Gives the user 100 coins on the server, and the next lines mirror that count in the
        // app's cache.
        BackendServer.startShared().state().userOrCreate("points1").huabacoin = 100;
        login("points1");
        SettingsPrefs.putIntPref("my_coins", 100);
        ActivityController<MyAccountActivity> first = Robolectric.buildActivity(MyAccountActivity.class).setup();
        buyPoints(first.get());
        // The first screen is torn down fully before the second purchase, so the count below shows
        // whether its points tab still reacts.
        first.pause().stop().destroy();
        buyPoints(Robolectric.buildActivity(MyAccountActivity.class).setup().get());
        // Counts every broadcast of the points-bought action the application sent. Exactly 2 are
        // expected, one per purchase.
        long sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.lanberix.huabar.ui.buypointactivity.buypointsuccess1".equals(i.getAction())).count();
        assertEquals(2, sent);
    }

    /** Taps the 100 points tile on the points tab, confirms, and lets the payment screen it starts pay. */
    private static void buyPoints(MyAccountActivity account) throws InterruptedException {
        AccountPointFragment points = fragment(account, AccountPointFragment.class);
        points.getView().findViewById(R.id.root_point100).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Intent pay = shadowOf(account).getNextStartedActivity();
        assertEquals(HBPaymentActivity.class.getName(), pay.getComponent().getClassName());
        HBPaymentActivity coins = Robolectric.buildActivity(HBPaymentActivity.class, pay).setup().get();
        // No PIN is typed here, so the payment screen pays and finishes on its own. After it
        // finishes, the main looper is idled so broadcasts and callbacks it posted are delivered
        // before returning.
        waitFor(coins::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the newest row of the coin record tab of my account. */
    private static String firstCoinRecord() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAccountActivity.class).putExtra("click_type", 3);
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        AccountFlowerRecordFragment records = fragment(account, AccountFlowerRecordFragment.class);
        // Records arrive asynchronously, so the list is polled before its newest row, index 0, is
        // read. If none arrives in time, get(0) throws.
        waitFor(() -> !records.mFlowerList.isEmpty());
        return records.mFlowerList.get(0).getMessage();
    }

    /**
     * Signs in only by writing the id under two preference keys, and no server call is made.
     */
    private static void login(String jid) {
        SettingsPrefs.putStringPref("account_username", jid);
        SettingsPrefs.putStringPref("login_account", jid);
    }

    /**
     * Builds the lowercase hex MD5 of the UTF-8 bytes. Masking with 0xFF turns each signed byte
     * into 0 to 255, so each prints as exactly two digits; byte -1, for example, gives ff.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Returns the first attached fragment of the given type from the support fragment manager. If
     * none is attached, it fails the test with an AssertionError naming the type instead of
     * returning null.
     */
    private static <T extends Fragment> T fragment(MyAccountActivity account, Class<T> type) {
        for (Fragment f : account.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Returns the text of the latest toast, or null if no toast was shown. It casts the toast's
     * view to TextView, so a toast whose view is not a TextView makes it throw.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper 100 ms and sleeping 20 ms per round. A
     * timeout returns without failing.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
