/*
 * Runs one end-to-end scenario for the message centre against a BackendServer whose State is
 * edited directly. The test logs in through SettingsPrefs, starts HuaLiaoService and waits for its
 * connection to authenticate. It then fires another user's comment and praise as plain HTTP
 * requests to the server's ActionNote servlet, and watches OrderMessageManager's unread counts
 * rise. Activities are built from the intents the app captured, driven by clicks, and checked
 * against both the server State and the views. Every wait goes through waitFor, which advances the
 * main looper while background work finishes.
 */
package com.lanberix.huabar.new_version.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.order.message.OrderMessageManager;
import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.State;

import com.lanberix.huabar.HuaLiaoService;
import com.lanberix.huabar.R;
import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.message.fragments.NoteMessageFragment;
import com.lanberix.huabar.new_version.message.fragments.PraiseMessageFragment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * Another user's comment on my note reaches me as a push of the XMPP stand-in and shows in the
     * comments tab, whose unread count clears when the tab opens; my reply from there is stored and
     * reported a success.
     * A praise reaches the praise tab of the other messages.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pushedCommentShowsAndIsAnswered() throws Exception {
        // The note and the account are seeded straight into the server State, so the pushed
        // actions below have a real note id and owner to target.
        BackendServer server = BackendServer.startShared();
        State s = server.state();
        s.userOrCreate("inkfox").password = "fox1";
        State.Note note = s.addNote("inkfox", "Fox in snow", "A winter sketch", "");
        // These three prefs make the app treat inkfox as logged in, with the password that matches
        // the seeded user, so the service created next can authenticate.
        SettingsPrefs.putStringPref("account_username", "inkfox");
        SettingsPrefs.putStringPref("login_account", "inkfox");
        SettingsPrefs.putStringPref("account_password", "fox1");
        ServiceController<HuaLiaoService> controller = Robolectric.buildService(HuaLiaoService.class).create();
        HuaLiaoService service = controller.get();
        // Blocks until the service's connection reports it is authenticated, so the comment sent
        // next reaches a logged-in session.
        waitFor(() -> service.mConnection.isAuthentificated());
        // This snapshots the type-1 count before the push, because earlier messages may already be
        // counted; the assertions compare against this value rather than zero.
        int unread = OrderMessageManager.getInstance().getCountByType(1);

        // demo comments from another device
        get(server.baseUrl() + BackendServer.SERVLET_PATH + "ActionNote?jid=demo&actiontype=3&noteid=" + note.id
                + "&actioninfo=" + URLEncoder.encode("Lovely snow", "UTF-8"));
        // waitFor returns quietly when it times out, so the assertEquals after it is what actually
        // fails the test.
        waitFor(() -> OrderMessageManager.getInstance().getCountByType(1) > unread);
        assertEquals(unread + 1, OrderMessageManager.getInstance().getCountByType(1));

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Page 1 is the comments tab; selecting it loads NoteMessageFragment and clears the type-1
        // count, which the next assertion expects to be 0.
        activity.mViewPager.setCurrentItem(1);
        waitFor(() -> fragment(activity) != null && !fragment(activity).mList.isEmpty());
        assertEquals(0, OrderMessageManager.getInstance().getCountByType(1));
        NoteMessageFragment comments = fragment(activity);
        HMessage message = comments.mList.get(0);
        assertEquals("Lovely snow", message.getContent());
        assertEquals(note.id, message.getNoteId());

        // A detached RecyclerView creates no rows until it is measured and laid out. Forcing a 480
        // by 2000 exact layout makes row 0 exist, so findViewHolderForAdapterPosition does not
        // return null.
        View list = comments.mRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Clicking the row's tv_right opens the reply dialog, which the next two lines reach as
        // the latest dialog.
        comments.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_right).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_reply)).setText("Thank you!");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // The reply is posted to the server off the main thread, so the test polls the server's
        // comment list until it appears.
        waitFor(() -> s.comments.stream().anyMatch(c -> c.content.equals("Thank you!")));
        State.Comment answer = s.comments.stream().filter(c -> c.content.equals("Thank you!")).findFirst().get();
        assertEquals("inkfox", answer.jid);
        assertEquals("demo", answer.replyJid);
        // A positive parentId shows the reply was stored as an answer to an existing comment, not
        // as a new top-level comment.
        assertTrue(answer.parentId > 0);
        waitFor(() -> activity.getString(R.string.reply_success).equals(toast()));
        assertEquals(activity.getString(R.string.reply_success), toast());

        // demo's praise goes to the praise tab of the other messages, opened from the tab's header
        get(server.baseUrl() + BackendServer.SERVLET_PATH + "ActionNote?jid=demo&actiontype=2&actioninfo=1&noteid=" + note.id);
        // The praise push raises the type-4 count; the praise list is opened only once it has
        // arrived.
        waitFor(() -> OrderMessageManager.getInstance().getCountByType(4) > 0);
        ((View) comments.mTvTotalPraise.getParent()).performClick();
        Intent other = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherMessageActivity.class.getName(), other.getComponent().getClassName());
        OtherMessageActivity praise = Robolectric.buildActivity(OtherMessageActivity.class, other).setup().get();
        waitFor(() -> praiseList(praise) != null && !praiseList(praise).mList.isEmpty());
        assertEquals(note.id, praiseList(praise).mList.get(0).getNoteId());
        assertEquals("demo", praiseList(praise).mList.get(0).getSenderJid());

        // The message centre, opened from the Me tab, lists the comments a row each, not a screen each.
        get(server.baseUrl() + BackendServer.SERVLET_PATH + "ActionNote?jid=demo&actiontype=3&noteid=" + note.id
                + "&actioninfo=" + URLEncoder.encode("Nice light", "UTF-8"));
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        main.findViewById(R.id.root_mine_page).performClick();
        // The me_root_msg view exists only after the Me page has been shown, which is why the test
        // waits for it before clicking.
        waitFor(() -> main.findViewById(R.id.me_root_msg) != null);
        main.findViewById(R.id.me_root_msg).performClick();
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        centre.mViewPager.setCurrentItem(1);
        // At least two rows are expected: "Lovely snow" and "Nice light" were both commented on
        // the same note.
        waitFor(() -> fragment(centre) != null && fragment(centre).mRecyclerView.getChildCount() >= 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager's scroll to the tab
        AppStartTest.screenshot(centre, new File("target/screens/message_centre.png"));
        RecyclerView rows = fragment(centre).mRecyclerView;
        assertTrue(rows.getChildCount() >= 2);
        // Every row's bottom must lie within the list's height. A row sized to a whole screen
        // would push the second row past that edge.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertTrue(rows.getChildAt(i).getBottom() <= rows.getHeight());
        }
        // Destroys the service that was created at the start of the test.
        controller.destroy();
    }

    /** A request of another user's device to the stand-in. */
    private static void get(String url) throws Exception {
        // openStream issues the GET request. Reading every byte before the stream closes ensures
        // the server has handled the action before the test moves on.
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
    }

    /** The text of the latest toast (the app's own toasts show a custom text view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast exists. A TextView content view is read directly; otherwise
        // the text comes from ShadowToast's record of the latest toast.
        return t == null ? null : t.getView() instanceof TextView
                ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the first PraiseMessageFragment attached to the activity, or null while none is
     * attached yet; waitFor relies on that null.
     */
    private static PraiseMessageFragment praiseList(OtherMessageActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PraiseMessageFragment) {
                return (PraiseMessageFragment) f;
            }
        }
        return null;
    }

    /**
     * Returns the first NoteMessageFragment attached to the activity, or null before the pager has
     * created it.
     */
    private static NoteMessageFragment fragment(MessageActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoteMessageFragment) {
                return (NoteMessageFragment) f;
            }
        }
        return null;
    }

    /**
     * This polls for up to 10 seconds of wall time. Each round runs 100 ms of main-looper time so
     * posted callbacks and UI updates happen, then sleeps 20 ms so server and service threads can
     * progress. It never throws on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
