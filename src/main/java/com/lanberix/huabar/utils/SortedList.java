package com.lanberix.huabar.utils;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list kept in the comparator's order: the given list is sorted once, and every added element
 * goes to its sorted place (an index passed to add is ignored). Backed by the given list.
 */
public class SortedList<E> extends AbstractList<E> {
    private final List<E> mBackend;
    private final Comparator<? super E> mComparator;

    public SortedList(List<E> backend, Comparator<? super E> comparator) {
        this.mBackend = backend;
        this.mComparator = comparator;
        Collections.sort(mBackend, mComparator);
    }

    @Override
    public E get(int index) {
        return mBackend.get(index);
    }

    @Override
    public int size() {
        return mBackend.size();
    }

    @Override
    public boolean add(E e) {
        add(0, e);
        return true;
    }

    @Override
    public void add(int index, E e) {
        // binary search for the first position after every element not greater than e
        int low = 0;
        int high = mBackend.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (mComparator.compare(mBackend.get(mid), e) <= 0) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        mBackend.add(low, e);
        modCount++;
    }

    /** Replaces the element, then moves it to its sorted place; returns the replaced one. */
    @Override
    public E set(int index, E element) {
        E old = mBackend.remove(index);
        add(element);
        return old;
    }

    @Override
    public E remove(int index) {
        modCount++;
        return mBackend.remove(index);
    }
}
