/*
 * Runnable that applies a fixed width and height, in pixels, to the image view of an adapter row
 * holder.
 */
package app.callback;

import android.widget.LinearLayout;

import com.lanberix.huabar.ui.ActionContentActivity;

public class LayoutParamsRunnable implements Runnable {

    public final ActionContentActivity.MyAdapter.ImageLoadListener holder;
    public final int width;
    public final int height;

    /**
     * width and height go straight into LayoutParams, so the MATCH_PARENT and WRAP_CONTENT
     * constants also work.
     */
    public LayoutParamsRunnable(ActionContentActivity.MyAdapter.ImageLoadListener holder, int width, int height) {
        this.holder = holder;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        LinearLayout.LayoutParams l_Params = new LinearLayout.LayoutParams(width, height);
        holder.holder.imageView.setLayoutParams(l_Params);
    }
}
