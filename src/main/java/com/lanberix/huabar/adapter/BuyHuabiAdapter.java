/*
 * Offers four purchase options in a list, each built from one column of a shared static table of
 * string resource ids and numbers. getView fills the content, bonus and price texts, then tags the
 * row view with the amount and the price in cents for reading back by tag key.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanberix.huabar.R;

public class BuyHuabiAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Rows are content text ids, bonus text ids, price in yuan and amount; each column is one list
	 * entry, so every row needs as many columns as row 0.
	 */
	public static final int[][] HUABI_PRICE_ARRAY = {// content, give, price, huabi amount
		{R.string.haubi_100, R.string.haubi_1000, R.string.haubi_10000, R.string.how_free},
		{R.string.space, R.string.huabi_give10, R.string.huabi_give200, R.string.space},
		{1, 10, 100, 0},
		{100, 1000, 10000, 0}
	};
	public BuyHuabiAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return HUABI_PRICE_ARRAY[0].length;
	}

	@Override
	public Object getItem(int position) {
		return HUABI_PRICE_ARRAY[0][position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.buy_huabi_item, null);
		TextView contentText = (TextView) view.findViewById(R.id.buy_huabi_content);
		TextView giveText = (TextView) view.findViewById(R.id.buy_huabi_give);
		TextView priceText = (TextView) view.findViewById(R.id.buy_huabi_price);
		contentText.setText(HUABI_PRICE_ARRAY[0][position]);
		priceText.setText("￥"+ HUABI_PRICE_ARRAY[2][position]);
		// The bonus line shows only for columns 1 and 2, and column 3 also hides its price.
		if (position != 0 && position != 3) {
			giveText.setVisibility(View.VISIBLE);
			giveText.setText(HUABI_PRICE_ARRAY[1][position]);
		} else {
			giveText.setVisibility(View.GONE);
		}
		if (position == 3) {
			priceText.setVisibility(View.INVISIBLE);
		} else {
			priceText.setVisibility(View.VISIBLE);
		}
		// For column 1 this tags 1000; column 3 tags 0.
		view.setTag(R.id.buy_huabi_id, HUABI_PRICE_ARRAY[3][position]);
		// 把价格换算成分
		view.setTag(R.id.buy_cost_id, HUABI_PRICE_ARRAY[2][position] * 100);
		return view;
	}

}
