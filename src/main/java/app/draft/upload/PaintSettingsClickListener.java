/*
 * Handles taps in the settings popup. Each known view id triggers the matching PaintOperate action
 * or opens the help page in a web view, and every tap then closes the popup. PaintOperate is read
 * through the popup's static accessor, so it reflects the popup's current field.
 */
package app.draft.upload;

import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

public class PaintSettingsClickListener implements View.OnClickListener {

    public final PaintSettingsPopup settings;

    public PaintSettingsClickListener(PaintSettingsPopup settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // Each action is skipped when PaintOperate is null, but the popup still closes.
        switch (v.getId()) {
            case R.id.ll_paint_set_input_image:
                if (PaintSettingsPopup.getPaintOperate(settings) != null) {
                    PaintSettingsPopup.getPaintOperate(settings).importPic();
                }
                break;
            case R.id.ll_paint_set_save_image:
                if (PaintSettingsPopup.getPaintOperate(settings) != null) {
                    PaintSettingsPopup.getPaintOperate(settings).savePic();
                }
                break;
            case R.id.ll_paint_set_preview:
                if (PaintSettingsPopup.getPaintOperate(settings) != null) {
                    PaintSettingsPopup.getPaintOperate(settings).previewNote();
                }
                break;
            case R.id.ll_paint_set_commit:
                if (PaintSettingsPopup.getPaintOperate(settings) != null) {
                    PaintSettingsPopup.getPaintOperate(settings).commitNote();
                }
                break;
            case R.id.ll_paint_set_delete:
                if (PaintSettingsPopup.getPaintOperate(settings) != null) {
                    PaintSettingsPopup.getPaintOperate(settings).clearNote();
                }
                break;
            case R.id.ll_paint_set_help:
                // Help needs no PaintOperate; it only passes the page address to the web view
                // activity as the "url" extra.
                HIntent.create(PaintSettingsPopup.getContext(settings), HuabaWebViewActivity.class)
                        .putExtra("url", "http://paintapp.example/about_3d.html").start();
                break;
            default:
                break;
        }
        // Runs for every id, including ids not matched above.
        settings.dismissPopup();
    }
}
