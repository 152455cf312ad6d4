/*
 * Receives taps from mention and URL spans. A mention opens the profile screen for the user's jid,
 * and a URL is opened through AppUtils. The index argument is ignored.
 */
package app.message.span;

import android.app.Activity;
import android.content.Context;

import app.util.AppUtils;

import com.lanberix.huabar.model.WebUrl;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.message.spans.OnUrlSpanClicked;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public final class MessageSpanClickListener implements OnUrlSpanClicked {
    public final Context context;

    public MessageSpanClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSpanClicked(int index, Object extra) {
        // extra must be a UserAt: another type throws ClassCastException, and null fails at
        // getJid.
        UserAt user = (UserAt) extra;
        PersonalInfoActivity.start(context, user.getJid());
    }

    @Override
    public void onUrlClicked(WebUrl webUrl) {
        // The context must be an Activity here, or the cast throws.
        AppUtils.openWebUrl((Activity) context, webUrl.getWebUrl());
    }
}
