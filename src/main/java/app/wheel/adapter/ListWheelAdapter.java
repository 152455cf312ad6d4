/*
 * Exposes a List to a wheel picker as its item source and reports the list size as the item count.
 */
package app.wheel.adapter;

import com.lanberix.huabar.new_version.view.pickers.adapter.WheelAdapter;

import java.util.List;

/**
 * 基于 List 的 WheelAdapter
 */
public class ListWheelAdapter<T> implements WheelAdapter {
	public int length;
	public List<T> list;

	public ListWheelAdapter(List<T> list) {
		this(list, 4);
	}

	public ListWheelAdapter(List<T> list, int length) {
		this.list = list;
		this.length = length;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		// An out-of-range index, such as -1 or list.size(), yields an empty string instead of
		// throwing.
		if (index >= 0 && index < list.size()) {
			return list.get(index);
		}
		return "";
	}

	@Override
	public int indexOf(Object o) {
		// Returns -1 when the object is not in the list.
		return list.indexOf(o);
	}
}
