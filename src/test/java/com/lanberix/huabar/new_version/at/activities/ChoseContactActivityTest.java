/*
 * Robolectric tests of the @-mention contact picker and the applicant list, driven against the
 * shared in-process backend whose State each test seeds and later reads back. Each test builds
 * real activities, clicks their views and calls waitFor, which lets the main looper and background
 * replies catch up until a condition holds. The framework never starts the picker on its own.
 * openPicker takes the intent that typing @ queued on the page and builds that activity, so the @
 * must be typed before openPicker is called. The shows and toast helpers read what is on screen,
 * and the checks on stored data go through State rows.
 */
package com.lanberix.huabar.new_version.at.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.apply.EventBusHelper;
import app.apply.UserListResult;
import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteMoreApplyActivity;
import com.lanberix.huabar.new_version.view.dialog.NoteCommentReplyDialog;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChoseContactActivityTest {

    /**
     * Typing @ in a note comment opens the contact picker; a user found there is inserted as a mention, sent
     * with the comment and listed among the recent picks next time. The author approves a draw-together
     * request in the applicant list (after ticking the agreement the code asks for), and it is stored approved.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mentionInCommentAndApproveApply() throws Exception {
        // Both account keys name the same user, so the note page acts as that logged-in account;
        // the nickname set here is what the later search for "Mira" matches and what the mention
        // displays.
        State state = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "inkfan");
        SettingsPrefs.putStringPref("login_account", "inkfan");
        state.userOrCreate("mira5").nickname = "Mira Vale";
        int noteId = state.addNote("demo", "Lanterns", "", state.fileUrl("seed/note1.png")).id;
        NoteDetailActivity note = Robolectric.buildActivity(NoteDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                        .putExtra(NoteDetailActivity.KEY_NOTE_ID, noteId)).setup().get();
        // The note arrives asynchronously, and the comment action needs the fragment's note to be
        // loaded before it is clicked.
        waitFor(() -> note.mDetailFragment2 != null && note.mDetailFragment2.mNote != null);
        note.findViewById(R.id.note_detail_action_comment).performClick();
        NoteCommentReplyDialog input = note.mCommentReplyDialog;
        input.mEditText.setText("Look ");
        input.mEditText.setSelection(5);
        // The @ goes in through an insert at offset 5, the end of "Look ", which is how a key
        // press reaches the text watchers; the stored mention location checked later is this same
        // offset.
        input.mEditText.getText().insert(5, "@");
        ChoseContactActivity picker = openPicker(note);

        // The right top-bar icon opens the search field that mEtSearch belongs to.
        picker.findViewById(R.id.iv_top_bar_right).performClick();
        picker.mEtSearch.setText("Mira");
        // The search request goes out on the keyboard's search action, as a user would send it.
        picker.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !picker.mUserList.isEmpty());
        RecyclerView found = picker.mSwipeLayout.findViewById(R.id.swipe_target);
        // Filling mUserList and binding row 0 in the RecyclerView happen at different times, so
        // the test waits for each in turn before clicking the row.
        waitFor(() -> found.findViewHolderForAdapterPosition(0) != null);
        // Half a second more of looper time lets the list settle before the screenshot is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppStartTest.screenshot(picker, new File("target/screens/mention_picker.png"));
        // A row found by search must not show the control for removing a user from the blacklist.
        assertFalse(found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_remove_black_list).isShown());
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        // Confirming finishes the picker and hands the pick back to the comment dialog.
        assertTrue(picker.isFinishing());
        // "Look " (5 chars) + "@" + nickname + a space gives "Look @Mira Vale ", so the typed @ is
        // taken over by the mention and does not appear twice.
        assertEquals("Look @Mira Vale ", input.mEditText.getText().toString());

        input.mTvSend.performClick();
        // Sending posts the comment and its mentions; the test waits for the mention row keyed by
        // the picked jid.
        waitFor(() -> !state.where("mentions", "jid", "mira5").isEmpty());
        assertEquals("Look @Mira Vale ", state.commentsOf(noteId).get(0).content);
        // The location is the offset of the @ inside the comment content: 5, the length of "Look
        // ".
        assertEquals(5, state.where("mentions", "jid", "mira5").get(0).getIntValue("location"));

        // Next time, the picker's first tab (recent picks) lists her.
        note.findViewById(R.id.note_detail_action_comment).performClick();
        // The @ is appended to the end of the reopened dialog's text, which again queues the
        // picker.
        note.mCommentReplyDialog.mEditText.getText().append("@");
        ChoseContactActivity again = openPicker(note);
        // The first page of the view pager loads recent picks asynchronously, so the check waits
        // until the nickname is visible there.
        waitFor(() -> shows(again.mViewPager, "Mira Vale"));
        assertTrue(shows(again.mViewPager, "Mira Vale"));

        // A draw-together request on the user's own note, answered in the applicant list.
        int own = state.addNote("inkfan", "Kites", "", state.fileUrl("seed/note2.png")).id;
        // The apply row starts in status "wait"; its noteid is stored as a string, while the
        // intent below carries the int.
        int applyId = state.insert("applies", J.o("noteid", String.valueOf(own), "jid", "mira5", "author", "inkfan",
                "status", "wait", "msg", "May I draw along?")).getIntValue("id");
        NoteMoreApplyActivity applies = Robolectric.buildActivity(NoteMoreApplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoteMoreApplyActivity.class).putExtra("noteid", own)
                        .putExtra("note", "Kites").putExtra("author_jid", "inkfan")).setup().get();
        ListView list = applies.findViewById(R.id.swipe_target);
        waitFor(() -> shows(list, "May I draw along?"));
        // Agree on the first row opens a confirmation dialog, which is fetched as the latest
        // dialog.
        list.getChildAt(0).findViewById(R.id.tv_right_agree).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_btn_right).performClick();
        // Confirming with the agreement box unticked only shows this toast and leaves the row in
        // "wait".
        assertEquals(applies.getString(R.string.wether_agree_with_agreement), toast());
        assertEquals("wait", state.row("applies", applyId).getString("status"));
        ((CheckBox) confirm.findViewById(R.id.btn_agreement_checkbox)).setChecked(true);
        confirm.findViewById(R.id.tv_dialog_btn_right).performClick();
        // Once the box is ticked, the same button sends the approval, and the row turns to "agree"
        // once the reply has been handled.
        waitFor(() -> "agree".equals(state.row("applies", applyId).getString("status")));
        assertEquals("agree", state.row("applies", applyId).getString("status"));
    }

    /** The applicant list reads an applicant whose reply gives the face url under its usual key. */
    @Test
    @SuppressWarnings("unchecked")
    public void applicantListTakesTheUsualFaceUrlKey() throws Exception {
        // The shared server keeps its handlers in a private map, read here by reflection so the
        // original GetNoteCoinList handler can be put back in finally.
        BackendServer server = BackendServer.startShared();
        java.lang.reflect.Field field = BackendServer.class.getDeclaredField("servlets");
        field.setAccessible(true);
        backend.Servlet own = ((java.util.Map<String, backend.Servlet>) field.get(server)).get("GetNoteCoinList");
        // The reply is fixed, with one applicant whose face url comes under the "faceurl" key; the
        // test passes if that row's message is shown.
        server.servlet("GetNoteCoinList", r -> J.o("status", 1, "type", 4, "relist", J.a(java.util.Collections.singletonList(
                J.o("jid", "mira5", "nickname", "Mira Vale", "faceurl", "", "applyid", 7, "applystatus", "wait",
                        "content", "May I draw along?", "showbutton", "y")))));
        try {
            NoteMoreApplyActivity applies = Robolectric.buildActivity(NoteMoreApplyActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), NoteMoreApplyActivity.class).putExtra("noteid", 1)).setup().get();
            waitFor(() -> shows(applies.findViewById(R.id.swipe_target), "May I draw along?"));
            assertTrue(shows(applies.findViewById(R.id.swipe_target), "May I draw along?"));
        } finally {
            // Restoring the handler keeps later tests on the shared server from getting this
            // canned reply.
            server.servlet("GetNoteCoinList", own);
        }
    }

    /** A user picked for the note page's comment bar is mentioned there once, however often the page resumes. */
    @Test
    public void pickedMentionIsAddedOnceToTheCommentBar() throws Exception {
        State state = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "inkfan");
        SettingsPrefs.putStringPref("login_account", "inkfan");
        state.userOrCreate("mira5").nickname = "Mira Vale";
        int noteId = state.addNote("demo", "Lanterns", "", state.fileUrl("seed/note1.png")).id;
        // UserListResult is posted as a sticky event, so a pick left over from an earlier test
        // would otherwise be applied when this page resumes.
        EventBusHelper.removeStickyEvent(UserListResult.class); // no pick left by an earlier test
        ActivityController<NoteDetailActivity> page = Robolectric.buildActivity(NoteDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                        .putExtra(NoteDetailActivity.KEY_NOTE_ID, noteId)).setup();
        NoteDetailActivity note = page.get();
        waitFor(() -> note.mDetailFragment2 != null && note.mDetailFragment2.mNote != null);
        note.mCommentEdit.setText("Hi ");
        note.mCommentEdit.setSelection(3);
        note.mCommentEdit.getText().insert(3, "@");
        ChoseContactActivity picker = openPicker(note);
        picker.findViewById(R.id.iv_top_bar_right).performClick();
        picker.mEtSearch.setText("Mira");
        picker.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !picker.mUserList.isEmpty());
        RecyclerView found = picker.mSwipeLayout.findViewById(R.id.swipe_target);
        waitFor(() -> found.findViewHolderForAdapterPosition(0) != null);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.tv_confirm).performClick();

        // The pick reaches the comment bar on resume; a second pause and resume must leave the
        // text unchanged, with no second mention added.
        page.pause().resume();
        assertEquals("Hi @Mira Vale ", note.mCommentEdit.getText().toString());
        page.pause().resume();
        assertEquals("Hi @Mira Vale ", note.mCommentEdit.getText().toString());
    }

    /** A backspace right after a mention in the comment bar first selects it; the next one deletes it. */
    @Test
    public void backspaceAfterAMentionSelectsItBeforeDeleting() throws Exception {
        int noteId = BackendServer.startShared().state().addNote("demo", "Lanterns", "", "").id;
        NoteDetailActivity note = Robolectric.buildActivity(NoteDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                        .putExtra(NoteDetailActivity.KEY_NOTE_ID, noteId)).setup().windowFocusChanged(true).get();
        waitFor(() -> note.mDetailFragment2 != null && note.mDetailFragment2.mNote != null);
        note.mCommentEdit.requestFocus();
        note.mCommentEdit.setText("Hi ");
        note.mCommentEdit.setSelection(3);
        // addAt inserts a mention for the jid at the cursor with the given display name, giving
        // "Hi @Mira Vale ".
        note.mCommentEdit.addAt("mira5/HuaLiao", "Mira Vale");
        // The input connection is what a soft keyboard uses, so deleteSurroundingText(1, 0) here
        // acts as one backspace.
        android.view.inputmethod.InputConnection keyboard = note.mCommentEdit.onCreateInputConnection(new EditorInfo());

        keyboard.deleteSurroundingText(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hi @Mira Vale ", note.mCommentEdit.getText().toString());
        // After the first backspace the text is intact and the selection starts at 3, the @ of the
        // mention, so the mention is selected rather than cut into.
        assertEquals(3, note.mCommentEdit.getSelectionStart());
        keyboard.deleteSurroundingText(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The second backspace removes the whole selected mention and leaves only "Hi ".
        assertEquals("Hi ", note.mCommentEdit.getText().toString());
    }

    /** The picker that the typed @ started, as the system would open it. */
    private static ChoseContactActivity openPicker(Activity from) {
        // Started intents queue up on the activity; any that are not for the picker are drained
        // and skipped.
        Intent open = shadowOf(from).getNextStartedActivity();
        while (open != null && !ChoseContactActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(from).getNextStartedActivity();
        }
        return Robolectric.buildActivity(ChoseContactActivity.class, open).setup().get();
    }

    private static String toast() {
        // A toast built with its own TextView holds its text in that view; otherwise the text set
        // through the shadow is used.
        Toast t = ShadowToast.getLatestToast();
        return t != null && t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first search for a shown TextView whose text contains the string, so hidden or
     * collapsed views do not count.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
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
     * Polls for up to 10 s of wall time; each round moves the main looper 100 ms of simulated time
     * and sleeps 20 ms of real time so backend replies on other threads can arrive. On timeout it
     * returns silently, and the caller's assert reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
