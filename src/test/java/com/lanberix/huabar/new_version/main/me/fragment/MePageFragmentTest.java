/*
 * Drives the Me tab and the screens reached from it through Robolectric, checking results both in
 * the views and in the back end's State. Screens are built one at a time from the intents the
 * previous screen recorded. Asynchronous loads are awaited with a polling loop over the main
 * looper. One test swaps a back-end servlet for its run and restores it in finally. Another runs
 * its own socket server that cuts a chunked reply short. Two tests render with native graphics to
 * save screenshots under target/screens.
 */
package com.lanberix.huabar.new_version.main.me.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.events.jinli.activities.JinLiEventDetailActivity;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.me.activity.ChoseLanguageActivity;
import com.lanberix.huabar.new_version.main.me.activity.EditInfoActivity;
import com.lanberix.huabar.new_version.main.me.activity.HelpAndFeedbackActivity;
import com.lanberix.huabar.new_version.main.me.activity.ModifyUserInfoActivity;
import com.lanberix.huabar.new_version.main.me.activity.PagerActivity;
import com.lanberix.huabar.new_version.main.me.activity.RegretActivity;
import com.lanberix.huabar.new_version.main.me.activity.RelationEditActivity;
import com.lanberix.huabar.new_version.main.me.activity.SettingsActivity;
import com.lanberix.huabar.new_version.message.fragments.NoteMessageFragment;
import com.lanberix.huabar.new_version.message.fragments.PostMessageFragment;
import com.lanberix.huabar.new_version.message.fragments.SystemMessageFragment;
import com.lanberix.huabar.new_version.net.runnables.SkinPkgDownloadRunnable;
import com.lanberix.huabar.ui.FeedbackActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Me tab's jobs: a nickname edited from the Me tab's profile page shows on the tab and in the back end; a work
 * deleted from my works lands in the recycle bin and recovering it (50 points) brings it back; feedback is stored;
 * a language picked in the settings (Japanese, Chinese, English) restarts the main screen, whose tabs and Me tab
 * read in it; the Me tab gets the running
 * piece-collecting event, whose page lists its awards and exchanges a full set of pieces for coins.
 */
@RunWith(RobolectricTestRunner.class)
public class MePageFragmentTest {

