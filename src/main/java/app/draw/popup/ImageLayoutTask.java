/*
 * Sizes the image view to the largest rectangle with the canvas's aspect ratio that fits in the
 * root container. It fills the container's width when the scaled height fits, and its height
 * otherwise.
 */
package app.draw.popup;

import android.view.ViewGroup;

import com.lanberix.openglnew.dialog.InputImageFragment;

public class ImageLayoutTask implements Runnable {
    public final InputImageFragment fragment;

    public ImageLayoutTask(InputImageFragment inputImageFragment) {
        fragment = inputImageFragment;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams layoutParams = fragment.images.getLayoutParams();
        // These widths read zero until the container has been laid out.
        float containerWidth = fragment.root_image_container.getWidth();
        float containerHeight = fragment.root_image_container.getHeight();
        float canvasRatio = fragment.canvasW / fragment.canvasH;
        float fitHeight = containerWidth / canvasRatio;

        // With ratio 2, a 1080x1500 container gives fitHeight 540, so the view is 1080x540. A
        // 1080x400 container gives 540 > 400, so the view becomes 800x400.
        if (fitHeight <= containerHeight) { // 按容器宽度适配后高度不超出容器，以容器宽度为准
            layoutParams.width = (int) containerWidth;
            layoutParams.height = (int) fitHeight;
        } else { // 否则以容器高度为准
            layoutParams.width = (int) (canvasRatio * containerHeight);
            layoutParams.height = (int) containerHeight;
        }
        fragment.images.setLayoutParams(layoutParams);
    }
}
