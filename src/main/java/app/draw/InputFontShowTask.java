package app.draw;

import com.lanberix.openglnew.NewOpenglWriter;

/**
 * Shows the text input above the font toolbar once the toolbar has its height.
 */
public class InputFontShowTask implements Runnable {
    public final NewOpenglWriter writer;

    public InputFontShowTask(NewOpenglWriter writer) {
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
