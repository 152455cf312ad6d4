/*
 * Shows mark-theme search results in a ListView, with one row per SearchMarkThemeBean giving a
 * title, a role count and a work count. Rows are recycled through convertView, and a
 * ResultViewHolder kept in each row's tag means the three lookups happen only when a row is first
 * inflated. The constructor keeps the given list itself, so changes to it appear once the adapter
 * is notified.
 */
package com.lanberix.huabar.new_version.mark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.SearchMarkThemeBean;

import java.util.ArrayList;

public class SearchMarkResultAdapter extends BaseAdapter {
    public ArrayList<SearchMarkThemeBean> beanList;
    public LayoutInflater inflater;
    public Context mContext;

    public SearchMarkResultAdapter(Context context, ArrayList<SearchMarkThemeBean> list) {
        this.mContext = context;
        beanList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ids are plain positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ResultViewHolder holder;
        // A null convertView means a new row, which is inflated and gets a holder. Otherwise the
        // holder is taken back from the recycled row's tag.
        if (convertView == null) {
            holder = new ResultViewHolder();
            view = inflater.inflate(R.layout.search_mark_result_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.search_mark_title);
            holder.roleNumView = (TextView) view.findViewById(R.id.search_mark_role_num);
            holder.opusNumView = (TextView) view.findViewById(R.id.search_mark_opus_num);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ResultViewHolder) view.getTag();

        }
        SearchMarkThemeBean bean = beanList.get(position);
        holder.titleView.setText(bean.getSearchTheme());
        // Any negative role count hides the role line, while zero still shows: -1 hides it and 0
        // shows "0个角色". VISIBLE is reset explicitly because a recycled row may have been hidden.
        if (bean.getJoleNum() < 0) {
            holder.roleNumView.setVisibility(View.GONE);
        } else {
            holder.roleNumView.setVisibility(View.VISIBLE);
            holder.roleNumView.setText(bean.getJoleNum() + "个角色");
        }
        // The work count is always shown, whatever its value.
        holder.opusNumView.setText(bean.getOpusNum() + "张作品");
        return view;
    }

    /**
     * Caches one row's text views and is stored as that row's tag.
     */
    private class ResultViewHolder {
        public TextView titleView;
        public TextView roleNumView;
        public TextView opusNumView;
    }
}
