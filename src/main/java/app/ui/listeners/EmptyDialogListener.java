/*
 * No-op implementation of the dialog listener: the positive, negative and dismiss callbacks all do
 * nothing, so subclasses override only the ones they need.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.lanberix.huabar.new_version.listeners.IDialogOperateListener;

/**
 * Callbacks of dialog event
 */

public class EmptyDialogListener<T, S> implements IDialogOperateListener<T, S> {
    @Override
    public void onOperatePositive(T actionType, S data) {
    }

    @Override
    public void onOperateNegative(T actionType, S data) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
