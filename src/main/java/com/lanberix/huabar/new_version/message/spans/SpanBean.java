/*
 * Value holder behind the Span interface: callers fill in the data, display text, click callback
 * and integer tag through setters, and the Span getters hand each one back unchanged, except the
 * color, which is fixed.
 */
package com.lanberix.huabar.new_version.message.spans;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.UiUtil;

public class SpanBean<T> implements Span {
    private T data;

    private String spanString;
    private OnSpanClicked<T> spanClicked;
    private int tag;
    @Override
    public T getData() {
        return data;
    }

    @Override
    public int getColor() {
        // The color is looked up from one resource on every call and does not depend on the data
        // or the tag.
        return UiUtil.getColor(R.color.new_color_4990E2);
    }

    @Override
    public OnSpanClicked getSpanClicked() {
        return spanClicked;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setSpanString(String spanString) {
        this.spanString = spanString;
    }

    public void setSpanClicked(OnSpanClicked spanClicked) {
        this.spanClicked = spanClicked;
    }

    @Override
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public String getSpanString() {
        return spanString;
    }
}
