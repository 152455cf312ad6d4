/*
 * A text view that, on detach from its window, removes its current text from the shared
 * SequenceCache instance.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import app.dialog.adapter.SequenceCache;

public class ToastTextView extends AppCompatTextView {

    public ToastTextView(Context context) {
        super(context);
    }

    public ToastTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToastTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The key removed is whatever text the view holds at detach time.
        SequenceCache.getInstance().remove(getText());
    }
}
