// Stand-in for vlayout's DelegateAdapter (com.alibaba.vlayout), not served by any registry: one RecyclerView adapter made of several sub-adapters in a row.
package com.alibaba.vlayout;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the items of its sub-adapters one block after the other. Each sub-adapter's own
 * notifications are handed on with the block's offset. With hasConsistItemType false the
 * view types of different sub-adapters are kept apart; with true they are shared.
 */
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter: a plain RecyclerView adapter that also names its LayoutHelper. */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager mLayoutManager;
    private final boolean mHasConsistItemType;
    private final List<Adapter> mAdapters = new ArrayList<Adapter>();
    private final List<RecyclerView.AdapterDataObserver> mObservers = new ArrayList<RecyclerView.AdapterDataObserver>();
    private final List<LayoutHelper> mHelpers = new ArrayList<LayoutHelper>();
    /**
     * View types here are numbered 0, 1, 2 in the order each pair of sub-adapter index and
     * sub-type is first seen, unlike vlayout's DelegateAdapter, which computes the type from that
     * pair by Cantor pairing.
     */
    private final Map<Long, Integer> mTypeKeys = new HashMap<Long, Integer>();
    private final SparseArray<long[]> mTypeOwners = new SparseArray<long[]>();

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        mLayoutManager = layoutManager;
        mHasConsistItemType = hasConsistItemType;
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, false);
    }

    public void setAdapters(List<Adapter> adapters) {
        for (int i = 0; i < mAdapters.size(); i++) {
            mAdapters.get(i).unregisterAdapterDataObserver(mObservers.get(i));
        }
        mAdapters.clear();
        mObservers.clear();
        mHelpers.clear();
        if (adapters != null) {
            for (final Adapter adapter : adapters) {
                RecyclerView.AdapterDataObserver observer = new SubObserver(adapter);
                adapter.registerAdapterDataObserver(observer);
                mAdapters.add(adapter);
                mObservers.add(observer);
                mHelpers.add(adapter.onCreateLayoutHelper());
            }
        }
        updateLayoutHelpers();
        notifyDataSetChanged();
    }

    public int getAdaptersCount() {
        return mAdapters.size();
    }

    private void updateLayoutHelpers() {
        List<Integer> starts = new ArrayList<Integer>();
        int start = 0;
        for (int i = 0; i < mAdapters.size(); i++) {
            int count = mAdapters.get(i).getItemCount();
            mHelpers.get(i).setItemCount(count);
            starts.add(start);
            start += count;
        }
        if (mLayoutManager != null) {
            mLayoutManager.setLayoutHelpers(mHelpers, starts);
        }
    }

    private int offsetOf(Adapter adapter) {
        int offset = 0;
        for (Adapter a : mAdapters) {
            if (a == adapter) {
                return offset;
            }
            offset += a.getItemCount();
        }
        return -1;
    }

    /** Index of the sub-adapter holding the global position; out[0] receives the local position. */
    private int find(int position, int[] out) {
        int offset = 0;
        for (int i = 0; i < mAdapters.size(); i++) {
            int count = mAdapters.get(i).getItemCount();
            if (position < offset + count) {
                out[0] = position - offset;
                return i;
            }
            offset += count;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : mAdapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] local = new int[1];
        int index = find(position, local);
        if (index < 0) {
            return -1;
        }
        int subType = mAdapters.get(index).getItemViewType(local[0]);
        if (mHasConsistItemType) {
            mTypeOwners.put(subType, new long[]{index, subType});
            return subType;
        }
        long key = ((long) index << 32) | (subType & 0xffffffffL);
        Integer type = mTypeKeys.get(key);
        if (type == null) {
            type = mTypeKeys.size();
            mTypeKeys.put(key, type);
            mTypeOwners.put(type, new long[]{index, subType});
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        int[] local = new int[1];
        int index = find(position, local);
        return index < 0 ? RecyclerView.NO_ID : mAdapters.get(index).getItemId(local[0]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        long[] owner = mTypeOwners.get(viewType);
        Adapter adapter = mAdapters.get((int) owner[0]);
        return adapter.onCreateViewHolder(parent, (int) owner[1]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] local = new int[1];
        int index = find(position, local);
        if (index >= 0) {
            mAdapters.get(index).onBindViewHolder(holder, local[0]);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int[] local = new int[1];
        int index = find(position, local);
        if (index >= 0) {
            mAdapters.get(index).onBindViewHolder(holder, local[0], payloads);
        }
    }

    private Adapter ownerOf(RecyclerView.ViewHolder holder) {
        long[] owner = mTypeOwners.get(holder.getItemViewType());
        return owner == null || owner[0] >= mAdapters.size() ? null : mAdapters.get((int) owner[0]);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Adapter adapter = ownerOf(holder);
        if (adapter != null) {
            adapter.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        Adapter adapter = ownerOf(holder);
        if (adapter != null) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        Adapter adapter = ownerOf(holder);
        if (adapter != null) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    /** Hands a sub-adapter's notifications on, shifted by its block's offset. */
    private class SubObserver extends RecyclerView.AdapterDataObserver {
        private final Adapter mAdapter;

        SubObserver(Adapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onChanged() {
            updateLayoutHelpers();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            int offset = offsetOf(mAdapter);
            if (offset >= 0) {
                notifyItemRangeChanged(offset + positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            int offset = offsetOf(mAdapter);
            if (offset >= 0) {
                notifyItemRangeChanged(offset + positionStart, itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            int offset = offsetOf(mAdapter);
            updateLayoutHelpers();
            if (offset >= 0) {
                notifyItemRangeInserted(offset + positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            int offset = offsetOf(mAdapter);
            updateLayoutHelpers();
            if (offset >= 0) {
                notifyItemRangeRemoved(offset + positionStart, itemCount);
            }
        }

        /**
         * A move inside a sub-adapter becomes a full data-set change here, so it is not animated
         * as a move; vlayout hands it on as an item move shifted by the block's offset.
         */
        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateLayoutHelpers();
            notifyDataSetChanged();
        }
    }
}
