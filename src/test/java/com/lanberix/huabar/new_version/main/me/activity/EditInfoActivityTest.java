/*
 * Drives the profile edit screen end to end against the back end. It opens EditInfoActivity, types
 * a signature into the long input field and saves it with the top bar's right button. It then
 * waits until both the app's user_signature preference and the server's user record hold the text.
 * Finally it reads the user back through the app's HttpManager and checks the parsed PersonalInfo.
 * Each step that finishes asynchronously is awaited by polling the main looper.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.net.request.HttpManager;
import app.util.SettingsPrefs;

import backend.BackendServer;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.PersonalInfo;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {

    /** A signature typed on the edit screen is stored by the server and read back through the app. */
    @Test
    public void signatureIsStoredAndReadBack() throws Exception {
        BackendServer server = BackendServer.startShared();
        // The app reads the account name from this preference, and the server check below looks up
        // the same name.
        SettingsPrefs.putStringPref("account_username", "painter7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class).putExtra("type", 5);
        EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.profile_info_input_long)).setText("I draw cats");
        activity.findViewById(R.id.tv_top_bar_right).performClick();
        waitFor(() -> "I draw cats".equals(SettingsPrefs.getStringPref("user_signature", "")));
        assertEquals("I draw cats", server.state().user("painter7").sign);

        // A one-element array lets the anonymous callback pass its result out, because locals
        // captured by an inner class must be effectively final.
        final PersonalInfo[] got = new PersonalInfo[1];
        HttpManager.getInstance().requestUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object obj, String note) {
                got[0] = (PersonalInfo) obj;
            }

            @Override
            public void onFailure(Object obj, String note) {
            }
        }, "painter7", "painter7");
        // If no answer comes in time, got[0] stays null, and assertNotNull fails with a clear
        // message instead of a NullPointerException.
        waitFor(() -> got[0] != null);
        assertNotNull(got[0]);
        assertEquals("I draw cats", got[0].getSign());
    }

    /**
     * Polls the condition until it holds or about 10 seconds pass. Each round idles the main
     * looper for 100 ms so posted callbacks run, then sleeps 20 ms so other threads can progress.
     * A timeout returns silently and leaves the failure to the caller's assertions.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
