package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;

/**
 * Shows the text input above the 3D board's font toolbar once the toolbar has its height.
 */
public class InputFontShowTask3D implements Runnable {
    public final NewOpengl3DWriter writer;

    public InputFontShowTask3D(NewOpengl3DWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        if (writer.isDestroyed || writer.inputFontDialogFragment == null
                || writer.inputFontDialogFragment.isAdded()) {
            return;
        }
        writer.inputFontDialogFragment.setBottomOffset(writer.ll_font_bottom.getHeight());
        try {
            writer.inputFontDialogFragment.show(writer.fragmentManager, "InputFontDialogFragment");
        } catch (IllegalStateException e) {
            // The board was already saving its state; the input opens on the next tap.
        }
    }
}
