/*
 * Binds notes in a staggered-grid waterfall list. Each cell sizes its image container from the
 * note's aspect ratio, or as a square of the column width when the ratio is 0, then sets the cell
 * root to that height plus 49dp and loads the thumbnail at the same size. A corner tag shows a
 * page count for notes in a book, or a badge chosen by note type for the rest.
 */
package com.lanberix.huabar.new_version.main.me.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import app.util.ImageUtils;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.view.RoundImageView;

import java.util.List;

public class MeWaterFallAdapter extends CommonAdapter<Note> {
    /**
     * Default image height, set to the item width, so a note with no aspect ratio is shown square.
     */
    public int mHeight;

    public MeWaterFallAdapter(Context context, int layoutId, List<Note> datas) {
        super(context, layoutId, datas);
        mHeight = UiUtils.getWaterfallItemWidth();
    }


    @Override
    public void convert(ViewHolder holder, Note note, int position) {
        View imgContainer = holder.getView(R.id.iv_waterfall_img_container);
        View rootView = holder.getView(R.id.waterfall_item_root);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)
                rootView.getLayoutParams();

        int height = mHeight;
        // An aspect ratio of 0 keeps the square default height.
        if (note.getAspectratio() != 0) {
            height = UiUtils.getWaterfallItemHeight(note.getAspectratio());
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgContainer.getLayoutParams();
        params.height = height;
        params.width = UiUtils.getWaterfallItemWidth();
        imgContainer.setLayoutParams(params);
        // The root is 49dp taller than the image to leave room for the content below it.
        layoutParams.height = UiUtils.getDimen(R.dimen.new_dimen_49dp) + height;
        rootView.setLayoutParams(layoutParams);

        RoundImageView iv = (RoundImageView) holder.getView(R.id.iv_waterfall_item);
        // The image is requested at the exact cell size computed above.
        ImageUtils.displayImage(note.getNailPath(), iv, new Point(UiUtils.getWaterfallItemWidth(), height));
        AppLogger.log("------> " + note.getNoteCreateTime());

        holder.setText(R.id.tv_waterfall_time, AppHelper.formatTime(note.getNoteCreateTime(), "yyyy-MM-dd HH:mm"));
        // A book id of 0 shows a type badge: types 5 and 6 get one background, 8 and 9 another,
        // and any other type hides the tag; the text is emptied so only the badge shows.
        if (note.getBookid() == 0) {
            if (note.getNoteType() == 5 || note.getNoteType() == 6) {//接龙作品标示
                holder.setText(R.id.tv_waterfall_tag, "");
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.jielong_mark);
            } else if (note.getNoteType() == 8 || note.getNoteType() == 9) {
                holder.setText(R.id.tv_waterfall_tag, "");
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.hehui_mark);
            } else {
                holder.setVisible(R.id.tv_waterfall_tag, false);
            }
        } else {
            // A note in a book shows its page count with a "p" suffix, for example 12 becomes
            // "12p".
            holder.setVisible(R.id.tv_waterfall_tag, true);
            holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.book_pagenum_bg);
            holder.setText(R.id.tv_waterfall_tag, note.getPagenum() + "p");
        }
    }
}
