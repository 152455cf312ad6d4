/*
 * One-method contract that binds a page's content for a given position.
 */
package com.lanberix.huabar.new_version.interfaces;

/**
 * 布局显示
 */
public interface IPager {
    void binPage(int position);
}
