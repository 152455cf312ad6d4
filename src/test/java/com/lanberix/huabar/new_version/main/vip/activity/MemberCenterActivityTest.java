/*
 * Robolectric tests walk the VIP flows: reaching the member centre from the main page, confirming
 * a friend for a card gift, and paying for a card through the external billing screen and then
 * with coins and a PIN. They also cover the daily coin gift, sticking a comment only once the
 * account holds a card, the gold page, and a success broadcast sent by a payment screen. Each test
 * first seeds the back end's State under its lock, sets the account in SettingsPrefs, and clears
 * VipCardCache so membership is read again from the back end. Screens are chained by taking each
 * started Intent from the shadow and building that activity. Waits all go through waitFor, which
 * runs the main looper for up to ten seconds.
 */
package com.lanberix.huabar.new_version.main.vip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.model.FriendInfo;
import app.util.SettingsPrefs;
import app.vip.VipCardCache;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.model.VipPrivilege;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.pingplusplus.android.PaymentActivity;

import java.time.Duration;
import java.time.LocalDate;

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
 * VIP: Me -> VIP shows the stand-in's member state and rights; sticking a comment (a member perk) opens the VIP
 * page with the stand-in's prices; buying the card through billing stays unpaid and leaves the gate closed;
 * paying it with coins and the PIN makes the stand-in's sync_member report it (the member centre shows its end
 * day and offers the daily coin gift once), and the comment then sticks.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest {

    @Test
    public void billingStaysUnpaidAndCoinsOpenTheCard() throws Exception {
        State s = BackendServer.startShared().state();
        State.Comment comment;
        int noteId;
        // The users, note, prices and rights are seeded under the State's lock so the back end
        // never sees them half written.
        synchronized (s) {
            State.User u = s.userOrCreate("vip1");
            s.userOrCreate("fan1");
            noteId = s.addNote("vip1", "Night tram", "", s.fileUrl("seed/note2.png")).id;
            comment = s.addComment(noteId, "fan1", "Lovely lights");
            u.huabacoin = 5000;
            // The PIN is stored as the MD5 of "9753", the same digits later typed into the payment
            // screen.
            u.payPassword = app.util2.Md5Util.md5("9753");
            // Each pair is months and price in hundredths, so one month at 3000 appears as "¥ 30"
            // and coin payment takes 3000 coins.
            int[][] prices = {{1, 3000}, {3, 8000}, {12, 30000}};
            for (int[] p : prices) {
                s.insert("vipprices", J.o("cardtype", "green", "monthnum", p[0], "cur_price", p[1], "ori_price", p[1],
                        "voucher", 0));
            }
            // The daily coin right is put second, which is why later.get(1) is the entry expected
            // to report the coins as taken.
            for (String right : new String[] {"Custom brushes", new VipPrivilege().OBTAIN_DAILY_COIN, "Cloud drafts"}) {
                s.insert("viprights", J.o("title", right, "icon", "", "info", "", "background", "normal"));
            }
        }
        SettingsPrefs.putStringPref("account_username", "vip1");
        SettingsPrefs.putStringPref("login_account", "vip1");
        // The local coin count is set to the same 5000 the back end holds for vip1.
        SettingsPrefs.putIntPref("my_coins", 5000);
        VipCardCache.getInstance().clear();

        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        main.findViewById(R.id.root_mine_page).performClick();
        waitFor(() -> main.findViewById(R.id.tv_me_vip) != null);
        main.findViewById(R.id.tv_me_vip).performClick();
        // The member centre is built from the Intent the main page started, not from a new one.
        MemberCenterActivity center = Robolectric.buildActivity(MemberCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Both the card info and the rights list must have arrived before the status text is
        // compared.
        waitFor(() -> center.getUserCardsInfo() != null && !center.getUserCardsInfo().isEmpty()
                && !center.mPrivilegeList.isEmpty());
        assertEquals(center.getString(R.string.not_huaba_vip_user_remind_, center.getString(R.string.green_card)),
                center.mTvUserVipStatus.getText().toString());
        assertEquals("Custom brushes", center.mPrivilegeList.get(0).getTitle());

        // The card button opens the purchase page for me; a friend's 8-digit id is confirmed for a gift.
        center.findViewById(R.id.tv_card_operate).performClick();
        Intent buy = shadowOf(center).getNextStartedActivity();
        assertEquals(VipTradingActivity.class.getName(), buy.getComponent().getClassName());
        VipTradingActivity gift = Robolectric.buildActivity(VipTradingActivity.class, buy).setup().get();
        waitFor(() -> gift.findViewById(R.id.tv_gift_friend) != null);
        gift.findViewById(R.id.tv_gift_friend).performClick();
        // A friend is looked up by the invcode stored on fan1, and a match is kept as a FriendInfo
        // in the field's tag.
        gift.mEtFriendId.setText(String.valueOf(s.user("fan1").invcode));
        gift.findViewById(R.id.tv_confirm_friend).performClick();
        waitFor(() -> gift.mEtFriendId.getTag() != null);
        assertEquals("fan1/HuaLiao", ((FriendInfo) gift.mEtFriendId.getTag()).jid);

        // Sticking a comment on my note is a member perk: it opens the VIP page (green card, one month for 30).
        Intent detail = new Intent(center, NoteDetailActivity.class).putExtra(NoteDetailActivity.KEY_NOTE_ID, noteId)
                .putExtra(NoteDetailActivity.KEY_JID, "vip1");
        NoteDetailActivity note = Robolectric.buildActivity(NoteDetailActivity.class, detail).setup().get();
        waitFor(() -> note.mDetailFragment2 != null && !note.mDetailFragment2.mCommentList.isEmpty());
        stickFirstComment(note);
        // Because vip1 holds no card yet, the stick request opens the card page instead, and the
        // comment stays unstuck.
        Intent open = shadowOf(note).getNextStartedActivity();
        assertEquals(VipTradingActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(comment.stick);
        VipTradingActivity trade = Robolectric.buildActivity(VipTradingActivity.class, open).setup().get();
        // The price label is filled in asynchronously, so the wait is for text containing "30"
        // before the exact "¥ 30" is checked.
        waitFor(() -> trade.mTvRealCost1 != null && trade.mTvRealCost1.getText().toString().contains("30"));
        assertEquals("¥ 30", trade.mTvRealCost1.getText().toString());

        // Alipay: the billing stand-in pays nothing.
        trade.findViewById(R.id.root_ali_pay).performClick();
        ShadowActivity shadow = shadowOf(trade);
        trade.findViewById(R.id.tv_confirm_pay).performClick();
        // A one-element array lets the lambda keep the result it takes from the shadow.
        ShadowActivity.IntentForResult[] pay = {null};
        // getNextStartedActivityForResult removes each entry it returns, so the loop keeps taking
        // them until one targets PaymentActivity.
        waitFor(() -> (pay[0] = shadow.getNextStartedActivityForResult()) != null
                && PaymentActivity.class.getName().equals(pay[0].intent.getComponent().getClassName()));
        // The billing activity's result code and data are handed back to the trading screen
        // through receiveResult, the way the system would return them.
        PaymentActivity sdk = Robolectric.buildActivity(PaymentActivity.class, pay[0].intent).setup().get();
        shadow.receiveResult(pay[0].intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        String cancelled = trade.getString(R.string.pay_cancel);
        waitFor(() -> cancelled.equals(toast()));
        assertEquals(cancelled, toast());
        // After the cancelled payment neither the cache nor the back end shows a card, and the
        // coin balance is still 5000.
        assertFalse(VipCardCache.getInstance().hasOwnedVip());
        assertEquals(5000, s.user("vip1").huabacoin);

        // Coins, with the pay PIN.
        trade.findViewById(R.id.tv_other_pay).performClick();
        trade.findViewById(R.id.root_coin_pay).performClick();
        trade.findViewById(R.id.tv_confirm_pay).performClick();
        // The coin PIN screen is started without a result request, so it is read with
        // getNextStartedActivity.
        Intent coin = shadow.getNextStartedActivity();
        assertEquals(HBPaymentActivity.class.getName(), coin.getComponent().getClassName());
        HBPaymentActivity pin = Robolectric.buildActivity(HBPaymentActivity.class, coin).setup().get();
        waitFor(() -> pin.mPaymentRoot.getVisibility() == View.VISIBLE);
        // Typing the full PIN submits it; the green card shows in the cache only once the back end
        // has taken 3000 of the 5000 coins.
        pin.mEtPayPassword.setPwd("9753");
        waitFor(() -> VipCardCache.getInstance().isGreenOwned());
        assertTrue(VipCardCache.getInstance().hasOwnedVip());
        assertEquals(2000, s.user("vip1").huabacoin);

        // The member centre shows the card's end day and offers the daily coin gift once.
        MemberCenterActivity member = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        // One month is taken as 30 days from today, written in ISO form such as 2001-01-31, which
        // is the day the status line ends with.
        String end = LocalDate.now().plusDays(30).toString();
        RecyclerView rights = member.findViewById(R.id.recycler_vip_center);
        waitFor(() -> member.mTvUserVipStatus.getText().toString().endsWith(end) && dailyCoin(rights) != null);
        assertEquals(center.getString(R.string.vip_card_expire_time2_, center.getString(R.string.green_card), end),
                member.mTvUserVipStatus.getText().toString());
        dailyCoin(rights).performClick();
        // The gift adds one coin, 2000 to 2001, and the button must then be gone from every row.
        waitFor(() -> s.user("vip1").huabacoin == 2001 && dailyCoin(rights) == null);
        assertEquals(2001, s.user("vip1").huabacoin);
        assertNull(dailyCoin(rights));
        // A fresh member centre reads the rights again, so the taken flag comes from the back end
        // rather than from the screen that took the coins.
        MemberCenterActivity later = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        waitFor(() -> !later.mPrivilegeList.isEmpty());
        assertTrue(later.mPrivilegeList.get(1).isCoinObtained());

        // Now the comment can be stuck on top.
        stickFirstComment(note);
        waitFor(() -> comment.stick);
        assertTrue(comment.stick);
    }

    /** Opened on the gold card (type 1), the centre shows the gold card's privilege picture from the start. */
    @Test
    public void goldPageShowsTheGoldPrivilegePicture() throws Exception {
        BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "gold1");
        SettingsPrefs.putStringPref("login_account", "gold1");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MemberCenterActivity.class)
                .putExtra("type", 1);
        MemberCenterActivity member = Robolectric.buildActivity(MemberCenterActivity.class, intent).setup().get();
        // The type extra of 1 selects the gold page in the header pager at once; the image is
        // checked straight after setup, with no wait.
        assertEquals(1, member.mHeaderPager.getCurrentItem());
        assertEquals(R.drawable.vip_gold_card_des,
                shadowOf(member.mImageVipPrivilege.getBackground()).getCreatedFromResId());
    }

    /** A VIP screen left after starting a coin payment no longer answers the next screen's coin payment. */
    @Test
    public void closedVipScreenIgnoresTheNextCoinPayment() throws Exception {
        State s = BackendServer.startShared().state();
        synchronized (s) {
            State.User u = s.userOrCreate("vip3");
            u.huabacoin = 5000;
            u.payPassword = app.util2.Md5Util.md5("9753");
            s.insert("vipprices", J.o("cardtype", "green", "monthnum", 1, "cur_price", 3000, "ori_price", 3000,
                    "voucher", 0));
        }
        SettingsPrefs.putStringPref("account_username", "vip3");
        SettingsPrefs.putStringPref("login_account", "vip3");
        SettingsPrefs.putIntPref("my_coins", 5000);
        VipCardCache.getInstance().clear();
        // This first screen starts a coin payment and is then destroyed before any PIN is entered.
        ActivityController<VipTradingActivity> first = Robolectric.buildActivity(VipTradingActivity.class).setup();
        assertEquals(HBPaymentActivity.class.getName(), coinPay(first.get()).getComponent().getClassName());
        first.pause().stop().destroy();

        VipTradingActivity second = Robolectric.buildActivity(VipTradingActivity.class).setup().get();
        HBPaymentActivity pin = Robolectric.buildActivity(HBPaymentActivity.class, coinPay(second)).setup().get();
        waitFor(() -> pin.mPaymentRoot.getVisibility() == View.VISIBLE);
        pin.mEtPayPassword.setPwd("9753");
        // The PIN screen closes itself once the payment is done, and running the looper afterwards
        // delivers anything it broadcast.
        waitFor(pin::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        // Counts every broadcast the app sent with the VIP success action; the test expects
        // exactly one.
        long sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.lanberix.huabar.ui.openmemberactivity.openvipsuccess".equals(i.getAction())).count();
        assertEquals(1, sent);
    }

    /** Picks the coin payment on the VIP screen once its price shows, and returns the payment screen it starts. */
    private static Intent coinPay(VipTradingActivity trade) throws InterruptedException {
        // The coin options are only clicked once the price is on screen.
        waitFor(() -> trade.mTvRealCost1 != null && trade.mTvRealCost1.getText().toString().contains("30"));
        trade.findViewById(R.id.tv_other_pay).performClick();
        trade.findViewById(R.id.root_coin_pay).performClick();
        trade.findViewById(R.id.tv_confirm_pay).performClick();
        return shadowOf(trade).getNextStartedActivity();
    }

    /**
     * Expects a non-empty comment list. Clicking the first comment opens its action dialog, and
     * the sticky-top entry is then clicked in the most recent dialog.
     */
    private static void stickFirstComment(NoteDetailActivity note) {
        NoteDetailFragment2 fragment = note.mDetailFragment2;
        fragment.onCommentItemClicked(fragment.mCommentList.get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.root_sticky_top).performClick();
    }

    /** Scrolls the rights list row by row, as a user would, to the shown daily coin button; null if none. */
    private static View dailyCoin(RecyclerView rows) {
        // Each position is scrolled to and the looper run so that its row is bound. Every child
        // then on screen is searched, which also covers rows brought in along with it.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < rows.getChildCount(); c++) {
                View button = rows.getChildAt(c).findViewById(R.id.tv_get_daily_coin);
                if (button != null && button.getVisibility() == View.VISIBLE) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Returns null before any toast has been shown, so a comparison such as
     * cancelled.equals(toast()) is simply false until then.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Polls for up to ten seconds, advancing the main looper 100 ms and sleeping 20 ms of real
     * time each round. It returns without failing on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
