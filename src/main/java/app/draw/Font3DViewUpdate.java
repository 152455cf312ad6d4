/*
 * Runnable that refreshes the 3D writer's font panel: the typeface label, the font color view, and
 * the switch icon and caption that show whether the canvas or the font is being adjusted.
 */
package app.draw;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpengl3DWriter;

import app.util2.AppHelper;
import app.util.UiUtils;

public class Font3DViewUpdate implements Runnable {
    public final NewOpengl3DWriter writer;
    public final String fontName;
    public final int fontColor;
    public final boolean showCanvas;

    public Font3DViewUpdate(NewOpengl3DWriter writer, String fontName, int fontColor, boolean showCanvas) {
        this.writer = writer;
        this.fontName = fontName;
        this.fontColor = fontColor;
        this.showCanvas = showCanvas;
    }

    @Override
    public void run() {
        // A blank name leaves the label as it is; one specific font file name is shown under a
        // default-font label instead of its file name.
        if (!AppHelper.isBlank(fontName)) {
            if (fontName.equals("站酷快乐体2016修订版.ttf")) {
                writer.tv_font_typeface.setText("默认字体");
            } else {
                writer.tv_font_typeface.setText(fontName);
            }
        }
        writer.mColorPlugin.setFontViewColor(fontColor);

        // When showCanvas is true the canvas-control icon and caption are used, otherwise the
        // font-control pair.
        if (showCanvas) {
            writer.iv_font_switch.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_font_ctrlcanvas));
            writer.tv_font_ctrl_show.setText("调节画布");
        } else {
            writer.iv_font_switch.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.icon_font_ctrlfont));
            writer.tv_font_ctrl_show.setText("调节字体");
        }
    }
}
