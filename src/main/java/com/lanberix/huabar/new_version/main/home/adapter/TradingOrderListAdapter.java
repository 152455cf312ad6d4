/*
 * Backs a popup list of trading order options. Each row shows a TradingInfo label at a fixed 45dp
 * height, and the row at mChosePosition is drawn with a highlight colour.
 */
package com.lanberix.huabar.new_version.main.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.activity.WorksTradingActivity;

import java.util.ArrayList;

public class TradingOrderListAdapter extends BaseAdapter {

    public ArrayList<WorksTradingActivity.TradingInfo> mList;
    public int mChosePosition;
    public TradingOrderListAdapter(ArrayList<WorksTradingActivity.TradingInfo> list, int chosePosition) {
        this.mList = list;
        mChosePosition=chosePosition;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public WorksTradingActivity.TradingInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated and sized only once, then reused.
        if (convertView == null) {
            convertView = AppContext.inflateLayout(parent.getContext(), R.layout.item_trading_order_pop);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppContext.dpToPx(45)));
        }

        TextView view = convertView.findViewById(R.id.tv_trading_order);
        view.setText(getItem(position).label);
        // The background is set on every bind, so reused rows drop a stale highlight. A new
        // mChosePosition shows once getView runs again.
        if(mChosePosition==position){
            convertView.setBackgroundColor(AppContext.getColor2(R.color.new_color_29CC88));
        }else {
            convertView.setBackgroundColor(AppContext.getColor2(R.color.transparent));
        }
        return convertView;
    }

}
