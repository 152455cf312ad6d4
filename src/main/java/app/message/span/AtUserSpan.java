/*
 * Draws a mention as blue, non-underlined clickable text. On a tap it finds the mentioned user's
 * position among the mentions selected by atIndices and passes that position and the user to the
 * listener. Every field is fixed at construction.
 */
package app.message.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.interfaces.At;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;

public final class AtUserSpan extends ClickableSpan {
    public final OnSpanClicked clickListener;
    public final At at;
    public final int[] atIndices;
    public final UserAt user;

    public AtUserSpan(OnSpanClicked clickListener, At at, int[] atIndices, UserAt user) {
        this.clickListener = clickListener;
        this.at = at;
        this.atIndices = atIndices;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // The position is looked up on each tap rather than stored, so it follows whatever
        // getAtList returns at click time.
        clickListener.onSpanClicked(at.getAtList(atIndices).indexOf(user), user);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(UiUtils.getColor2(R.color.new_color_4990E2));
        ds.setUnderlineText(false);
    }
}
