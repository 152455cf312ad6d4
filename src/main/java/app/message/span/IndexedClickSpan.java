/*
 * Clickable span that reports only a fixed position to its listener; it removes the underline and
 * leaves the text colour unchanged.
 */
package app.message.span;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;

public final class IndexedClickSpan extends ClickableSpan {
    public final int position;
    public final OnSpanClicked clickListener;

    public IndexedClickSpan(OnSpanClicked clickListener, int position) {
        this.clickListener = clickListener;
        this.position = position;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The extra is null, so a listener that casts and dereferences it, as UserAtClickListener
        // does, would throw on tap.
        clickListener.onSpanClicked(position, null);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
