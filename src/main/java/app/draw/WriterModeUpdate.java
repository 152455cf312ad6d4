/*
 * Runnable that switches the writer's UI to the tool mode given by mode, with subMode and option
 * refining it. Each case toggles panel visibility on the writer. Modes 0, 3, 4 and 5 also store
 * toolsMode, and several cases set the color plugin's selectColorMode, which the writer reads
 * elsewhere. Modes 1 and 2 change only their own panels and leave toolsMode as it was; a mode
 * outside 0 to 5 changes nothing.
 */
package app.draw;

import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.notifyui.NotifyUiSingleton;

import app.util2.AppHelper;
import app.util.UiUtils;

public class WriterModeUpdate implements Runnable {
    public final NewOpenglWriter writer;
    public final int mode;
    public final int subMode;
    public final int option;

    public WriterModeUpdate(NewOpenglWriter writer, int mode, int subMode, int option) {
        this.writer = writer;
        this.mode = mode;
        this.subMode = subMode;
        this.option = option;
    }

    @Override
    public void run() {
        switch (mode) {
            // Mode 0 returns to plain writing: it sets color mode 0, hides the tool, fill and
            // shape panels, shows the writing panel, and drops any font input fragment. It then
            // closes the layer panel, with a flag asking for the layer icon to be refreshed.
            case 0:
                writer.toolsMode = 0;
                writer.mColorPlugin.selectColorMode = 0;
                writer.rl_root_fillcolor.setVisibility(View.GONE);
                writer.ll_root_shape.setVisibility(View.GONE);
                writer.rl_tools_root.setVisibility(View.GONE);
                writer.write_root.setVisibility(View.VISIBLE);
                if (writer.inputFontDialogFragment != null) {
                    writer.inputFontDialogFragment = null;
                }
                writer.needUpdateLayerIcon = true;
                writer.dismissLayer();
                break;
            // Mode 1 shows the fill panel: subMode 0 picks the layer sample icon and any other
            // value the canvas icon, and option becomes the fill range seek bar progress.
            case 1:
                writer.rl_root_fillcolor.setVisibility(View.VISIBLE);
                writer.ll_root_shape.setVisibility(View.GONE);
                if (subMode == 0) {
                    writer.iv_fillcolor_sample.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_fillcolor_sample_layer));
                } else {
                    writer.iv_fillcolor_sample.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_fillcolor_sample_canvas));
                }
                writer.seekbar_fillcolor_range.setProgress(option);
                break;
            // Mode 2 shows the shape panel and highlights only the rectangle button, clearing the
            // line and circle backgrounds, whatever subMode and option are.
            case 2:
                writer.ll_root_shape.setVisibility(View.VISIBLE);
                writer.rl_root_fillcolor.setVisibility(View.GONE);
                writer.iv_shape_line.setBackgroundResource(R.color.transparent);
                writer.iv_shape_rect.setBackgroundResource(R.drawable.shape_eeeeee_r3);
                writer.iv_shape_circular.setBackgroundResource(R.color.transparent);
                break;
            // Mode 3 sets color mode 1 and swaps the writing panel for the tools panel, with
            // confirm visible and a quit icon on cancel. It then opens the font input pop-up.
            case 3:
                writer.toolsMode = 3;
                writer.mColorPlugin.selectColorMode = 1;
                writer.write_root.setVisibility(View.GONE);
                writer.rl_tools_root.setVisibility(View.VISIBLE);
                writer.setToolsBottom();
                writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                writer.iv_tools_confirm.setVisibility(View.VISIBLE);
                writer.iv_tools_cancle.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_quit_select));
                writer.showFontInputPopWindow();
                break;
            // Mode 4 stores subMode as subToolsMode. Sub modes 0 and 4 always open the tools panel
            // with a blank caption and no confirm or cancel; 2 and 3 do so only when option is 2.
            // Any other sub mode only records the modes.
            case 4:
                writer.toolsMode = 4;
                writer.subToolsMode = subMode;

                if (writer.subToolsMode == 0) {
                    writer.write_root.setVisibility(View.GONE);
                    writer.rl_tools_root.setVisibility(View.VISIBLE);
                    writer.setToolsBottom();
                    writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                    writer.tv_tools_topstr.setText("");
                    writer.iv_tools_confirm.setVisibility(View.GONE);
                    writer.iv_tools_cancle.setVisibility(View.GONE);
                    writer.iv_tools_bottom_1.setVisibility(View.GONE);
                    // The filter seek bar is reset each time this panel is opened.
                    writer.resetFilterSeekBar();
                } else if (writer.subToolsMode == 2) {
                    // Sub mode 2 differs from sub mode 3 only by also setting color mode 2,
                    // whatever the option.
                    writer.mColorPlugin.selectColorMode = 2;
                    if (option == 2) {
                        writer.write_root.setVisibility(View.GONE);
                        writer.rl_tools_root.setVisibility(View.VISIBLE);
                        writer.setToolsBottom();
                        writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                        writer.tv_tools_topstr.setText("");
                        writer.iv_tools_confirm.setVisibility(View.GONE);
                        writer.iv_tools_cancle.setVisibility(View.GONE);
                        writer.iv_tools_bottom_1.setVisibility(View.GONE);
                        writer.resetFilterSeekBar();
                    } else if (option == 1) {
                        NotifyUiSingleton.getInstance().getUpdateListener().notifyStrokeFileInfo(2);
                    } else if (option == 0) {
                        NotifyUiSingleton.getInstance().getUpdateListener().notifyStrokeFileInfo(3);
                    }
                } else if (writer.subToolsMode == 3) {
                    if (option == 2) {
                        writer.write_root.setVisibility(View.GONE);
                        writer.rl_tools_root.setVisibility(View.VISIBLE);
                        writer.setToolsBottom();
                        writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                        writer.tv_tools_topstr.setText("");
                        writer.iv_tools_confirm.setVisibility(View.GONE);
                        writer.iv_tools_cancle.setVisibility(View.GONE);
                        writer.iv_tools_bottom_1.setVisibility(View.GONE);
                        writer.resetFilterSeekBar();
                    } else if (option == 1) {
                        NotifyUiSingleton.getInstance().getUpdateListener().notifyStrokeFileInfo(2);
                    } else if (option == 0) {
                        NotifyUiSingleton.getInstance().getUpdateListener().notifyStrokeFileInfo(3);
                    }
                } else if (writer.subToolsMode == 4) {
                    writer.write_root.setVisibility(View.GONE);
                    writer.rl_tools_root.setVisibility(View.VISIBLE);
                    writer.setToolsBottom();
                    writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                    writer.tv_tools_topstr.setText("");
                    writer.iv_tools_confirm.setVisibility(View.GONE);
                    writer.iv_tools_cancle.setVisibility(View.GONE);
                    // Sub mode 4 also shows the extra bottom button, with a lock or unlock icon
                    // chosen by mLockSeekBar12.
                    writer.iv_tools_bottom_1.setImageResource(writer.mLockSeekBar12 ? R.drawable.icon_mosaic_lock : R.drawable.icon_mosaic_unlock);
                    writer.iv_tools_bottom_1.setVisibility(View.VISIBLE);

                    writer.resetFilterSeekBar();
                }
                break;
            // Mode 5 opens the tools panel like mode 3, with confirm and a quit icon, but without
            // the font pop-up and without touching selectColorMode. It also dismisses the common
            // dialog.
            case 5:
                writer.toolsMode = 5;
                writer.write_root.setVisibility(View.GONE);
                writer.rl_tools_root.setVisibility(View.VISIBLE);
                writer.setToolsBottom();
                writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                writer.iv_tools_confirm.setVisibility(View.VISIBLE);
                writer.iv_tools_cancle.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_quit_select));
                AppHelper.dismissCommonDialog();
                break;
        }
    }
}
