/*
 * Serves a fixed list of image views as ViewPager pages, with each page keyed by its view.
 */
package com.lanberix.huabar.new_version.view.dialog.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the main page guide dialog: one given image view per page.
 */
public class MainPagePagerDialogAdapter extends PagerAdapter {
    public List<ImageView> mImages;

    public MainPagePagerDialogAdapter(List<ImageView> images) {
        mImages = images;
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return mImages == null ? 0 : mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = mImages.get(position);
        // A view can have only one parent, and addView throws if it already has one, so an image
        // still attached elsewhere is detached first.
        if (image.getParent() instanceof ViewGroup) {
            ((ViewGroup) image.getParent()).removeView(image);
        }
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
