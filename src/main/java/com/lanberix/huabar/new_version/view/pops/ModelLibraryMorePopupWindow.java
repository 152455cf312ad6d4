/*
 * Shows a 111×87dp menu on the model library screen with two entries. Each tap dismisses the
 * window. The help entry opens the in-app web view on a help page, passing its address under the
 * "url" extra. The trash entry opens ModelTrashActivity.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import app.util2.ViewUtil;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version._3d.activities.ModelTrashActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

public class ModelLibraryMorePopupWindow extends BasePopupWindow implements View.OnClickListener{
    public ModelLibraryMorePopupWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_pop_model_library_more;
    }

    @Override
    public int getPopWidth() {
        return UiUtils.dpToPx(111);
    }

    @Override
    public int getPopHeight() {
        return UiUtils.dpToPx(87);
    }

    @Override
    public void initView(View contentView) {
        // Both rows share this window as their click listener, and onClick tells them apart by
        // view id.
        ViewUtil.findView(R.id.root_library_help, contentView).setOnClickListener(this);
        ViewUtil.findView(R.id.root_library_trash, contentView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.root_library_help:
                // mContext comes from the base window and is the context that launches both
                // activities.
                HIntent.create(mContext, HuabaWebViewActivity.class)
                        .putExtra("url", "http://docs.example/about_3d.html")
                        .start();
                break;
            case R.id.root_library_trash:
                HIntent.create(mContext, ModelTrashActivity.class)
                        .start();
                break;
        }
    }
}
