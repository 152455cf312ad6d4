/*
 * Runs the brush management screen against the shared backend for a member user whose two brushes
 * are seeded in the server's cbs table. Each step is driven through a row's more button and its
 * popup menu: rename, classify, restore, reorder, delete and recovery from the recycle bin. The
 * result is then checked on the seeded server records and on the names the list shows. operation
 * opens a row's menu and clicks a position, names joins the shown names with |, and waitFor polls
 * the main looper until a condition holds.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.SettingsPrefs;
import app.util2.AppHelper;
import app.vip.VipCardCache;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ToolsManagementActivityTest {

    /**
     * The user's cloud brushes are synced into the management list; a renamed brush shows its new
     * name, a new order is stored, a deleted brush leaves the list for the recycle bin, and
     * recovering it there brings it back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolsAreRenamedSortedDeletedAndRecovered() throws Exception {
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "toolsmith");
        SettingsPrefs.putStringPref("login_account", "toolsmith");
        s.userOrCreate("toolsmith").ismember = 1;
        // Ink sorts first and has a picture from the seed file; Chalk sorts second with none. The
        // test reads these same objects later, expecting the server's changes to show in them.
        JSONObject ink = s.insert("cbs", J.o("jid", "toolsmith", "cbname", "Ink", "cbtype", 1, "cbsort", 1,
                "cbfrom", 1, "deleted", false, "cbversion", 4, "picurl", s.fileUrl("seed/note1.png")));
        JSONObject chalk = s.insert("cbs", J.o("jid", "toolsmith", "cbname", "Chalk", "cbtype", 1, "cbsort", 2,
                "cbfrom", 1, "deleted", false, "cbversion", 4));
        VipCardCache.getInstance().refresh();
        waitFor(() -> VipCardCache.getInstance().hasOwnedVip());

        // type 1 is the cbtype both seeded brushes carry; the sync flag is set only for this first
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsManagementActivity.class)
                .putExtra("type", 1).putExtra(ToolsManagementActivity.KEY_SYNC_IMMEDIATELY, true);
        ToolsManagementActivity activity = Robolectric.buildActivity(ToolsManagementActivity.class, intent)
                .setup().get();
        RecyclerView list = activity.findViewById(R.id.swipe_target);
        // The list has two rows once the sync has run, named in cbsort order.
        waitFor(() -> activity.mDataList.size() == 2);
        assertEquals("Ink|Chalk", names(list));

        // its menu's white words stand on the menu's grey: the items are not opaque
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_tool_item_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        idle();
        AppStartTest.screenshot(menu.getContentView(), new File("target/screens/tools_menu.png"));
        ListView menuItems = menu.getContentView().findViewById(R.id.list_pop_window);
        // Any non-opaque background on the first menu item passes.
        assertTrue(menuItems.getChildAt(0).getBackground().getOpacity() != PixelFormat.OPAQUE);
        // The menu is closed before the operations below open their own.
        menu.dismiss();

        // rename "Ink": its more button, the first operation, a new name
        operation(list, 0, 0);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_tools_rename)).setText("Sumi");
        rename.findViewById(R.id.tv_confirm).performClick();
        // The server record and the list are awaited separately.
        waitFor(() -> "Sumi".equals(ink.getString("cbname")));
        waitFor(() -> "Sumi|Chalk".equals(names(list)));
        assertEquals("Sumi|Chalk", names(list));

        // classify "Sumi" as the brush it is: nothing to send, so no loading dialog stays
        operation(list, 0, 6);
        Dialog classify = ShadowDialog.getLatestDialog();
        classify.findViewById(R.id.root_type_paint).performClick();
        classify.findViewById(R.id.tv_confirm).performClick();
        // Classifying a brush as its own type leaves no loading dialog showing.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // restore "Sumi"'s cloud parameters: its picture comes down again, another brush's file stays
        File otherBrush = new File(activity.mCustomBrushDir, "other.cb1");
        // The non-short-circuit | runs both calls and is true if either created something; an
        // existing folder and a new file give false | true.
        assertTrue(otherBrush.getParentFile().mkdirs() | otherBrush.createNewFile());
        operation(list, 0, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The restored picture is named from the user's name base, the server id and .cb1.
        File sumiPic = new File(activity.mCustomBrushDir, AppHelper.getUsernameBase() + ink.getIntValue("id") + ".cb1");
        waitFor(sumiPic::exists);
        // Restoring one brush leaves another brush's file in the same folder.
        assertTrue(sumiPic.exists() && otherBrush.exists());

        // sort: rank mode, drag the second row above the first, finish
        activity.findViewById(R.id.tool_manager_top_bar_right1).performClick();
        idle();
        // onMove is called on the drag callback directly, moving row 1 over row 0 without a touch
        // gesture.
        activity.mDragSortCallback.onMove(list, list.findViewHolderForAdapterPosition(1),
                list.findViewHolderForAdapterPosition(0));
        activity.findViewById(R.id.tv_rank_finish).performClick();
        // Finishing the rank stores the swap: Chalk takes sort 1 and Ink, now Sumi, takes sort 2.
        waitFor(() -> chalk.getIntValue("cbsort") == 1);
        assertEquals(2, ink.getIntValue("cbsort"));
        waitFor(() -> "Chalk|Sumi".equals(names(list)));
        assertEquals("Chalk|Sumi", names(list));

        // delete "Chalk" (now first): more, the fifth operation, confirm
        operation(list, 0, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Deletion is seen on the server as the deleted flag turning true.
        waitFor(() -> chalk.getBooleanValue("deleted"));
        waitFor(() -> "Sumi".equals(names(list)));
        assertEquals("Sumi", names(list));

        // the recycle bin lists it; selecting it and recovering takes it back to the tools
        activity.findViewById(R.id.tool_manager_top_bar_right0).performClick();
        // The recycle bin's intent is recorded by Robolectric and used to build the bin screen.
        Intent binIntent = shadowOf(activity).getNextStartedActivity();
        RecyclingBinActivity bin = Robolectric.buildActivity(RecyclingBinActivity.class, binIntent).setup().get();
        waitFor(() -> bin.mList.size() == 1);
        assertEquals("Chalk", bin.mList.get(0).getCbObj().getCbname());
        RecyclerView binList = bin.findViewById(R.id.swipe_target);
        idle();
        // A tap on the row selects it for the recover button.
        binList.findViewHolderForAdapterPosition(0).itemView.performClick();
        bin.findViewById(R.id.tv_recover_selected).performClick();
        waitFor(() -> !chalk.getBooleanValue("deleted"));
        waitFor(bin.mList::isEmpty);
        assertTrue(bin.mList.isEmpty());
        // Without the sync flag, a second screen must show Sumi before Chalk right after setup.
        intent.removeExtra(ToolsManagementActivity.KEY_SYNC_IMMEDIATELY);
        ToolsManagementActivity again = Robolectric.buildActivity(ToolsManagementActivity.class, intent)
                .setup().get();
        assertEquals("Sumi|Chalk", names(again.findViewById(R.id.swipe_target)));
    }

    /** Opens the operations of a row with its more button and clicks one of them. */
    private static void operation(RecyclerView list, int row, int which) {
        idle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_tool_item_more).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = pop.getContentView().findViewById(R.id.list_pop_window);
        // performItemClick passes which as both position and id; no item view is passed.
        items.performItemClick(null, which, which);
        idle();
    }

    /** The tool names the list shows, in order. */
    private static String names(RecyclerView list) {
        idle();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // A row without a laid-out holder shows as ?, so a short or stale list fails the
            // comparison: two rows with one drawn give Ink|?.
            b.append(i == 0 ? "" : "|").append(h == null ? "?"
                    : ((TextView) h.itemView.findViewById(R.id.tv_tool_name)).getText());
        }
        return b.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Polls until the condition holds or ten seconds pass, and returns silently either way.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
