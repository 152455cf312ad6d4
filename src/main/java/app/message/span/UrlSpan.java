/*
 * Draws a web link as blue, non-underlined clickable text and hands the WebUrl to a listener when
 * tapped.
 */
package app.message.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.WebUrl;
import com.lanberix.huabar.new_version.message.spans.OnUrlSpanClicked;

public final class UrlSpan extends ClickableSpan {
    public final OnUrlSpanClicked clickListener;
    public final WebUrl url;

    public UrlSpan(OnUrlSpanClicked clickListener, WebUrl url) {
        this.clickListener = clickListener;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // Opening is left to the listener; MessageSpanClickListener, for instance, needs an
        // Activity context to do it.
        clickListener.onUrlClicked(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(UiUtils.getColor2(R.color.new_color_4990E2));
        ds.setUnderlineText(false);
    }
}
