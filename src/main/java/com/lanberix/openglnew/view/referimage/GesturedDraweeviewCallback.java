/*
 * Host hooks: a Matrix to restore, per-Uri Matrix saving, and tap handling.
 */
package com.lanberix.openglnew.view.referimage;

import android.graphics.Matrix;
import android.net.Uri;

public interface GesturedDraweeviewCallback {
    Matrix getCustomizeMatrix();
    void onSaveMatrix(Matrix matrix,Uri uri);
    void onShowClose();
}
