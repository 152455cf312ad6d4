/*
 * Passes results from the image picker fragment back to the color picker dialog: a cancel closes
 * the dialog, and a chosen image's file name, matrix values and size go to the dialog's listener
 * before it closes.
 */
package app.draw.popup;

import com.lanberix.openglnew.dialog.ColorPickerDialogFragment;
import com.lanberix.openglnew.dialog.InputImageFragment;

public class ColorPickerImageListener implements InputImageFragment.OnImageChangedListener {
    public final ColorPickerDialogFragment dialog;

    public ColorPickerImageListener(ColorPickerDialogFragment colorPickerDialogFragment) {
        dialog = colorPickerDialogFragment;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onSelectedImage(String mFileName, float[] bMatrix, float mInputImageWidth, float mInputImageHeight) {
        // With no dialog listener the selection is dropped and the dialog stays open.
        if (null != dialog.mDialogListener) {
            dialog.mDialogListener.onSelectedImage(mFileName, bMatrix, mInputImageWidth, mInputImageHeight);
            dialog.dismiss();
        }
    }

}
