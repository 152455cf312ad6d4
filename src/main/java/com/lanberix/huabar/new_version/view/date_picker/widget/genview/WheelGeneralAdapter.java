/*
 * Maps a label container to its DataType by runtime class, so a wheel knows how to read its rows.
 */
package com.lanberix.huabar.new_version.view.date_picker.widget.genview;

import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Kinds of label containers a wheel can be filled from (see GenWheelView.setup).
 */
public class WheelGeneralAdapter {

    public enum DataType {
        ARRAYLIST, LINKEDHASHMAP, CURSOR, SPARSE_ARRAY, SPARSE_BOOLEAN_ARRAY, SPARSE_INT_ARRAY, VECTOR, LINKEDLIST, OBJECT_ARRAY
    }

    /**
     * The kind of the given container, or null for one no wheel reads.
     */
    public static DataType typeOf(Object data) {
        // Checks run in this order and subclasses match their parent's kind: a String[] is
        // OBJECT_ARRAY, while an int[], a HashMap or null gives null.
        if (data instanceof Object[]) return DataType.OBJECT_ARRAY;
        if (data instanceof ArrayList) return DataType.ARRAYLIST;
        if (data instanceof LinkedHashMap) return DataType.LINKEDHASHMAP;
        if (data instanceof Cursor) return DataType.CURSOR;
        if (data instanceof SparseArray) return DataType.SPARSE_ARRAY;
        if (data instanceof SparseBooleanArray) return DataType.SPARSE_BOOLEAN_ARRAY;
        if (data instanceof SparseIntArray) return DataType.SPARSE_INT_ARRAY;
        if (data instanceof Vector) return DataType.VECTOR;
        if (data instanceof LinkedList) return DataType.LINKEDLIST;
        return null;
    }
}
