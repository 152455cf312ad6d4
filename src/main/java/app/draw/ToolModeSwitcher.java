/*
 * Sets the 3D writer's tool panels when run, using the mode fixed at construction to choose which
 * layouts show or hide and which toolsMode the writer records. Mode 0 restores the plain drawing
 * layout and clears tool state. Modes 3 to 8 hide the drawing root, show the tools root with its
 * bottom bar and set the title, confirm and cancel buttons. Modes 1 and 2 only toggle the
 * fill-color and shape sub-panels. Mode 7 also builds the action plugin on first use, giving it an
 * ActionClickListener that points back at this switcher and so reaches the same writer.
 */
package app.draw;

import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.draw3DMode.ModelActionPlugin;

import app.util.UiUtils;
import app.util2.AppHelper;

public class ToolModeSwitcher implements Runnable {
    public final NewOpengl3DWriter writer;
    /**
     * Selects the switch case in run; values outside 0 to 8 change nothing.
     */
    public final int mode;
    /**
     * Read only by modes 1 and 4. In mode 1, 0 picks the layer sample icon and any other value
     * picks the canvas icon. In mode 4 it is copied to subToolsMode, and only 0 and 4 change the
     * layout.
     */
    public final int subMode;
    /**
     * Used only by mode 1, as the position of the fill-color range seekbar.
     */
    public final int progress;

