/*
 * Handles every row of the drawing settings popup. Most ids call one PaintOperate action, skipped
 * when paintOperate is null. The help row opens a page in the in-app web view activity, and
 * several rows also report an analytics event. The popup is dismissed after any click, whether or
 * not the id is known.
 */
package app.draw.popup;

import android.view.View;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

public class PaintSettingsClickListener implements View.OnClickListener {
    public final PaintSettingsPopup popup;

    public PaintSettingsClickListener(PaintSettingsPopup paintSettingsPopup) {
        popup = paintSettingsPopup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_paint_set_input_image:
                if (null != popup.paintOperate) {
                    popup.paintOperate.importPic();
                }
                break;
            case R.id.ll_paint_set_share:
                // The share, commit and delete events are reported only when paintOperate exists,
                // after its call returns.
                if (null != popup.paintOperate) {
                    popup.paintOperate.shareNote();
                    AppHelper.reportEvent(popup.context, "board_more_share",null,null);
                }
                break;
            case R.id.ll_paint_save: // 保存
                if (null != popup.paintOperate) {
                    popup.paintOperate.clickSaveNote();
                }
                break;
            case R.id.ll_paint_save_as: // 另存为
                if (null != popup.paintOperate) {
                    popup.paintOperate.clickSaveAs();
                }
                break;
            case R.id.ll_paint_set_commit:
                if (null != popup.paintOperate) {
                    popup.paintOperate.commitNote();
                    AppHelper.reportEvent(popup.context, "board_more_submit",null,null);
                }
                break;
            case R.id.ll_paint_set_help:
                // Help needs no PaintOperate, so it opens and reports even when paintOperate is
                // null.
                HIntent.create(popup.context, HuabaWebViewActivity.class)
                        .putExtra("url", "http://help.example/activities/updatelog/help.html").start();
                AppHelper.reportEvent(popup.context, "board_more_help",null,null);
                break;
            case R.id.ll_paint_set_delete:
                if (null != popup.paintOperate) {
                    popup.paintOperate.clearNote();
                    AppHelper.reportEvent(popup.context, "board_more_delete",null,null);
                }
                break;
            case R.id.ll_paint_set_savepic:
                if (null != popup.paintOperate) {
                    popup.paintOperate.savePic();
                }
                break;
            // This row can only be clicked when shown; PaintSettingsPopup hides it when
            // isHideImageItem is set.
            case R.id.ll_canvas_adjustment:
                if (null != popup.paintOperate) {
                    popup.paintOperate.startCanvasClip();
                }
                break;
        }
        popup.dismiss();
    }
}
