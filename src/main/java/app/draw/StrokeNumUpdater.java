/*
 * Applies a new stroke count on the writer. Outside preview it updates the count and label. It
 * refreshes the current layer icon while the layer panel shows, and autosaves at multiples of the
 * autosave counter.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.bean.CurrentPaintInfo;

import app.util2.AppHelper;
import app.util.AppLogger;

public class StrokeNumUpdater implements Runnable {
    public final NewOpenglWriter writer;
    public final int strokeNum;
    public final int autoSaveStrokeNum;

    public StrokeNumUpdater(NewOpenglWriter writer, int strokeNum, int autoSaveStrokeNum) {
        this.writer = writer;
        this.strokeNum = strokeNum;
        this.autoSaveStrokeNum = autoSaveStrokeNum;
    }

    @Override
    public void run() {
        // During preview, the count and label stay as they were and no autosave runs.
        if (!writer.mPreviewPlugin.isPreviewing()) {
            writer.needUpdateLayerIcon = true;
            writer.strokeNum = strokeNum;
            writer.stroke_num_text.setText(writer.getString(R.string.paint_num, strokeNum));
        }

        if (writer.layer_layout != null && writer.layer_layout.isShown()) {
            RenderLib.layerIcon(CurrentPaintInfo.get().getCurrLayerId());
        }

        // Counts changed by a load, marked by the type string "load", skip autosave.
        if (!writer.mPreviewPlugin.isPreviewing() && !writer.STROKE_NUM_CHANGE_TYPE.equals("load")) {
            writer.autoSave_StrokeNum = autoSaveStrokeNum;
            // 每20笔自动保存一次
            if (writer.autoSave_StrokeNum > 0 && (writer.autoSave_StrokeNum % 20) == 0) {
                // After a flip, the save shows a loading dialog and passes false as its last flag,
                // then clears the flip mark.
                if (writer.mExecFlip) {
                    writer.mExecFlip = false;
                    AppLogger.logInfo("zh", "-----------翻转，自动保存改为手动保存");
                    AppHelper.showLoadingDialog(writer, writer.mUiHandler, R.string.saveing_toast);
                    writer.saveNoteSmallPic(false, false, false);
                } else {
                    AppLogger.logInfo("zh", "-----------触发自动保存");
                    writer.saveNoteSmallPic(false, false, true);
                }
            }
        }
    }
}
