package com.lanberix.openglnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import app.db.DbAdapter;
import app.util.SettingsPrefs;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.main.draw.fragment.PaintingToolsClassifyFragment;
import com.lanberix.openglnew.activity.PaintingToolListActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaintingToolPickTest {

    /** A brush picked in the board's tool list becomes the engine's pen: a system pencil, then the user's own brush. */
    @Test
    public void pickedBrushBecomesTheEnginePen() throws Exception {
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        CustomBrushObj own = new CustomBrushObj();
        own.setCbid(41);
        own.setCbtype(1);
        own.setCbsort(1);
        own.setCbname("Sumi");
        own.setPiclocal("/brushes/painter741.cb1");
        DbAdapter.getInstance(RuntimeEnvironment.getApplication()).saveCustomBrush(own);

        NewOpenglWriter board = Robolectric.buildActivity(NewOpenglWriter.class).setup().get();
        idle();
        board.findViewById(R.id.note_mood_tab).performClick();
        assertEquals(4, pick(board, -5)); // the pencil is paint mode 4
        assertEquals(41, pick(board, 41));
    }

    /** Opens the tool list from the board and clicks the tool with that id on its first page. */
    private static int pick(NewOpenglWriter board, int toolId) {
        Intent intent = shadowOf(board).getNextStartedActivity();
        if (intent == null) {
            board.findViewById(R.id.note_mood_tab).performClick();
            intent = shadowOf(board).getNextStartedActivity();
        }
        PaintingToolListActivity tools = Robolectric.buildActivity(PaintingToolListActivity.class, intent)
                .setup().get();
        idle();
        PaintingToolsClassifyFragment page = (PaintingToolsClassifyFragment) tools.getSupportFragmentManager()
                .getFragments().get(0);
        RecyclerView grid = page.mRecyclerView;
        for (int i = 0; i < page.mNodeList.size(); i++) {
            if (page.mNodeList.get(i).getToolId() == toolId) {
                grid.scrollToPosition(i);
                idle();
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        idle();
        return ShadowRenderLib.paintMode;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
