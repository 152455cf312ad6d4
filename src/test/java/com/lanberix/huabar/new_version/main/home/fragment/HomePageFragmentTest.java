/*
 * Robolectric tests for the Home tab of MainPageActivity, run against the shared BackendServer.
 * The first test seeds two notes in class "1", one of them praised, and checks three things. The
 * waterfall shows the notes, the class tab lists them latest first and then hottest first after
 * the order picker, and a tab order saved in ChannelSortActivity returns to the Home indicator and
 * persists into a fresh MainPageActivity. The second test cycles the go-top button through 3 and 4
 * columns with native graphics and checks that each card has a drawn image. The helpers collect
 * visible texts or card views depth-first, and pump the main looper until a condition holds or
 * time runs out.
 */
package com.lanberix.huabar.new_version.main.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;
import backend.State;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.view.widgets.sort.edit.ChannelSortActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp") // the placeholder layouts are tall: room for the header and some notes
public class HomePageFragmentTest {

    /**
     * Stored notes show in the Home waterfall; the order picker of a class tab asks for the hottest
     * notes instead of the latest; a tab order saved in ChannelSortActivity is the Home tab's order.
     */
    @Test
    public void homeFeedOrderPickerAndTabOrder() throws Exception {
        State state = BackendServer.startShared().state();
        synchronized (state) {
            // Sunflowers is added first and gets the only praise, so it is older but hotter.
            // Harbor is newer and has no praise. This makes the two orderings put them in opposite
            // positions.
            State.Note older = state.addNote("demo", "Sunflowers", "", state.fileUrl("seed/note1.png"));
            older.classid = "1";
            state.addNote("demo", "Harbor", "", state.fileUrl("seed/note2.png")).classid = "1";
            state.praises.add("demo|" + older.id);
        }
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The Home tab is the one shown after setup, so no tab click is needed before reading the
        // waterfall titles.
        waitFor(() -> texts(root, R.id.tv_waterfall_title).contains("Sunflowers"));
        assertTrue(texts(root, R.id.tv_waterfall_title).contains("Sunflowers"));

        // The "Illustration" tab (class 1) lists the latest first; the order picker's "Hottest" asks again.
        byText(main.findViewById(R.id.indicator_home), "Illustration").performClick();
        // before is true only when both titles are listed and the first comes earlier. Once the
        // waterfall has loaded, either missing title makes the check false.
        waitFor(() -> before(texts(root, R.id.tv_waterfall_title), "Harbor", "Sunflowers"));
        assertTrue(before(texts(root, R.id.tv_waterfall_title), "Harbor", "Sunflowers"));
        main.findViewById(R.id.iv_top_bar_right).performClick();
        Dialog order = ShadowDialog.getLatestDialog();
        assertNotNull(order);
        order.findViewById(R.id.root_bottom_order_type_one).performClick();
        waitFor(() -> before(texts(root, R.id.tv_waterfall_title), "Sunflowers", "Harbor"));
        assertTrue(before(texts(root, R.id.tv_waterfall_title), "Sunflowers", "Harbor"));

        // On the recommend tab the top-right button opens the tab editor; "My new book" is taken out
        // and put back, so it moves to the end, and the saved order comes back to the Home tab.
        byText(main.findViewById(R.id.indicator_home), "Official recommend").performClick();
        main.findViewById(R.id.iv_top_bar_right).performClick();
        // The request is kept so that its intent can be matched when the result is handed back
        // below.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChannelSortActivity.class.getName(), request.intent.getComponent().getClassName());
        // The sort screen is built from the very intent the main activity started, so it sees the
        // same extras.
        ChannelSortActivity sort = Robolectric.buildActivity(ChannelSortActivity.class, request.intent).setup().get();
        sort.findViewById(R.id.tv_label_edit).performClick();
        // Tapping a selected cell moves it to the other grid. The wait ends once the normal grid
        // shows and the cell is no longer first in the selected list.
        tap(sort.mSelectedGridView, "My new book");
        waitFor(() -> sort.mNormalAdapter.isVisible() && !"My new book".equals(sort.mSelectedList.get(0).getTitle()));
        // Tapping it back puts it at the end of the selected list, so the normal list becomes
        // empty.
        tap(sort.mNormalGridView, "My new book");
        waitFor(() -> sort.mSelectedAdapter.isVisible() && sort.mNormalList.isEmpty());
        // The second press of the edit label ends editing and finishes the screen with its result.
        sort.findViewById(R.id.tv_label_edit).performClick();
        assertTrue(sort.isFinishing());
        // Robolectric does not deliver activity results by itself, so the sort screen's result
        // code and intent are passed into the main activity here.
        shadowOf(main).receiveResult(request.intent, shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        idle();
        // An id of 0 matches any TextView, which yields the indicator's tab labels in layout
        // order.
        List<String> tabs = texts(main.findViewById(R.id.indicator_home), 0);
        assertEquals("My new book", tabs.get(tabs.size() - 1));
        assertEquals("Latest works", tabs.get(0));

        // A new MainPageActivity must show the same labels, so the order outlives the activity
        // that received it.
        MainPageActivity again = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        idle();
        assertEquals(tabs, texts(again.findViewById(R.id.indicator_home), 0));
    }

    /** The go-top button toggles 3 and 4 columns: the cards draw their pictures, with no filler words. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void multiColumnCardsShowTheirPictures() throws Exception {
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        waitFor(() -> cards(root).size() >= 3);
        // Each go-top press moves the waterfall to the next column count. The loop presses once
        // for 3 and once for 4, so its order matters.
        for (int columns = 3; columns <= 4; columns++) {
            main.findViewById(R.id.image_go_top).performClick();
            waitFor(() -> cards(root).size() >= 3 && cards(root).stream().allMatch(c -> c.getHierarchy().hasImage()));
            java.io.File png = new java.io.File("target/screens/home_columns_" + columns + ".png");
            AppStartTest.screenshot(main, png); // the first draw starts Fresco's fade-in, the second shows it done
            idle();
            AppStartTest.screenshot(main, png);
            for (SimpleDraweeView card : cards(root)) {
                assertTrue(card.getWidth() > 0 && card.getHierarchy().hasImage());
            }
            // The text list is the failure message, so a failing run prints what was on screen.
            assertTrue(texts(root, 0).toString(), texts(root, 0).containsAll(List.of("Demo", "Home"))
                    && !texts(root, 0).contains("Title") && !texts(root, 0).contains("Select"));
        }
        main.findViewById(R.id.image_go_top).performClick(); // back to 2 columns (a static the next test reads)
    }

    /**
     * Collects, depth-first, the shown waterfall picture views. Children are searched even under a
     * view that is not shown, but their own isShown check then fails.
     */
    private static List<SimpleDraweeView> cards(View v) {
        List<SimpleDraweeView> out = new ArrayList<>();
        if (v instanceof SimpleDraweeView && v.getId() == R.id.iv_waterfall_item && v.isShown()) {
            out.add((SimpleDraweeView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(cards(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Texts of the TextViews on screen under v with the given id (0 = any), in layout order. */
    private static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        collect(v, id, out);
        return out;
    }

    /**
     * Keeps non-empty texts of shown TextViews that are at least partly on screen and that match
     * the id, or any id when it is 0.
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

    private static boolean before(List<String> list, String first, String second) {
        int a = list.indexOf(first);
        int b = list.indexOf(second);
        return a >= 0 && b >= 0 && a < b;
    }

    /**
     * No visibility or position check is made, so tab labels scrolled out of the indicator are
     * still found.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only cells that are currently laid out are searched. The child index is passed as both the
     * position and the id, and a missing title fails the test.
     */
    private static void tap(GridView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (byText(grid.getChildAt(i), title) != null) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no cell " + title + " in the grid");
    }

    private static void idle() throws InterruptedException {
        // A condition that never holds makes this a fixed pump of about one second.
        waitFor(() -> false, 1000);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        waitFor(done, 10000);
    }

    /**
     * Each round advances the main looper by 100 ms of simulated time and sleeps 20 ms of real
     * time so server replies can arrive. On timeout it returns without failing, so the callers
     * assert afterwards.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
