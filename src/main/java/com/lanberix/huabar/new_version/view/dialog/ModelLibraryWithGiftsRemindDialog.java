/*
 * Shows a reminder with a single row of gift images, using BaseDialog for the frame. show(images,
 * remindText) opens the dialog and then sizes the grid from the list, replacing the spacing
 * decoration and the adapter on every call. mRecyclerView and mTvRemind are set in
 * getDialogContentView and used by show after super.show().
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.adapter.ModelGiftsAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;

import java.util.List;

/**
 * 模型库-带赠品的提醒弹框
 */
public class ModelLibraryWithGiftsRemindDialog extends BaseDialog {
    public RecyclerView mRecyclerView;
    public TextView mTvRemind;
    private GridSpaceDecoration mSpaceDecoration;

    public ModelLibraryWithGiftsRemindDialog(Context context) {
        super(context);
    }

    @Override
    public int getContainerHeight() {
        // Overrides the container height with the 270dp dimension resource.
        return UiUtils.getDimenPx(R.dimen.new_dimen_270dp);
    }

    @Override
    public View getDialogContentView() {
        View dialogView = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_model_library_remind_with_gifts);
        mRecyclerView = ViewUtil.findView(R.id.grid_model_gifts, dialogView);
        mTvRemind  = ViewUtil.findView(R.id.tv_remind_text, dialogView);
        return dialogView;
    }

    @Override
    public String getDialogTitle() {
        return "尊敬的会员";
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    public void show(List<String> images, String remindText) {
        super.show();
        // A blank remindText leaves the layout's default text in place.
        if (!AppHelper.isBlank(remindText)) mTvRemind.setText(remindText);
        // The span count equals the image count, so all images sit in one row. An empty list gives
        // span 0, which GridLayoutManager rejects with IllegalArgumentException.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, images.size()));
        // Width is n items of 80dp plus n-1 gaps of 10dp; for example, 3 images give 3*80 + 2*10 =
        // 260dp.
        mRecyclerView.getLayoutParams().width = images.size() * UiUtils.dpToPx(80) + (images.size() - 1) * UiUtils.dpToPx(10);
        // Removing the previous decoration keeps the 10dp spacing from stacking when show is
        // called again.
        if (mSpaceDecoration != null) mRecyclerView.removeItemDecoration(mSpaceDecoration);
        mSpaceDecoration = new GridSpaceDecoration(UiUtils.dpToPx(10), 0, false, 1);
        mRecyclerView.addItemDecoration(mSpaceDecoration);
        ModelGiftsAdapter adapter = new ModelGiftsAdapter(mContext, R.layout.item_model_gift, images);
        mRecyclerView.setAdapter(adapter);
    }
}
