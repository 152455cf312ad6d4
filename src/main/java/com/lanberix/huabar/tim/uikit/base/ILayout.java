package com.lanberix.huabar.tim.uikit.base;

import com.lanberix.huabar.tim.uikit.component.TitleBarLayout;

/**
 * 所有布局类基类
 *
 * 不同module相互隔离，本接口供开发者灵活拓展
 */
public interface ILayout {
	/**
	 * 设置父布局
	 *
	 * @param parent 父布局，不同的layout父布局不同
	 */
	void setParentLayout(Object parent);

	/**
	 * 获取顶部聊天栏
	 *
	 * @return 顶部聊天栏
	 */
	TitleBarLayout getTitleBar();

}
