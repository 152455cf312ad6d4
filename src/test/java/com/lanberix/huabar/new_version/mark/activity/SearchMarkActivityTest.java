/*
 * Tests how a note is tagged with a work while being published, and how a work's page pages
 * through its notes. The first test goes from an empty work page, through the publish settings'
 * label picker and the grade check, to the tag search's hot list and suggestions. It then
 * publishes through SubmitInfoUtil and checks the stored note and the work's page. The other tests
 * cover the work page reloading from page one and SubmitInfoUtil joining two work tags. The very
 * tall class-wide screen keeps the list rows reached through getChildAt laid out as children.
 */
package com.lanberix.huabar.new_version.mark.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.fragment.NoteLabelSelectFragment;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.huabar.new_version.main.draw.activity.DraftListActivity;
import com.lanberix.huabar.new_version.mark.fragment.MarkContentFragment;
import com.lanberix.huabar.ui.SubmitNoteSettingActivity;
import com.lanberix.openglnew.bean.SubmitInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SearchMarkActivityTest {

    /**
     * A work's page with no note shows the code's notice. On the publish settings' label page the
     * work row needs grade 1 (the code's message); the tag search lists the hot work tags, a typed
     * name suggests the work, which is picked; the note is published with it and the work's page
     * lists the note.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void workPickedWhilePublishingIsSentAndListed() throws Exception {
        State state = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "demo");
        SettingsPrefs.putStringPref("login_account", "demo");
        // The work belongs to another user and starts with no notes.
        int workId = state.insert("tags", J.o("jid", "painter7", "tagtype", "original", "taginfo", "Moonlit Tale",
                "oftagid", 0, "info", "A tale of the moon")).getIntValue("id");
        // the work's page, before any note carries it, shows the code's notice
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MarkContentActivity.class)
                .putExtra("type", MarkContentActivity.ORIGINAL_TAG).putExtra("originalid", workId);
        MarkContentActivity empty = Robolectric.buildActivity(MarkContentActivity.class, page).setup().get();
        // The empty work page reports it in a dialog whose text is no_role_str formatted with the
        // work's name.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(empty.getString(R.string.no_role_str, "Moonlit Tale"),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sd_text)).getText().toString());
        // the draft box, where a drawing starts, readies the uploads; the board's saved picture and drawing (.du)
        Robolectric.buildActivity(DraftListActivity.class).setup();
        // A 72x128 PNG is written to a file named "note" with no extension, and a three-byte ".du"
        // file is written beside it.
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File picture = new File(dir, "note");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File du = new File(dir, "note.du");
        Files.write(du.toPath(), new byte[] {1, 2, 3});
        // The settings screen gets the picture path, a "num" of 1 and "isnewopengl" set true.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubmitNoteSettingActivity.class)
                .putExtra("num", 1).putExtra("path", picture.getPath()).putExtra("isnewopengl", true);
        SubmitNoteSettingActivity settings = Robolectric.buildActivity(SubmitNoteSettingActivity.class, open).setup().get();
        ListView rows = settings.findViewById(R.id.lv_noteinfo_setting);
        ((TextView) rows.getChildAt(1).findViewById(R.id.et_noteinfo_input)).setText("Moon harbour");
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        idle();
        AppStartTest.screenshot(settings, new File("target/screens/label_picker.png"));
        assertEquals(settings.getString(R.string.reset), ((TextView) settings.findViewById(R.id.btn_label_reset)).getText().toString());
        // The first must-pick label is tapped with a down and an up event, not a performClick.
        touch(((GridView) settings.findViewById(R.id.grid_label_must)).getChildAt(0).findViewById(R.id.mark_linear));
        ListView works = settings.findViewById(R.id.ciyuan_listview);
        // At grade 0 the work row is refused with the level-limit toast; at grade 1 it opens the
        // search for a result.
        SettingsPrefs.putIntPref("my_grade", 0);
        works.getChildAt(0).findViewById(R.id.work_title).performClick();
        assertEquals(settings.getString(R.string.ciyuan_level_limit_remind), toast());
        SettingsPrefs.putIntPref("my_grade", 1);
        works.getChildAt(0).findViewById(R.id.work_title).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        SearchMarkActivity search = Robolectric.buildActivity(SearchMarkActivity.class, asked.intent).setup().get();
        // The search first loads the hot work tags, with Moonlit Tale at the top.
        waitFor(() -> !search.hotList.isEmpty());
        assertEquals("Moonlit Tale", search.hotList.get(0).getSearchTheme());
        ((EditText) search.findViewById(R.id.et_keyword_input)).setText("moon");
        // Typing "moon" opens the suggestion popup once its list arrives.
        waitFor(() -> search.mConnectPop != null && search.mConnectPop.isShowing());
        ListView suggested = search.mConnectPop.mListView;
        // Picking the first suggestion finishes the search at once, leaving a result for the
        // settings screen.
        suggested.performItemClick(suggested.getAdapter().getView(0, null, suggested), 0, 0);
        assertTrue(search.isFinishing());
        shadowOf(settings).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The label page is taken from the settings screen's fragment cache, and its first work
        // fills in the introduction asynchronously.
        CiyuanBean work = ((NoteLabelSelectFragment) settings.mFragmentCache.get(NoteLabelSelectFragment.TAG)).ciyuanBeanArrayList.get(0);
        waitFor(() -> "A tale of the moon".equals(work.getWorkIntroduce()));
        assertEquals("Moonlit Tale", ((TextView) works.getAdapter().getView(0, null, works).findViewById(R.id.work_title)).getText().toString());
        // Saving the labels and then publishing finishes the settings screen with a result Intent.
        settings.findViewById(R.id.btn_label_save).performClick();
        idle();
        settings.findViewById(R.id.btn_noteinfo_publish).performClick();
        assertTrue(settings.isFinishing());

        // The board hands the settings to SubmitInfoUtil with its saved drawing.
        SubmitInfoUtil submit = new SubmitInfoUtil(settings, shadowOf(settings).getResultIntent(), null);
        submit.initSubmitData("", 0, 0, "", 1, 720, 1280, du.getPath(), "note", "", 1, null);
        submit.startToUpLoadDraft();
        waitFor(() -> state.notesOf("demo").stream().anyMatch(n -> n.headline.equals("Moon harbour")));
        State.Note note = state.notesOf("demo").stream().filter(n -> n.headline.equals("Moon harbour")).findFirst().get();
        // A work without a role is stored as the work id followed by ",0"; work 7 would give
        // "7,0".
        assertEquals(workId + ",0", note.extra.getString("usertagid"));

        // A second work page is built from the same Intent, and it now lists the published note
        // under the work's title.
        MarkContentActivity content = Robolectric.buildActivity(MarkContentActivity.class, page).setup().get();
        waitFor(() -> content.fragmentArray.size() > 0 && !content.fragmentArray.get(0).mNoteList.isEmpty());
        assertEquals(note.id, content.fragmentArray.get(0).mNoteList.get(0).getNoteId());
        assertEquals("Moonlit Tale", ((TextView) content.findViewById(R.id.tv_top_bar_center)).getText().toString());
    }

    /** A work page that loaded its second page, selected again, lists its notes from page 1. */
    @Test
    public void reselectedWorkPageListsItsNotesFromPageOne() throws Exception {
        State state = BackendServer.startShared().state();
        int workId = state.insert("tags", J.o("jid", "painter8", "tagtype", "original", "taginfo", "Sea Tale",
                "oftagid", 0)).getIntValue("id");
        // The 21 notes are added while holding the state's monitor, so code that synchronizes on
        // the same State object cannot interleave with the inserts.
        synchronized (state) {
            for (int i = 0; i < 21; i++) {
                state.addNote("painter8", "Wave " + i, "", state.fileUrl("seed/note1.png")).extra.put("usertagid", workId + ",0");
            }
        }
        Intent page = new Intent(RuntimeEnvironment.getApplication(), MarkContentActivity.class)
                .putExtra("type", MarkContentActivity.ORIGINAL_TAG).putExtra("originalid", workId);
        MarkContentActivity content = Robolectric.buildActivity(MarkContentActivity.class, page).setup().get();
        // The first load shows 20 of the 21 notes, and onLoadMore brings the count to 21.
        waitFor(() -> content.fragmentArray.size() > 0 && content.fragmentArray.get(0).mNoteList.size() == 20);
        MarkContentFragment notes = content.fragmentArray.get(0);
        notes.onLoadMore();
        waitFor(() -> notes.mNoteList.size() == 21);
        // Selecting the page again reloads from page one, so the list drops back to 20 instead of
        // keeping 21.
        notes.onSubPageSelected(0);
        waitFor(() -> notes.mNoteList.size() == 20);
        assertEquals(20, notes.mNoteList.size());
    }

    /**
     * Two works are picked for a note, work 12 and then work 2 (no roles): the board hands both tags
     * on, although "2,0" is part of the text of "12,0".
     */
    @Test
    public void twoWorksWhoseTagTextsOverlapAreBothSent() {
        ArrayList<CiyuanBean> works = new ArrayList<>();
        // Work 12 is picked first and work 2 second.
        for (int id : new int[] {12, 2}) {
            CiyuanBean work = new CiyuanBean();
            work.setWorkId(id);
            works.add(work);
        }
        Intent settings = new Intent().putExtra("title", "Moon harbour").putExtra("selftag", works);
        SubmitInfoUtil submit = new SubmitInfoUtil(RuntimeEnvironment.getApplication(), settings, null);
        // Each tag is the id followed by ",0", and the tags are joined with "#" in pick order, so
        // "2,0" is kept even though it appears inside "12,0".
        assertEquals("12,0#2,0", submit.ciyuanString);
    }

    /**
     * Sends a down event and, 50 ms later, an up event at (1, 1), then idles the main looper so
     * the click it posts runs.
     */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the latest toast's text from its view, which must be a TextView.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * Advances the main looper by 200 ms of simulated time so posted UI work runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Polls the condition, running the main looper 100 ms and sleeping 20 ms per round, for at
     * most 10 s; it does not fail by itself.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
