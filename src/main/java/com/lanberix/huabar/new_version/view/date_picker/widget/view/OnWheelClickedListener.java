package com.lanberix.huabar.new_version.view.date_picker.widget.view;

/**
 * Wheel item click listener interface
 *
 */
public interface OnWheelClickedListener {

	/**
	 * Callback method to be invoked when wheelview item was clicked
	 *
	 * @param wheel wheelview instance
	 * @param itemIndex index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
