/*
 * Builds an intent for the in-app web view activity, puts the chosen page under the extra "url",
 * and starts it from the stored context.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.content.Intent;

import com.lanberix.huabar.new_version.message.spans.OnSpanClicked;
import com.lanberix.huabar.new_version.view.dialog.PrivacyRemindDialog;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

/**
 * Opens the page of the link tapped in the privacy reminder: tag 0 the user service agreement, tag 1
 * the privacy policy.
 */
public class PrivacyPolicyClickListener implements OnSpanClicked<Object> {
    public static final String AGREEMENT_URL = "http://www.policy.example/agreement.html";
    public static final String PRIVACY_URL = "http://www.policy.example/agreement2.html";

    public final PrivacyRemindDialog dialog;
    public final Context context;

    public PrivacyPolicyClickListener(PrivacyRemindDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onSpanClicked(int tag, Object data) {
        Intent intent = new Intent(context, HuabaWebViewActivity.class);
        // Any tag other than 0 opens the privacy page.
        intent.putExtra("url", tag == 0 ? AGREEMENT_URL : PRIVACY_URL);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
