/*
 * Callback for reporting a view together with its new checked state.
 */
package com.lanberix.huabar.ui;

import android.view.View;

public interface OnChangedListener {
	void OnChanged(View mToggleButton, boolean checkState);
}
