/*
 * Answers MyScrollView's queries about the selected page and which items are visible.
 */
package com.lanberix.huabar.new_version.view;

public interface PageStateChangeListener {
	
	boolean isFirstVisible();
	
	boolean isLastVisible();

	int getSelectedPage();		//获取当前展示的page


	boolean isBannerVisible();

}