    @Test
    public void nicknameEditedShowsOnMeTab() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter8");
        // The controller is kept so the same main screen can later be paused and resumed, like a
        // user coming back to it.
        ActivityController<MainPageActivity> mainScreen = Robolectric.buildActivity(MainPageActivity.class).setup();
        MainPageActivity main = mainScreen.get();
        main.findViewById(R.id.root_mine_page).performClick();
        // The Me tab's views appear only after the tab click, so the avatar is looked up once it
        // exists.
        waitFor(() -> main.findViewById(R.id.image_user_avatar) != null);
        main.findViewById(R.id.image_user_avatar).performClick();
        // Each next screen is built from the intent recorded by the one before: avatar, then
        // personal page, then profile editor, then the nickname field's edit screen.
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.tv_modify_profile).performClick();
        ModifyUserInfoActivity profile = Robolectric.buildActivity(ModifyUserInfoActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.profile_nickname_root).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditInfoActivity.class.getName(), intent.getComponent().getClassName());
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.profile_info_input_short)).setText("Moon Cat");
        edit.findViewById(R.id.tv_top_bar_right).performClick();
        // The save counts as done once the nickname preference holds it, and the server record is
        // checked right after.
        waitFor(() -> "Moon Cat".equals(SettingsPrefs.getStringPref("user_nickname", "")));
        assertEquals("Moon Cat", server.state().user("painter8").nickname);

        // Back on the Me tab (resumed), the new nickname shows.
        mainScreen.pause().stop().restart().start().resume();
        TextView nick = main.findViewById(R.id.me_tv_nickname);
        waitFor(() -> "Moon Cat".equals(nick.getText().toString()));
        assertEquals("Moon Cat", nick.getText().toString());
    }

    /**
     * Native graphics mode gives the confirmation dialog real rendering, so its decor view can be
     * saved as a screenshot.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletedWorkGoesToRecycleBinAndComesBack() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter9");
        State s = server.state();
        // The server's Note object is kept so its deleted flag can be read directly while the UI
        // acts.
        State.Note note;
        synchronized (s) {
            // Credit starts at 120, mirrored in the app's my_points, so a 50-point recovery should
            // leave 70.
            s.userOrCreate("painter9").credit = 120;
            note = s.addNote("painter9", "Old fox", "", "");
        }
        SettingsPrefs.putIntPref("my_points", 120);

        // My works: edit -> delete -> tick the work -> confirm.
        PagerActivity works = openMyWorks();
        // The pager's first fragment is taken as the list of the user's own works.
        PersonalNoteFallFragment mine = (PersonalNoteFallFragment) works.getSupportFragmentManager().getFragments().get(0);
        works.findViewById(R.id.right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit_delete).performClick();
        // tick lays the list out before clicking the first row's check box, because an unlaid
        // RecyclerView has no child rows.
        tick(mine.getView().findViewById(R.id.swipe_target));
        works.findViewById(R.id.tv_right_operate).performClick();
        // The dialog's decor view has a width only after a layout pass, and the screenshot needs
        // that width.
        waitFor(() -> ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth() > 0);
        AppStartTest.screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new File("target/screens/delete_confirm.png"));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.cb_audio_choice).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn_right).performClick();
        // The deleted flag on the server's object is polled until the delete request has been
        // handled.
        waitFor(() -> note.deleted);
        assertTrue(note.deleted);

        // Recycle bin: the work is listed; recovering costs 50 points.
        RegretActivity regret = Robolectric.buildActivity(RegretActivity.class).setup().get();
        RegretNotesFragment bin = (RegretNotesFragment) regret.getSupportFragmentManager().getFragments().get(0);
        // The recycle bin loads asynchronously, so both its list and its RecyclerView are awaited
        // before ticking.
        waitFor(() -> bin.mList.size() > 0 && bin.getView().findViewById(R.id.swipe_target) != null);
        assertEquals(note.id, bin.mList.get(0).getNoteId());
        tick(bin.getView().findViewById(R.id.swipe_target));
        regret.findViewById(R.id.tv_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn_right).performClick();
        // Recovery is done when the server clears the flag and the bin's list empties, leaving 120
        // minus 50 = 70 credit.
        waitFor(() -> !note.deleted && bin.mList.isEmpty());
        assertFalse(note.deleted);
        assertEquals(70, s.user("painter9").credit);

        // A freshly opened works page must list the recovered note first again.
        PersonalNoteFallFragment again = (PersonalNoteFallFragment) openMyWorks().getSupportFragmentManager().getFragments().get(0);
        assertEquals(note.id, again.mNoteList.get(0).getNoteId());
    }

    /** The messages page opens with its note, forum and system tabs. */
    @Test
    public void messagesPageShowsItsThreeTabs() {
        // The pager's fragments are compared by class and in order against the three message tabs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagerActivity.class).putExtra("type", PagerActivity.PAGE_MY_MESSAGE);
        PagerActivity messages = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        List<Class<?>> tabs = new ArrayList<>();
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            tabs.add(f.getClass());
        }
        assertEquals(Arrays.asList(NoteMessageFragment.class, PostMessageFragment.class, SystemMessageFragment.class), tabs);
    }

    /**
     * Opens the pager with type 0 and returns once its first fragment has at least one work and
     * has created its list view. The caller gets the activity, not the fragment.
     */
    private static PagerActivity openMyWorks() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PagerActivity.class).putExtra("type", 0);
        PagerActivity works = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        PersonalNoteFallFragment mine = (PersonalNoteFallFragment) works.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> mine.mNoteList.size() > 0 && mine.getView().findViewById(R.id.swipe_target) != null);
        return works;
    }

    /** Ticks the first work's check box, as in delete/recover mode. */
    private static void tick(RecyclerView list) throws InterruptedException {
        // Measuring and laying out at 1080 by 1920 gives the RecyclerView a size, so it binds its
        // child rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        waitFor(() -> list.getChildCount() > 0);
        // Only the first row is ticked. If no child appears within the wait, getChildAt(0) returns
        // null and the click throws.
        list.getChildAt(0).findViewById(R.id.item_check_radio).performClick();
    }

    @Test
    public void feedbackIsStored() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter10");
        HelpAndFeedbackActivity help = Robolectric.buildActivity(HelpAndFeedbackActivity.class).setup().get();
        // Sending with an empty box must only show the empty-feedback toast. Idling lets that
        // toast be posted before it is read.
        help.findViewById(R.id.help_feedback_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(help.getString(R.string.alert_feedback_empty),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        ((EditText) help.findViewById(R.id.et_help_feedback)).setText("The brush lags");
        help.findViewById(R.id.help_feedback_send).performClick();
        // The stored row is found by its ctext column, and exactly one such row must exist.
        waitFor(() -> !server.state().where("feedback", "ctext", "The brush lags").isEmpty());
        assertEquals(1, server.state().where("feedback", "ctext", "The brush lags").size());
    }

    /** The older feedback screen stores the text as typed, with its spaces and Chinese characters. */
    @Test
    public void olderFeedbackScreenStoresTheTextAsTyped() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter10");
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The text mixes ASCII letters and spaces with non-ASCII characters. Any change in
        // encoding on the way to the server makes the exact-match lookup below find nothing.
        page.mFeedbackEdit.setText("The brush lags \u753b\u7b14");
        page.mConfirmBtn.performClick();
        waitFor(() -> !server.state().where("feedback", "ctext", "The brush lags \u753b\u7b14").isEmpty());
        assertEquals(1, server.state().where("feedback", "ctext", "The brush lags \u753b\u7b14").size());
    }

    @Test
    public void meTabGetsTheEventWhosePiecesAreExchanged() throws Exception {
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "collector1");
        SettingsPrefs.putStringPref("login_account", "collector1");
        // The first lotteries row is taken as the running event, and its id, title, n2 and
        // huabacoin fields drive the checks.
        JSONObject event = s.table("lotteries").get(0);
        int id = event.getIntValue("id");
        // Coins are read before the exchange, so the gain is checked whatever the starting amount.
        int coins = s.userOrCreate("collector1").huabacoin;
        // Inserts pieces 1 through 15 for the user, one row each.
        for (int piece = 1; piece <= 15; piece++) {
            s.insert("lotterypieces", J.o("jid", "collector1", "lotteryid", id, "piece", piece));
        }
        // Resetting the static flag lets this Me tab run its event check even if an earlier test
        // already did.
        MePageFragment.checkEvent = true; // another test's Me tab may have checked already
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        main.findViewById(R.id.root_mine_page).performClick();
        // mePage returns null until the Me tab is attached, so null is checked before reading
        // mEventId.
        waitFor(() -> mePage(main) != null && mePage(main).mEventId == id);
        assertEquals(id, mePage(main).mEventId);

        // The detail page is opened by intent with the event id and the event's title under the
        // key extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JinLiEventDetailActivity.class)
                .putExtra("classId", mePage(main).mEventId).putExtra("key", event.getString("title"));
        JinLiEventDetailActivity page = Robolectric.buildActivity(JinLiEventDetailActivity.class, open).setup().get();
        // The award text field may still be null or empty while the page loads, so both are
        // checked.
        waitFor(() -> page.mTvAwardDescription != null && page.mTvAwardDescription.length() > 0);
        assertEquals(event.getString("n2"), page.mTvAwardDescription.getText().toString());
        page.mImageExchange.performClick();
        // The test waits until the exchange image's tag equals Integer 2, then checks the exchange
        // row and the coin gain.
        waitFor(() -> Integer.valueOf(2).equals(page.mImageExchange.getTag()));
        assertEquals(1, s.where("lotteryexchanges", "jid", "collector1").size());
        // Final coins must equal the starting count plus the event row's huabacoin value.
        assertEquals(coins + event.getIntValue("huabacoin"), s.user("collector1").huabacoin);
    }

    /**
     * Finds the Me tab among the main screen's attached fragments, or returns null if it is not
     * attached yet, so callers can poll it.
     */
    private static MePageFragment mePage(MainPageActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MePageFragment) {
                return (MePageFragment) f;
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void languagePickedInSettingsRestartsTheMainScreenInIt() throws Exception {
        // No account is written first, so each main screen is shown to a guest.
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Each pair holds a language code and the button that picks it. The rounds run in this
        // order, each starting from the main screen the previous round restarted.
        Object[][] picks = {{"ja", R.id.tv_japanese}, {"zh", R.id.tv_chinese}, {"en", R.id.tv_english}};
        for (Object[] pick : picks) {
            // Me -> settings -> language -> pick -> confirm
            MainPageActivity before = main;
            before.findViewById(R.id.root_mine_page).performClick();
            waitFor(() -> before.findViewById(R.id.me_rl_setting) != null);
            main.findViewById(R.id.me_rl_setting).performClick();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            settings.findViewById(R.id.app_language_settings).performClick();
            ChoseLanguageActivity chose = Robolectric.buildActivity(ChoseLanguageActivity.class,
                    shadowOf(settings).getNextStartedActivity()).setup().get();
            chose.findViewById((Integer) pick[1]).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
            // Advances the main looper two seconds so work posted on confirm runs before the
            // preference and the next intent are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(pick[0], SettingsPrefs.getStringPref("user_language", ""));
            Intent next = shadowOf(chose).getNextStartedActivity();
            // The restart intent must clear the task, so the old main screen does not stay below
            // the new one.
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

            // The restarted main screen's tabs and the Me tab read in that language.
            MainPageActivity after = Robolectric.buildActivity(MainPageActivity.class, next).setup().get();
            after.findViewById(R.id.root_mine_page).performClick();
            waitFor(() -> after.findViewById(R.id.me_tv_title) != null);
            main = after;
            // A context configured with only the picked locale supplies the expected strings,
            // independent of the app's current configuration.
            Configuration config = new Configuration();
            config.setLocale(new Locale((String) pick[0]));
            Context lang = RuntimeEnvironment.getApplication().createConfigurationContext(config);
            int[][] shown = {{R.id.tv_main_page, R.string.tab_home}, {R.id.tv_focus_page, R.string.focus},
                    {R.id.tv_community_page, R.string.tab_community}, {R.id.tv_mine_page, R.string.tab_me},
                    {R.id.me_tv_title, R.string.me}, {R.id.tv_my_collect, R.string.my_collect},
                    {R.id.mt_tv_guest, R.string.login_func_title1}}; // the guest's bar asks to sign in
            for (int[] view : shown) {
                assertEquals(lang.getString(view[1]), ((TextView) main.findViewById(view[0])).getText().toString());
            }
            // One screenshot is saved per language, named by its code.
            AppStartTest.screenshot(main, new File("target/screens/language_" + pick[0] + ".png"));
        }
        // English was picked last, so the home tab must end with English text.
        assertEquals("Home", ((TextView) main.findViewById(R.id.tv_main_page)).getText().toString());
    }

    /**
     * A skin package whose download breaks off part way is not kept: the next try fetches it again
     * rather than taking the broken part as the finished skin.
     */
    @Test
    public void skinBrokenOffMidDownloadIsNotTakenAsDownloaded() throws Exception {
        // Port 0 lets the system choose a free loopback port, and the backlog of 5 covers the two
        // requests made.
        try (ServerSocket skins = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            Thread server = new Thread(() -> {
                // Serves each connection the same broken reply until the socket is closed. The
                // accept failure that closing causes ends the thread through the catch.
                while (!skins.isClosed()) {
                    try (Socket c = skins.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
                        // Reads and ignores the request headers up to the blank line, so the reply
                        // is written only after the whole request has arrived.
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                        }
                        // a chunk of 4096 bytes announced, 100 sent, then the connection drops
                        OutputStream out = c.getOutputStream();
                        out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1000\r\n".getBytes("UTF-8"));
                        out.write(new byte[100]);
                        out.flush();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            server.start();
            // The skin cache directory under the storage root is created before the runs.
            new File(AppUtils.getStorageRoot(), "/huaba/common/.cache/").mkdirs();
            String url = "http://127.0.0.1:" + skins.getLocalPort() + "/skins/ink.zip";
            List<String> seen = new ArrayList<>();
            SkinPkgDownloadRunnable.SkinDownloadCallback callback = new SkinPkgDownloadRunnable.SkinDownloadCallback() {
                @Override
                public void onError() {
                    seen.add("error");
                }

                @Override
                public void onDownload() {
                }

                @Override
                public void onFinishDownload(String skinName) {
                    seen.add("finished");
                }
            };
            // Both runs execute synchronously on the test thread. Each must report onError and
            // never onFinishDownload, and the second run's error shows the first left no finished
            // file behind.
            new SkinPkgDownloadRunnable(url, "skin_ink.zip", callback).run();
            new SkinPkgDownloadRunnable(url, "skin_ink.zip", callback).run();
            assertEquals(Arrays.asList("error", "error"), seen);
        }
    }

    /** A member edits a relation and the server refuses to add it again: leaving the editor keeps the relation. */
    @Test
    @SuppressWarnings("unchecked")
    public void relationWhoseReAddIsRefusedIsKept() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter11");
        SettingsPrefs.putIntPref("user_is_member", 1);
        // Seeds the stored relation list as a JSON array holding one relation to friend11, which
        // must still be there at the end.
        SettingsPrefs.putStringPref("user_relations", "[{\"vsjid\":\"friend11\",\"nickname\":\"Friend\",\"relationname\":\"Pal\"}]");
        // Reflection reads the server's private servlets map to keep the current UserRelation
        // handler, so it can be wrapped now and put back later.
        java.lang.reflect.Field field = BackendServer.class.getDeclaredField("servlets");
        field.setAccessible(true);
        backend.Servlet own = ((java.util.Map<String, backend.Servlet>) field.get(server)).get("UserRelation");
        // The wrapper answers requests whose type parameter is 1 with a status 2 reply and passes
        // every other request to the kept handler.
        server.servlet("UserRelation", r -> "1".equals(r.p("type")) ? J.o("status", 2, "type", 1, "message", "") : own.handle(r));
        try {
            ModifyUserInfoActivity profile = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
            profile.findViewById(R.id.profile_relation_root).performClick();
            RelationEditActivity edit = Robolectric.buildActivity(RelationEditActivity.class,
                    shadowOf(profile).getNextStartedActivity()).setup().get();
            ListView list = edit.findViewById(R.id.relation_edit_list);
            // performItemClick with a null view still calls the list's item listener for position
            // 0.
            list.performItemClick(null, 0, 0);
            ((EditText) edit.findViewById(R.id.relation_input_relation)).setText("Best pal");
            edit.findViewById(R.id.relation_confirm).performClick();
            // The test waits for the data_wrong_retry toast, the app's response to the refused
            // add, before cancelling.
            String refused = edit.getString(R.string.data_wrong_retry);
            waitFor(() -> ShadowToast.getLatestToast() != null
                    && refused.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
            // Cancelling right after the refusal is the step under test. The relation preference
            // is read only after the servlet has been restored.
            edit.findViewById(R.id.relation_cancel).performClick();
        } finally {
            // Restoring in finally puts the original handler back even when an assertion fails, so
            // later requests to this server see the normal servlet.
            server.servlet("UserRelation", own);
        }
        assertTrue(SettingsPrefs.getStringPref("user_relations", "").contains("friend11"));
    }

    /**
     * Polls for up to 10 seconds, idling the main looper 100 ms and sleeping 20 ms per round. A
     * timeout returns without failing, leaving the failure to the caller's assertions.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
