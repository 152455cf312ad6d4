package com.lanberix.huabar.tim.uikit.base;

/**
 * 界面基本动作
 *
 * 不同模块相互隔离，本接口供开发者灵活拓展
 */
public interface IBaseAction {
}
