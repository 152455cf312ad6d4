package com.lanberix.huabar.tim.uikit.base;

import android.view.View;
import android.widget.TextView;

/**
 * 通知条布局
 *
 * 不同模块相互隔离，本接口供开发者灵活拓展
 */
public interface INoticeLayout {
	/**
	 * 设置常驻
	 *
	 * @param alwaysShow 自定义常驻
	 */
	void alwaysShow(boolean alwaysShow);

	/**
	 * 获取TextView
	 *
	 * @return 第一个TextView
	 */
	TextView getContent();

	/**
	 * 获取TextView
	 *
	 * @return 第二个TextView
	 */
	TextView getContentExtra();

	/**
	 * 设置通知条点击监听器
	 *
	 * @param onClickListener 通知条点击监听器
	 */
	void setOnNoticeClickListener(View.OnClickListener onClickListener);

}
