/*
 * Base popup that shows a ListView for items of type T. initView finds the list and takes an
 * adapter from getPopListAdapter. Subclasses can change the list through settingListView and the
 * background through getContentBackgroundColor. A tap dismisses the window first. It then calls
 * the raw listener from getOnItemClickListener, then the typed mItemClickListener with the
 * adapter's item at that position.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;
import com.lanberix.huabar.new_version.view.pops.interfaces.OnItemClickListener;

public abstract class ListPopupWindow<T> extends BasePopupWindow implements AdapterView.OnItemClickListener{
    public BaseListAdapter<T> mAdapter;
    public OnItemClickListener<T> mItemClickListener;
    public ListView mListView;

    public ListPopupWindow(@NonNull Context context) {
        super(context);
    }

    public ListPopupWindow(@NonNull Context context, boolean isNeedDefaultBg) {
        super(context, isNeedDefaultBg);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_list_pop_window;
    }

    @Override
    public void initView(View contentView) {
        // Subclasses opt in by returning a color; the default null leaves the layout's own
        // background.
        if ( getContentBackgroundColor() != null ) {
            contentView.setBackgroundColor(getContentBackgroundColor());
        }
        mListView = (ListView) contentView.findViewById(R.id.list_pop_window);
        // The default getPopListAdapter returns null, so the list starts empty until setAdapter is
        // called.
        mAdapter = getPopListAdapter();
        if ( mAdapter != null ) {
            mListView.setAdapter(mAdapter);
        }
        mListView.setOnItemClickListener(this);
        mListView.setFooterDividersEnabled(false);
        // Runs last, so subclasses see the list with its adapter and click listener already set.
        settingListView(mListView);
    }

    public void settingListView(ListView listView){

    }

    public Integer getContentBackgroundColor(){
        return null;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener(){
        return null;
    }

    public void notifyDataSetChanged(int index) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged(index);
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    public BaseListAdapter<T> getPopListAdapter() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();

        if ( getOnItemClickListener() != null ){
            getOnItemClickListener().onItemClick(parent, view, position, id);
        }

        if (mItemClickListener != null) {
            // Reads mAdapter, so an adapter must be set before a typed listener can receive taps.
            mItemClickListener.onItemClick(parent, view, position, mAdapter.getItem(position));
        }
    }

    /**
     * A null adapter is ignored and the current one is kept. mListView comes from initView, which
     * must have run before this call.
     */
    public void setAdapter(BaseListAdapter<T> adapter){
        if ( adapter == null ){
            return;
        }
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
    }

    public void setItemClickListener(OnItemClickListener listener){
        mItemClickListener = listener;
    }
}
