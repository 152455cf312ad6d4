/*
 * Contract for a dialog's positive and negative actions, each receiving two typed values, plus its
 * dismissal callback.
 */
package com.lanberix.huabar.new_version.listeners;

import android.content.DialogInterface;

public interface IDialogOperateListener<T, S> extends DialogInterface.OnDismissListener {

    public void onOperatePositive(T t, S s);

    public void onOperateNegative(T t, S s);
}
