/*
 * Walks the cash withdrawal flow against the backend's State. A user seeded with money, coins and
 * a hashed PIN opens withdraw from MyAccountActivity and passes HBPaymentActivity. The user picks
 * remuneration to WeChat, is refused 300, then withdraws 200 and sees the balance, the service
 * number and the record. The second test checks that VerificationInfoActivity prefills from a
 * userex row and sends gender 2 unchanged. pick taps rows of the latest popup, next follows
 * launched screens, and waitFor polls the main looper while replies arrive.
 */
package com.lanberix.huabar.new_version.withdraw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Withdrawing cash: my account -> withdraw (pay PIN) -> remuneration to WeChat; more than the cash held is
 * refused with the code's message; 200 of 250 passes, the stand-in lowers the cash, the wallet shows what is
 * left and the withdrawal is listed in the records.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Test
    public void partOfTheCashIsWithdrawnAndListed() throws Exception {
        State s = BackendServer.startShared().state();
        // Seeding holds s's monitor, so any code that also locks s sees all three fields set
        // together.
        synchronized (s) {
            State.User u = s.userOrCreate("cash1");
            u.money = 250;
            u.huabacoin = 25000;
            // The PIN is stored as md5 of its digits, matching what the payment screen checks.
            u.payPassword = app.util2.Md5Util.md5("8642");
        }
        SettingsPrefs.putStringPref("account_username", "cash1");
        SettingsPrefs.putStringPref("login_account", "cash1");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.account_apply_withdraw).performClick();
        HBPaymentActivity pay = next(account, HBPaymentActivity.class);
        waitFor(() -> pay.mPaymentRoot.getVisibility() == View.VISIBLE);
        pay.mEtPayPassword.setPwd("8642");
        // The correct PIN leads to the withdraw screen being started from the account activity,
        // not from the payment screen.
        WithdrawActivity withdraw = next(account, WithdrawActivity.class);
        // The remuneration shown comes from the 25000 coins seeded above.
        waitFor(() -> withdraw.mCurrentRemuneration == 25000);

        // Remuneration, to a WeChat account.
        withdraw.findViewById(R.id.tv_withdraw_type).performClick();
        // Row 1 of the type popup.
        pick(1);
        ((EditText) withdraw.findViewById(R.id.et_withdraw_account)).setText("wx_cash1");
        EditText amount = withdraw.findViewById(R.id.et_withdraw_amount);
        // 300 is more than the 250 held, so the request must be refused.
        amount.setText("300");
        withdraw.findViewById(R.id.tv_withdraw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(withdraw.getString(R.string.money_not_enough_or_mod100_remind), toast());
        // The refusal happens in the app: the stored money stays at 250.
        assertEquals(250.0, s.user("cash1").money, 0.001);

        amount.setText("200");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        withdraw.findViewById(R.id.tv_withdraw).performClick();
        next(withdraw, WithdrawSucceedActivity.class);
        // 250 minus the 200 withdrawn leaves 50.
        assertEquals(50.0, s.user("cash1").money, 0.001);
        TextView cash = account.findViewById(R.id.tv_account_payment);
        // The account screen, still alive, reloads and shows the remaining cash with two decimals.
        waitFor(() -> cash.getText().toString().contains("50.00"));
        assertEquals(account.getString(R.string.service_price, "50.00"), cash.getText().toString());

        // More -> contact service shows the service number.
        withdraw.findViewById(R.id.iv_top_bar_right).performClick();
        pick(0);
        TextView qq = ShadowDialog.getLatestDialog().findViewById(R.id.tv_customer_service);
        // The service line is the string resource followed by the service number.
        assertEquals(withdraw.getString(R.string.customer_service_qq) + "1000000001", qq.getText().toString());

        // More -> withdrawal records.
        withdraw.findViewById(R.id.iv_top_bar_right).performClick();
        pick(1);
        TradingRecordsActivity records = next(withdraw, TradingRecordsActivity.class);
        // The records load asynchronously; this waits for the first load before counting.
        waitFor(() -> !records.mList.isEmpty());
        assertEquals(1, records.mList.size());
        // The record is typed "money", the cash kind, not coins.
        assertEquals("money", records.mList.get(0).getWithdrawType());
        waitFor(() -> records.findViewById(R.id.tv_trading_amount) != null);
        assertEquals("200.00", ((TextView) records.findViewById(R.id.tv_trading_amount)).getText().toString());
        // The pattern yyyy年MM月dd日 is 4+1+2+1+2+1 = 11 characters, so substring(0, 11) compares
        // only the date part of the shown text.
        String today = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date());
        assertEquals(today, ((TextView) records.findViewById(R.id.tv_trading_date)).getText().toString().substring(0, 11));
        // Coins: every full 10000 allow 100 to be withdrawn.
        ApplyWithdrawActivity coins = Robolectric.buildActivity(ApplyWithdrawActivity.class).setup().get();
        // 25000 coins hold two full 10000 blocks, so 2 × 100 = 200 can be withdrawn.
        waitFor(() -> coins.mCanWithdrawCount == 200);
        assertEquals(coins.getString(R.string.withdraw_count, 200), coins.mTvWithdrawCount.getText().toString());
    }

    /** The saved details prefill the form; a woman who sends them unchanged is stored as a woman. */
    @Test
    public void prefilledGenderIsSentUnchanged() throws Exception {
        State s = BackendServer.startShared().state();
        JSONObject saved;
        synchronized (s) {
            State.User u = s.userOrCreate("cash2");
            // Gender 2 is the value the form must show as the girl label.
            u.gender = 2;
            u.huabacoin = 20000;
            // saved is the row object insert returned; the test later waits for a gender key to
            // appear on it.
            saved = s.insert("userex", J.o("jid", u.jid, "full_name", "Lin Qiu", "address", "Hangzhou",
                    "birthday", "1990年01月01日", "weChat", "wx_cash2"));
        }
        SettingsPrefs.putStringPref("account_username", "cash2");
        SettingsPrefs.putStringPref("login_account", "cash2");
        // type=true and a phone extra open the form in the mode that loads the saved details.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationInfoActivity.class)
                .putExtra("type", true).putExtra("user_phone", "13800000002");
        VerificationInfoActivity form = Robolectric.buildActivity(VerificationInfoActivity.class, intent).setup().get();
        // The location field fills from the row's address once the saved details load.
        waitFor(() -> "Hangzhou".equals(form.mEtLocation.getText().toString()));
        assertEquals(form.getString(R.string.girl), form.mTvGender.getText().toString());
        form.findViewById(R.id.verify_finish_register).performClick();
        // Done when the submitted gender has been written into the saved row.
        waitFor(() -> saved.containsKey("gender"));
        assertEquals("2", saved.getString("gender"));
    }

    /** Taps a row of the popup list shown last. */
    private static void pick(int row) {
        // The latest popup window is read from the application's shadow, so it works for any
        // screen that opened it.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content.findViewById(R.id.list_pop_window);
        // Clicks by position only; no row view is passed.
        list.performItemClick(null, row, row);
    }

    /**
     * Polls until an intent for the given class is started, dropping others, then builds that
     * activity from it so its extras are kept.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] intent = {null};
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null
                && type.getName().equals(intent[0].getComponent().getClassName()));
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    private static String toast() {
        // Returns null when no toast was shown; otherwise the toast's view is cast to TextView.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Polls for up to 10 s; each pass advances the main looper 100 ms and sleeps 20 ms, and a
     * timeout just returns.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
