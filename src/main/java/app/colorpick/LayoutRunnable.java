/*
 * When run, reports the color picker view's current width and height to the fragment's listener
 * through onLayoutMeasured, and does nothing if no listener is set.
 */
package app.colorpick;

import com.lanberix.openglnew.view.colorpick.ColorPickerFragment;

public class LayoutRunnable implements Runnable {

    public final ColorPickerFragment fragment;

    public LayoutRunnable(ColorPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mListener != null) {
            fragment.mListener.onLayoutMeasured(fragment.mColorPicker.getWidth(), fragment.mColorPicker.getHeight());
        }
    }

}
