/*
 * Runnable that hands the input-image result to the fragment's listener: the nine touch-matrix
 * values and the image view's width and height. It then closes the common dialog.
 */
package app.draw.popup;

import app.util2.AppHelper;

import com.lanberix.openglnew.dialog.InputImageFragment;

public class ImageApplyTask implements Runnable {

    public final InputImageFragment fragment;

    public ImageApplyTask(InputImageFragment inputImageFragment) {
        fragment = inputImageFragment;
    }

    @Override
    public void run() {
        float[] bMatrix = new float[9];
        fragment.operationImageTouch.matrix.getValues(bMatrix);
        if (null != fragment.mListener) {
            fragment.mListener.onSelectedImage(fragment.mFileName, bMatrix, (float) fragment.images.getWidth(),
                    (float) fragment.images.getHeight());
        }
        // The dialog is closed even when no listener is set.
        AppHelper.dismissCommonDialog();
    }
}
