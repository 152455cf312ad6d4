/*
 * Makes a span of text clickable, draws it in a fixed color without underline, forwards clicks to
 * an optional listener, and logs each click.
 */
package app.core.main.client.space.audio;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.AppLogger;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public class ClickableLinkSpan extends ClickableSpan {
    public View.OnClickListener clickListener;

    @Override
    public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
        // Logs even when no listener is set.
        AppLogger.logErrorMessage("ClickableSpan");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(UiUtils.getColor2(R.color.new_color_29CCDD));
        ds.setUnderlineText(false);
    }

    /**
     * Returns this so the span can be built and configured in one expression.
     */
    public ClickableLinkSpan setClickListener(View.OnClickListener callback) {
        clickListener = callback;
        return this;
    }
}
