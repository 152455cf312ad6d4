/*
 * Extends ExpandableListener with a getWindowWidth query.
 */
package com.lanberix.huabar.new_version.view.pops.interfaces;

public interface SortExpandableListener extends ExpandableListener {
    int getWindowWidth();
}
