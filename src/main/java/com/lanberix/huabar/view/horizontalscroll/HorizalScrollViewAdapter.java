/*
 * Binds MarkPersonalBean items into fixed-width tiles of a horizontal RecyclerView, each showing
 * the bean's tag text and its image URL, and tracks one highlighted position. Each image click
 * goes to a HorizontalItemClick holding this adapter. highlightItem records the position and
 * refreshes the items around it, so isSelected can be reflected when they rebind.
 */
package com.lanberix.huabar.view.horizontalscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.recommend.scroll.HorizontalItemClick;
import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.MarkPersonalBean;

import java.util.ArrayList;

/**
 * 横向滑动列表的图片适配器
 */

public class HorizalScrollViewAdapter extends RecyclerView.Adapter<HorizalScrollViewAdapter.AgeItemViewHolder> {
    public ArrayList<MarkPersonalBean> mData;
    public Context context;
    /**
     * -1 means no item is highlighted.
     */
    public int mHighlight = -1;
    public static final int ITEM_NUM = 7;//一屏显示的item个数

    public HorizalScrollViewAdapter(Context context, ArrayList<MarkPersonalBean> data){
        this.context = context;
        this.mData = data;
    }

    public static int getItemStdWidth() {
        // Integer share of the screen width: 1080 px / 7 = 154 px, so seven tiles fill about one
        // screen.
        return UiUtils.getAppContext().getResources().getDisplayMetrics().widthPixels / ITEM_NUM;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void highlightItem(int position) {
        this.mHighlight =  position;
        // Rebinds the new position and three neighbours on each side, seven items in all, matching
        // ITEM_NUM. The previous highlight is refreshed only if it lies inside that window.
        for (int i = position - 3; i <= position + 3; i++) {
            notifyItemChanged(i); //刷新高亮位置前后各3个item
        }
    }

    public boolean isSelected(int position) {
        return this.mHighlight == position;
    }

    @Override
    public void onBindViewHolder(HorizalScrollViewAdapter.AgeItemViewHolder viewHolder, int pos){
        MarkPersonalBean bean = mData.get(pos);
        viewHolder.getTextView().setText(bean.getTaginfo());
        ImageUtils.setDraweeUri(viewHolder.getImageView(),bean.getUrl());
        // A new listener is made on every bind, each referencing this adapter.
        viewHolder.getImageView().setOnClickListener(new HorizontalItemClick(this));
    }

    @Override
    public HorizalScrollViewAdapter.AgeItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.mark_personal_item,parent,false);
        // Overrides the inflated width so each tile takes one seventh of the screen, whatever the
        // layout file says.
        view.getLayoutParams().width = getItemStdWidth();
        return new AgeItemViewHolder(view);
    }

    /**
     * Finds the image and text views once at creation, so binding needs no lookups.
     */
    public class AgeItemViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView iv;
        public TextView tv;

        public AgeItemViewHolder(View view) {
            super(view);
            iv = (SimpleDraweeView) view.findViewById(R.id.mark_item_iv);
            tv = (TextView) view.findViewById(R.id.mark_item_tv);
        }

        public SimpleDraweeView getImageView() {
            return iv;
        }

        public TextView getTextView() {
            return tv;
        }
    }

}
