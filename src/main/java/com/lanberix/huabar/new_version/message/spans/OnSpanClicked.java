/*
 * Callback for a tapped span, given an int tag and typed data.
 */
package com.lanberix.huabar.new_version.message.spans;

public interface OnSpanClicked<T> {
    void onSpanClicked(int tag, T data);
}
