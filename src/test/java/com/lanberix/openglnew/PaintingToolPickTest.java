/*
 * Covers picking tools on the board and the screens reached from its tool list. These are: brushes
 * chosen in the list, the size bar's upper end, creating a custom brush when the server refuses or
 * answers badly, the body model design, and the texture style with its create screen. Activities
 * are built by hand from the intents recorded by the screen before them. What reached the engine
 * is read from fields of ShadowRenderLib. Tests that need the server use the local BackendServer,
 * either preparing a user or overriding one servlet answer. The toast, idle, waitFor and
 * openModelDesign helpers are static and package-visible.
 */
package com.lanberix.openglnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.brush.callback.CustomBrushCreateCallback;
import app.brush.callback.CustomTextureUploadCallback;
import app.db.DbAdapter;
import app.util.SettingsPrefs;
import app.vip.VipCardCache;

import backend.BackendServer;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.http.model.GetCreateCBResult;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomPaintActivity;
import com.lanberix.huabar.new_version.main.draw.activity.UserCustomTextureActivity;
import com.lanberix.huabar.new_version.main.draw.fragment.PaintingToolsClassifyFragment;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.main.activity.AppStartTest;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsManagementActivity;
import com.lanberix.openglnew.activity.ModelDesignActivity;
import com.lanberix.openglnew.activity.PaintingToolListActivity;
import com.lanberix.openglnew.activity.TextureStyleActivity;
import com.lanberix.openglnew.bean.CurrentPaintInfo;
import com.lanberix.openglnew.view.mybar.MySizeBar;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaintingToolPickTest {

    /** A brush picked in the board's tool list becomes the engine's pen: a system pencil, then the user's own brush. */
    @Test
    public void pickedBrushBecomesTheEnginePen() throws Exception {
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        // This brush is stored only in the local database under cbid 41; the tool list is expected
        // to offer it, since pick(board, 41) below must find it.
        CustomBrushObj own = new CustomBrushObj();
        own.setCbid(41);
        own.setCbtype(1);
        own.setCbsort(1);
        own.setCbname("Sumi");
        own.setPiclocal("/brushes/painter741.cb1");
        DbAdapter.getInstance(RuntimeEnvironment.getApplication()).saveCustomBrush(own);

        NewOpenglWriter board = Robolectric.buildActivity(NewOpenglWriter.class).setup().get();
        idle();
        // Opening the tool tab records the intent that the first pick call consumes.
        board.findViewById(R.id.note_mood_tab).performClick();
        assertEquals(4, pick(board, -5)); // the pencil is paint mode 4
        // That intent is already consumed now, so pick reopens the tab itself; the user's brush
        // must become paint mode 41.
        assertEquals(41, pick(board, 41));
    }

    /** The light brush's size bar, slid to its end, stays at the brush's 40 px when plus is pressed. */
    @Test
    public void lightBrushSizeStopsAtItsMaximum() {
        SettingsPrefs.putStringPref("account_username", "painter8");
        SettingsPrefs.putStringPref("login_account", "painter8");
        NewOpenglWriter board = Robolectric.buildActivity(NewOpenglWriter.class).setup().get();
        idle();
        board.findViewById(R.id.note_mood_tab).performClick();
        assertEquals(17, pick(board, -3)); // the light brush is paint mode 17
        MySizeBar bar = board.mSizeBar;
        // Touches the bar's right end, leftPadding + barWidth, at its bottom position, which must
        // give the brush's full 40 px.
        touch(bar, bar.leftPadding + bar.barWidth, bar.barBottomPos);
        assertEquals(40, CurrentPaintInfo.get().getWidth());
        // One pixel past the end must keep the width at 40, so the bar clamps rather than growing.
        touch(bar, bar.leftPadding + bar.barWidth + 1, bar.barBottomPos);
        assertEquals(40, CurrentPaintInfo.get().getWidth());
    }

    private static void touch(View view, float x, float y) {
        // A tap is a DOWN and an UP at the same point, 50 ms apart.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A new brush's sample fills the screen behind its settings; a brush the server refuses (its maker
     * is no member there) ends in the code's failure message.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void refusedBrushCreateShowsTheFailure() throws Exception {
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "painter12");
        SettingsPrefs.putStringPref("login_account", "painter12");
        // The user is created on the server, yet the test expects creation to be refused for this
        // user.
        s.userOrCreate("painter12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCustomPaintActivity.class)
                .putExtra("type", UserCustomPaintActivity.REQUEST_CODE_CREATE_CB);
        UserCustomPaintActivity create = Robolectric.buildActivity(UserCustomPaintActivity.class, intent).setup().get();
        idle();
        // At xhdpi, 640 dp is 1280 px, so more than 1000 px means the sample takes up most of the
        // screen height.
        assertTrue(create.mSampleRootContainer.getHeight() > 1000);
        AppStartTest.screenshot(create, new File("target/screens/custom_brush.png"));
        File icon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon.png");
        // Three arbitrary bytes give the icon path an existing file to upload.
        Files.write(icon.toPath(), new byte[] {1, 2, 3});
        // The brush type and icon are set directly instead of being picked through the screen, so
        // the create click can go straight to the request.
        create.cbType = 1;
        create.iconPngImage = new ToolPNGImage();
        create.iconPngImage.url = icon.getPath();
        create.findViewById(R.id.tv_create_paint).performClick();
        waitFor(() -> "创建失败！".equals(toast()));
        assertEquals("创建失败！", toast());
        // The refused create must leave no brush row stored for this user.
        assertEquals(0, s.where("cbs", "jid", "painter12").size());
    }

    /** A create the server answers with a page that is no JSON ends in the data error, and a new upload is allowed. */
    @Test
    public void unreadableBrushCreateAnswerShowsTheDataError() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter13");
        SettingsPrefs.putStringPref("login_account", "painter13");
        // The createcb answer is replaced with an HTML page, which cannot be parsed as JSON.
        server.servlet("CustomBrushPlus", "createcb", r -> "<html>Service Unavailable</html>");
        try {
            UserCustomPaintActivity create = Robolectric.buildActivity(UserCustomPaintActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), UserCustomPaintActivity.class)
                            .putExtra("type", UserCustomPaintActivity.REQUEST_CODE_CREATE_CB)).setup().get();
            idle();
            File icon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "icon13.png");
            Files.write(icon.toPath(), new byte[] {1, 2, 3});
            create.cbType = 1;
            create.iconPngImage = new ToolPNGImage();
            create.iconPngImage.url = icon.getPath();
            create.findViewById(R.id.tv_create_paint).performClick();
            waitFor(() -> create.getString(R.string.data_wrong_retry).equals(toast()));
            assertEquals(create.getString(R.string.data_wrong_retry), toast());
            // After the failure, the flag must be back on so that another upload is allowed.
            assertTrue(create.isCanRepeatUpLoad);
        } finally {
            // The override is removed by its map key, so the HTML answer does not stay registered
            // on the server for later tests.
            java.lang.reflect.Field servlets = BackendServer.class.getDeclaredField("servlets");
            servlets.setAccessible(true);
            ((java.util.Map<?, ?>) servlets.get(server)).remove("CustomBrushPlus#createcb");
        }
    }

    static String toast() {
        // Returns null when no toast has been shown; otherwise it assumes the toast's view is a
        // TextView and returns its text.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * The tool list's body model opens the model design: its list toggle opens and closes the models,
     * and a tap on the stored default model loads it into the engine.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bodyModelFromTheToolsLoadsAStoredModel() throws Exception {
        SettingsPrefs.putStringPref("account_username", "modeler3");
        SettingsPrefs.putStringPref("login_account", "modeler3");
        ModelDesignActivity design = openModelDesign();
        RecyclerView models = design.findViewById(R.id.recyclerView_models);
        // One click on the toggle must open the model list.
        design.findViewById(R.id.iv_model_list_toggle).performClick();
        idle();
        assertEquals(View.VISIBLE, models.getVisibility());
        AppStartTest.screenshot(design, new File("target/screens/model_design.png"));
        int at = 0;
        // Finds the first default model. If there is none, get throws IndexOutOfBoundsException
        // and the test fails.
        while (!design.isDefaultModel(design.mModelList.get(at).getCbid())) {
            at++;
        }
        CustomBrushObj stored = design.mModelList.get(at);
        // Waits up to 50 × 100 ms = 5 s of real time. The + "" turns a null path into "null",
        // which avoids the NullPointerException new File(null) would throw.
        for (int i = 0; i < 50 && !new File(stored.getPiclocal() + "").isFile(); i++) {
            Thread.sleep(100); // the stored model's file is copied out of the assets in the background
        }
        // Records the loaded-model count first, so exactly one addition can be checked after the
        // click.
        int bodyModels = ShadowRenderLib.bodyModels.size();
        // A tap on the model must load it, close the list, show the success toast and show the
        // model's name.
        models.findViewHolderForAdapterPosition(at).itemView.performClick();
        idle();
        assertEquals(bodyModels + 1, ShadowRenderLib.bodyModels.size());
        assertEquals(View.GONE, models.getVisibility());
        assertEquals(design.getString(R.string.load_model_succeed), toast());
        assertEquals(stored.getCbname(), design.mTvModelName.getText().toString());
        // Opening and then closing the list again must leave it GONE.
        design.findViewById(R.id.iv_model_list_toggle).performClick();
        idle();
        design.findViewById(R.id.iv_model_list_toggle).performClick();
        idle();
        assertEquals(View.GONE, models.getVisibility());
    }

    /** Opens the model design from the board's tool list, through its body model entry. */
    static ModelDesignActivity openModelDesign() {
        NewOpenglWriter board = Robolectric.buildActivity(NewOpenglWriter.class).setup().get();
        idle();
        board.findViewById(R.id.note_mood_tab).performClick();
        PaintingToolListActivity tools = Robolectric.buildActivity(PaintingToolListActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        tools.findViewById(R.id.root_body_model).performClick();
        // The intent is looked up among the activities the board started.
        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(ModelDesignActivity.class.getName(), next.getComponent().getClassName());
        ModelDesignActivity design = Robolectric.buildActivity(ModelDesignActivity.class, next).setup().get();
        idle();
        return design;
    }

    /**
     * The board's texture icon opens the texture style: its grid shows, and its first entry opens the
     * operations, whose manage opens the tool management.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textureStyleGridOpensItsOperations() throws Exception {
        SettingsPrefs.putStringPref("account_username", "texturer5");
        SettingsPrefs.putStringPref("login_account", "texturer5");
        NewOpenglWriter board = Robolectric.buildActivity(NewOpenglWriter.class).setup().get();
        idle();
        board.findViewById(R.id.iv_texture_icon).performClick();
        Intent next = shadowOf(board).getNextStartedActivity();
        TextureStyleActivity style = Robolectric.buildActivity(TextureStyleActivity.class, next).setup().get();
        idle();
        AppStartTest.screenshot(style, new File("target/screens/texture_style.png"));
        assertTrue(style.mRecyclerView.getHeight() > 0);
        // Entry 0 is the add entry; its first child is expected to show "+".
        View add = style.mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("+", ((TextView) ((android.view.ViewGroup) add).getChildAt(0)).getText().toString());
        add.performClick();
        // The dialog is taken before idle, so it is the one opened by this click.
        android.app.Dialog operations = ShadowDialog.getLatestDialog();
        idle();
        AppStartTest.screenshot(operations.getWindow().getDecorView(), new File("target/screens/tool_operations.png"));
        // Pairs each entry's view id with the id of the string it must show.
        int[][] words = {{R.id.item_root_buy, R.string.buy}, {R.id.item_root_create, R.string.create},
                {R.id.item_root_management, R.string.manage}, {R.id.item_root_dustbin, R.string.trash_can}};
        for (int[] word : words) {
            assertEquals(style.getString(word[1]), ((TextView) operations.findViewById(word[0])).getText().toString());
        }
        operations.findViewById(R.id.item_root_management).performClick();
        assertEquals(ToolsManagementActivity.class.getName(),
                shadowOf(style).getNextStartedActivity().getComponent().getClassName());
    }

    /** A member's new texture, from the texture style's create, shows its preview behind the settings. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newTextureShowsItsPreviewBehindTheSettings() throws Exception {
        SettingsPrefs.putStringPref("account_username", "texturer6");
        SettingsPrefs.putStringPref("login_account", "texturer6");
        // Marking the server user as a member and refreshing the VIP cache opens the create path
        // to this user.
        BackendServer.startShared().state().userOrCreate("texturer6").ismember = 1;
        VipCardCache.getInstance().refresh();
        // The cache refreshes asynchronously, so the test polls until the membership is visible.
        waitFor(() -> VipCardCache.getInstance().hasOwnedVip());
        NewOpenglWriter board = Robolectric.buildActivity(NewOpenglWriter.class).setup().get();
        idle();
        board.findViewById(R.id.iv_texture_icon).performClick();
        TextureStyleActivity style = Robolectric.buildActivity(TextureStyleActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        idle();
        style.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_root_create).performClick();
        UserCustomTextureActivity create = Robolectric.buildActivity(UserCustomTextureActivity.class,
                shadowOf(style).getNextStartedActivity()).setup().get();
        idle();
        // The preview must take up most of the 1280 px screen height.
        assertTrue(create.mIvTexturePreview.getHeight() > 1000);
        AppStartTest.screenshot(create, new File("target/screens/custom_texture.png"));
        // a refused create answers without a cbid: the failure is told, nothing is parsed
        GetCreateCBResult refused = new GetCreateCBResult();
        refused.setResultcode(2);
        // Calls the callback chain directly with a refused result and no network, so only the
        // failure handling is exercised.
        new CustomBrushCreateCallback(new CustomTextureUploadCallback(create, "", "", ""), null).onSuccess(refused, "");
        assertEquals("创建失败！", toast());
    }

    /** Opens the tool list from the board and clicks the tool with that id on its first page. */
    private static int pick(NewOpenglWriter board, int toolId) {
        // Takes the pending tool-list intent; if there is none, as on a second pick, it clicks the
        // tab again.
        Intent intent = shadowOf(board).getNextStartedActivity();
        if (intent == null) {
            board.findViewById(R.id.note_mood_tab).performClick();
            intent = shadowOf(board).getNextStartedActivity();
        }
        PaintingToolListActivity tools = Robolectric.buildActivity(PaintingToolListActivity.class, intent)
                .setup().get();
        idle();
        // The first fragment is taken as the list's first page.
        PaintingToolsClassifyFragment page = (PaintingToolsClassifyFragment) tools.getSupportFragmentManager()
                .getFragments().get(0);
        RecyclerView grid = page.mRecyclerView;
        // Clicks every entry whose id matches. If none matches, the method returns whatever paint
        // mode the engine last held.
        for (int i = 0; i < page.mNodeList.size(); i++) {
            if (page.mNodeList.get(i).getToolId() == toolId) {
                // Scrolling, then idling, lays out the row; an off-screen position would give a
                // null view holder.
                grid.scrollToPosition(i);
                idle();
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        idle();
        return ShadowRenderLib.paintMode;
    }

    static void idle() {
        // Moves the main looper 700 ms of fake time, which is enough for the posted screen work in
        // these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10 s of real time, moving the looper 100 ms each round and sleeping 20
        // ms. It returns quietly on a timeout, so each caller asserts afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
