/*
 * Plain holder for the cancel and confirm text views of a two-button view.
 */
package com.taobao.openimui.sample;

import android.widget.TextView;

public class TwoButtonViewHolder{
    public TextView mCancelView;
    public TextView mConfirmView;
}
