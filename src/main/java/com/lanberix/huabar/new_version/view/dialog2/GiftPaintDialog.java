/*
 * Reuses PaintInputDialog's layout and only replaces its hint and title, asking for the ID of the
 * user who will receive the brush.
 */
package com.lanberix.huabar.new_version.view.dialog2;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * @desc: 赠送画笔
 */

public class GiftPaintDialog extends PaintInputDialog {
    public GiftPaintDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        mEtInput.setHint("请输入被赠送人画吧ID");
        mTvTitle.setText("赠送此画笔");
    }
}
