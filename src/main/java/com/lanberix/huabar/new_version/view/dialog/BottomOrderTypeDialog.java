/*
 * Presents OrderType entries in a bottom list dialog, using BottomOrderTypeDialogAdapter and
 * handling item clicks itself. A click reports the chosen position to OnDataSettledListener, then
 * dismisses the dialog.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lanberix.huabar.new_version.model.OrderType;
import com.lanberix.huabar.new_version.view.BaseBottomListDialog;
import com.lanberix.huabar.new_version.view.dialog.adapter.BottomOrderTypeDialogAdapter;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;

import java.util.ArrayList;

public class BottomOrderTypeDialog extends BaseBottomListDialog<OrderType> implements AdapterView.OnItemClickListener {
    public interface OnDataSettledListener {
        public void onDataSettled(int pos);
    }

    public BottomOrderTypeDialog(Context context, ArrayList<OrderType> mDatas) {
        super(context, mDatas);
    }

    public BottomOrderTypeDialog(Context context, int themeResId, ArrayList<OrderType> mDatas) {
        super(context, themeResId, mDatas);
    }

    /**
     * Null until setOnDataSettledListener is called.
     */
    public OnDataSettledListener mListener;

    @Override
    public BaseListAdapter<OrderType> getDialogListAdapter() {
        // Wraps the inherited mContext and mDatas.
        return new BottomOrderTypeDialogAdapter(mContext, mDatas);
    }

    @Override
    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener the adapter is not told the position, and the click only dismisses.
        // With one, the adapter gets the position before the listener: tapping the third row
        // passes 2 to both.
        if (mListener != null) {
            mAdapter.notifyDataSetChanged(position);
            mListener.onDataSettled(position);
        }
        // Runs on every click, whether or not a listener is set.
        dismiss();
    }

    public void setOnDataSettledListener(OnDataSettledListener mListener) {
        this.mListener = mListener;
    }
}
