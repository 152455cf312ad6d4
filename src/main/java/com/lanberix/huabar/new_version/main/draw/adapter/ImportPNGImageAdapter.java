/*
 * Binds the numbered slots of a PNG import grid, where each ToolPNGImage's status picks which
 * overlay views are visible. Status 1 shows the imported image and its size. Status 0 shows only
 * the add icon. Status 2 shows the add icon under a cover with a lock. No other status value has a
 * branch, so a reused row would keep the views it last had.
 */
package com.lanberix.huabar.new_version.main.draw.adapter;

import android.content.Context;

import app.util.AppUtils;
import app.util.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class ImportPNGImageAdapter extends CommonAdapter<ToolPNGImage> {
    public ImportPNGImageAdapter(Context context, List<ToolPNGImage> data) {
        super(context, R.layout.list_item_import_image_png, data);
    }

    @Override
    public void convert(ViewHolder holder, ToolPNGImage item, int position) {
        // Slot labels are 1-based: position 0 is shown as "1".
        holder.setText(R.id.tv_png_number, String.valueOf(position + 1));
        // Width and height are truncated to int for the label, so 512.7 x 300.2 reads "512x300".
        if (item.status == 1) {
            holder.setVisible(R.id.iv_png_add, false).setVisible(R.id.iv_png_cover, false)
                    .setVisible(R.id.iv_png_lock, false).setVisible(R.id.tv_png_size, true);
            holder.setText(R.id.tv_png_size, (int)item.width + "x" + (int)item.height);
            // A blank url leaves the image view hidden rather than loading an empty file URI.
            boolean hasUrl = !AppUtils.isBlankString(item.url);
            if (hasUrl)
                ImageUtils.setDraweeUri((SimpleDraweeView) holder.getView(R.id.iv_png_imported), ImageUtils.toFileUri(item.url));
            holder.setVisible(R.id.iv_png_imported, hasUrl);
        }
        if (item.status == 0) {
            holder.setVisible(R.id.iv_png_add, true).setVisible(R.id.iv_png_cover, false).setVisible(R.id.iv_png_imported, false)
                    .setVisible(R.id.iv_png_lock, false).setVisible(R.id.tv_png_size, false);
        }
        if (item.status == 2) {
            holder.setVisible(R.id.iv_png_add, true).setVisible(R.id.iv_png_cover, true).setVisible(R.id.iv_png_imported, false)
                    .setVisible(R.id.iv_png_lock, true).setVisible(R.id.tv_png_size, false);
        }
    }
}
