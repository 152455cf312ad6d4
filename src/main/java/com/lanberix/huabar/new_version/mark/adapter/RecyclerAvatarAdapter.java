/*
 * Shows MarkPersonalBean items as avatar cells in a RecyclerView, with at most one cell selected
 * at a time. Tapping an avatar makes onClick toggle the selection. It then rebinds every row and
 * reports the tapped index to the registered listener. convert draws the selected cell at 60dp
 * with green text and a green border, and every other cell at 48dp. It stores each cell's data
 * index in the avatar's tag so the shared click handler can tell which cell was tapped.
 */
package com.lanberix.huabar.new_version.mark.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.MarkPersonalBean;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.view.ScrollTextView;

import java.util.List;

public class RecyclerAvatarAdapter extends CommonAdapter<MarkPersonalBean> implements View.OnClickListener {
    /**
     * -1 means nothing is selected; any other value is compared against each item's index in
     * convert.
     */
    public int mSelectedPosition = -1;
    public OnItemClickListener mListener;

    public RecyclerAvatarAdapter(Context context, int layoutResId, List<MarkPersonalBean> datas) {
        super(context, layoutResId, datas);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old selection shrinks back and the new one
     * grows in one pass.
     */
    public void notifyPositionSelected(int position) {
        this.mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // This reads the boxed index set by convert, so the view must have been bound before it
        // can be clicked.
        int position = (Integer) view.getTag();
        boolean isSelected = true;
        // Tapping the selected avatar again clears the selection. For example, with
        // mSelectedPosition 2, a tap on index 2 resets it to -1 and reports false, while a tap on
        // index 4 moves it to 4 and reports true.
        if (position == mSelectedPosition) {
            notifyPositionSelected(-1);
            isSelected = false;
        } else {
            notifyPositionSelected(position);
        }
        // The listener is optional and is called after the selection has changed, so it sees the
        // new mSelectedPosition.
        if (mListener != null) {
            mListener.onItemClick(position, isSelected);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isSelected);
    }

    public void setOnAvatarItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void convert(ViewHolder holder, MarkPersonalBean mark, int position) {
        SimpleDraweeView avatarIv = (SimpleDraweeView) holder.getView(R.id.mark_item_iv);
        TextView nameTv = (ScrollTextView) holder.getView(R.id.mark_item_tv);
        nameTv.setText(mark.getTaginfo());
        ViewGroup.LayoutParams params = avatarIv.getLayoutParams();
        // The index comes from an equality lookup in the data list rather than the position
        // argument, and it is used both for the selection check and for the click tag.
        int pos = mDatas.indexOf(mark);
        // With no selection, every cell gets the unselected 48dp look.
        if (mSelectedPosition != -1) {
            if (pos == mSelectedPosition) {
                params.width = UiUtils.dpToPx(60);
                params.height = UiUtils.dpToPx(60);
                nameTv.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
                avatarIv.setBackgroundResource(R.drawable.shape_bg_oval_trans_border_29cc88);
            } else {
                params.width = UiUtils.dpToPx(48);
                params.height = UiUtils.dpToPx(48);
                nameTv.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
                avatarIv.setBackgroundResource(UiUtils.getColor2(R.color.transparent));
            }
        } else {
            params.width = UiUtils.dpToPx(48);
            params.height = UiUtils.dpToPx(48);
            nameTv.setTextColor(UiUtils.getSkinColor(R.color.new_color_333333));
            avatarIv.setBackgroundResource(UiUtils.getColor2(R.color.transparent));
        }
        // A single adapter instance handles clicks for all avatars, so this tag is the only link
        // from a view back to its item.
        avatarIv.setTag(Integer.valueOf(pos));
        avatarIv.setOnClickListener(this);
        String url = mark.getSettingurl();
        // Fall back to the default avatar url when no custom one is set
        ImageUtils.loadResizedDraweeImage(avatarIv, AppHelper.isBlank(url) ? mark.getUrl() : url, AppHelper.dpToPx(mContext, 30.0f), AppHelper.dpToPx(mContext, 30.0f));
        // Sets the focus point to the horizontal centre, 30% down from the top, so the upper part
        // of the avatar stays in view when the image is cropped.
        PointF center = new PointF(0.5f, 0.3f);
        avatarIv.getHierarchy().setActualImageFocusPoint(center);
    }
}
