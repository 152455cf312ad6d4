/*
 * Span click callback that also receives taps on WebUrl ranges.
 */
package com.lanberix.huabar.new_version.message.spans;

import com.lanberix.huabar.model.WebUrl;

public interface OnUrlSpanClicked<T> extends OnSpanClicked<T>{
    void onUrlClicked(WebUrl url);
}
