/*
 * Runs engine setup for the 2D writer: it prepares the brush cache path and the draft brush
 * texture path and loads note info. It then pushes the writer's pen colour, rotation, grid, fill
 * range, pressure and tile settings into RenderLib.
 */
package app.draw;

import app.util2.AppHelper;
import app.draft.store.DraftPaths;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.RenderLib;

public class OpenglInitTask implements Runnable {
    public final NewOpenglWriter writer;

    public OpenglInitTask(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        AppHelper.initBrushCachePath();
        RenderLib.setCBrushDotTextureSavePath("0", DraftPaths.getInstance().getDraftCbPath());
        writer.initNoteInfo();
        if (null != writer.mColorPlugin) {
            int i = RenderLib.getPenColor();
            writer.mColorPlugin.setPickShowColor(i);
        }
        RenderLib.setRotCtrl(writer.mRotCtrl);
        RenderLib.setGridLineVis(writer.mGridLineCtrl);
        // The fill range comes from saved settings and is 100 when the key is absent.
        RenderLib.setFillColorRange(HuabaApplication.mSettings.getInt("key_fillcolor_range", 100));
        RenderLib.setPressureCtrl(writer.mPressureCtrl);
        if (writer.layerLongShow && writer.STROKE_NUM_CHANGE_TYPE == "draw") {
            writer.needUpdateLayerIcon = false;
            writer.layerLayoutVisible();
        }
        // mMoreLayersCtrl turns tiling on with 1 and off with 0.
        if (writer.mMoreLayersCtrl) {
            RenderLib.switchTileFunction(1);
        } else {
            RenderLib.switchTileFunction(0);
        }
    }
}
