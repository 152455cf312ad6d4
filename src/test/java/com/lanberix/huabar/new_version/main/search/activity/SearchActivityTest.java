/*
 * Robolectric tests drive the search screen against an in-process back end, seeding its State and
 * the signed-in account before building SearchActivity and then typing, clicking and switching
 * tabs as a user would. Replies arrive off the main thread, so each check first goes through
 * waitFor, which runs the main looper until a condition holds. The helper find picks the result
 * fragment for a tab by its "type" argument. The first test also reads follows back out of State,
 * and reads the history from a second SearchActivity built after the first is destroyed.
 */
package com.lanberix.huabar.new_version.main.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.search.fragment.SearchResultPostFragment;
import com.lanberix.huabar.new_version.main.search.fragment.SearchResultUserFragment;
import com.lanberix.huabar.new_version.main.search.fragment.SearchResultWaterfallFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** A typed word finds notes, books and users; a user found is followed; the word is in the history next time. */
    @Test
    public void searchFindsNotesBooksUsersAndFollows() throws Exception {
        BackendServer server = BackendServer.startShared();
        State s = server.state();
        s.userOrCreate("zephyrfox").nickname = "Zephyr Fox";
        s.addNote("demo", "Zephyr over the lake", "windy", "");
        s.insert("books", J.o("jid", "demo", "title", "Zephyr sketches", "url", "", "pagenum", 3));
        // The hot words come as one string split on "<separator>", which is why the note tab later
        // shows two words with "lighthouse" first.
        s.insert("hotsearch", J.o("type", "note", "ctext", "lighthouse<separator>castle"));
        // Both keys name the same account, so the follow request goes out as painter9, and the
        // check on followsOf("painter9") depends on it.
        SettingsPrefs.putStringPref("account_username", "painter9");
        SettingsPrefs.putStringPref("login_account", "painter9");

        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class);
        SearchActivity activity = controller.get();
        // As on a device, the first frame (which builds the pager's tabs) comes before the back end
        // answers: the stand-in's state is held until then.
        synchronized (s) {
            controller.create();
            View decor = activity.getWindow().getDecorView();
            // Measuring and laying out the decor view by hand at a fixed 1080 by 1920, with
            // EXACTLY specs, gives the window a real first frame while the lock on the State is
            // still held.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            // The lock is released only after the activity is visible, so no back-end reply can be
            // handled before the tabs exist.
            controller.start().postCreate(null).resume().visible();
        }
        EditText input = (EditText) activity.findViewById(R.id.et_keyword_input);
        SearchResultWaterfallFragment notes = find(activity, SearchResultWaterfallFragment.class, 0);
        // the hot words of the note tab are offered while nothing is typed
        waitFor(() -> notes.mHotList.size() == 2);
        assertEquals("lighthouse", notes.mHotList.get(0));
        assertEquals(View.VISIBLE, notes.mRootDefaultHotWords.getVisibility());

        // an empty query is refused with the code's own message
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Running the main looper delivers the toast before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.input__searchkey),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        input.setText("zephyr");
        activity.findViewById(R.id.tv_search_or_cancel).performClick();
        waitFor(() -> !notes.mNoteList.isEmpty());
        assertEquals("Zephyr over the lake", notes.mNoteList.get(0).getNoteTitle());
        assertEquals(View.VISIBLE, notes.mTvSearchResultCount.getVisibility());

        // Selecting the pager's second page brings up the book fragment, which find then locates
        // by its "type" of 1.
        activity.mSearchResultPager.setCurrentItem(1);
        SearchResultWaterfallFragment books = find(activity, SearchResultWaterfallFragment.class, 1);
        waitFor(() -> !books.mBookList.isEmpty());
        assertEquals("Zephyr sketches", books.mBookList.get(0).getTitle());

        activity.mSearchResultPager.setCurrentItem(2);
        SearchResultUserFragment users = find(activity, SearchResultUserFragment.class, 2);
        waitFor(() -> !users.mUserList.isEmpty());
        // The user's jid comes back with "/HuaLiao" appended to the name stored as zephyrfox.
        assertEquals("zephyrfox/HuaLiao", users.mUserList.get(0).getUserJid());
        assertEquals(View.VISIBLE, ((TextView) activity.findViewById(R.id.tvUserCount)).getVisibility());

        // follow from the user row
        View row = users.mAdapter.getView(0, null, users.mListView);
        row.findViewById(R.id.list_state_focus).performClick();
        // Two waits are needed: one for the back end to record the follow, and one for the list
        // item's follow type to change to 1 on the main thread.
        waitFor(() -> s.followsOf("painter9").contains("zephyrfox"));
        assertTrue(s.followsOf("painter9").contains("zephyrfox"));
        waitFor(() -> users.mUserList.get(0).getFollowType() == 1);
        assertEquals(1, users.mUserList.get(0).getFollowType());

        // next time the word is in the note history
        controller.pause().stop().destroy();
        // setup runs create through visible in one call, so this second instance starts with
        // whatever history the first one stored.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchResultWaterfallFragment notesAgain = find(again, SearchResultWaterfallFragment.class, 0);
        assertEquals("zephyr", notesAgain.mHistoryList.get(0));
        // A click on the input opens the history popup, and the assertion checks both that it
        // exists and that it is showing.
        again.findViewById(R.id.et_keyword_input).performClick();
        assertTrue(notesAgain.mHistoryPop != null && notesAgain.mHistoryPop.isShowing());
    }

    /** From the community page (type 2) a word finds the forum posts whose title holds it. */
    @Test
    public void searchFindsPosts() throws Exception {
        State s = BackendServer.startShared().state();
        s.insert("posts", J.o("forumid", 1, "jid", "demo", "name", "Quokka drawing tips", "ctext", "shading",
                "pv", 0, "comtime", 1L));
        // With a "type" of 2 the screen searches posts, and the post fragment then carries a
        // "type" of 0, which is why find is asked for tab 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", 2);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_keyword_input)).setText("quokka");
        activity.findViewById(R.id.tv_search_or_cancel).performClick();
        SearchResultPostFragment posts = find(activity, SearchResultPostFragment.class, 0);
        waitFor(() -> !posts.mPostList.isEmpty());
        assertEquals(1, posts.mPostList.size());
        // The post's title is read back through getSignature.
        assertEquals("Quokka drawing tips", posts.mPostList.get(0).getSignature());
    }

    /**
     * Scans every fragment the manager holds and returns the first instance of the class whose tab
     * matches. A fragment without arguments counts as tab 2, so an argument-less user fragment is
     * found with tab 2. Throws AssertionError when nothing matches.
     */
    private static <T extends Fragment> T find(SearchActivity activity, Class<T> type, int tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (f.getArguments() == null ? 2 : f.getArguments().getInt("type")) == tab) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " for tab " + tab);
    }

    /**
     * Polls for up to ten seconds. Each round advances the main looper's clock by 100 ms, running
     * the tasks that are then due, and sleeps 20 ms of real time so work on other threads can go
     * on.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
