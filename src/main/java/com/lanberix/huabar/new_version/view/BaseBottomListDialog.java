/*
 * A bottom-styled dialog whose content is a single ListView over mDatas. The subclass supplies the
 * adapter, and may supply an item click listener by overriding getOnItemClickListener.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;

import java.util.ArrayList;

public abstract class BaseBottomListDialog<T> extends BottomStyledDialog {
    public ArrayList<T> mDatas;
    public BaseListAdapter<T> mAdapter;

    /**
     * Runs inside the constructor, after mDatas is set but before subclass field initializers run,
     * so implementations should build from mDatas only.
     */
    public abstract BaseListAdapter<T> getDialogListAdapter();

    public BaseBottomListDialog(Context context, ArrayList<T> datas) {
        this(context, 0, datas);
    }

    public BaseBottomListDialog(Context context, int theme, ArrayList<T> datas) {
        super(context, theme);
        mDatas = datas;
        initBottomDialog();
    }

    private void initBottomDialog() {
        ListView listView = (ListView) UiUtils.inflateLayout(mContext, R.layout.layout_list_view_single);
        mAdapter = getDialogListAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(getOnItemClickListener());
        setContentView(listView);
    }

    /**
     * The default null leaves the list items without a click listener.
     */
    public AdapterView.OnItemClickListener getOnItemClickListener(){
        return null;
    }

    /**
     * Both refresh methods do nothing while mAdapter is null.
     */
    public void notifyDataSetChanged(int position) {
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged(position);
        }
    }

    public void notifyDataSetChanged(){
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true for the parent's showDivideLineWide option.
     */
    @Override
    public boolean showDivideLineWide() {
        return true;
    }
}
