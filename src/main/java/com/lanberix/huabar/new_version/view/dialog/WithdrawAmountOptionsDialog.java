/*
 * Shows a bottom dialog that lists withdrawal amounts in a RecyclerView and returns the index of
 * the tapped row. init builds the list view, and show(options) sizes it, attaches a new adapter
 * over the options and displays it. A tap dismisses the dialog before the listener is notified.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.dialog.adapter.WithdrawAmountOptionsAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;

import java.util.List;

/**
 * 提现金额选择对话框
 */
public class WithdrawAmountOptionsDialog extends BottomStyledDialog implements MultiItemTypeAdapter.OnItemClickListener{

    public OnOptionSelectedListener mListener;
    public RecyclerView mRecyclerView;

    public WithdrawAmountOptionsDialog(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        // The root of the inflated layout must be a RecyclerView, and it becomes the whole content
        // view.
        mRecyclerView = (RecyclerView) UiUtils.inflateLayout(mContext, R.layout.layout_recyclerview_single);
        mRecyclerView.setBackgroundColor(UiUtils.getSkinColor(R.color.new_color_FFFFFF));
        setContentView(mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new ItemLinearDecoration(true));
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        dismiss();
        if(mListener != null) {
            // The position is the row index into the list that was passed to show.
            mListener.onOptionSelected(position);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        mListener = listener;
    }

    public void show(List<Integer> options) {
        float optionCount = options.size();
        // With up to five options the list is as tall as its rows, and with more than five it
        // shows 4.7 rows. Example: 3 options give 3 × 44 dp, exactly 5 give 5 × 44 dp, and 8 give
        // 4.7 × 44 dp, truncated to whole pixels.
        optionCount = optionCount > 5 ? 4.7f : optionCount;
        mRecyclerView.getLayoutParams().height = (int) (UiUtils.dpToPx(44) * optionCount);

        // A new adapter is made on every call, so each show lists the options that were just
        // passed in.
        MultiItemTypeAdapter<Integer> adapter = new WithdrawAmountOptionsAdapter(mContext, R.layout.item_withdraw_option, options);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        super.show();
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int position);
    }
}
