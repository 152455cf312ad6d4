/*
 * On click, opens the authentication view for imageUrl using the image view's context rather than
 * the clicked view's.
 */
package app.util;

import android.view.View;
import android.widget.ImageView;

/**
 * 图片点击监听
 */

public final class ImageClickListener implements View.OnClickListener {
    public final ImageView imageView;
    public final String imageUrl;

    public ImageClickListener(ImageView imageView, String imageUrl) {
        this.imageView = imageView;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        UiUtils.openAuthentication(imageView.getContext(), imageUrl);
    }
}
