/*
 * Base for wheel adapters that keeps the registered data-set observers and returns no empty-item
 * view unless a subclass overrides it.
 */
package app.widget.picker.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.lanberix.huabar.new_version.view.date_picker.widget.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract wheel adapter provides common functionality for adapters.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

	// Observers
	public List<DataSetObserver> observers;

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (observers == null) {
			// Created on first registration, so the list stays null until then, and unregistering
			// before any registration does nothing.
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

	/**
	 * Do nothing by default
	 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}
}
