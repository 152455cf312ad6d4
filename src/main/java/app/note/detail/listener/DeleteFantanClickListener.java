package app.note.detail.listener;

import android.view.View;

import app.util.AppUtils;

/**
 * Final delete confirmation. It resets the countdown to 5 for the next dialog, closes this one,
 * then deletes.
 */
public class DeleteFantanClickListener implements View.OnClickListener {
    public final CountDownHandler handler;

    public DeleteFantanClickListener(CountDownHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.fragment.mCountDown = 5;
        AppUtils.dismissDialogSafely(handler.fragment.mConfirmDeleteFantanDialog);
        handler.fragment.delFantan(handler.note);
    }
}
