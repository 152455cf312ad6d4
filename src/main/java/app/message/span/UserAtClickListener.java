/*
 * Opens the profile screen of the mentioned user whose UserAt arrives as the click extra; the
 * index is ignored.
 */
package app.message.span;

import android.content.Context;

import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public final class UserAtClickListener implements OnSpanClicked {
    public final Context context;

    public UserAtClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSpanClicked(int index, Object extra) {
        // Spans that pass a null or non-UserAt extra, such as IndexedClickSpan, make this throw.
        UserAt user = (UserAt) extra;
        PersonalInfoActivity.start(context, user.getJid());
    }
}
