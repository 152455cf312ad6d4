/*
 * Lists recommended apps, one SummaryInfo per row, showing an image, the subtitle as the title and
 * the summary as the body. When getCount() is positive it is used as a drawable resource ID for
 * the image; otherwise getTitle() is passed to AsyncImageLoader as the image key. The constructor
 * keeps the caller's list object itself as dataSource, so setDataSource and appendDataSource
 * change that same list in place. Neither of those methods calls notifyDataSetChanged, so the
 * caller has to refresh the list view after changing the data.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.SummaryInfo;
import app.util2.AppHelper;
import app.util2.ImageSetCallback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;

import java.util.ArrayList;

public class AppRecommendAdapter<T> extends HuaBaBaseAdapter<SummaryInfo> {
    public LayoutInflater inflater;
    public Context mContext;

    public AppRecommendAdapter(Context context, ArrayList<SummaryInfo> recommendList) {
        mContext = context;
        dataSource = recommendList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Reports 0 whenever AppHelper.isListEmpty says the list is empty, so a ListView can be
        // attached before any data arrives.
        if (!AppHelper.isListEmpty(dataSource)) {
            return dataSource.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end rather than throwing. getView does not go
        // through this check and indexes dataSource directly.
        if (!AppHelper.isListEmpty(dataSource) && position < dataSource.size()) {
            return dataSource.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppRecommendHolder holder;
        if (convertView == null) {
            holder = new AppRecommendHolder();
            convertView = inflater.inflate(R.layout.app_recommend_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.recommend_image);
            holder.title = (TextView) convertView.findViewById(R.id.recommend_title);
            holder.content = (TextView) convertView.findViewById(R.id.recommend_content);
            convertView.setTag(holder);
        } else {
            holder = (AppRecommendHolder) convertView.getTag();
        }
        // The count field does double duty: a positive value is a drawable resource ID. A value of
        // zero or less sends the title string to the image loader instead.
        if (dataSource.get(position).getCount() > 0) {
            holder.image.setImageResource(dataSource.get(position).getCount());
        } else {
            // Whatever loadBitmap returns right away is set at once. An ImageSetCallback built
            // around the same ImageView is passed along with the request.
            holder.image.setImageBitmap(AsyncImageLoader.getInstance().loadBitmap(dataSource.get(position).getTitle(), new ImageSetCallback(holder.image)));
        }
        holder.title.setText(dataSource.get(position).getSubtitle());
        holder.content.setText(dataSource.get(position).getSummary());
        return convertView;
    }

    @Override
    public void setDataSource(ArrayList<SummaryInfo> recommendList) {
        // A null or empty list is ignored, so the current rows stay. Otherwise the contents are
        // replaced and the list object is kept.
        if (recommendList != null && recommendList.size() != 0) {
            dataSource.clear();
            dataSource.addAll(recommendList);
        }
    }

    @Override
    public void appendDataSource(ArrayList<SummaryInfo> recommendList) {
        // Adds to the end of the current rows. A null or empty list leaves them unchanged.
        if (recommendList != null && recommendList.size() != 0) {
            dataSource.addAll(recommendList);
        }

    }

    class AppRecommendHolder {
        public ImageView image;
        public TextView title;
        public TextView content;
    }

}
