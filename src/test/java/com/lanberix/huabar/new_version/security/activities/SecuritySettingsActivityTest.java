/*
 * Drives the account security screens under Robolectric against BackendServer, whose State the
 * tests seed and read directly. Each test writes login keys into SettingsPrefs, builds a screen,
 * clicks its views, and follows each launched Intent with next(), which builds the started
 * activity from it. Backend replies come back asynchronously, so each check after a click first
 * polls with waitFor. waitFor returns quietly on timeout, so the assertion after it is what fails.
 * smsCode gets verification codes by passing the slider dialog and reading the code the backend
 * recorded for that number.
 */
package com.lanberix.huabar.new_version.security.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

import backend.BackendServer;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.account.AccountLoginActivity;
import com.lanberix.huabar.new_version.account.AccountManagementActivity;
import com.lanberix.huabar.new_version.account.ApplyCancelAccountActivity;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.withdraw.activity.WithdrawActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account security: a pay PIN set through the security screens (SMS check, PIN typed twice) is stored and then
 * asked for by HBPaymentActivity, which refuses a wrong PIN and accepts the right one; the bound phone changed
 * through both SMS checks is stored; cancelling the account leaves the guest state.
 */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsActivityTest {

    @Test
    public void pinSetInSecurityIsAskedForByPayment() throws Exception {
        // Each test uses its own jid (guard1, guard2) and its own numbers, so rows read back by
        // jid or tel come only from that test.
        State s = BackendServer.startShared().state();
        // The backend user gets the same number that login() puts under user_phone, so the code
        // for the current phone is filed under this tel.
        s.userOrCreate("guard1").tel = "13800000011";
        login("guard1", "13800000011");
        SecuritySettingsActivity security = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        security.findViewById(R.id.tv_set_or_modify_password).performClick();
        // Setting or changing the PIN first needs an SMS check on the current number, on a
        // BindPhoneActivity page.
        BindPhoneActivity verify = next(security, BindPhoneActivity.class);
        ((EditText) verify.findViewById(R.id.et_verify_code)).setText(smsCode(verify, s, "13800000011"));
        verify.findViewById(R.id.tv_next_step).performClick();
        PayPasswordInputActivity input = next(verify, PayPasswordInputActivity.class);
        // The first entry and click only record the PIN; the second entry with the same digits
        // confirms it and sends it.
        input.mEtPassword.setPwd("2580");
        input.findViewById(R.id.tv_next_step).performClick();
        input.mEtPassword.setPwd("2580");
        input.findViewById(R.id.tv_next_step).performClick();
        // The backend keeps the PIN as the md5 of its digits, so the expected value is hashed with
        // the same Md5Util.
        String pin = md5("2580");
        waitFor(() -> pin.equals(s.user("guard1").payPassword));
        assertEquals(pin, s.user("guard1").payPassword);

        // My account -> withdraw asks for the PIN first.
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.account_apply_withdraw).performClick();
        HBPaymentActivity pay = next(account, HBPaymentActivity.class);
        // Typing waits until the payment root is visible.
        waitFor(() -> pay.mPaymentRoot.getVisibility() == View.VISIBLE);
        // A wrong four-digit PIN must show the reminder and leave the payment screen open.
        pay.mEtPayPassword.setPwd("1111");
        waitFor(() -> pay.mTvPasswordIncorrectRemind.getVisibility() == View.VISIBLE);
        assertFalse(pay.isFinishing());
        pay.mEtPayPassword.setPwd("2580");
        waitFor(pay::isFinishing);
        assertTrue(pay.isFinishing());
        // The withdraw launch is checked on the account activity's shadow, not on the payment
        // screen's.
        Intent withdraw = shadowOf(account).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
    }

    @Test
    public void phoneChangeIsStoredAndCancellingLeavesGuest() throws Exception {
        State s = BackendServer.startShared().state();
        s.userOrCreate("guard2").tel = "13800000021";
        login("guard2", "13800000021");
        SecuritySettingsActivity security = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        // Changing the phone takes two BindPhoneActivity pages: a check on the old number, then
        // the new number with its own code.
        security.findViewById(R.id.tv_bind_or_modify_phone).performClick();
        BindPhoneActivity verifyOld = next(security, BindPhoneActivity.class);
        ((EditText) verifyOld.findViewById(R.id.et_verify_code)).setText(smsCode(verifyOld, s, "13800000021"));
        verifyOld.findViewById(R.id.tv_next_step).performClick();
        BindPhoneActivity bindNew = next(verifyOld, BindPhoneActivity.class);
        ((EditText) bindNew.findViewById(R.id.et_phone_number)).setText("13900000022");
        ((EditText) bindNew.findViewById(R.id.et_verify_code)).setText(smsCode(bindNew, s, "13900000022"));
        bindNew.findViewById(R.id.tv_next_step).performClick();
        // The app writes the new number to user_phone after the change succeeds, so the test polls
        // that pref before checking the backend row.
        waitFor(() -> "13900000022".equals(SettingsPrefs.getStringPref("user_phone", "")));
        assertEquals("13900000022", s.user("guard2").tel);
        assertEquals("13900000022", SettingsPrefs.getStringPref("user_phone", ""));

        AccountManagementActivity manage = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        manage.findViewById(R.id.tv_cancel_account).performClick();
        ApplyCancelAccountActivity cancel = next(manage, ApplyCancelAccountActivity.class);
        // The policy agreement is ticked before the apply click.
        cancel.findViewById(R.id.agree_account_policy).performClick();
        cancel.findViewById(R.id.tv_apply_cancel_account).performClick();
        // Applying opens a confirm dialog, taken as the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Cancellation clears account_username; a blank jid from AppHelper is the guest state.
        waitFor(() -> AppHelper.isBlank(SettingsPrefs.getStringPref("account_username", "")));
        assertEquals("", AppHelper.getUserJid());
        // Exactly one unregister row may name guard2.
        assertEquals(1, s.where("unregister", "jid", "guard2").size());
        // next() fails unless the login screen is started from the cancel screen.
        next(cancel, AccountLoginActivity.class);
    }

    /** Gets a code for the number: "get code", the slider dragged to its end, then the code the stand-in sent. */
    private static String smsCode(BindPhoneActivity page, State s, String tel) throws InterruptedException {
        page.findViewById(R.id.tv_get_verify_code).performClick();
        // The get-code click opens the slider dialog, read back as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View slider = dialog.findViewById(R.id.root_sms_slider);
        // Measuring exactly 600 by 100 px gives the slider a real width for the touch positions
        // below.
        slider.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        long t = SystemClock.uptimeMillis();
        // DOWN at x=10, then MOVE and UP at x=700, past the 600-px width, drag the thumb beyond
        // its end. All three share downTime t and y=50, mid-height, so they form one gesture.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 700, 50, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 700, 50, 0));
        // Done when a code row exists for this tel and its md5 equals PhoneSmsManager's
        // verifyCode, that is, when the app holds the hash it will compare the typed code against.
        waitFor(() -> !s.where("smscodes", "tel", tel).isEmpty()
                && md5(s.where("smscodes", "tel", tel).get(0).getString("code")).equals(PhoneSmsManager.getInstance().verifyCode));
        return s.where("smscodes", "tel", tel).get(0).getString("code");
    }

    /**
     * The array lets the lambda store the intent it polled. Each poll takes one started intent off
     * the queue, so intents for other classes are dropped until the wanted one turns up.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] intent = {null};
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null
                && type.getName().equals(intent[0].getComponent().getClassName()));
        // On timeout this assertion gives a clear failure instead of a null-pointer error in
        // buildActivity.
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        // The activity is built from the captured intent, so its extras reach it.
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /**
     * Writes the pref keys the app reads as a logged-in session.
     */
    private static void login(String jid, String phone) {
        SettingsPrefs.putStringPref("account_username", jid);
        SettingsPrefs.putStringPref("login_account", jid);
        SettingsPrefs.putStringPref("user_phone", phone);
        SettingsPrefs.putStringPref("section_code", "86");
    }

    private static String md5(String text) {
        return app.util2.Md5Util.md5(text);
    }

    /**
     * Polls for up to 10 s of wall time. Each pass advances the main looper by 100 ms and sleeps
     * 20 ms so background work can post its results. A false result just returns.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
