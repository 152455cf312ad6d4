/*
 * Binds ArticleInfo items into full-width grid cards whose image area is sized from the screen
 * width. An optional text panel shows title, summary, tag and source. Card sizes are computed once
 * in the constructor and applied on every bind. setDataSource replaces the inherited dataSource
 * and appendDataSource extends it, and both clear the isNeedAppendDataSource flag, which callers
 * otherwise set and read through setRefreshState and getIsRefreshState. getLastObject gives the
 * final item, or null when there is none.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.ArticleInfo;
import app.util.ImageUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;

import java.util.ArrayList;

public class HuabarMarketAdapter<T> extends HuaBaBaseAdapter<ArticleInfo> {
    public static final String TAG = "WaterFallAdapter";
    public int width = 0;
    public int height = 200;
    public int avatarSize = 80;
    public boolean isShowInfo;
    /**
     * Width-to-height ratio of each card's image area.
     */
    public float rate = 1.86f;
    public LayoutInflater inflater;
    /**
     * Boxed flag set by setRefreshState and reset to false whenever new data is set or appended.
     */
    public Boolean isNeedAppendDataSource = false;

    public HuabarMarketAdapter(Context context, boolean isShowInfo) {
        mContext = context;
        this.isShowInfo = isShowInfo;
        width = HuabaApplication.getmScreenWidth();
        // The integer cast truncates: a 1080-pixel screen gives 1080 / 1.86 = 580.6, so 580.
        height = (int) (width / rate);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        common();
    }

    private void common() {
        // Replaces the raw default of 80 with 80dp passed through AppHelper.dpToPx.
        avatarSize = AppHelper.dpToPx(mContext, 80.0F);
    }

    @Override
    public void appendDataSource(ArrayList<ArticleInfo> newData) {
        // Null or empty pages leave both the list and the flag unchanged.
        if ((newData != null && newData.size() != 0)) {
            isNeedAppendDataSource = false;
            dataSource.addAll(newData);
            notifyDataSetChanged();
        }
    }

    public ArrayList<ArticleInfo> getData() {
        // Returns the adapter's own list rather than a copy, so changes made through it change the
        // rows the adapter serves.
        return dataSource;
    }

    public Boolean getIsRefreshState() {
        return isNeedAppendDataSource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarketViewHolder holder = null;
        if (null == convertView) {
            holder = new MarketViewHolder();
            convertView = inflater.inflate(R.layout.huabar_market_griditem, null);
            holder.verticalContainer = (RelativeLayout) convertView.findViewById(R.id.relative_vertical);
            holder.verticalImage = (SimpleDraweeView) convertView.findViewById(R.id.images_vertical);
            holder.textLayout = (RelativeLayout) convertView.findViewById(R.id.text_layout_horizontal);
            holder.title = (TextView) convertView.findViewById(R.id.title_horizontal);
            holder.content = (TextView) convertView.findViewById(R.id.content_horizontal);
            holder.price = (TextView) convertView.findViewById(R.id.price_horizontal);
            holder.shade = (ImageView) convertView.findViewById(R.id.black_shade);
            holder.flowerText = (TextView) convertView.findViewById(R.id.flower_text);
            holder.recommendLayout = (RelativeLayout) convertView.findViewById(R.id.recommend_market_relative);
            holder.recommendBg = (ImageView) convertView.findViewById(R.id.recommend_market_bg);
            holder.recommendText = (TextView) convertView.findViewById(R.id.recommend_market_text);
            holder.figureImage = (ImageView) convertView.findViewById(R.id.images_figure);
            convertView.setTag(holder);
        } else {
            holder = (MarketViewHolder) convertView.getTag();
        }
        // A position outside the list returns the view without binding it again.
        if (position >= 0 && position < dataSource.size()) {
            ArticleInfo item = dataSource.get(position);
            // Visibility is set in both branches, so a recycled card follows the current
            // isShowInfo value.
            if (!isShowInfo) {
                holder.textLayout.setVisibility(View.GONE);
            } else {
                holder.textLayout.setVisibility(View.VISIBLE);
            }

            // Every card gets the precomputed size, for example 1080 x 580 on a 1080-pixel screen.
            ViewGroup.LayoutParams scrollParams = holder.verticalContainer.getLayoutParams();
            scrollParams.width = width;
            scrollParams.height = height;
            holder.verticalContainer.setLayoutParams(scrollParams);
            ViewGroup.LayoutParams figureImageParams = holder.figureImage.getLayoutParams();
            // The figure image takes half of each dimension, 540 x 290 in that example.
            figureImageParams.width = width / 2;
            figureImageParams.height = height / 2;
            holder.figureImage.setLayoutParams(figureImageParams);
            holder.title.setText(item.getTitle());
            // Raised so the title draws above its sibling views.
            holder.title.bringToFront();
            holder.content.setText(item.getSummary());
            holder.price.setText(item.getTag());
            holder.recommendText.setText(item.getSource());
            holder.recommendBg.setColorFilter(Color.parseColor(item.getDate()));
            ImageUtils.setDraweeUri(holder.verticalImage, item.getCover());
        }
        return convertView;
    }

    @Override
    public void setDataSource(ArrayList<ArticleInfo> newData) {
        // Null or empty lists are ignored; otherwise the list is replaced and the flag cleared.
        if (newData != null && newData.size() != 0) {
            isNeedAppendDataSource = false;
            dataSource.clear();
            dataSource.addAll(newData);
        }
    }

    public void setRefreshState(Boolean refreshState) {
        isNeedAppendDataSource = refreshState;
    }

    class MarketViewHolder {
        public RelativeLayout verticalContainer;
        public SimpleDraweeView verticalImage;
        public RelativeLayout textLayout;
        public TextView title;
        public TextView content;
        public TextView price;
        public ImageView shade;
        public TextView flowerText;
        public RelativeLayout recommendLayout;
        public ImageView recommendBg;
        public TextView recommendText;
        public ImageView figureImage;
    }

    @Override
    public ArticleInfo getLastObject() {
        // Returns null for an empty list instead of asking for index -1.
        if (dataSource.size() == 0) return null;
        return dataSource.get(dataSource.size() - 1);
    }
}
