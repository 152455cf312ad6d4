/*
 * Reuses its parent input dialog to rename either a brush or a folder, and picks the title and
 * hint text by type after the dialog is shown.
 */
package com.lanberix.huabar.new_version.view.dialog2;

import android.content.Context;
import android.support.annotation.NonNull;

public class PaintRenameDialog extends PaintInputDialog {

    public static final int TYPE_RENAME_PAINT = 1;
    public static final int TYPE_RENAME_FOLDER = 2;

    public PaintRenameDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Any type other than TYPE_RENAME_PAINT gets the folder texts, not only TYPE_RENAME_FOLDER;
     * they are written after super.show() to the parent's mTvTitle and mEtInput.
     */
    public void show(int type) {
        super.show();
        if (type == TYPE_RENAME_PAINT) {
            mTvTitle.setText("重命名此画笔");
            mEtInput.setHint("画笔名称");
        } else {
            mTvTitle.setText("重命名此文件夹");
            mEtInput.setHint("文件夹名称");
        }
    }
}
