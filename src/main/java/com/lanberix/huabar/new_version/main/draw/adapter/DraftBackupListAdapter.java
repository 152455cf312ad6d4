/*
 * Binds each draft backup row to its UiDraft: the title, a cover image, a save-type label, and a
 * "time / size" line. The row's trailing control depends on isCheckMode. In check mode it is a
 * checkbox whose image follows item.isChecked(). Otherwise it is a recover button. Either control
 * carries the UiDraft as its view tag and uses the one shared mClickListener, so the listener
 * reads the tag to know which draft was tapped. The mode and width setters only store values, so
 * the owner must rebind rows afterwards for them to take effect.
 */
package com.lanberix.huabar.new_version.main.draw.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.AppHelper;
import app.file.FileUtils;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.openglnew.draft.model.UiDraft;

import java.util.List;

// 草稿备份列表Adapter
public class DraftBackupListAdapter extends CommonAdapter<UiDraft> {
    /**
     * Reused for every row's time-and-size text and cleared before each use, so one builder serves
     * all rows without allocating a new string buffer each time.
     */
    public final StringBuilder mBuilder = new StringBuilder();
    /**
     * Width in pixels for the image container; zero or negative means the layout's own width is
     * kept.
     */
    public int mDraftImageRootWidth;
    /**
     * Selects which control each row shows: the checkbox when true, the recover button when false.
     */
    public boolean isCheckMode = false;
    /**
     * Click handler shared by all rows; the view tag set in convert tells it which UiDraft was
     * clicked.
     */
    public View.OnClickListener mClickListener;

    public DraftBackupListAdapter(Context context, List<UiDraft> datas) {
        super(context, R.layout.list_item_draft_backup, datas);
    }

    public void setCheckMode(boolean isCheckMode) {
        this.isCheckMode = isCheckMode;
    }

    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    public void setDraftImageWidth(int width) {
        mDraftImageRootWidth = width;
    }

    /**
     * Fills one row; a draft with an empty display title falls back to its draft name.
     */
    @Override
    public void convert(ViewHolder holder, UiDraft item, int position) {
        TextView tvDraftTitle = holder.getView(R.id.tv_draft_title);
        tvDraftTitle.setText(
                TextUtils.isEmpty(item.getDraftUiTitle()) ? item.getDraftName() : item.getDraftUiTitle());
        View rootImage = holder.getView(R.id.root_draft_image);
        // The width override applies only once a positive width has been set.
        if (mDraftImageRootWidth > 0) {
            ViewGroup.LayoutParams params = rootImage.getLayoutParams();
            params.width = mDraftImageRootWidth;
        }
        ImageUtils.setDraweeUri((SimpleDraweeView) holder.getView(R.id.iv_draft_image), item.getImageUri());
        TextView tvDraftTimeSize = (TextView) holder.getView(R.id.tv_draft_time_and_size);
        // Only saveType 1 gets the auto-save label; every other value, for example 0 or 2, gets
        // the deleted label.
        holder.setText(R.id.tv_save_type,
                UiUtils.getString2(item.getSaveType() == 1 ? R.string.draft_save_type_auto : R.string.draft_save_type_deleted));
        // The builder is cleared first so text from the previously bound row does not carry over.
        mBuilder.delete(0, mBuilder.length());
        tvDraftTimeSize.setText(mBuilder
                .append(AppHelper.formatDate(item.getSaveTime(), "MM/dd HH:mm:ss")).append(" / ")
                .append(FileUtils.formatFileSize(item.getDraftSize(), null)));

        // Both branches set the visibility of both controls, so a reused row never shows the
        // checkbox and the recover button together.
        if (isCheckMode) {
            holder.setVisible(R.id.tv_draft_recover, false);
            ImageView ivDraftSelected = (ImageView) holder.getView(R.id.iv_draft_selected);
            ivDraftSelected.setTag(item);
            ivDraftSelected.setOnClickListener(mClickListener);
            ivDraftSelected.setVisibility(View.VISIBLE);
            ivDraftSelected.setImageResource(item.isChecked() ?
                    R.drawable.icon_checkbox_checked : R.drawable.icon_checkbox_unchecked);
        } else {
            View tvDraftRecover = holder.getView(R.id.tv_draft_recover);
            tvDraftRecover.setTag(item);
            tvDraftRecover.setVisibility(View.VISIBLE);
            tvDraftRecover.setOnClickListener(mClickListener);
            holder.setVisible(R.id.iv_draft_selected, false);
        }
    }
}
