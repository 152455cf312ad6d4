/*
 * Two callbacks: onDeleteAttachment with a position, and onReshow.
 */
package com.lanberix.huabar.new_version.view.pops.interfaces;

public interface PostCreateActionCallback {
    void onDeleteAttachment(int pos);
    void onReshow();
}
