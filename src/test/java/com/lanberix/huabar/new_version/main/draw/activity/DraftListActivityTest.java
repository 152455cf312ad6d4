/*
 * Tests the draft list screen against the shared local backend, and the draft folder paths. The
 * first test draws one stroke on the board and leaves it so a draft is stored. It then drives
 * preview, rename, upload, download and deletion through the list's tabs, checking server rows,
 * list contents and draft files. page finds a tab's fragment by its indicator, item reaches a view
 * inside a laid-out row, and waitFor polls the main looper until a condition holds or ten seconds
 * pass.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.draft.store.DraftPaths;
import app.util.SettingsPrefs;

import backend.BackendServer;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.draw.fragment.BaseDraftListFragment;
import com.lanberix.huabar.new_version.main.draw.fragment.CloudDraftFragment;
import com.lanberix.huabar.new_version.main.draw.fragment.LocalDraftFragment;
import com.lanberix.openglnew.NewOpenglRead;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DraftListActivityTest {

    /**
     * A draft saved on the board is listed and its preview plays its stroke; the long name it was saved under is refused as a new name, a new name is kept; the
     * draft uploaded shows in the Cloud tab and comes back with the same files; deleting it from
     * the cloud and both copies from the local list removes them and their files.
     */
    @Test
    public void draftIsRenamedUploadedDownloadedAndDeleted() throws Exception {
        // The server is kept so its drafts table can be looked up once the upload and the deletion
        // have run.
        BackendServer server = BackendServer.startShared();
        // a user of its own: the draft store is a process-wide singleton kept per user
        SettingsPrefs.putStringPref("account_username", "drafter");
        SettingsPrefs.putStringPref("login_account", "drafter");
        NewOpenglWriter board = Robolectric.buildActivity(NewOpenglWriter.class).setup().get();
        board.textureView.onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        // One stroke is drawn, which is what the preview's stroke count checks later.
        stroke(board.textureView);
        board.findViewById(R.id.back_icon).performClick();
        // The exit dialog's right button leads to the board finishing; by then a draft exists, as
        // the list opened next finds one entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn_right).performClick();
        waitFor(board::isFinishing);

        DraftListActivity drafts = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        LocalDraftFragment local = page(drafts, 0);
        // The local list fills in the background, so its size is polled instead of read once.
        waitFor(() -> local.mDraftList.size() == 1);
        // The draft's data file is kept both to compare with the downloaded copy and to check
        // deletion at the end.
        File du = new File(local.mDraftList.get(0).getDuUri());
        assertTrue(du.length() > 0);
        // The preview plays the draft's one stroke.
        item(local, 0, R.id.iv_draft_play).performClick();
        // peek leaves the recorded intent in place; the next line takes it for the preview screen.
        waitFor(() -> shadowOf(local.getActivity()).peekNextStartedActivity() != null);
        NewOpenglRead preview = Robolectric.buildActivity(NewOpenglRead.class, shadowOf(drafts).getNextStartedActivity()).setup().get();
        preview.textureView.onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        // Strokes are counted only once playState has reached 3.
        waitFor(() -> preview.playState == 3);
        assertEquals(1, preview.currStrokeNum);
        item(local, 0, R.id.tv_draft_title).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        // Confirming the dialog as it opens is refused with the over-limit toast.
        rename.findViewById(R.id.tv_confirm).performClick();
        assertEquals(drafts.getString(R.string.input_char_over_limit), toast());
        ((EditText) rename.findViewById(R.id.et_dialog_input)).setText("Fox");
        rename.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "Fox".equals(local.mDraftList.get(0).getDraftUiTitle()));

        drafts = Robolectric.buildActivity(DraftListActivity.class).setup().get();
        LocalDraftFragment again = page(drafts, 0);
        waitFor(() -> again.mDraftList.size() == 1);
        assertEquals("Fox", again.mDraftList.get(0).getDraftUiTitle());

        // The top-bar button, a tap on the row's cover and the right operation together send the
        // draft up; success is judged on the server's drafts table.
        drafts.findViewById(R.id.tv_right_text1).performClick();
        item(again, 0, R.id.root_draft_cover).performClick();
        again.mTvRightOperate.performClick();
        waitFor(() -> !server.state().where("drafts", "title", "Fox").isEmpty());
        drafts.findViewById(R.id.tv_cloud_draft).performClick();
        CloudDraftFragment cloud = page(drafts, 1);
        waitFor(() -> cloud.mDraftList.size() == 1);
        assertEquals("Fox", cloud.mDraftList.get(0).getDraftUiTitle());
        // The same steps on the cloud row bring the draft down into the local list, which then
        // holds two entries.
        item(cloud, 0, R.id.root_draft_cover).performClick();
        cloud.mTvRightOperate.performClick();
        waitFor(() -> again.mDraftList.size() == 2);
        // The downloaded copy carries the title with net- in front; get() throws if no such entry
        // exists.
        UiDraft back = again.mDraftList.stream().filter(d -> "net-Fox".equals(d.getDraftUiTitle())).findFirst().get();
        assertEquals(text(du), text(new File(back.getDuUri())));

        cloud.mTvLeftOperate.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Both the server row and the cloud list must be gone; the assertion that follows repeats
        // the check because waitFor does not fail.
        waitFor(() -> server.state().where("drafts", "title", "Fox").isEmpty() && cloud.mDraftList.isEmpty());
        assertTrue(cloud.mDraftList.isEmpty() && server.state().where("drafts", "title", "Fox").isEmpty());
        drafts.findViewById(R.id.tv_local_draft).performClick();
        // Back in the local tab, the second top-bar button, the left operation and its confirm
        // remove both copies, original and downloaded.
        drafts.findViewById(R.id.tv_right_text2).performClick();
        again.mTvLeftOperate.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> again.mDraftList.isEmpty());
        assertFalse(du.exists() || new File(back.getDuUri()).exists());
    }

    /** After a switch to a user whose name is part of the previous one, drafts go to the new user's folders. */
    @Test
    public void draftFoldersFollowAUserWhoseNameIsPartOfThePrevious() {
        // DraftPaths is a singleton, so the calls for the longer name run first on the same
        // instance the checks use.
        DraftPaths paths = DraftPaths.getInstance();
        paths.getDownloadPath("alice@huaba");
        paths.getNativeNoteNewGlPath("alice@huaba");
        // The shorter name is a prefix of the earlier one; the trailing slash in the expected part
        // means a path under /.hbfolder/alice/ does not pass.
        assertTrue(paths.getDownloadPath("ali@huaba").contains("/.hbfolder/ali/"));
        assertTrue(paths.getNativeNoteNewGlPath("ali@huaba").contains("/.hbfolder/ali/"));
    }

    private static String text(File file) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * The cast is unchecked; the caller's T must match the fragment at that tab.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(DraftListActivity drafts, int index) throws Exception {
        idle();
        for (Fragment f : drafts.getSupportFragmentManager().getFragments()) {
            // A fragment belongs to the tab whose indicator view sits at that index in
            // mIndicatorArray; a fragment that is neither local nor cloud maps to the backup
            // indicator.
            if (drafts.mIndicatorArray.indexOfValue(indicatorOf(drafts, f)) == index) {
                return (T) f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static TextView indicatorOf(DraftListActivity drafts, Fragment f) {
        return f instanceof LocalDraftFragment ? drafts.mTvLocalDraft
                : f instanceof CloudDraftFragment ? drafts.mTvCloudDraft : drafts.mTvBackupDraft;
    }

    private static View item(BaseDraftListFragment page, int position, int id) {
        idle();
        RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, hence the
        // idle first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        // Down at (100, 300), a move to (200, 300) and up at (300, 300) over 100 ms: one
        // horizontal stroke of 200 pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 300, 0));
        idle();
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The ten-second deadline is wall-clock time, unlike the looper's clock advanced below.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives work on other threads time to advance; the next looper
            // step runs what they post back.
            Thread.sleep(20);
        }
    }
}
