/*
 * Robolectric tests for the rank tiles on the Home tab, run against the shared BackendServer,
 * whose State is seeded under its lock before the screens open. Navigation is chained through open
 * and started. Each taps a view, pops the next started intent from the Robolectric shadow and
 * checks its target class, and open then builds that activity from the intent and idles. The tests
 * compare what the board fragments and adapters hold against the same data read back from State,
 * including the order the server returned. boardRow locates a board tile by its integer tag, and
 * fragment locates a loaded fragment in a pager screen. The last two tests build screens or
 * adapters directly to check behavior with partial rank settings and with a recycled row.
 */
package com.lanberix.huabar.new_version.main.home.welsato.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import app.model.UserComment;
import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.home.fragment.HomePageFragment;
import com.lanberix.huabar.new_version.main.home.welsato.adapter.BoardTalentListAdapter;
import com.lanberix.huabar.new_version.main.home.welsato.fragment.BoardMasterOriginalFragment;
import com.lanberix.huabar.new_version.main.home.welsato.fragment.BoardTalentFragment;
import com.lanberix.huabar.new_version.main.me.activity.PagerActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.http.model.HomeLogo;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.new_version.main.home.welsato.fragment.BookRankFragment;
import com.lanberix.huabar.new_version.main.home.welsato.fragment.ContributionBoardFragment;
import com.lanberix.huabar.new_version.mark.activity.MarkContentActivity;
import com.lanberix.huabar.new_version.model.TimeRange;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ui.ActionActivity;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class RankBoardsTest {

    /**
     * The Home "Rank" tile opens the board overview with the stand-in's most praised note on top of
     * the original board; that board lists the notes as the server ranked them and a row opens its
     * note; the talent board lists their authors and a row opens the user.
     */
    @Test
    public void rankTileOpensBoardsAndTheirNotes() throws Exception {
        State state = BackendServer.startShared().state();
        State.Note top;
        synchronized (state) {
            top = state.addNote("demo", "Harbor lights", "", state.fileUrl("seed/note1.png"));
            // A count of 500 is set so this note outranks the others already in the shared state,
            // which the asserts below rely on.
            top.flowers = 500;
        }
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // The tile exists only once the Home page has laid out, so it is awaited before being
        // tapped.
        waitFor(() -> main.findViewById(R.id.root_home_contribution) != null);
        WelsaToActivity boards = open(main, main.findViewById(R.id.root_home_contribution), WelsaToActivity.class);
        // Note titles on the first-item line are wrapped in 《》 brackets, so the title alone would
        // not match.
        waitFor(() -> texts(boards.getWindow().getDecorView(), R.id.tv_item_first).contains("《Harbor lights》"));
        assertEquals("《Harbor lights》", texts(boards.getWindow().getDecorView(), R.id.tv_item_first).get(0));

        PagerActivity ranks = open(boards, boardRow(boards, 1), PagerActivity.class);
        // Passing 7 selects the BoardMasterOriginalFragment whose mActionInfo is 7 among the
        // pager's fragments.
        BoardMasterOriginalFragment original = fragment(ranks, BoardMasterOriginalFragment.class, 7);
        waitFor(() -> !original.mList.isEmpty());
        // The server sends the best first; the total stage is listed from the last place up to the first.
        List<State.Note> byPraise = new ArrayList<>();
        // Inserting each note at index 0 reverses the listed order. A list of [c, b, a] becomes
        // [a, b, c], so index 0 holds the last listed note, which is first place.
        for (com.lanberix.huabar.model.Note n : original.mList) {
            byPraise.add(0, state.notes.get(n.getNoteId()));
        }
        assertEquals(top, byPraise.get(0));
        // The last position is first place, and its image must open that note's detail screen by
        // id.
        View row = original.mAdapter.getView(original.mList.size() - 1, null, original.mListView);
        Intent toNote = started(ranks, row.findViewById(R.id.board_note_image), NoteDetailActivity.class);
        assertEquals(top.id, toNote.getIntExtra("noteId", 0));
        // Built without setting any login, the detail screen is opened as a guest, and idling lets
        // its requests finish.
        Robolectric.buildActivity(NoteDetailActivity.class, toNote).setup(); // a guest opens the note
        idle();

        PagerActivity talentPage = open(boards, boardRow(boards, 6), PagerActivity.class);
        // An actionInfo of -1 is needed here: it short-circuits the check so the
        // BoardMasterOriginalFragment cast is never applied to a talent fragment.
        BoardTalentFragment talents = fragment(talentPage, BoardTalentFragment.class, -1);
        waitFor(() -> !talents.mList.isEmpty());
        // Talent rows carry the author's jid, the username with the /HuaLiao suffix, as their
        // title.
        assertEquals("demo/HuaLiao", talents.mList.get(0).getTitle());
        View first = talents.mAdapter.getView(0, null, talents.mListView);
        assertEquals("demo/HuaLiao", started(talentPage, first.findViewById(R.id.board_author_avatar),
                PersonalInfoActivity.class).getStringExtra("jid"));
    }

    /**
     * The sell board lists the stand-in's sellers, the "Ciyuan book" tile the title tags by their
     * notes, the "Activities" tile the classes the server gave; each opens its user, tag or notes.
     */
    @Test
    public void otherHomeTilesListWhatTheServerHolds() throws Exception {
        State state = BackendServer.startShared().state();
        // sHomeLogoList is static, so an earlier test's tiles would carry over without this clear.
        HomePageFragment.sHomeLogoList.clear(); // a fresh start: the tiles come from the server's logo setting

        int tag;
        synchronized (state) {
            // The note is marked as traded so that demo has something sold.
            state.addNote("demo", "Sold sketch", "", state.fileUrl("seed/note2.png")).extra.put("traded", "y");
            // The inserted tag row's id is kept, since the tag note and the assertions refer to
            // it.
            tag = state.insert("tags", J.o("jid", "demo", "tagtype", "original", "taginfo", "Moonlit",
                    "oftagid", 0, "info", "")).getIntValue("id");
            state.addNote("demo", "Moon one", "", state.fileUrl("seed/note3.png")).tags = String.valueOf(tag);
        }
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.root_home_contribution) != null);
        WelsaToActivity boards = open(main, main.findViewById(R.id.root_home_contribution), WelsaToActivity.class);
        // The board adapter is awaited until it holds 8 items, so that board rows such as 4 exist
        // before one is tapped.
        waitFor(() -> boards.mAdapter.getItemCount() == 8);
        ContributionBoardActivity sell = open(boards, boardRow(boards, 4), ContributionBoardActivity.class);
        ContributionBoardFragment sellers = null;
        // The loop keeps the last fragment whose mRankType is 2.
        for (Fragment f : sell.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContributionBoardFragment && ((ContributionBoardFragment) f).mRankType == 2) {
                sellers = (ContributionBoardFragment) f;
            }
        }
        // The loop variable is reassigned, so it cannot be captured by a lambda. This effectively
        // final copy is what the wait reads.
        ContributionBoardFragment board = sellers;
        waitFor(() -> board.mAdapter.getCount() > 0);
        // Sellers as the server ranked them: most works sold first.
        List<String> ranked = new ArrayList<>();
        for (int i = 0; i < board.mAdapter.getCount(); i++) {
            ranked.add(board.mAdapter.getItem(i).getJid());
            // Each row's buy count must be no larger than the one before, so the order is
            // non-increasing.
            assertTrue(i == 0 || board.mAdapter.getItem(i - 1).getBuynum() >= board.mAdapter.getItem(i).getBuynum());
        }
        assertTrue(ranked.contains("demo/HuaLiao"));
        View no1 = board.mAdapter.getView(0, null, board.mListView);
        // Row 0's head image opens the first-ranked seller's profile.
        assertEquals(ranked.get(0), started(sell, no1.findViewById(R.id.image_no1_head), PersonalInfoActivity.class)
                .getStringExtra("jid"));

        BookRankActivity books = open(main, main.findViewById(R.id.root_home_work_board), BookRankActivity.class);
        BookRankFragment titles = null;
        for (Fragment f : books.getSupportFragmentManager().getFragments()) {
            // The fragment whose mRequestType is "4" is kept, and the last match wins.
            if (f instanceof BookRankFragment && "4".equals(((BookRankFragment) f).mRequestType)) {
                titles = (BookRankFragment) f;
            }
        }
        // This is an effectively final copy for the wait, for the same reason as the sellers
        // fragment above.
        BookRankFragment rank = titles;
        waitFor(() -> !rank.mList.isEmpty());
        // The title tags as the server ranked them: most notes first.
        List<Integer> tags = new ArrayList<>();
        for (int i = 0; i < rank.mList.size(); i++) {
            tags.add(rank.mList.get(i).getTagId());
            // Note counts must not rise from one row to the next.
            assertTrue(i == 0 || rank.mList.get(i - 1).getNoteNum() >= rank.mList.get(i).getNoteNum());
        }
        assertTrue(tags.contains(tag));
        // Row 0 is bound into the fragment's swipe_target container.
        View top3 = rank.mAdapter.getView(0, null, (ViewGroup) rank.getView().findViewById(R.id.swipe_target));
        // The top tag's first-place image opens MarkContentActivity with that tag's id as
        // originalid.
        assertEquals((int) tags.get(0), started(books, top3.findViewById(R.id.image_rank_first), MarkContentActivity.class)
                .getIntExtra("originalid", 0));
        // Searched on that screen, the tag's row shows its maker, creation time and page count.
        books.mEditText.setText("Moonlit");
        books.mEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> !books.mSearchResultList.isEmpty());
        // The holder is created and bound by hand for position 0, so the check does not wait on
        // RecyclerView layout.
        ViewHolder found = books.mSearchResultAdapter.createViewHolder(books.mRecycler,
                books.mSearchResultAdapter.getItemViewType(0));
        books.mSearchResultAdapter.bindViewHolder(found, 0);
        // The stored createtime is multiplied by 1000 to get milliseconds. For example, 1000
        // becomes 1,000,000 ms. It is then formatted as yyyy-MM-dd in the default time zone, as
        // the screen is expected to do.
        assertEquals(books.getString(R.string.mark_create_str1, "Demo",
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(state.row("tags", tag).getLongValue("createtime") * 1000L))),
                ((TextView) found.itemView.findViewById(R.id.tv_create_time)).getText().toString());
        assertEquals(books.getString(R.string._page, 1), ((TextView) found.itemView.findViewById(R.id.tv_total_count)).getText().toString());
        // The role count text only has to contain a 0 somewhere.
        assertTrue(((TextView) found.itemView.findViewById(R.id.tv_role_count)).getText().toString().contains("0"));

        // The tile shows the server's logo once the logo setting has come in.
        waitFor(() -> "activity".equals(((HomeLogo) main.findViewById(R.id.root_home_activities).getTag()).getAction()));
        ActionActivity actions = open(main, main.findViewById(R.id.root_home_activities), ActionActivity.class);
        List<String> classes = new ArrayList<>();
        for (AppreciationClassifyBean c : actions.mAdapter.getmList()) {
            classes.add(c.getClassinfo());
        }
        List<String> served = new ArrayList<>();
        // The classes must match the served table rows in the same order, not merely as a set.
        for (com.alibaba.fastjson.JSONObject c : state.table("appreclasses")) {
            served.add(c.getString("classinfo"));
        }
        assertEquals(served, classes);
        // List positions count the header views, so the first class row sits right after them. A
        // null view is enough for performItemClick.
        int first = actions.action_list.getHeaderViewsCount();
        actions.action_list.performItemClick(null, first, first);
        Intent history = shadowOf(actions).getNextStartedActivity();
        assertEquals(HuabaHistroy.class.getName(), history.getComponent().getClassName());
        // The history screen receives the tapped class's id as key_type.
        assertEquals(actions.mAdapter.getmList().get(0).getClassid(), history.getIntExtra("key_type", 0));
        // The note is added with that class id before HuabaHistroy is built, so its first load can
        // return it.
        synchronized (state) {
            state.addNote("demo", "Lesson one", "", state.fileUrl("seed/note1.png")).classid =
                    String.valueOf(history.getIntExtra("key_type", 0));
        }
        HuabaHistroy lessons = Robolectric.buildActivity(HuabaHistroy.class, history).setup().get();
        waitFor(() -> !lessons.noteAdapter.getData().isEmpty());
        assertEquals("Lesson one", lessons.noteAdapter.getData().get(0).getNoteTitle());
    }

    /**
     * The rank ranges the server gave at login may name only some boards or ranges; the sell board
     * still opens on its newest week.
     */
    @Test
    public void sellBoardOpensWhenStoredRanksLackTheWeekRange() throws Exception {
        // The pref is written before the sell screen is built, so the screen reads this rank
        // setting and not one left by an earlier test.
        BackendServer.startShared();
        SettingsPrefs.putStringPref("rank_time", "[\"2|day|20240105\"]");
        ContributionBoardActivity sell = Robolectric.buildActivity(ContributionBoardActivity.class).setup().get();
        idle();
        // The title must show the last entry of mSellWeekRange, which the test names the newest
        // week, as start-end.
        TimeRange newest = sell.mSellWeekRange.get(sell.mSellWeekRange.size() - 1);
        assertEquals(newest.start + "-" + newest.end, sell.mTvTimeTitle.getText().toString());
    }

    /**
     * A talent row reused for a user without works shows none of the previous user's works, and
     * tapping the slot opens nothing.
     */
    @Test
    public void recycledTalentRowDoesNotOpenThePreviousUsersWork() throws Exception {
        State state = BackendServer.startShared().state();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PagerActivity.class)
                .putExtra("type", 4).putExtra("subType", 2);
        // Idling lets the page finish what it starts, and those started intents are cleared below.
        PagerActivity page = Robolectric.buildActivity(PagerActivity.class, open).setup().get();
        idle();
        UserComment painter = new UserComment();
        painter.setTitle("painter1/HuaLiao");
        com.lanberix.huabar.model.Note work = new com.lanberix.huabar.model.Note();
        work.setNoteId(41);
        work.setNoteAuthorId("painter1/HuaLiao");
        work.setNailPath(state.fileUrl("seed/note1.png"));
        // The painter has one work and the newcomer has none. Binding the newcomer into the
        // painter's row tests what the reused row keeps.
        painter.setNotes(new ArrayList<>(java.util.Arrays.asList(work)));
        UserComment newcomer = new UserComment();
        newcomer.setTitle("newcomer/HuaLiao");
        BoardTalentListAdapter adapter = new BoardTalentListAdapter(page,
                new ArrayList<>(java.util.Arrays.asList(painter, newcomer)));
        ListView parent = new ListView(page);
        // Position 0's view is passed as convertView for position 1, the way a ListView reuses a
        // scrolled-off row.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);

        View slot = row.findViewById(R.id.board_image_one);
        assertEquals(View.GONE, slot.getVisibility());
        // The empty loop pops every intent already started, so the later null check sees only what
        // the slot tap starts.
        while (shadowOf(page).getNextStartedActivity() != null) {
            // drops the screens the page started
        }
        slot.performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * Only laid-out rows are searched. The tag must equal an Integer with the same value, and a
     * missing board fails the test.
     */
    private static View boardRow(WelsaToActivity boards, int key) {
        RecyclerView list = (RecyclerView) boards.findViewById(R.id.recycler_rank_board);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(R.id.root_board_item);
            if (Integer.valueOf(key).equals(row.getTag())) {
                return row;
            }
        }
        throw new AssertionError("no board " + key);
    }

    /**
     * The method idles first so the pager's fragments are attached. It returns the first fragment
     * of the given type and, when actionInfo is 0 or above, with a matching mActionInfo.
     */
    private static <T> T fragment(PagerActivity pager, Class<T> type, int actionInfo) throws Exception {
        idle();
        for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (actionInfo < 0 || ((BoardMasterOriginalFragment) f).mActionInfo == actionInfo)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The intent popped is the oldest started one not yet taken, so earlier launches must already
     * have been drained.
     */
    private static Intent started(Activity from, View tap, Class<?> type) {
        tap.performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The new activity is built from the intent the tap started and is then idled so its first
     * requests complete.
     */
    private static <T extends Activity> T open(Activity from, View tap, Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type, started(from, tap, type)).setup().get();
        idle();
        return activity;
    }

    private static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        collect(v, id, out);
        return out;
    }

    /**
     * Keeps non-empty texts of shown TextViews that are at least partly on screen and that match
     * the id, or any id when it is 0, in depth-first order.
     */
    private static void collect(View v, int id, List<String> out) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v instanceof TextView && (id == 0 || v.getId() == id) && ((TextView) v).getText().length() > 0
                && v.getGlobalVisibleRect(new Rect())) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static void idle() throws InterruptedException {
        // A condition that never holds turns waitFor into a fixed pump of about one second.
        waitFor(() -> false, 1000);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        waitFor(done, 10000);
    }

    /**
     * Each round advances the main looper by 100 ms of simulated time, then sleeps 20 ms of real
     * time for server replies. Reaching the wall-clock deadline ends the wait without failing.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
