/*
 * Callbacks for a paged picker: confirm, cancel, page switch and right-button clicks, each given
 * the index of the fragment it came from.
 */
package com.lanberix.huabar.new_version.main.me.interfaces;

import android.view.View;

/**
 * @描述:选择器按钮点击事件监听
 */
public interface OnButtonClickedListener {
	
	void onConfirmClicked(int fragmentIndex); // 确认

	void onCancelClicked(int fragmentIndex); // 取消

	void onPageSelected(int position); // 切换页面

	void onRightButtonClicked(int fragment,View view);

}
