/*
 * Cells are built in code rather than inflated, and a recycled view is reused only when it is
 * already a TextView. Each bind sets the text and then rewires the cell's click handling for the
 * current position.
 */
package com.lanberix.huabar.new_version.view.pops.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

/**
 * Grid cells of suggested search words. A tapped cell goes to the OnHotKeyWordSelectedListener
 * when one is set (otherwise the grid's own item click handles it).
 */
public class GridDefaultKeyWordsAdapter extends BaseListAdapter<String> {

    public interface OnHotKeyWordSelectedListener {
        void onHotWordSelected(int position);
    }

    public OnHotKeyWordSelectedListener mSelectedListener;

    public GridDefaultKeyWordsAdapter(Context context, List<String> data) {
        super(context, data);
    }

    public void setOnHotKeyWordSelectedListener(OnHotKeyWordSelectedListener listener) {
        mSelectedListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView cell;
        // A null or non-TextView convertView fails the instanceof test, so a new cell is built
        // below.
        if (convertView instanceof TextView) {
            cell = (TextView) convertView;
        } else {
            // The 8 dp padding becomes pixels through the screen density; at density 2 each side
            // gets 16 px.
            float density = mContext.getResources().getDisplayMetrics().density;
            cell = new TextView(mContext);
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(true);
            cell.setEllipsize(TextUtils.TruncateAt.END);
            int padding = (int) (8 * density);
            cell.setPadding(padding, padding, padding, padding);
            // The layout params must be AbsListView's, because the grid that hosts the cell is an
            // AbsListView.
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        cell.setText(getItem(position));
        // The handler is replaced on every bind because a recycled cell still holds the listener
        // for its previous position. The final position is captured in the handler.
        if (mSelectedListener != null) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectedListener.onHotWordSelected(position);
                }
            });
        } else {
            // setOnClickListener(null) alone leaves a recycled cell clickable, so that cell would
            // swallow the tap. Clearing clickable lets the grid's item click receive it.
            cell.setOnClickListener(null);
            cell.setClickable(false);
        }
        return cell;
    }
}
