package com.lanberix.huabar.tim.uikit.base;

/**
 * 基础信息
 *
 * 不同module相互隔离，本接口供开发者灵活拓展
 */
public interface IBaseInfo {
}
