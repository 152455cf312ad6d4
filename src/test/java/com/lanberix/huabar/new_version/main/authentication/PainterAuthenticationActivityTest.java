/*
 * Drives the painter-authentication form end to end under Robolectric. It signs a user into the
 * shared BackendServer and the settings, fills the text fields, supplies both ID photos through
 * the camera path, asks for an SMS code and types in the one the server recorded, then submits and
 * checks the stored painters row. Each step follows the same pattern: trigger an action, then call
 * waitFor until a condition on the activity or the server state holds.
 */
package com.lanberix.huabar.new_version.main.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import app.util.SettingsPrefs;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PainterAuthenticationActivityTest {

    /** The form filled with both ID photos from the camera and the SMS code sends an application the stand-in stores. */
    @Test
    public void applicationWithPhotosIsStored() throws Exception {
        BackendServer server = BackendServer.startShared();
        server.state().userOrCreate("painter7");
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // the user allows the photo permissions
        PainterAuthenticationActivity a = Robolectric.buildActivity(PainterAuthenticationActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_huaba_name)).setText("Inky");
        ((EditText) a.findViewById(R.id.et_personal_name)).setText("Li Ming");
        ((EditText) a.findViewById(R.id.et_personal_info)).setText("Ink and watercolour");
        photo(a, a.show_image_one, PainterAuthenticationActivity.REQUEST_CODE_SELECT_ID_FRONT);
        photo(a, a.show_image_two, PainterAuthenticationActivity.REQUEST_CODE_SELECT_ID_BACK);
        // Uploads finish off the main thread, so the test waits until both photo views report
        // success before going on.
        waitFor(() -> a.show_image_one.isSuccess() && a.show_image_two.isSuccess());
        ((EditText) a.findViewById(R.id.et_phone_number)).setText("13900000038");
        Thread.sleep(850);
        a.findViewById(R.id.tv_get_verify_code).performClick();
        // The test reads the code from the server's smscodes rows, so it must first wait for the
        // request to be stored there.
        waitFor(() -> !server.state().where("smscodes", "tel", "13900000038").isEmpty());
        waitFor(() -> !a.mTvGetVerifyCode.isClickable());
        ((EditText) a.findViewById(R.id.et_verify_code))
                .setText(server.state().where("smscodes", "tel", "13900000038").get(0).getString("code"));
        a.findViewById(R.id.rb_manuscript_agree).performClick();
        Thread.sleep(850);
        a.findViewById(R.id.tv_commit_profile).performClick();
        waitFor(() -> !server.state().where("painters", "jid", "painter7").isEmpty());
        List<JSONObject> rows = server.state().where("painters", "jid", "painter7");
        assertEquals(1, rows.size());
        assertEquals("Li Ming", rows.get(0).getString("name"));
        assertEquals("13900000038", rows.get(0).getString("tel"));
        String[] ids = rows.get(0).getString("idcard").split(",");
        assertEquals(2, ids.length);
        for (String id : ids) {
            assertTrue(id, server.state().files.containsKey(id.replaceAll(".*/", "")));
        }
    }

    /** Taps the ID slot, takes a camera photo (a small PNG written where the app asks) and returns it. */
    private static void photo(PainterAuthenticationActivity a, android.view.View slot, int request) throws Exception {
        Thread.sleep(850);
        slot.performClick();
        // Picks the list dialog's first entry, which this test uses as the camera choice. That
        // choice leaves mAttachmentFile set to the path where the photo is expected.
        a.mListDialog.list.performItemClick(null, 0, 0);
        // Creates the target folder, since it may not exist yet in the test file system.
        a.mAttachmentFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(a.mAttachmentFile)) {
            // Writes an 8x6 PNG. PNG is lossless, so the quality value of 100 has no effect.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, so the photo reaches the activity only as the file written
        // above.
        a.onActivityResult(request, Activity.RESULT_OK, null);
        waitFor(() -> false == ((com.lanberix.huabar.view.ImageViewWithProgress) slot).isUpLoading());
    }

    /**
     * Each round moves the main looper's clock on by 100 ms and runs the tasks then due. It also
     * sleeps 20 ms of real time for background threads. After ten seconds it returns quietly,
     * leaving any failure to the next assertion.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
