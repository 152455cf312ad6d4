/*
 * Events the symmetry panel reports: open, close, mode change and axis count change.
 */
package com.lanberix.openglnew.view.symmetric;

public interface SymmetricFunctionCallback {
    void onSymmetricFunctionOpen();

    void onSymmetricFunctionClose();

    void onSymmetricFunctionModeChanged(int mode);

    void onSymmetricFunctionAxisCountChanged(int count);
}
