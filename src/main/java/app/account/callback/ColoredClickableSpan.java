/*
 * Clickable text span drawn in one fixed color that passes each click on to
 * AccountLoginActivity.onClick with the clicked widget.
 */
package app.account.callback;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanberix.huabar.new_version.account.AccountLoginActivity;

public class ColoredClickableSpan extends ClickableSpan {
    public final AccountLoginActivity activity;
    public final int color;

    public ColoredClickableSpan(AccountLoginActivity activity, int color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        activity.onClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the default link style, including the underline, and then setColor
        // replaces the link color with the fixed one.
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
