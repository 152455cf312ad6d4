/*
 * Row creation runs from onCreateViewHolder: the delegate's layout is inflated through
 * ViewHolder.createViewHolder, then the onViewHolderCreated hook runs, then the click listeners
 * are attached. Binding runs from onBindViewHolder through convertItem to the delegate's convert.
 * A view type is also the key of its delegate in mDelegates, which is how getItemViewType and
 * onCreateViewHolder agree. Delegates must be registered before rows are shown: with none, the
 * view type falls back to 0 and onCreateViewHolder throws.
 */
package com.lanberix.huabar.new_version.view.recyclerview;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter whose rows are drawn by ItemViewDelegates: each item goes to the first
 * delegate that claims it, and the delegate's key is the row's view type. Row clicks go to the
 * OnItemClickListener.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    public Context mContext;
    public List<T> mDatas;

    /**
     * SparseArrayCompat iterates in ascending key order, so "first delegate" means the lowest key
     * that claims the item.
     */
    public SparseArrayCompat<ItemViewDelegate<T>> mDelegates = new SparseArrayCompat<>();
    public OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates, this returns RecyclerView's default type, 0.
        if (mDelegates.size() <= 0) {
            return super.getItemViewType(position);
        }
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        // Reached when every delegate rejects the item.
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType normally comes from getItemViewType, so it names a registered delegate.
        ItemViewDelegate<T> delegate = mDelegates.get(viewType);
        if (delegate == null) {
            throw new IllegalArgumentException("No ItemViewDelegate added for viewType " + viewType);
        }
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
        // The hook runs before the listeners are attached, so it can change the row view first.
        onViewHolderCreated(holder, holder.getConvertView());
        setListener(parent, holder, viewType);
        return holder;
    }

    /**
     * Called once per created row, before any bind.
     */
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    /**
     * getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder is not bound to an
     * item.
     */
    public void convert(ViewHolder holder, T t) {
        convertItem(holder, t, holder.getAdapterPosition());
    }

    /**
     * Hands the item to the delegate that claims it; the position is the one in mDatas.
     */
    public void convertItem(ViewHolder holder, T t, int position) {
        // The delegate that chose the row's layout also fills it.
        ItemViewDelegate<T> byType = mDelegates.get(holder.getItemViewType());
        // The fallback scan below runs only when the holder's type has no delegate.
        if (byType != null) {
            byType.convert(holder, t, position);
            return;
        }
        for (int i = 0; i < mDelegates.size(); i++) {
            ItemViewDelegate<T> delegate = mDelegates.valueAt(i);
            if (delegate.isForViewType(t, position)) {
                delegate.convert(holder, t, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    /**
     * Overriding this to return false for a type leaves that type's rows without the click
     * listeners.
     */
    public boolean isEnabled(int viewType) {
        return true;
    }

    public void setListener(final ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        if (!isEnabled(viewType)) {
            return;
        }
        // The listener field and the position are both read at click time. A listener set after
        // rows exist still works, and a rebound holder reports its current position.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(v, viewHolder, position);
                }
            }
        });
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    int position = viewHolder.getAdapterPosition();
                    // The return value tells whether the long press was consumed. With no
                    // listener, false lets default long-press handling continue.
                    return mOnItemClickListener.onItemLongClick(v, viewHolder, position);
                }
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convertItem(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        if (itemViewDelegate != null) {
            // The key is the current delegate count, so the first delegate gets 0 and the second
            // gets 1. put replaces a delegate already stored at that key. A null delegate is
            // skipped.
            mDelegates.put(mDelegates.size(), itemViewDelegate);
        }
        return this;
    }

    public MultiItemTypeAdapter addItemViewDelegate(int viewType, ItemViewDelegate<T> itemViewDelegate) {
        // Registering a second delegate for the same view type throws.
        if (mDelegates.get(viewType) != null) {
            throw new IllegalArgumentException("An ItemViewDelegate is already registered for the viewType = " + viewType);
        }
        mDelegates.put(viewType, itemViewDelegate);
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
