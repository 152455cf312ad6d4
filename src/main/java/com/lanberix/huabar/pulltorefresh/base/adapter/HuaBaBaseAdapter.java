/*
 * Base list adapter backed by a public ArrayList. It counts rows, returns items and reports each
 * position as the row id. Subclasses define how a list replaces or extends the data through
 * setDataSource and appendDataSource, and they build the rows.
 */
package com.lanberix.huabar.pulltorefresh.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class HuaBaBaseAdapter<T> extends BaseAdapter {
	public ArrayList<T> dataSource = new ArrayList<T>();
	public Context mContext = null;
	@Override
	public int getCount(){
		return dataSource.size();
	}	

	@Override
	public Object getItem(int pos) {		
		// An out-of-range index returns null instead of throwing.
		if(pos < dataSource.size() && pos >= 0){
			return dataSource.get(pos);
		}else{
			return null;
		}
	}
	
	@Override
	public long getItemId(int pos) {		
		return pos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		return null;
	}
	
	/**
	 * Returns the last element, or null when the list is empty.
	 */
	public T getLastObject(){
		T topObj = null;
		if(dataSource.size() > 0){
			topObj = dataSource.get(dataSource.size() -1);
		}		
		
		return topObj;
	}

    /**
     * Hands out the live list, so changes made by callers change what the adapter shows.
     */
    public ArrayList<T> getDataSource(){
        return dataSource;
    }
	
	public abstract void setDataSource(ArrayList<T> listData);
	public abstract void appendDataSource(ArrayList<T> listData);
}
