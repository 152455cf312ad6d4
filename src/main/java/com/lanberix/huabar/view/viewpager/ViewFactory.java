/*
 * Builds banner image views by inflating a RoundImageView from a layout, sizing it from the screen
 * width and asking the shared AsyncImageLoader for the picture, with a callback that is given the
 * view. If the loader already holds a usable bitmap it is shown at once.
 */
package com.lanberix.huabar.view.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.utils.MyImageCallback;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.RoundImageView;

public class ViewFactory {

    public static RoundImageView getImageView(Context context, String url) {
        RoundImageView imageView = (RoundImageView) LayoutInflater.from(
                context).inflate(R.layout.view_banner, null);
        int width = HuabaApplication.getmScreenWidth()
                - PGUtil.dip2px(context, 10.0f);
        // Height is 0.455 of the width; e.g. a 1080 px wide screen where 10 dip converts to 30 px
        // gives width 1050 and height (int) 477.75 = 477.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(width,
                (int) (width * 0.455f)));
        Bitmap map = AsyncImageLoader.getInstance().loadDrawable(url, new MyImageCallback(imageView));
        // A bitmap that is returned and not recycled is shown now; otherwise no image is set here.
        if(map != null && !map.isRecycled()) {
            imageView.setImageBitmap(map);
        }
        return imageView;
    }
}
