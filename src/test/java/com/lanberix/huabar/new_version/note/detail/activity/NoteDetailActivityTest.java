/*
 * Tests the note detail page and the screens around it: the Home feed, the comment replies page,
 * collection, coin payment and HD download. Most tests seed a BackendServer's State, start
 * activities from the intents the app captured, click views, and poll with waitFor until the
 * server State or the views change. A few tests exercise single adapters, dialogs or utilities
 * with no server at all. The helpers cardOf, titled and shows search view trees depth-first.
 * scrolledTo moves a RecyclerView position by position, because only rows that have been laid out
 * exist as views to search.
 */
package com.lanberix.huabar.new_version.note.detail.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.adapter.SequenceCache;
import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.NoteCommentAdapter;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.note.detail.adapter.SubCommentListAdapter;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.view.dialog.ApplyExchangeCoinAmountDialog;
import com.lanberix.huabar.new_version.view.dialog.NoteCommentReplyDialog;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.ui.ForumCollectActivity;
import com.lanberix.huabar.ui.NoteInfoActivity;
import com.lanberix.huabar.ui.PayHuabarCoinActivity;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp") // the placeholder layouts are tall: room for the Home feed's notes
public class NoteDetailActivityTest {

    /**
     * A note tapped in the Home feed opens with its title, author, picture, comments and draw-together requests (the
     * newest three and a "more" link); a blank comment is refused with
     * the code's message, a typed one is listed and stored; the flower raises the count; the share sheet's collect stores the note; a reply sent
     * on the comment's replies page is listed there, stored, and shows under the comment. On my own note a flower and
     * a reward are refused.
     */
    @Test
    public void noteShowsAndTakesAComment() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "reader1");
        SettingsPrefs.putStringPref("login_account", "reader1");
        server.state().userOrCreate("reader1").nickname = "Reader";
        int noteId = server.state().addNote("demo", "Harbour at dawn", "Boats", server.state().fileUrl("seed/note1.png")).id;
        server.state().addComment(noteId, "demo", "Such calm water");
        // Four pending requests are seeded, one more than the newest three the page lists, so the
        // "more" link must appear.
        for (int i = 1; i <= 4; i++) {
            server.state().userOrCreate("asker" + i).nickname = "Asker " + i;
            server.state().insert("applies", J.o("noteid", String.valueOf(noteId), "jid", "asker" + i, "author", "demo",
                    "status", "wait", "msg", "May I draw along?"));
        }
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        View feed = main.getWindow().getDecorView();
        // The Home feed loads asynchronously; cardOf returns null until the note's card is laid
        // out in the list.
        waitFor(() -> cardOf(feed, "Harbour at dawn") != null);
        cardOf(feed, "Harbour at dawn").findViewById(R.id.iv_waterfall_item).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), intent.getComponent().getClassName());
        NoteDetailActivity activity = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> shows(root, "Harbour at dawn") && shows(root, "Demo"));
        assertTrue(shows(root, "Demo"));
        // The thumbnail view's tag is expected to hold the picture URL it loaded, which is
        // compared with the URL the server stored for the note.
        assertEquals(server.state().notes.get(noteId).url, root.findViewById(R.id.img_note_detail_thumbnail).getTag());
        NoteDetailFragment2 fragment = activity.mDetailFragment2;
        // The author's register time reads as a day.
        assertTrue(scrolledTo(fragment.mRecyclerView, activity.getString(R.string.register_time_str, LocalDate.now().toString())));
        assertTrue(scrolledTo(fragment.mRecyclerView, "Such calm water"));
        assertTrue(scrolledTo(fragment.mRecyclerView, "Asker 4"));
        // The "more" link exists only once its row is laid out, so this loop scrolls position by
        // position and stops at the first match.
        View more = null;
        for (int i = 0; more == null && i < fragment.mRecyclerView.getAdapter().getItemCount(); i++) {
            fragment.mRecyclerView.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            more = fragment.mRecyclerView.findViewById(R.id.tv_note_detail_inquiry_more);
        }
        assertEquals(View.VISIBLE, more.getVisibility());

        activity.findViewById(R.id.note_detail_action_comment).performClick();
        NoteCommentReplyDialog input = activity.mCommentReplyDialog;
        // Sending with nothing typed is refused with the code's message; nothing is sent.
        int sent = server.state().requests("ActionNote").size();
        input.mTvSend.performClick();
        // Runs the main looper so the toast posted by the refused send is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(input.isShowing());
        assertEquals(activity.getString(R.string.reply_not_null), toast());
        assertEquals(sent, server.state().requests("ActionNote").size());
        input.mEditText.setText("Lovely colours");
        input.mTvSend.performClick();
        // Two comments: the one seeded at the start plus the one just typed. The new comment is
        // expected at index 1.
        waitFor(() -> server.state().commentsOf(noteId).size() == 2);
        assertEquals("Lovely colours", server.state().commentsOf(noteId).get(1).content);
        waitFor(() -> scrolledTo(fragment.mRecyclerView, "Lovely colours"));
        assertTrue(scrolledTo(fragment.mRecyclerView, "Lovely colours"));

        TextView flowers = activity.findViewById(R.id.note_detail_tv_flower);
        // The flower count starts at "0" on a fresh note, and one tap should raise it to exactly
        // "1".
        assertEquals("0", flowers.getText().toString());
        activity.findViewById(R.id.note_detail_action_flower).performClick();
        waitFor(() -> "1".equals(flowers.getText().toString()));
        assertEquals("1", flowers.getText().toString());
        assertTrue(server.state().praised("reader1", noteId));

        activity.findViewById(R.id.note_detail_top_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView share = ShareUtil.getInstance().mBottomDialog.findViewById(R.id.bottom_grid_share);
        // Each share-grid adapter item is an Integer. The item equal to 0 is the one clicked here,
        // and it is expected to collect the note.
        for (int i = 0; i < share.getAdapter().getCount(); i++) {
            if (Integer.valueOf(0).equals(share.getAdapter().getItem(i))) {
                share.performItemClick(share.getChildAt(i), i, i);
            }
        }
        String collected = activity.getString(R.string.collect_success);
        waitFor(() -> collected.equals(toast()));
        assertTrue(server.state().collectionsOf("reader1").contains(noteId));
        assertEquals(collected, toast());

        // The comment's replies page (what its "more replies" line opens); a reply sent there is listed and stored.
        fragment.mCommentListAdapter.onSubCommentClicked(null, fragment.mCommentList.stream()
                .filter(c -> "Lovely colours".equals(c.getCommentContent())).findFirst().get(), null);
        Intent open = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity pops one intent at a time. Intents started earlier by this page
        // are drained until the replies page's intent comes up.
        while (open != null && !NoteCommentDetailActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(activity).getNextStartedActivity();
        }
        NoteCommentDetailActivity replies = Robolectric.buildActivity(NoteCommentDetailActivity.class, open).setup().get();
        View repliesRoot = replies.getWindow().getDecorView();
        waitFor(() -> shows(repliesRoot, "Lovely colours"));
        replies.findViewById(R.id.tv_edit_reply).performClick();
        replies.mCommentReplyDialog.mEditText.setText("Thank you");
        replies.mCommentReplyDialog.mTvSend.performClick();
        // Index 1 is the comment typed earlier, so its id keys the server's reply list.
        int commentId = server.state().commentsOf(noteId).get(1).id;
        waitFor(() -> server.state().repliesOf(commentId).size() == 1);
        assertEquals("Thank you", server.state().repliesOf(commentId).get(0).content);
        RecyclerView replyList = replies.findViewById(R.id.swipe_target);
        // Two items are expected: the parent comment shown at the top of the page, plus the one
        // reply.
        waitFor(() -> replyList.getAdapter().getItemCount() == 2);
        assertTrue(scrolledTo(replyList, "Thank you"));
        // Back on the note, the reply shows under its comment.
        assertTrue(scrolledTo(fragment.mRecyclerView, "Thank you"));

        // On my own note a flower and a reward are refused, and the bar shows the owner's rating mark.
        int own = server.state().addNote("reader1", "My harbour", "", server.state().fileUrl("seed/note2.png")).id;
        // The note is opened directly by KEY_NOTE_ID instead of through the feed, since it was
        // just added for reader1.
        NoteDetailActivity mine = Robolectric.buildActivity(NoteDetailActivity.class, new Intent(activity, NoteDetailActivity.class)
                .putExtra(NoteDetailActivity.KEY_NOTE_ID, own)).setup().get();
        // Clicks are only meaningful once the owner's note has loaded; until then mCurrentNote is
        // null or holds another note.
        waitFor(() -> mine.mCurrentNote != null && mine.mCurrentNote.getNoteId() == own);
        mine.findViewById(R.id.note_detail_action_flower).performClick();
        assertEquals(mine.getString(R.string.note_not_support_self), toast());
        SequenceCache.getInstance().cache.evictAll(); // the first toast has left the window
        ShadowToast.reset();
        mine.findViewById(R.id.note_detail_action_reward).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_reward_count)).setText("20");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_reward).performClick();
        assertEquals(mine.getString(R.string.note_not_support_self), toast());
        // getCreatedFromResId tells which drawable resource the mark view was set from.
        assertEquals(R.drawable.icon_rate, shadowOf(mine.mIvNoteMark.getDrawable()).getCreatedFromResId());
    }

    /** A note deleted since it was listed opens with the code's "try again" message. */
    @Test
    public void deletedNoteShowsTheRetryMessage() throws Exception {
        BackendServer server = BackendServer.startShared();
        backend.State.Note gone = server.state().addNote("demo", "Gone tram", "", "");
        // The note is marked deleted in the server State after it is added, so the detail page's
        // load of that id is expected to end in the retry toast.
        gone.deleted = true;
        NoteDetailActivity page = Robolectric.buildActivity(NoteDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NoteDetailActivity.class).putExtra(NoteDetailActivity.KEY_NOTE_ID, gone.id)).setup().get();
        String retry = page.getString(R.string.data_wrong_retry);
        waitFor(() -> retry.equals(toast()));
        assertEquals(retry, toast());
    }

    /** A reply row of the sub-comment list shows the reply's text. */
    @Test
    public void replyRowShowsItsText() {
        Comment reply = new Comment();
        reply.setCommentContent("Thank you");
        SubCommentListAdapter adapter = new SubCommentListAdapter(RuntimeEnvironment.getApplication(),
                R.layout.item_note_comment, Collections.singletonList(reply));
        // A plain FrameLayout serves as the parent for inflating the row; convert then binds the
        // single reply to it.
        ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.convert(row, reply, 0);
        assertEquals("Thank you", ((TextView) row.getView(R.id.detail_comment_content)).getText().toString());
    }

    /** A comment row shows how long ago the comment came also when its time is in milliseconds (here 5 minutes). */
    @Test
    public void commentRowShowsAMillisecondTime() {
        Comment comment = new Comment();
        // The time is set 5 minutes back in milliseconds, 5 × 60 × 1000 = 300000 ms, and the row
        // is expected to read "5".
        comment.setCommentTime(System.currentTimeMillis() - 5 * 60 * 1000);
        NoteCommentAdapter adapter = new NoteCommentAdapter(RuntimeEnvironment.getApplication());
        adapter.setDataSource(new ArrayList<>(Collections.singletonList(comment)));
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("5", ((TextView) row.findViewById(R.id.comment_time)).getText().toString());
    }

    /** An inquiry whose lowest price is above the coins held: the price dialog's confirm opens the account page to top up. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the dialog splits its sentence by measured text widths
    public void inquiryAboveCoinsOpensAccount() {
        // Holding 50 coins, while the dialog is shown for an inquiry priced above that, so
        // confirming should lead to topping up.
        SettingsPrefs.putIntPref("my_coins", 50);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyExchangeCoinAmountDialog dialog = new ApplyExchangeCoinAmountDialog(activity);
        dialog.show(1, 100, false);
        dialog.mTvConfirm.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The null check makes a missing start fail as an assertion instead of a
        // NullPointerException.
        assertEquals(MyAccountActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** A tap on a note's row in my collection (beside its picture) opens that note's page. */
    @Test
    public void collectedNoteOpensFromCollection() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "keeper1");
        int noteId = server.state().addNote("demo", "Lighthouse", "", server.state().fileUrl("seed/note1.png")).id;
        // This collects row ties keeper1 to the note, so ForumCollectActivity lists its title.
        server.state().insert("collects", J.o("jid", "keeper1", "kind", "note", "target", noteId));
        ForumCollectActivity page = Robolectric.buildActivity(ForumCollectActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        waitFor(() -> titled(root, "Lighthouse") != null);
        ((View) titled(root, "Lighthouse").getParent()).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(NoteInfoActivity.class.getName(), intent == null ? null : intent.getComponent().getClassName());
        assertEquals(noteId, intent.getIntExtra("noteId", 0));
    }

    /** A coin pay screen left after starting a payment no longer opens its success sheet for the next screen's payment. */
    @Test
    public void closedCoinPayScreenIgnoresTheNextPayment() throws Exception {
        BackendServer server = BackendServer.startShared();
        server.state().userOrCreate("buyer1").huabacoin = 50;
        server.state().user("buyer1").payPassword = app.util2.Md5Util.md5("1357");
        int noteId = server.state().addNote("demo", "Paid tram", "", server.state().fileUrl("seed/note1.png")).id;
        SettingsPrefs.putStringPref("account_username", "buyer1");
        SettingsPrefs.putStringPref("login_account", "buyer1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayHuabarCoinActivity.class).putExtra("coin", 5)
                .putExtra("play", true).putExtra("noteid", noteId);
        // The first screen starts a payment and is then taken through pause, stop and destroy, so
        // it must not react to the payment made later.
        ActivityController<PayHuabarCoinActivity> first = Robolectric.buildActivity(PayHuabarCoinActivity.class, open).setup();
        assertEquals(HBPaymentActivity.class.getName(), confirmCoinPay(first.get()).getComponent().getClassName());
        first.pause().stop().destroy();

        PayHuabarCoinActivity second = Robolectric.buildActivity(PayHuabarCoinActivity.class, open).setup().get();
        HBPaymentActivity pin = Robolectric.buildActivity(HBPaymentActivity.class, confirmCoinPay(second)).setup().get();
        waitFor(() -> pin.mPaymentRoot.getVisibility() == View.VISIBLE);
        // Counts the dialogs shown so far. After the second payment exactly one more is expected,
        // and it must be the second screen's sheet.
        int shown = ShadowDialog.getShownDialogs().size();
        pin.mEtPayPassword.setPwd("1357");
        // The PIN screen finishes once the payment completes; the idle after it delivers the
        // result to the pay screen.
        waitFor(pin::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(second.mBottomDialog.isShowing());
    }

    /** An HD download the server refuses (its picture is gone) ends, so a next download may start. */
    @Test
    public void refusedHdDownloadEnds() throws Exception {
        Note note = new Note();
        note.setMaxUrl(BackendServer.startShared().state().fileUrl("gone.png"));
        // The flag is set by hand as a download in progress would set it. The test then waits for
        // the refused request to clear it.
        PGUtil.IS_DOWNLOADING = true; // as the download's thread sets it
        PGUtil.downloadBitmap(note, 1);
        waitFor(() -> !PGUtil.IS_DOWNLOADING);
        assertFalse(PGUtil.IS_DOWNLOADING);
    }

    /** Ticks the payment option on the coin pay screen and confirms; returns the payment screen it starts. */
    private static Intent confirmCoinPay(PayHuabarCoinActivity pay) {
        // rl_way2pay selects the coin payment option; without it, the confirm button does not
        // start HBPaymentActivity.
        pay.findViewById(R.id.rl_way2pay).performClick();
        pay.findViewById(R.id.btn_confirm_to_pay).performClick();
        return shadowOf(pay).getNextStartedActivity();
    }

    /** The waterfall row's title view showing the given text. */
    private static View titled(View v, String title) {
        // contentEquals compares the view's CharSequence text directly, so styled text still
        // matches plain text.
        if (v.getId() == R.id.tv_waterfall_title && title.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = titled(((ViewGroup) v).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The Home feed card (waterfall item) whose title is the given text. */
    private static View cardOf(View v, String title) {
        // A card is a ViewGroup that contains the picture view and sits directly in a
        // RecyclerView. Its title either matches or yields null, and its children are not searched
        // further.
        if (v instanceof ViewGroup && v.findViewById(R.id.iv_waterfall_item) != null && v.getParent() instanceof RecyclerView) {
            TextView t = v.findViewById(R.id.tv_waterfall_title);
            return t != null && title.contentEquals(t.getText()) ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = cardOf(((ViewGroup) v).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list item by item, as a user would, until the text shows. */
    private static boolean scrolledTo(RecyclerView list, String text) {
        // Returns true at the first position where the text shows, and false after trying every
        // adapter position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            if (shows(list, text)) {
                return true;
            }
        }
        return false;
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // A custom-view toast is read from its TextView; any other toast falls back to
        // ShadowToast's text, which may be null.
        return t != null && t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    private static boolean shows(View v, String text) {
        // Matching uses contains, so any text that includes the searched string also counts as
        // showing it.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Polls for up to 10 seconds of wall time, running 100 ms of main-looper time then sleeping 20
     * ms each round. On timeout it returns without failing, leaving the assertions to report.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
