package com.lanberix.huabar.new_version.view.date_picker.widget.genview;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

/**
 * Maps a wheel row index onto an item of the label container and passes it to genBody.
 */
public abstract class GenWheelView implements IGenWheelView {

	/**
	 * Setup the wheel to display items.
	 *
	 * @param context	View context
	 * @param index  Index number
	 * @param v	  View
	 * @param parent Parent view group
	 * @param label
	 * @return View
	 */
	@Override
	public View setup(Context context, int index, View v, ViewGroup parent, Object label) {
		// Container types are checked in this order; any other type returns v unchanged.
		if (label instanceof Object[]) {
			return genBody(context, v, ((Object[])label)[index], index);
		}

		else if (label instanceof java.util.ArrayList) {
			return genBody(context, v, ((ArrayList)label).get(index), index);
		}

		else if (label instanceof java.util.LinkedHashMap) {
			// Grouped data: each List value takes one heading row followed by its items; non-List
			// values take no rows. With groups of sizes 2 and 3, rows 0 and 3 are headings, 1-2
			// are group one's items and 4-6 group two's. An index past the last group returns
			// null.
			Iterator<Map.Entry> iter = ((LinkedHashMap) label).entrySet().iterator();

			int count = index;
			while (iter.hasNext()) {
				Map.Entry entry = iter.next();
				// Cope with group heading
				if (entry.getValue() instanceof java.util.List) {
					if (count == 0) { // the group's heading row shows its key
						return genBody(context, v, entry.getKey(), index);
					}
					else if (count <= ((java.util.List)entry.getValue()).size()) { // Found!
						return genBody(context, v, ((java.util.List)entry.getValue()).get(--count), index);
					}
					else {
						count -= ((java.util.List)entry.getValue()).size() + 1;
					}
				}
			}
			return null;
		}

		else if (label instanceof Cursor) {
			((Cursor)label).moveToPosition(index);
			// The cursor itself is passed, positioned on the row, so genBody reads its current
			// row.
			return genBody(context, v, label, index);
		}

		else if (label instanceof android.util.SparseArray<?>) {
			// The index is a position in the array, not a key.
			return genBody(context, v, ((android.util.SparseArray<?>)label).valueAt(index), index);
		}

		else if (label instanceof android.util.SparseBooleanArray) {
			// Looks up the key at this position, which yields the same value as valueAt.
			return genBody(context, v, ((android.util.SparseBooleanArray)label).get(((android.util.SparseBooleanArray)label).keyAt(index)), index);
		}

		else if (label instanceof android.util.SparseIntArray) {
			return genBody(context, v, ((android.util.SparseIntArray)label).valueAt(index), index);
		}

		else if (label instanceof java.util.Vector) {
			return genBody(context, v, ((Vector)label).get(index), index);
		}

		else if (label instanceof java.util.LinkedList) {
			return genBody(context, v, ((LinkedList)label).get(index), index);
		}

		return v;
	}

	/**
	 * Generate wheel body
	 *
	 * @param context
	 * @param v
	 * @param label
	 * @param index  Index number
	 * @return View
	 */
	protected abstract View genBody(Context context, View v, Object label, int index);

}
