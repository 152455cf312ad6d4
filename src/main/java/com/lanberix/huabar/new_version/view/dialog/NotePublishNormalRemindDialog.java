/*
 * Publish reminder dialog without an icon: it is titled with the reminder string, hides the title
 * close button, and on show removes the icon and adds 35 dp of top padding to the reminder text.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.view.View;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class NotePublishNormalRemindDialog extends NotePublishRemindDialog {

    public NotePublishNormalRemindDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // The parent's show runs first, so the icon and text views already exist when they are
        // changed below.
        super.show();
        mImageIcon.setVisibility(View.GONE);
        mTvRemind.setPadding(0, UiUtils.dpToPx(35), 0, 0);
    }

    @Override
    public int getContainerHeight() {
        return -4;
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.reminder);
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }
}
