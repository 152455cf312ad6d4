/*
 * Lists LocalFile names and highlights selected rows. Selection is read from each LocalFile's own
 * isSelected flag rather than from adapter state, so callers change the flag and then notify the
 * adapter.
 */
package com.lanberix.openglnew.adapter;

import android.content.Context;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.LocalFile;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class LocalModelListAdapter extends CommonAdapter<LocalFile> {

    public LocalModelListAdapter(Context context, List<LocalFile> localFiles) {
        super(context, R.layout.list_item_local_model, localFiles);
    }

    @Override
    public void convert(ViewHolder holder, LocalFile localFile, int position) {
        // Both branches set the background, so a recycled row cannot keep a stale highlight.
        if (localFile.isSelected()) {
            holder.itemView.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_F5F5F5));
        } else {
            holder.itemView.setBackgroundResource(R.color.transparent);
        }
        holder.setText(R.id.tv_model_file_name, AppUtils.nullToEmpty(localFile.getFileName()));
    }
}
