package com.lanberix.huabar.new_version.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.SettingsPrefs;
import app.util2.AppHelper;

import app.account.callback.AccountRemoteLoginDialog;

import backend.BackendServer;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.lanberix.huabar.new_version.main.common.sectioncode.SectionCodeActivity;
import com.lanberix.huabar.new_version.main.me.activity.SettingsActivity;
import com.lanberix.huabar.ui.RegisterFindPwdActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register by SMS code, log out, log in by password (wrong one first), reset the password, forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    /** Tests after this one (same JVM, same shared stand-in) start from a session nobody has ended. */
    @After
    public void forgetEndedSessions() {
        // startShared returns the same server the application started, and its state outlives this
        // test.
        BackendServer.startShared().state().replacedTokens.clear();
    }

    @Test
    public void registerBySmsThenLogInByPassword() throws Exception {
        BackendServer server = BackendServer.startShared();
        State s = server.state();
        // A new install, without the account backup the other test's log-in left (no SD card: in the app's files):
        // the main screen registers a device account, which the SMS registration then binds.
        new File(AppHelper.getContext().getFilesDir(), ".bar").delete();
        // Building the main screen starts the device-account registration; the wait below ends
        // once its username is stored.
        Robolectric.buildActivity(MainPageActivity.class).setup();
        waitFor(() -> !SettingsPrefs.getStringPref("account_username", "").isEmpty());
        String jid = SettingsPrefs.getStringPref("account_username", "");
        assertNotNull(s.user(jid));
        AccountRemindActivity remind = Robolectric.buildActivity(AccountRemindActivity.class).setup().get();
        remind.findViewById(R.id.tv_already_registered).performClick();
        AccountLoginActivity login = next(remind, AccountLoginActivity.class);
        login.findViewById(R.id.tv_confirm_register).performClick();
        // The first register tap, made before the policy is ticked, only shows this reminder; the
        // tap after iv_agree_policy is the one that opens SmsLoginActivity.
        assertEquals("请先勾选同意协议政策后再操作。", toast());
        login.findViewById(R.id.iv_agree_policy).performClick();
        login.findViewById(R.id.tv_confirm_register).performClick();

        SmsLoginActivity sms = next(login, SmsLoginActivity.class);
        // The area code is picked from the country list (its second row: the first country under "A").
        sms.findViewById(R.id.root_area_code).performClick();
        SectionCodeActivity codes = next(sms, SectionCodeActivity.class);
        RecyclerView list = codes.findViewById(R.id.recycler_country);
        // A RecyclerView creates its rows only after measure and layout; without them
        // getChildAt(1) would be null. The 1080 by 1920 size is just large enough to lay out a few
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        // Robolectric does not hand this result to the separately built SMS activity on its own,
        // so it is read from the picker and fed back with receiveResult.
        String area = shadowOf(codes).getResultIntent().getStringExtra("section_code");
        shadowOf(sms).receiveResult(shadowOf(sms).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(codes).getResultIntent());
        assertEquals("+" + area, ((TextView) sms.findViewById(R.id.tv_area_code)).getText().toString());
        smsCode(server, sms, "13800138031");
        assertEquals(area, s.where("smscodes", "tel", "13800138031").get(0).getString("international_section_number"));
        RetrievePasswordInputActivity pwd = next(sms, RetrievePasswordInputActivity.class);
        ((EditText) pwd.findViewById(R.id.et_retrieve_password_one)).setText("secret31");
        ((EditText) pwd.findViewById(R.id.et_retrieve_password_two)).setText("secret31");
        pwd.findViewById(R.id.tv_retrieve_finish).performClick();
        waitFor(() -> "secret31".equals(s.user(jid).password));
        assertEquals("13800138031", s.user(jid).tel);
        // The success screen's countdown restarts the app: the Me tab shows the new account, no guest bar.
        RegisterSucceedActivity done = next(pwd, RegisterSucceedActivity.class);
        // Four seconds of looper time lets the success screen's countdown run out and start the
        // splash screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // These permissions are granted before the splash screen is built from the intent below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = next(done, SplashActivity.class);
        MainPageActivity home = next(splash, MainPageActivity.class);
        home.findViewById(R.id.root_mine_page).performClick();
        // Waits until the guest bar view exists and is not shown; before the Me tab is laid out,
        // the view can still be missing.
        waitFor(() -> home.findViewById(R.id.mt_tv_guest) != null && !home.findViewById(R.id.mt_tv_guest).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.mt_tv_guest).getVisibility());
        assertEquals(s.user(jid).nickname, ((TextView) home.findViewById(R.id.me_tv_nickname)).getText().toString());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_logout).performClick();
        AccountLoginActivity relogin = next(settings, AccountLoginActivity.class);
        relogin.findViewById(R.id.iv_agree_policy).performClick();
        ((EditText) relogin.findViewById(R.id.et_login_account)).setText("13800138031");
        ((EditText) relogin.findViewById(R.id.et_login_password)).setText("wrong31");
        relogin.findViewById(R.id.tv_confirm_login).performClick();
        // On a wrong password the app shows the email_already_register string, which is the text
        // this wait matches.
        waitFor(() -> relogin.getString(R.string.email_already_register).equals(toast()));
        assertEquals(relogin.getString(R.string.email_already_register), toast());
        ((EditText) relogin.findViewById(R.id.et_login_password)).setText("secret31");
        relogin.findViewById(R.id.tv_confirm_login).performClick();
        // Waiting for both the stored username and a started activity makes sure the log-in has
        // also finished its navigation before the next screen is built.
        waitFor(() -> jid.equals(SettingsPrefs.getStringPref("account_username", ""))
                && shadowOf(relogin).peekNextStartedActivity() != null);
        assertEquals(jid, SettingsPrefs.getStringPref("account_username", ""));

        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        main.findViewById(R.id.root_mine_page).performClick();
        waitFor(() -> main.findViewById(R.id.me_tv_nickname) != null);
        assertEquals(s.user(jid).nickname, ((TextView) main.findViewById(R.id.me_tv_nickname)).getText().toString());
    }

    @Test
    public void resetPasswordThenLoggedInElsewhereBringsReloginDialog() throws Exception {
        BackendServer server = BackendServer.startShared();
        State.User u = server.state().newUser("oldpass32");
        u.tel = "13900139032";
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.findViewById(R.id.iv_agree_policy).performClick();
        login.findViewById(R.id.tv_forget_secret).performClick();
        RetrievePasswordActivity retrieve = next(login, RetrievePasswordActivity.class);
        retrieve.findViewById(R.id.root_retrieve_by_mail).performClick();
        RetrievePasswordByMailActivity mail = next(retrieve, RetrievePasswordByMailActivity.class);
        ((EditText) mail.findViewById(R.id.et_retrieve_mail)).setText("nobody32@example.com");
        mail.findViewById(R.id.tv_mail_password_send).performClick();
        waitFor(() -> mail.getString(R.string.email_not_register).equals(toast()));
        assertEquals(mail.getString(R.string.email_not_register), toast());
        // The retrieve screen is still the same built object, so the flow continues from it by
        // phone after the mail attempt fails.
        retrieve.findViewById(R.id.root_retrieve_by_phone).performClick();
        SmsLoginActivity sms = next(retrieve, SmsLoginActivity.class);
        smsCode(server, sms, "13900139032");
        RetrievePasswordInputActivity pwd = next(sms, RetrievePasswordInputActivity.class);
        ((EditText) pwd.findViewById(R.id.et_retrieve_password_one)).setText("newpass32");
        ((EditText) pwd.findViewById(R.id.et_retrieve_password_two)).setText("newpass32");
        pwd.findViewById(R.id.tv_retrieve_finish).performClick();
        AccountLoginActivity again = next(pwd, AccountLoginActivity.class);
        assertEquals("newpass32", u.password);
        // The reset returns to the log-in screen with a modify_success toast.
        assertEquals(pwd.getString(R.string.modify_success), toast());

        again.findViewById(R.id.iv_agree_policy).performClick();
        ((EditText) again.findViewById(R.id.et_login_account)).setText("13900139032");
        ((EditText) again.findViewById(R.id.et_login_password)).setText("newpass32");
        again.findViewById(R.id.tv_confirm_login).performClick();
        waitFor(() -> u.jid.equals(SettingsPrefs.getStringPref("account_username", "")));
        assertEquals(u.jid, SettingsPrefs.getStringPref("account_username", ""));

        // The same account logs in on another device; this device's next request hears hbstatus 201.
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Intents the main screen started while loading are dropped, so next(main) below sees only
        // the one the Me tab starts.
        shadowOf(main).clearNextStartedActivities();
        // The main screen's start-up requests are answered first, so only the Me tab's request hears 201
        // (Robolectric cannot deliver ordered broadcasts that overlap).
        waitFor(() -> System.currentTimeMillis() - server.state().requests.get(server.state().requests.size() - 1).time > 1000);
        java.net.HttpURLConnection other = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl()
                + BackendServer.SERVLET_PATH + "GetJIDByTel?tel=13900139032&passwd=newpass32").openConnection();
        assertEquals(200, other.getResponseCode());
        main.findViewById(R.id.root_mine_page).performClick();
        AccountLoginActivity remind = next(main, AccountLoginActivity.class);
        // A 3 s limit is used here, shorter than the default wait.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AccountRemoteLoginDialog, 3000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountRemoteLoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** With an SD card, a password log-in keeps its account backup (password and all) out of the shared storage. */
    @Test
    public void passwordLoginKeepsTheAccountBackupOffSharedStorage() throws Exception {
        // Shared storage is reported as mounted, so the app has an SD card to write the backup to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        State.User u = BackendServer.startShared().state().newUser("pass99");
        u.tel = "13700137099";
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        login.findViewById(R.id.iv_agree_policy).performClick();
        ((EditText) login.findViewById(R.id.et_login_account)).setText("13700137099");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("pass99");
        login.findViewById(R.id.tv_confirm_login).performClick();
        waitFor(() -> u.jid.equals(SettingsPrefs.getStringPref("account_username", "")));
        // The backup the app reads back still ends with the password.
        assertTrue(AppHelper.readBarFile().endsWith("pass99")); // the sign-in restore still reads it
        File shared = new File(Environment.getExternalStorageDirectory(), ".bar");
        // The test passes if the shared ".bar" file is missing or does not contain the password.
        assertFalse(shared.exists() && new String(Files.readAllBytes(shared.toPath()), "UTF-8").contains("pass99"));
    }

    /** In the country list the letter bar's P shows the P countries' header, and Turkmenistan is picked with 993. */
    /**
     * The mail registration reads all five rows, though the list shows only some of them at a time,
     * and registers the typed mailbox.
     */
    @Test
    public void mailRegistrationReadsRowsScrolledOutOfSight() throws Exception {
        State s = BackendServer.startShared().state();
        RegisterFindPwdActivity reg = Robolectric.buildActivity(RegisterFindPwdActivity.class).setup().get();
        // The list is read through the activity's mListview field.
        ListView list = reg.mListview;
        String[] typed = {"new31@example.com", "secret31", "secret31", "Painter31", ""};
        for (int i = 0; i < typed.length; i++) {
            // setSelection scrolls row i into view, and idle lets the list lay it out. The list
            // holds children only for visible rows, so the child index is i minus the first
            // visible position; for example, with rows 2 to 4 shown, row 3 is child 1.
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            ((EditText) row.findViewById(R.id.input_content)).setText(typed[i]);
        }
        reg.findViewById(R.id.operate_btn).performClick();
        // The confirmation dialog's delete view holds the text to confirm, which must include the
        // typed mailbox and password.
        String confirm = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.delete)).getText().toString();
        assertTrue(confirm, confirm.contains("new31@example.com") && confirm.contains("secret31"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        waitFor(() -> s.userByAccount("new31@example.com") != null);
        assertEquals("Painter31", s.userByAccount("new31@example.com").nickname);
    }

    @Test
    public void countryListHasThePHeaderAndTurkmenistansCode() throws Exception {
        SectionCodeActivity codes = Robolectric.buildActivity(SectionCodeActivity.class).setup().get();
        RecyclerView list = codes.findViewById(R.id.recycler_country);
        // The letter callback is called directly instead of touching the letter bar.
        codes.onTouchingLetterChanged("P");
        assertNotNull("no P header shown", shownRow(list, R.id.tv_section_title, "P"));
        codes.onTouchingLetterChanged("T");
        View turkmenistan = shownRow(list, R.id.tv_country_name, "土库曼斯坦");
        assertNotNull(turkmenistan);
        turkmenistan.performClick();
        // Tapping the row puts its code into the picker's result intent.
        assertEquals("993", shadowOf(codes).getResultIntent().getStringExtra("section_code"));
    }

    /** After a layout of the list, its row whose text view shows the text, or null. */
    private static View shownRow(RecyclerView list, int textId, String text) {
        for (int pass = 0; pass < 2; pass++) { // the second pass settles a scroll that the first one started
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        // Only rows laid out at this moment are searched; a matching row out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(textId);
            // contentEquals compares with the CharSequence directly, so spanned text matches
            // without toString.
            if (tv != null && text.contentEquals(tv.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Asks for a code (slider dragged to the end), types the code the stand-in "sent", taps next. */
    private static void smsCode(BackendServer server, SmsLoginActivity sms, String phone) throws Exception {
        ((EditText) sms.findViewById(R.id.et_login_phone)).setText(phone);
        // Asking for a code opens the slider dialog, which is then taken as the latest dialog.
        sms.findViewById(R.id.tv_get_verify_code).performClick();
        Dialog drag = ShadowDialog.getLatestDialog();
        View slider = drag.findViewById(R.id.root_sms_slider);
        // Measuring and laying out the slider at 600 by 60 gives it a size, so the drag below from
        // x 0 to x 600 at y 30, over 100 ms, reaches its end.
        slider.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 600, 60);
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 30, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 600, 30, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 600, 30, 0));
        waitFor(() -> sms.getString(R.string.getting_verification_code).equals(toast()));
        // get(0) takes the first stored row for this phone number.
        String code = server.state().where("smscodes", "tel", phone).get(0).getString("code");
        ((EditText) sms.findViewById(R.id.et_phone_verify_code)).setText(code);
        sms.findViewById(R.id.tv_create_service).performClick();
    }

    /** The text of the latest toast (the app's own toasts show a custom text view). */
    private static String toast() {
        // Returns null when no toast was shown; the app's custom TextView is read first, with
        // Robolectric's recorded toast text as the fallback.
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() instanceof TextView
                ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Asserts that the next started intent targets the given class, then builds that activity from
     * the intent so its extras reach it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, so a later next() on the same
        // activity waits for a newer start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Uses a 10 s limit.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        waitFor(done, 10000);
    }

    /**
     * Stops when the condition holds or the time runs out, and never fails by itself; on a timeout
     * the caller's next assert reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the looper clock 100 ms, so delayed posts run sooner than in real
            // time, and the short sleep gives background threads such as network replies time to
            // finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
