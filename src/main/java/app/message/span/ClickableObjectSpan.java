/*
 * Draws blue, non-underlined clickable text that hands an arbitrary payload to its listener when
 * tapped.
 */
package app.message.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;

public final class ClickableObjectSpan extends ClickableSpan {
    public final OnSpanClicked clickListener;
    public final Object data;

    public ClickableObjectSpan(OnSpanClicked clickListener, Object data) {
        this.clickListener = clickListener;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // The index argument is always 0, so listeners can tell these spans apart only by the data
        // payload.
        clickListener.onSpanClicked(0, data);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(UiUtils.getColor2(R.color.new_color_4990E2));
        ds.setUnderlineText(false);
    }
}
