/*
 * Drives the model design screens in a Robolectric app against a shared in-process backend. Each
 * test writes its own user name into the two account prefs and seeds rows and files straight into
 * the server's State. It then clicks views and lets the main looper run through the helpers
 * imported from PaintingToolPickTest before it checks activity fields, toasts and dialogs. The
 * first test is one ordered session (load, material, delete, import, export), so each step starts
 * from the screen state the step before it left.
 */
package com.lanberix.openglnew;

import static com.lanberix.openglnew.PaintingToolPickTest.idle;
import static com.lanberix.openglnew.PaintingToolPickTest.openModelDesign;
import static com.lanberix.openglnew.PaintingToolPickTest.toast;
import static com.lanberix.openglnew.PaintingToolPickTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.util.SettingsPrefs;
import app.vip.VipCardCache;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.activity.ImportModelFileActivity;
import com.lanberix.openglnew.activity.ModelDesignActivity;
import com.lanberix.openglnew.activity.UserSelfModelLibActivity;
import com.lanberix.openglnew.dialog.ExportPicDialog;

import java.io.File;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The model design (board -> tools -> body model) as a member uses it; its own JVM keeps the brush lists apart. */
@RunWith(RobolectricTestRunner.class)
public class ModelDesignTest {

    /**
     * A member (black card) in the model design: an owned model loads with a toast, its name and its
     * actions; a material closes the dialog silently; deleting the only model clears the name; an
     * imported .obj shows the import name; an export opens the exported-picture dialog.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void memberLoadsDressesDeletesImportsAndExportsModels() throws Exception {
        State s = BackendServer.startShared().state();
        // Both prefs get the same name; together they are what signs the test user in.
        SettingsPrefs.putStringPref("account_username", "modeler8");
        SettingsPrefs.putStringPref("login_account", "modeler8");
        // The user flag and a black membership row ending 24 hours (86,400,000 ms) from now are
        // both seeded before the cache refresh below reads them.
        s.userOrCreate("modeler8").ismember = 1;
        s.insert("memberships", J.o("jid", "modeler8", "cardtype", "black",
                "endtime", System.currentTimeMillis() + 86400000L));
        // Files are keyed by relative path: the cbs row names the .xdp and .act by that path,
        // while the texture row is given a full URL through fileUrl.
        s.files.put("models/doll.xdp", "doll".getBytes());
        s.files.put("models/doll.act", "walk".getBytes());
        s.files.put("models/silk.png", "silk".getBytes());
        s.insert("cbs", J.o("jid", "modeler8", "cbname", "Doll", "cbtype", 6, "cbsort", 1, "cbfrom", 1,
                "deleted", false, "cbversion", 4, "salecbid", 5, "picurl", "models/doll.xdp",
                "parameter", "models/doll.act"));
        // The action is tied to the model through salecbid, written here as the string "5" against
        // the number 5 in the cbs row.
        s.insert("bodyactions", J.o("salecbid", "5", "actionname", "Walk", "actiontype", 1, "actionnumber", 1));
        s.insert("textures3d", J.o("title", "Silk", "dataurl", s.fileUrl("models/silk.png"), "texture", "silk.png"));
        // Refresh, then wait until the cache reports the black card, so the design screen opens
        // with the membership already known.
        VipCardCache.getInstance().refresh();
        waitFor(() -> VipCardCache.getInstance().isBlackOwned());
        ModelDesignActivity design = openModelDesign();
        // The test later clicks index size() - 1, so it first waits until that last entry is the
        // seeded Doll and the materials have loaded.
        waitFor(() -> "Doll".equals(design.mModelList.get(design.mModelList.size() - 1).getCbname())
                && !design.mMaterialsList.isEmpty());

        RecyclerView models = design.findViewById(R.id.recyclerView_models);
        design.findViewById(R.id.iv_model_list_toggle).performClick();
        // Idling lets the RecyclerView lay out after the toggle; without it
        // findViewHolderForAdapterPosition would return null.
        idle();
        models.findViewHolderForAdapterPosition(design.mModelList.size() - 1).itemView.performClick();
        // mActiveModelId stays -1 until a model is active, so this waits for the load and for its
        // action list.
        waitFor(() -> design.mActiveModelId != -1 && !design.mActionsList.isEmpty());
        assertNull(design.mDialog);
        assertEquals(design.getString(R.string.load_model_succeed), toast());
        assertEquals("Doll", design.mTvModelName.getText().toString());
        assertEquals(View.VISIBLE, design.mRecyclerViewActions.getVisibility());

        // Toast count before the material pick; comparing it after the pick shows that applying a
        // material posts no toast.
        int toasts = ShadowToast.shownToastCount();
        design.findViewById(R.id.iv_model_material_list_toggle).performClick();
        idle();
        design.mRecyclerViewMaterials.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> design.mDialog == null);
        assertNull(design.mDialog);
        assertEquals(toasts, ShadowToast.shownToastCount());

        design.findViewById(R.id.iv_model_delete_toggle).performClick();
        // Deleting the only model hides the name as INVISIBLE, while the action list goes GONE.
        waitFor(() -> design.mTvModelName.getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, design.mTvModelName.getVisibility());
        assertEquals(View.GONE, design.mRecyclerViewActions.getVisibility());

        // a model file on the device, as its media store lists it
        ContentValues robot = new ContentValues();
        robot.put(MediaStore.MediaColumns.DISPLAY_NAME, "robot.obj");
        // The declared size of 64 matches the 64 zero bytes written into the entry below.
        robot.put(MediaStore.MediaColumns.SIZE, 64);
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = media.insert(MediaStore.Files.getContentUri("external"), robot);
        try (OutputStream out = media.openOutputStream(uri)) {
            out.write(new byte[64]);
        }
        // Storage read and write are granted before the import screen has to list device files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        design.findViewById(R.id.iv_model_list_toggle).performClick();
        idle();
        // Position 0 of the model list opens a dialog, and its confirm starts the import screen.
        models.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The import activity is built from the intent the design screen started, so it gets
        // whatever extras that intent carries.
        ImportModelFileActivity files = Robolectric.buildActivity(ImportModelFileActivity.class,
                shadowOf(design).getNextStartedActivity()).setup().get();
        waitFor(() -> !files.mModelFiles.isEmpty());
        idle();
        RecyclerView fileList = files.findViewById(R.id.recyclerView);
        fileList.findViewHolderForAdapterPosition(0).itemView.performClick();
        files.findViewById(R.id.tv_import_model).performClick();
        // Idling runs the posted work before the design screen's model name is checked.
        idle();
        assertEquals(design.getString(R.string.import_model), design.mTvModelName.getText().toString());

        design.findViewById(R.id.tv_confirm).performClick();
        // Each getLatestDialog call reads the dialog that the previous click opened, so these
        // three clicks must stay in this order.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_operate_bottom).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertNull(design.mDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExportPicDialog);
        ExportPicDialog exported = (ExportPicDialog) ShadowDialog.getLatestDialog();
        assertTrue(exported.isShowing());
        // The exported-picture dialog shows a path, and that path must name a file that exists.
        assertTrue(new File(exported.showPathText.getText().toString()).isFile());
    }

    /** A black-card member taps import in the own model grid: the reminder shows, and confirm opens the files. */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void memberImportInTheModelGridAsksThenOpensTheFiles() throws Exception {
        State s = BackendServer.startShared().state();
        SettingsPrefs.putStringPref("account_username", "modeler10");
        SettingsPrefs.putStringPref("login_account", "modeler10");
        // Seeds the same black membership as the first test, under a separate user name.
        s.userOrCreate("modeler10").ismember = 1;
        s.insert("memberships", J.o("jid", "modeler10", "cardtype", "black",
                "endtime", System.currentTimeMillis() + 86400000L));
        VipCardCache.getInstance().refresh();
        waitFor(() -> VipCardCache.getInstance().isBlackOwned());
        UserSelfModelLibActivity lib = Robolectric.buildActivity(UserSelfModelLibActivity.class).setup().get();
        idle();
        RecyclerView grid = lib.findViewById(R.id.recyclerView);
        // Position 0 of the user's own model grid is the import tile; tapping it shows the
        // reminder dialog.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_remind_content);
        assertEquals(lib.getString(R.string.import_model_function_tip), tip.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the reminder starts the import screen, checked through the component of the
        // next started intent.
        assertEquals(ImportModelFileActivity.class.getName(),
                shadowOf(lib).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opening the model design shows the engine's camera angle (45) on the focus bar and sends the
     * engine no camera change: the bar sends differences, and only a drag may change the angle.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void openingShowsTheCameraAngleWithoutChangingIt() {
        BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "modeler9");
        SettingsPrefs.putStringPref("login_account", "modeler9");
        // -1 is set before opening, so if it is still -1 afterwards, no camera change reached the
        // render shadow.
        ShadowRenderLib.cameraFovy = -1f; // no camera change sent yet
        ModelDesignActivity design = openModelDesign();
        // The focus bar shows the engine's angle of 45.
        assertEquals(45, design.mSeekBarFocus.getProgress());
        assertEquals(-1f, ShadowRenderLib.cameraFovy, 0f);
    }
}
