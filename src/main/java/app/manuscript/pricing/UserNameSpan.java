/*
 * Clickable span for a user name in the gift detail dialog. A click opens PersonalInfoActivity for
 * the stored name, using the dialog's context. Drawing sets a fixed color resource and turns off
 * the default underline.
 */
package app.manuscript.pricing;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.GiftRemindDetailDialog;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class UserNameSpan extends ClickableSpan {

    public final GiftRemindDetailDialog dialog;
    public final String userName;

    public UserNameSpan(GiftRemindDetailDialog dialog, String userName) {
        this.dialog = dialog;
        this.userName = userName;
    }

    @Override
    public void onClick(View view) {
        PersonalInfoActivity.start(dialog.getContext(), userName);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(UiUtils.getColor2(R.color.new_color_4990E2));
        ds.setUnderlineText(false);
    }
}
