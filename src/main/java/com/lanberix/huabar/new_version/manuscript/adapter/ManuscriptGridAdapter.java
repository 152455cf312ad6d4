/*
 * Lays out manuscript sections as square grid cells with a resized preview image and a section
 * title. The four-argument constructor sizes each cell so that two fit across the screen, and it
 * stores the click listener. The three-argument one leaves the size at 0 and the listener null.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.ManuscriptSectionData;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class ManuscriptGridAdapter extends ManuscriptAdapter<Object> {

    public int mItemSize;
    public View.OnClickListener mClickListener;

    public ManuscriptGridAdapter(Context context, int layoutId, List<Object> datas) {
        super(context, layoutId, datas);
    }

    public ManuscriptGridAdapter(Context context, int layoutId, List<Object> datas, View.OnClickListener clickListener) {
        super(context, layoutId, datas);
        mClickListener = clickListener;
        // The screen width minus three 4dp gaps is split across two columns. For example, at
        // 1080px width and density 3 this is (1080 - 36) / 2 = 522px.
        mItemSize = (UiUtils.getScreenWidth() - UiUtils.dpToPx(4) * 3) / 2;
    }

    @Override
    public void convert(ViewHolder viewHolder, Object object, int position) {
        // Every item in the list must be a ManuscriptSectionData, or this cast throws.
        ManuscriptSectionData sectionData = (ManuscriptSectionData) object;
        ViewGroup itemRootLayout = viewHolder.getView(R.id.item_grid_image_root);
        ViewGroup.LayoutParams rootLp = itemRootLayout.getLayoutParams();
        // The width is forced to the same value, so the cell stays square whatever the layout file
        // declares.
        rootLp.height = rootLp.width = mItemSize;
        itemRootLayout.setLayoutParams(rootLp);
        SimpleDraweeView previewView = viewHolder.getView(R.id.image_manuscript_section);
        ImageUtils.loadResizedDraweeImage(previewView, sectionData.getUrl(), mItemSize, mItemSize);

        viewHolder.setText(R.id.tv_manuscript_section, sectionData.getSectionTitle());

        // The whole section object is kept on the image so the shared click listener can tell
        // which section was tapped.
        viewHolder.setTag(R.id.image_manuscript_section, object);
        viewHolder.setOnClickListener(R.id.image_manuscript_section, mClickListener);
    }
}