    public ToolModeSwitcher(NewOpengl3DWriter writer, int mode, int subMode, int progress) {
        this.writer = writer;
        this.mode = mode;
        this.subMode = subMode;
        this.progress = progress;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                writer.toolsMode = 0;
                writer.rl_root_fillcolor.setVisibility(View.GONE);
                writer.ll_root_shape.setVisibility(View.GONE);
                writer.rl_tools_root.setVisibility(View.GONE);
                writer.write_root.setVisibility(View.VISIBLE);
                writer.rl_preview_root.setVisibility(View.GONE);
                writer.inputFontDialogFragment = null;
                writer.needUpdateLayerIcon = true;
                // The action plugin exists only after mode 7 has run once, so it is null-checked
                // before reset.
                if(writer.mActionPlugin != null)
                    writer.mActionPlugin.reset();
                writer.dismissLayer();
                break;
            case 1:
                // Modes 1 and 2 leave toolsMode unchanged and only swap the fill-color and shape
                // sub-panels, each hiding the other.
                writer.rl_root_fillcolor.setVisibility(View.VISIBLE);
                writer.ll_root_shape.setVisibility(View.GONE);
                if (subMode == 0) {
                    writer.iv_fillcolor_sample.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_fillcolor_sample_layer));
                } else {
                    writer.iv_fillcolor_sample.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_fillcolor_sample_canvas));
                }
                writer.seekbar_fillcolor_range.setProgress(progress);
                break;
            case 2:
                writer.ll_root_shape.setVisibility(View.VISIBLE);
                writer.rl_root_fillcolor.setVisibility(View.GONE);
                // Mode 2 marks the rectangle option with the rounded background and clears the
                // line and circular options.
                writer.iv_shape_line.setBackgroundResource(R.color.transparent);
                writer.iv_shape_rect.setBackgroundResource(R.drawable.shape_eeeeee_r3);
                writer.iv_shape_circular.setBackgroundResource(R.color.transparent);
                break;
            case 3:
                // Modes 3, 5, 6, 7 and 8 open the same way: hide write_root, show rl_tools_root,
                // then lay out the bottom bar with setToolsBottom before the title is set.
                writer.toolsMode = 3;
                writer.write_root.setVisibility(View.GONE);
                writer.rl_tools_root.setVisibility(View.VISIBLE);
                writer.setToolsBottom();

                writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                writer.tv_tools_topstr.setText(R.string.one_move_two_scale);
                writer.iv_tools_confirm.setVisibility(View.VISIBLE);
                writer.iv_tools_cancle.setVisibility(View.VISIBLE);
                // Mode 3 opens the font input pop-up only after the tools layout is visible.
                writer.showFontInputPopWindow();
                break;
            case 4:
                writer.toolsMode = 4;
                // Sub-mode values other than 0 and 4 are still stored, but then only the two mode
                // fields change.
                writer.subToolsMode = subMode;
                if (writer.subToolsMode == 0) {
                    writer.write_root.setVisibility(View.GONE);
                    writer.rl_tools_root.setVisibility(View.VISIBLE);
                    writer.setToolsBottom();

                    writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                    writer.tv_tools_topstr.setText("");
                    writer.iv_tools_confirm.setVisibility(View.GONE);
                    writer.iv_tools_cancle.setVisibility(View.GONE);
                    // Sub-mode 0 hides the extra bottom button. Sub-mode 4 shows it with a lock or
                    // unlock icon chosen by mLockSeekBar12.
                    writer.iv_tools_bottom_1.setVisibility(View.GONE);
                    writer.resetFilterSeekBar();
                } else if (writer.subToolsMode == 4) {
                    writer.write_root.setVisibility(View.GONE);
                    writer.rl_tools_root.setVisibility(View.VISIBLE);
                    writer.setToolsBottom();
                    writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                    writer.tv_tools_topstr.setText("");
                    writer.iv_tools_confirm.setVisibility(View.GONE);
                    writer.iv_tools_cancle.setVisibility(View.GONE);
                    writer.iv_tools_bottom_1.setVisibility(View.VISIBLE);
                    writer.iv_tools_bottom_1.setImageResource(writer.mLockSeekBar12 ?
                            R.drawable.icon_mosaic_lock : R.drawable.icon_mosaic_unlock);
                    writer.resetFilterSeekBar();
                }
                break;
            case 5:
                writer.toolsMode = 5;
                writer.write_root.setVisibility(View.GONE);
                writer.rl_tools_root.setVisibility(View.VISIBLE);
                writer.setToolsBottom();
                writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                writer.tv_tools_topstr.setText(R.string.one_move_two_scale);
                writer.iv_tools_confirm.setVisibility(View.VISIBLE);
                writer.iv_tools_cancle.setVisibility(View.VISIBLE);
                // Mode 5 closes the shared common dialog after showing its move and scale tools.
                AppHelper.dismissCommonDialog();
                break;
            case 6:
                writer.toolsMode = 6;
                writer.write_root.setVisibility(View.GONE);
                writer.rl_tools_root.setVisibility(View.VISIBLE);
                writer.setToolsBottom();

                writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                writer.tv_tools_topstr.setText("设置场景");
                writer.iv_tools_confirm.setVisibility(View.GONE);
                writer.iv_tools_cancle.setVisibility(View.VISIBLE);
                break;
            case 7:
                writer.toolsMode = 7;
                writer.write_root.setVisibility(View.GONE);
                writer.rl_tools_root.setVisibility(View.VISIBLE);
                writer.setToolsBottom();

                writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                writer.tv_tools_topstr.setText("设置动作");
                // Confirm starts hidden in mode 7; ActionClickListener shows it once an action is
                // picked.
                writer.iv_tools_confirm.setVisibility(View.GONE);
                writer.iv_tools_cancle.setVisibility(View.VISIBLE);
                // The plugin is created, attached to ll_root_actionlist and loaded only once.
                // Later mode-7 runs reuse it, and mode 0 only resets it.
                if (writer.mActionPlugin == null) {
                    writer.mActionPlugin = new ModelActionPlugin(writer, new ActionClickListener(this));
                    writer.ll_root_actionlist.addView(writer.mActionPlugin.getRootView());
                    writer.mActionPlugin.loadData();
                }
                // Each entry into mode 7 resets the label to its default text and shows the list
                // instead of the frame controls, the reverse of what ActionClickListener does.
                writer.tv_action_current.setText("无（默认）");
                writer.ll_root_actionlist.setVisibility(View.VISIBLE);
                writer.ll_root_actionframe.setVisibility(View.GONE);
                break;
            case 8:
                writer.toolsMode = 8;
                writer.write_root.setVisibility(View.GONE);
                writer.rl_tools_root.setVisibility(View.VISIBLE);
                writer.setToolsBottom();

                writer.tv_tools_topstr.setVisibility(View.VISIBLE);
                writer.tv_tools_topstr.setText("预览模式");
                // INVISIBLE, not GONE, keeps the confirm button's layout space while it is hidden.
                // The preview panel shown here is the one that mode 0 hides.
                writer.iv_tools_confirm.setVisibility(View.INVISIBLE);
                writer.iv_tools_cancle.setVisibility(View.VISIBLE);
                writer.rl_preview_root.setVisibility(View.VISIBLE);
                break;
        }

    }


}
