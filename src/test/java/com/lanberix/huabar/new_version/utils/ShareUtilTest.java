/*
 * Exercises ShareUtil's share sheet. A note seeded into the backend is found in MainPageActivity's
 * Home feed and opened in NoteDetailActivity, and then sheet items are tapped by the kind numbers
 * the adapter holds. Kind 2 puts the note URL on the clipboard, kind 3 writes the picture to
 * ShareUtil's path, and kind 6 hands title, text, URL and image to the WeChat platform, followed
 * by a failure toast. The second test checks that a share with id "0" after a user page's share
 * gives the invalid-copy toast. Helpers search the view tree for the feed card and texts, read the
 * latest toast, and poll with waitFor.
 */
package com.lanberix.huabar.new_version.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.SettingsPrefs;

import backend.BackendServer;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ServerAddress;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp") // the placeholder layouts are tall: room for the Home feed's notes
public class ShareUtilTest {

    /**
     * From a note's share sheet: copy link puts the note's share URL (on this machine's server) on the
     * clipboard, save image writes the picture (and hands it to the gallery), and WeChat gets the title, text, URL and picture, whose
     * failure the code reports.
     */
    @Test
    public void noteShareSheetCopiesSavesAndShares() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "reader3");
        SettingsPrefs.putStringPref("login_account", "reader3");
        // The note's picture is a file the server hands out; the returned id goes into the
        // expected share URL.
        int noteId = server.state().addNote("demo", "Night ferry", "Lights on the water", server.state().fileUrl("seed/note3.png")).id;
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // The feed loads asynchronously, so the test waits until a card with this title is in the
        // tree.
        waitFor(() -> cardOf(main.getWindow().getDecorView(), "Night ferry") != null);
        cardOf(main.getWindow().getDecorView(), "Night ferry").findViewById(R.id.iv_waterfall_item).performClick();
        // Clicking the card's image starts the detail screen; that intent builds it so the note id
        // reaches it.
        Intent open = shadowOf(main).getNextStartedActivity();
        NoteDetailActivity activity = Robolectric.buildActivity(NoteDetailActivity.class, open).setup().get();
        waitFor(() -> shows(activity.getWindow().getDecorView(), "Night ferry"));
        // The expected link is the server address plus the note id and the viewer's jid.
        String url = ServerAddress.get() + "/RegisterDemo1/servlet/GetHtml5?noteid=" + noteId + "&jid=reader3";

        tap(activity, 2);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).coerceToText(activity).toString());
        assertEquals(activity.getString(R.string.copy_opus_addr), toast());

        // The picture is ready once the detail has loaded it.
        waitFor(() -> {
            // Each pass reopens the sheet and taps save. While the detail has not loaded the
            // picture, the toast says the thumbnail is not available, so the test retries until it
            // says something else.
            tap(activity, 3);
            return !activity.getString(R.string.thumbnail_is_not_available).equals(toast());
        });
        assertTrue(new File(ShareUtil.getInstance().path).length() > 0);
        // The loading dialog must close before the next share starts.
        waitFor(() -> !ShareUtil.getInstance().mLoadingDialog.isShowing());

        tap(activity, 6);
        // getLastShare returns the parameters ShareSDK received for WeChat, as a map.
        Map<String, Object> shared = ShareSDK.getPlatform(Wechat.NAME).getLastShare().toMap();
        assertEquals("Night ferry", shared.get("title"));
        assertEquals("Lights on the water", shared.get("text"));
        assertEquals(url, shared.get("url"));
        assertTrue(new File((String) shared.get("imagePath")).length() > 0);
        // The share result arrives later, so the test polls for the failure toast.
        waitFor(() -> activity.getString(R.string.share_failed).equals(toast()));
        assertEquals(activity.getString(R.string.share_failed), toast());
    }

    /** A share of no note (id "0", the drawing board's picture) after a user page's share has no link to copy. */
    @Test
    public void shareOfNoNoteKeepsNoEarlierLink() {
        // A bare Activity is enough to host the sheet; no note screen is needed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ShareUtil is a singleton, so reset() clears what the other test left in it.
        ShareUtil share = ShareUtil.getInstance().reset();
        // Only kind 2 (copy) is offered. The first share is for a user page, whose id holds a jid.
        share.share(activity, "Painter", "My page", "jid@painter1", false, false, new int[]{2});
        share.mBottomDialog.dismiss();
        // Id "0" marks a share that has no note.
        share.share(activity, "My work", "Look", "0", false, false, new int[]{2});
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = share.mBottomDialog.findViewById(R.id.bottom_grid_share);
        // Copy is the only item, so it sits at child 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(activity.getString(R.string.copy_invalid), toast());
    }

    /** Opens the note's share sheet and taps the item of the given kind. */
    private static boolean tap(NoteDetailActivity activity, int which) {
        // Each call reopens the sheet, so tap can be repeated.
        activity.findViewById(R.id.note_detail_top_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView share = ShareUtil.getInstance().mBottomDialog.findViewById(R.id.bottom_grid_share);
        for (int i = 0; i < share.getAdapter().getCount(); i++) {
            // Adapter items are boxed kind numbers, so the int is boxed before equals; each
            // position holding that kind is clicked.
            if (Integer.valueOf(which).equals(share.getAdapter().getItem(i))) {
                share.performItemClick(share.getChildAt(i), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static View cardOf(View v, String title) {
        // A card is a ViewGroup that sits directly in a RecyclerView and holds the image view. It
        // is returned only if its title matches, and otherwise its children are not searched.
        if (v instanceof ViewGroup && v.findViewById(R.id.iv_waterfall_item) != null && v.getParent() instanceof RecyclerView) {
            TextView t = v.findViewById(R.id.tv_waterfall_title);
            return t != null && title.contentEquals(t.getText()) ? v : null;
        }
        // Searches children depth-first and returns the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = cardOf(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        // A substring match, so a TextView holding more than the title still counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast was shown. It reads the text from a TextView custom view if
        // there is one, and otherwise from the shadow's text.
        return t == null ? null : t.getView() instanceof TextView
                ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Polls for up to 10 s; each pass advances the main looper 100 ms and sleeps 20 ms, and a
     * timeout just returns.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
