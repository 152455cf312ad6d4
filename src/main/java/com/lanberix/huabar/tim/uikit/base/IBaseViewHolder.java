package com.lanberix.huabar.tim.uikit.base;

/**
 * 本接口供开发者拓展UI使用，通过此接口自定义的ViewHolder，框架层可通过通用流程绑定和展示出数据
 *
 * 不同模块相互隔离，本接口供开发者灵活拓展
 */
public interface IBaseViewHolder {
}
