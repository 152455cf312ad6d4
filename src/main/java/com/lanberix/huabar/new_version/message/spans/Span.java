/*
 * Describes a span: tag, colour, text, payload and its click callback.
 */
package com.lanberix.huabar.new_version.message.spans;

public interface Span<T> {
    int getTag();
    int getColor();
    String getSpanString();
    T getData();
    OnSpanClicked<T> getSpanClicked();
}
