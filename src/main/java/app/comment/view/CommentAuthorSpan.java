/*
 * Clickable text span for a comment author's name. Tapping it opens PersonalInfoActivity for the
 * comment's author jid, using the layout's context. Drawing paints the text in the
 * new_color_4990E2 colour, without the underline ClickableSpan draws by default.
 */
package app.comment.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.interfaces.ISubComment;
import com.lanberix.huabar.new_version.view.widgets.CommentLayout;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class CommentAuthorSpan extends ClickableSpan {
    public final CommentLayout layout;
    public final ISubComment comment;

    public CommentAuthorSpan(CommentLayout layout, ISubComment comment) {
        this.layout = layout;
        this.comment = comment;
    }

    @Override
    public void onClick(View widget) {
        // The jid is read from comment at click time, not when the span is built.
        PersonalInfoActivity.start(layout.getContext(), comment.getCommentAuthorJid());
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(UiUtils.getColor2(R.color.new_color_4990E2));
        paint.setUnderlineText(false);
    }
}
