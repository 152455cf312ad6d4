/*
 * Handles one message for the 3D writer, dispatched by an integer type and, for type 0, by a text
 * keyword. Type 0 drives UI state: model switch results, undo and redo feedback, layer thumbnails,
 * load progress, and entering or leaving select modes. The other types finish scene loading, start
 * draft, texture and cover saves, complete an auto-save by renaming files, and report outcomes
 * through layerHandler, toasts and dialogs. Every branch works on fields of the shared writer,
 * such as isSaving, toolsMode and the draft paths.
 */
package app.draw;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

import java.io.File;
import java.util.UUID;

import app.crashlog.FileHelper;
import app.util.UiUtils;
import app.util2.AppHelper;

public class SceneMessageTask implements Runnable {

    public final NewOpengl3DWriter writer;
    public final int messageType;
    /**
     * For type 0 this is a keyword and for type 2 a decimal image count; the other types ignore
     * it.
     */
    public final String message;

    public SceneMessageTask(NewOpengl3DWriter writer, int type, String message) {
        this.writer = writer;
        messageType = type;
        this.message = message;
    }

    public void run() {
        switch (messageType) {
            case 0:
                // A blank message skips all type-0 handling, and a keyword that matches no branch
                // does nothing.
                if (!AppHelper.isBlank(message))
                    if ("switch_model_success".equals(message))
                        writer.afterInit();
                    else if ("switch_model_failed".equals(message)) {
                        // On a failed switch the auto draft is deleted, then a one-button dialog
                        // that cannot be cancelled is shown. Its confirm button dismisses the
                        // dialog and finishes the writer.
                        writer.deleteAutoDraft();
                        CommonDialog dialog = new CommonDialog(writer);
                        View contentView = LayoutInflater.from(writer).inflate(R.layout.one_button_dialog, null);
                        contentView.findViewById(R.id.confirm_button).setOnClickListener(new DismissAndFinishListener(this, dialog));
                        ((TextView) contentView.findViewById(R.id.sd_text)).setText("加载模型失败，点确定关闭请重新打开");
                        dialog.setContentView(contentView);
                        dialog.setCancelable(false);
                        dialog.show();
                    } else if ("undo_changecolor".equals(message) || "redo_changecolor".equals(message)) {
                        // After an undo or redo of a color change, the background color is read
                        // back from RenderLib and pushed into the color plugin, and
                        // needUpdateBgColor is then cleared.
                        int color = RenderLib.getBgColor();
                        writer.mColorPlugin.initBackgroundLayerColor(color);
                        writer.needUpdateBgColor = false;
                    } else if ("exec_undo_null".equals(message))
                        UiUtils.showShortToastRes(R.string.no_oneback);
                    else if ("exec_redo_null".equals(message)) {
                        // With nothing left to redo, the redo control is hidden before the toast
                        // is shown.
                        writer.dismissRedo();
                        UiUtils.showShortToastRes(R.string.no_onerecover);
                    } else if ("layer_combin".equals(message)) {
                        // Every layer's icon is marked as not updated before all subnails are
                        // refreshed.
                        for (int i = 0; i < writer.layerList.size(); i++)
                            writer.layerList.get(i).setIconHasUpdate(false);
                        writer.refreshAllSubnail();
                    } else if (!AppHelper.isBlank(message) && message.contains("loadpercent")) {
                        if (!AppHelper.isBlank(message)) {
                            // The percent is the text after the last underscore, so
                            // "loadpercent_45" gives sec 12 and shows 45 in load_draft_percent. A
                            // value of "0" shows the wait text instead. With no underscore, sec is
                            // 0 and the whole message is used.
                            int sec = message.lastIndexOf("_") + 1;
                            if (sec >= 0 && sec <= message.length() && !message.substring(sec)
                                    .equals("0"))
                                writer.progressText.setText(writer.getString(
                                        R.string.load_draft_percent, message.substring(sec)));
                            else {
                                writer.progressText.setText(R.string.loading_wait_toast);
                            }
                        }
                    } else if (!AppHelper.isBlank(message) && message.equals("exe_canvas_changesize")) {
                    } else if (!AppHelper.isBlank(message) && message.equals("selectlayer_active")) {
                        // Select mode 1 swaps the writing panel for the tools panel and shows
                        // cancel but hides the top text and confirm. Copy, cut and undo get
                        // disabled icons and lose their click listeners. The leaf tool is shown as
                        // in use and the rectangle as not in use.
                        writer.toolsMode = 1;
                        writer.write_root.setVisibility(View.GONE);
                        writer.rl_tools_root.setVisibility(View.VISIBLE);
                        writer.iv_tools_cancle.setVisibility(View.VISIBLE);
                        writer.tv_tools_topstr.setVisibility(View.GONE);
                        writer.setToolsBottom();
                        writer.iv_tools_confirm.setVisibility(View.GONE);
                        writer.iv_select_copy.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.paint_select_copy_disable));
                        writer.iv_select_copy.setOnClickListener(null);
                        writer.iv_select_cut.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_cut_disable));
                        writer.iv_select_cut.setOnClickListener(null);
                        writer.iv_select_undo.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_undo_disable));
                        writer.iv_select_undo.setOnClickListener(null);
                        writer.dismissSelectRedo();
                        writer.iv_select_leaf.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_leaf_use));
                        writer.iv_select_rectangle.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_select_rect_not_use));
                    } else if (!AppHelper.isBlank(message) && message.equals("entry_select_trans_mode")) {
                        // Transform mode 2 shows the move and scale hint, hides cancel and
                        // relabels the control text; the panel visibility set for mode 1 is left
                        // as it is.
                        writer.toolsMode = 2;
                        writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                        writer.tv_tools_topstr.setText(R.string.one_move_two_scale);
                        writer.setToolsBottom();
                        writer.iv_tools_cancle.setVisibility(View.GONE);
                        writer.tv_trans_ctrlmat.setText("调节选区");
                        writer.dismissSelectRedo();
                    } else if (!AppHelper.isBlank(message) && message.equals("quit_select_mode")) {
                        // Leaving select mode restores the writing panel and reapplies the pen
                        // with the same mode rule as the pen alpha: 30 gives ("30", 28), while 5
                        // gives ("0", 5).
                        writer.toolsMode = 0;
                        writer.write_root.setVisibility(View.VISIBLE);
                        writer.rl_tools_root.setVisibility(View.GONE);
                        writer.setToolsBottom();
                        writer.dismissSelectRedo();
                        if (CurrentPaintInfo.get().getPaintMode() > 27)
                            RenderLib.changePen(String.valueOf(CurrentPaintInfo.get().getPaintMode()), 28);
                        else if (CurrentPaintInfo.get().getPaintMode() == 6)
                            RenderLib.changePen(String.valueOf(CurrentPaintInfo.get().getPaintMode()), 28);
                        else
                            RenderLib.changePen("0", CurrentPaintInfo.get().getPaintMode());
                    } else if (!AppHelper.isBlank(message) && message.equals("versionlow")) {
                        // The progress dialog is closed before the version reminder is shown.
                        writer.mProgressDialog.dismiss();
                        writer.showVersionLowRemind();
                    }
                break;
            case 2:
                if (!AppHelper.isBlank(message))
                    writer.mInputImageCount = Integer.parseInt(message);
                // The background file is loaded only if it exists: as a scene image when mSpaceId
                // is blank, and as a model texture otherwise.
                File bgFile = new File(writer.mbgPath);
                if (bgFile.exists()) {
                    if (AppHelper.isBlank(writer.mSpaceId)) {
                        RenderLib.setSceneImage(writer.mbgPath);
                    } else
                        RenderLib.loadSceneModelTexture(writer.mbgPath);
                }
                // The current paint mode is reapplied, and the picker's shown color is synced with
                // the pen color from RenderLib.
                writer.changePaintMode(CurrentPaintInfo.get().getPaintMode());

                if (writer.mColorPlugin != null) {
                    int color = RenderLib.getPenColor();
                    writer.mColorPlugin.setPickShowColor(color);
                }

                // Stroke changes are marked as "draw", then the progress dialog is closed and the
                // welcome dialog is shown.
                writer.STROKE_NUM_CHANGE_TYPE = "draw";
                writer.mProgressDialog.dismiss();
                AppHelper.showWelcomeDialog(writer, true);
                break;
            case 49:
                // An auto-save makes sure the temp .au3du and .au3layer files exist under the
                // draft root, then saves to the temp paths under a fresh UUID. A non-auto save
                // writes the picture to mxdpTexPath instead.
                if (writer.isAutoSave) {
                    FileHelper.getInstance()
                            .getOrCreateFile(writer.mDraftRootPath, writer.SAVE_TEMP_NAME + ".au3du");
                    FileHelper.getInstance()
                            .getOrCreateFile(writer.mDraftRootPath, writer.SAVE_TEMP_NAME + ".au3layer");
                    String tid = UUID.randomUUID().toString();
                    RenderLib.autoSaveDraft(writer.SAVE_DU_TEMPPATH, writer.SAVE_LAYER_TEMPPATH, tid);
                } else
                    RenderLib.savePicInC(writer.mxdpTexPath);
                break;
            case 51:
                // A manual save makes sure the model's .3du and .3layer files exist under the
                // draft root, then saves the du and layer data under a fresh UUID.
                FileHelper.getInstance().getOrCreateFile(writer.mDraftRootPath, writer.m_modelId + ".3du");
                FileHelper.getInstance()
                        .getOrCreateFile(writer.mDraftRootPath, writer.m_modelId + ".3layer");
                String tid = UUID.randomUUID().toString();
                RenderLib.saveDraft(writer.mduPath, writer.mLayerPath, tid);
                break;
            case 48:
                // The du, layer and xdp files are renamed in that order. The first failed rename
                // stops the chain and sends message 2 to layerHandler. Only when all three succeed
                // is message 1 sent and the auto layer path set for reading.
                if (writer.isAutoSave) {
                    boolean value = false;
                    value = writer.fileReName(writer.mduPath_auto, writer.SAVE_DU_TEMPPATH);
                    if (value) {
                        value = writer.fileReName(writer.mLayerPath_auto, writer.SAVE_LAYER_TEMPPATH);
                        if (value) {
                            value = writer.fileReName(writer.mxdpPath_auto, writer.SAVE_XDP_TEMPPATH);

                            if (value) {
                                writer.layerHandler.sendEmptyMessage(1);
                                RenderLib.setReadLayerFilePath(writer.mLayerPath_auto);
                            } else
                                writer.layerHandler.sendEmptyMessage(2);
                        } else
                            writer.layerHandler.sendEmptyMessage(2);
                    } else
                        writer.layerHandler.sendEmptyMessage(2);
                } else {
                    // Here the read layer path is set before message 1 is sent, the reverse of the
                    // order in the auto branch.
                    RenderLib.setReadLayerFilePath(writer.mLayerPath);
                    writer.layerHandler.sendEmptyMessage(1);
                }
                // isSaving is cleared on every path through this case, whether it succeeded or
                // failed.
                writer.isSaving = false;
                break;
            case 52:
                // On API 19 and up a media scanner broadcast is sent for the DCIM path, and on
                // older versions a media-mounted broadcast; either way the common dialog then
                // closes and a success toast is shown.
                if (Build.VERSION.SDK_INT >= 19)
                    HuabaApplication.getContext()
                            .sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                    Uri.fromFile(new File(writer.mDCIMPath))));
                else
                    HuabaApplication.getContext()
                            .sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                                    Uri.fromFile(new File(writer.mDCIMPath))));
                AppHelper.dismissCommonDialog();
                UiUtils.showShortToastRes(R.string.save_success);
                break;
            // These four types all clear isSaving and send message 2, the same signal a failed
            // rename sends in type 48.
            case 64:
            case 65:
            case 66:
            case 67:
                writer.isSaving = false;
                writer.layerHandler.sendEmptyMessage(2);
                break;
            case 50:
                RenderLib.savePicWithModel(writer.mCoverPath);
                break;
            case 68:
                AppHelper.dismissCommonDialog();
                UiUtils.showShortToastRes(R.string.bitmap_failed);
                break;
        }
    }
}
