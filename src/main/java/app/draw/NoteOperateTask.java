/*
 * Dispatches render-engine results back onto the drawing writer. The action value picks the case,
 * operation carries a command name or a number in text form, and percent carries a progress value.
 * Each run reads and changes public fields on the writer and calls RenderLib. Some cases pass
 * further work on as empty messages to the writer's UI handler or as a delayed SavePicTask. Some
 * cases share writer flags: 64 toggles isReDoSaving and 48 clears it, while 83 resets
 * alreadyRecover, which 84 checks before attempting a brush recovery.
 */
package app.draw;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.crashlog.FileHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

import java.io.File;

public class NoteOperateTask implements Runnable {
    /**
     * Progress text shown while a draft loads; a non-empty value takes over any action-0 operation
     * not matched by the branches before its check.
     */
    public final String percent;
    /**
     * Selects the case in run; a value not listed in the switch makes run do nothing.
     */
    public final int action;
    /**
     * Command name for action 0, a number in text form for action 2, or the argument handed to
     * recoverCB for action 84.
     */
    public final String operation;
    public final NewOpenglWriter writer;

    public NoteOperateTask(NewOpenglWriter writer, int action, String operation, String percent) {
        this.writer=writer;
        this.action = action;
        this.operation = operation;
        this.percent = percent;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // A blank operation does nothing for action 0, even when percent is set.
                if (!AppHelper.isBlank(operation)) {
                    if ("hb_replay".equals(operation)) {
                        writer.mPreviewPlugin.startReplay(operation, 0.0F);
                    } else if ("undo_changecolor".equals(operation) || "redo_changecolor".equals(operation)) {
                        // After a background-colour undo or redo, the colour panel is resynced
                        // from the engine's current background colour and the pending-update flag
                        // is cleared.
                        int penColor = RenderLib.getBgColor();
                        writer.mColorPlugin.initBackgroundLayerColor(penColor);
                        writer.needUpdateBgColor = false;
                    } else if ("exec_undo_null".equals(operation)) {
                        UiUtils.showShortToastRes(R.string.no_oneback);
                    } else if ("exec_redo_null".equals(operation)) {
                        writer.dismissRedo();
                        UiUtils.showShortToastRes(R.string.no_onerecover);
                    } else if ("layer_combin".equals(operation)) {
                        // Clears each layer's icon-updated flag before refreshAllSubnail, and only
                        // then closes the loading dialog.
                        for (int i = 0; i < writer.layerList.size(); i++) {
                            writer.layerList.get(i).setIconHasUpdate(false);
                        }
                        writer.refreshAllSubnail();
                        writer.dismissLoadingDialog();
                    } else if (!TextUtils.isEmpty(percent)) {
                        writer.progressText.setText(writer.getString(R.string.load_draft_percent, percent));
                    } else if (!AppHelper.isBlank(operation) && operation.equals("versionlow")) {
                        writer.dismissProgressDialog();
                        writer.showVersionLowRemind();
                    }else if (!AppHelper.isBlank(operation) && operation.equals("exe_canvas_changesize")) {
                        // Imports the source image only for a canvas built from an import;
                        // clearing the flag keeps later resizes from importing it again, and the
                        // counter records one more imported image.
                        if (writer.isCreateCanvasByImportImage && !TextUtils.isEmpty(writer.mImportCanvasImagePath)) {

                            RenderLib.importImage(writer.mImportCanvasImagePath,0);
                            writer.isCreateCanvasByImportImage = false;
                            writer.mInputImageCount++;
                        }
                    } else if (!AppHelper.isBlank(operation) && operation.equals("selectlayer_active")) {
                        // Mode 1 swaps the main toolbar for the selection tools; copy, cut and
                        // undo get disabled icons and lose their listeners, so tapping them does
                        // nothing at this point.
                        writer.toolsMode = 1;
                        writer.write_root.setVisibility(View.GONE);
                        writer.rl_tools_root.setVisibility(View.VISIBLE);
                        writer.iv_tools_cancle.setVisibility(View.VISIBLE);
                        writer.tv_tools_topstr.setVisibility(View.GONE);
                        writer.setToolsBottom();
                        writer.iv_tools_confirm.setVisibility(View.GONE);

                        writer.iv_tools_cancle.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_quit_select_white));
                        writer.iv_select_copy.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.paint_select_copy_disable));
                        writer.iv_select_copy.setOnClickListener(null);
                        writer.iv_select_cut.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_cut_disable));
                        writer.iv_select_cut.setOnClickListener(null);
                        writer.iv_select_undo.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_undo_disable));
                        writer.iv_select_undo.setOnClickListener(null);
                        writer.dismissSelectRedo();
                        writer.iv_select_leaf.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_leaf_use));
                        writer.iv_select_rectangle.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_rect_not_use));
                    } else if (!AppHelper.isBlank(operation) && operation.equals("entry_select_trans_mode")) {
                        // Mode 2 shows the top label, hides cancel and sets the control label to a
                        // fixed text.
                        writer.toolsMode = 2;
                        writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                        writer.setToolsBottom();
                        writer.iv_tools_cancle.setVisibility(View.GONE);
                        writer.tv_trans_ctrlmat.setText("调节选区");
                        writer.dismissSelectRedo();
                    } else if (!AppHelper.isBlank(operation) && operation.equals("quit_select_mode")) {
                        // Mode 0 restores the main toolbar, then re-sends the current pen mode,
                        // width and alpha to the engine.
                        writer.toolsMode = 0;
                        writer.write_root.setVisibility(View.VISIBLE);
                        writer.rl_tools_root.setVisibility(View.GONE);
                        writer.setToolsBottom();
                        writer.dismissSelectRedo();
                        // Modes above 27 and mode 6 take the custom-brush path: two files named
                        // from the user base plus the mode number, e.g. mode 30 gives base30.cb2
                        // and base30.cb1, are created if absent in mCustomBrushDir and passed to
                        // the engine with mode 28.
                        if (CurrentPaintInfo.get().getPaintMode() > 27) {
                            AppLogger.logDebug("testzh","in notifyOperateResult! ");
                            String base = AppHelper.getUsernameBase() + CurrentPaintInfo.get().getPaintMode();
                            String nameCb2 = base + ".cb2";
                            FileHelper.getInstance().getOrCreateFile(writer.mCustomBrushDir, nameCb2);
                            String nameCb1 = base + ".cb1";
                            FileHelper.getInstance().getOrCreateFile(writer.mCustomBrushDir, nameCb1);
                            RenderLib.changePenMode("" + CurrentPaintInfo.get().getPaintMode(), 28, writer.mCustomBrushDir + nameCb2, writer.mCustomBrushDir + nameCb1);
                            RenderLib.setPenWidth("" + CurrentPaintInfo.get().getPaintMode(), 28, CurrentPaintInfo.get().getWidth());
                            RenderLib.setPenAlpha("" + CurrentPaintInfo.get().getPaintMode(), 28, CurrentPaintInfo.get().getAlphaFloat());
                        }else if (CurrentPaintInfo.get().getPaintMode() == 6){
                            AppLogger.logDebug("testzh","in notifyOperateResult! ");
                            String base = AppHelper.getUsernameBase() + CurrentPaintInfo.get().getPaintMode();
                            String nameCb2 = base + ".cb2";
                            FileHelper.getInstance().getOrCreateFile(writer.mCustomBrushDir, nameCb2);
                            String nameCb1 = base + ".cb1";
                            FileHelper.getInstance().getOrCreateFile(writer.mCustomBrushDir, nameCb1);
                            RenderLib.changePenMode("" + CurrentPaintInfo.get().getPaintMode(), 28, writer.mCustomBrushDir + nameCb2, writer.mCustomBrushDir + nameCb1);
                            RenderLib.setPenWidth("" + CurrentPaintInfo.get().getPaintMode(), 28, CurrentPaintInfo.get().getWidth());
                            RenderLib.setPenAlpha("" + CurrentPaintInfo.get().getPaintMode(), 28, CurrentPaintInfo.get().getAlphaFloat());
                        } else {
                            // Every other mode is sent by its own number under the "0" id with
                            // empty brush file paths.
                            RenderLib.changePenMode("0", CurrentPaintInfo.get().getPaintMode(), "", "");
                            RenderLib.setPenWidth("0", CurrentPaintInfo.get().getPaintMode(), CurrentPaintInfo.get().getWidth());
                            RenderLib.setPenAlpha("0", CurrentPaintInfo.get().getPaintMode(), CurrentPaintInfo.get().getAlphaFloat());
                        }

                    }
                }
                break;
            case 96:
                // An empty layer list ends the task early but still closes the loading dialog.
                if (AppUtils.isCollectionEmpty(writer.layerList)) {
                    writer.dismissLoadingDialog();
                    return;
                }
                for (int i = 0; i < writer.layerList.size(); i++) {
                    writer.layerList.get(i).setIconHasUpdate(false);
                }
                writer.refreshAllSubnail();
                writer.dismissLoadingDialog();
                break;
            case 53:
                writer.mBackupManager.onRedoDrawFinished();
                break;
            case 52:
                // API 19 and above scan the DCIM path with the media scanner intent, while older
                // versions broadcast media-mounted for it; in both cases UI message 3 follows.
                if (Build.VERSION.SDK_INT >= 19) {
                    HuabaApplication.getContext().sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(writer.mDCIMPath))));
                } else {
                    HuabaApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File(writer.mDCIMPath))));
                }
                writer.mUiHandler.sendEmptyMessage(3);
                break;
            case 2:
                int size = writer.layerList.size();
                // Precondition: the layer list holds at least one layer, since index size - 1 is
                // read to activate the last layer.
                RenderLib.layerActive(writer.layerList.get(size - 1).getLayerId());
                RenderLib.setPressureCtrl(writer.mPressureCtrl);
                if (!AppHelper.isBlank(operation)) {
                    // A non-blank operation is parsed as the imported image count;
                    // parseIntOrDefault receives an empty defaults array.
                    writer.mInputImageCount = AppUtils.parseIntOrDefault(operation, new int[0]);
                }
                writer.changePaintMode(CurrentPaintInfo.get().getPaintMode());
                // The background colour is synced to the colour panel only outside isJieLong mode;
                // the flag is still cleared when the panel is null.
                if (!writer.isJieLong) {
                    int i = RenderLib.getBgColor();
                    if (null != writer.mColorPlugin) {
                        writer.mColorPlugin.initBackgroundLayerColor(i);
                    }
                    writer.needUpdateBgColor = false;
                }
                // When the layer panel is shown long, its icons are flagged for update before it
                // is made visible.
                if (writer.layerLongShow) {
                    writer.needUpdateLayerIcon = true;
                    writer.layerLayoutVisible();
                }

                if (null != writer.mColorPlugin) {
                    int penColor = RenderLib.getPenColor();
                    writer.mColorPlugin.setPickShowColor(penColor);
                }
                // Canvas size is applied only when the engine returns at least two values with a
                // positive sum; e.g. {2048.0, 1536.0} gives 2048 x 1536, stored on both the writer
                // and CurrentPaintInfo, and LAYER_NUM is recomputed from them. The int casts
                // truncate fractions.
                float[] size2 = RenderLib.getCanvasSize();
                if (size2 != null && size2.length > 1) {
                    if (size2[0] + size2[1] > 0) {
                        writer.canvasWidth = (int) size2[0];
                        writer.canvasHeight = (int) size2[1];

                        CurrentPaintInfo.get().setCanvaseWidth(writer.canvasWidth );
                        CurrentPaintInfo.get().setCanvaseHeight(writer.canvasHeight);

                        writer.LAYER_NUM = AppHelper.computeMaxLayers(writer.getApplicationContext(),writer.canvasWidth,writer.canvasHeight);
                    }
                }
                // Save mode 3 shows a progress text and runs SavePicTask with this task after one
                // second. Otherwise the draw state is set, the progress dialog is closed, and the
                // reference picture is shown only when showWelcomeDialog returns false.
                if (writer.savePictureFunc == 3) {
                    writer.progressText.setText("更新图片中");
                    writer.mUiHandler.postDelayed(new SavePicTask(this), 1 * 1000);
                } else {
                    writer.STROKE_NUM_CHANGE_TYPE = "draw";
                    writer.dismissProgressDialog();
                    if (!AppHelper.showWelcomeDialog(writer, false))
                        writer.showReferencePic();
                }
                break;
            case 48:
                writer.isReDoSaving = false;
                // Clears the saving flag, points the engine at the current backup file for reading
                // layers, then sends UI message 1.
                RenderLib.setReadLayerFilePath(writer.mBackupManager.getBackupFilePath(writer.mBackupManager.getCurrentBackupName()));
                writer.mUiHandler.sendEmptyMessage(1);
                break;
            case 64:
                // Alternates on isReDoSaving: the first call sets it and saves either a small
                // picture with the backup state or a big one, as saveBigPic selects; the next call
                // clears it and sends UI message 2.
                if (writer.isReDoSaving) {
                    writer.isReDoSaving = false;
                    writer.mUiHandler.sendEmptyMessage(2);
                } else {
                    writer.isReDoSaving = true;
                    if (!writer.saveBigPic) {
                        boolean backupChanged = writer.mBackupManager.isBackupChanged();
                        boolean backupComplete = writer.mBackupManager.isBackupComplete();
                        writer.saveNoteSmallPic(backupComplete, writer.showSaveToast, backupChanged);
                    } else {
                        writer.saveNoteBigPic();
                    }
                }
                break;
            case 68:
                writer.mUiHandler.sendEmptyMessage(4);
                break;
            case 80:
                // Only records that a flip ran.
                writer.mExecFlip = true;
                break;
            case 83:
                // Resets the flag so the next brush-switch failure in action 84 tries recovery
                // again.
                writer.alreadyRecover = false;
                break;
            case 84:
                // First failure tries a recovery; a second one only asks the user to report it
                if (!writer.alreadyRecover) {
                    UiUtils.showShortToast("切换笔刷失败，正在修复！");
                    writer.recoverCB(operation);
                } else {
                    UiUtils.showShortToast("修复未成功，请联系客服反馈问题！");
                }
                break;
        }
    }
}
