/*
 * Applies one toggle from the Xuanzhu settings dialog, chosen by a numeric id. Each toggle goes to
 * the writer's texture view, to writer fields and the native renderer, or to a static writer flag.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.dialog.XuanzhuSettingDialog;

import app.util.UiUtils;

public class XuanzhuSettingListener implements XuanzhuSettingDialog.OnXuanzhuSettingChangedListener {
    public final NewOpenglWriter writer;

    public XuanzhuSettingListener(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onXuanzhuSettingChanged(int id, boolean isChecked) {
        // Ids 0 and 1 set touch gestures on the texture view, 2 and 3 update both the writer field
        // and the renderer, and 4 and 5 only set flags. Other ids are ignored.
        switch (id) {
            case 0:
                writer.textureView.setMultiPointerTapEnable(isChecked);
                break;
            case 1:
                writer.textureView.setLongPressPickColorEnable(isChecked);
                break;
            case 2:
                writer.mPressureCtrl = isChecked;
                RenderLib.setPressureCtrl(writer.mPressureCtrl);
                break;
            case 3:
                writer.mRotCtrl = isChecked;
                RenderLib.setRotCtrl(writer.mRotCtrl);
                break;
            case 4:
                // The tip shows only when this setting switches from off to on.
                if (!writer.mMoreLayersCtrl && isChecked) {
                    UiUtils.showShortToastRes(R.string.xuanzhu_high_performance_setting_tip);
                }
                writer.mMoreLayersCtrl = isChecked;
                break;
            case 5:
                NewOpenglWriter.mPickAlphaCtrl = isChecked;
                break;
            default:
                break;
        }
    }
}
