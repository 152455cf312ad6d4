/*
 * Opens the profile screen of the message's sender when tapped; the text is drawn with no
 * underline and its colour unchanged.
 */
package app.message.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public final class SenderProfileSpan extends ClickableSpan {
    public final Context context;
    public final HMessage message;

    public SenderProfileSpan(Context context, HMessage message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View widget) {
        // The jid is read from the message at tap time, so the span always points to the sender
        // stored in it then.
        PersonalInfoActivity.start(context, message.getSenderJid());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
