package com.lanberix.openglnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.db.DbAdapter;
import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.main.draw.fragment.PaintingToolsClassifyFragment;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.openglnew.activity.PaintingToolListActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    /** A new brush the server refuses (its maker is no member there) ends in the code's failure message. */
    @Test
    public void refusedBrushCreateShowsTheFailure() throws Exception {
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "painter12");
        SettingsPrefs.putStringPref("login_account", "painter12");
        s.userOrCreate("painter12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCustomPaintActivity.class)
                .putExtra("type", UserCustomPaintActivity.REQUEST_CODE_CREATE_CB);
        UserCustomPaintActivity create = Robolectric.buildActivity(UserCustomPaintActivity.class, intent).setup().get();
        File icon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon.png");
        Files.write(icon.toPath(), new byte[] {1, 2, 3});
        create.cbType = 1;
        create.iconPngImage = new ToolPNGImage();
        create.iconPngImage.url = icon.getPath();
        create.findViewById(R.id.tv_create_paint).performClick();
        waitFor(() -> "创建失败！".equals(toast()));
        assertEquals("创建失败！", toast());
        assertEquals(0, s.where("cbs", "jid", "painter12").size());
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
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

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
