/*
 * Specializes the shared ListPopupWindow for withdraw choices. It keeps the parent's view setup,
 * then puts a rounded skinned background on the layout and hides the list's vertical scrollbar.
 */
package com.lanberix.huabar.new_version.withdraw.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.pops.ListPopupWindow;

public abstract class WithdrawPopupWindow extends ListPopupWindow {
  public WithdrawPopupWindow(@NonNull Context context) {
    super(context);
  }

  @Override
  public void initView(View layout) {
    // The parent's setup runs first, so the background set next replaces any background it
    // applied.
    super.initView(layout);
    layout.setBackgroundDrawable(AppContext.getSkinDrawable(R.drawable.shape_bg_rec_fff_999_r5));
  }

  @Override
  public void settingListView(ListView listView){
    listView.setVerticalScrollBarEnabled(false);
  }

}
