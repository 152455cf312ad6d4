/*
 * Popup that shows one message chosen from an array of string resource ids and displays itself as
 * soon as it is constructed. The constructor stores the array and calls showShareWindow. That
 * method inflates the text layout, sizes the popup to full width and 120dp, and shows it at the
 * bottom of the parent's window, centered horizontally and lifted 60dp.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util2.AppHelper;

import com.lanberix.huabar.R;

public class MustMarkPopupWindow extends PopupWindow {
    public LayoutInflater inflater;
    public View view; 
    public int[] toastId;
    public Context context;
    public MustMarkPopupWindow(Context context, int index, View parent, int[] arrays) {
       super(context);
       toastId = arrays;
       inflater = LayoutInflater.from(context);
       this.context = context;
       showShareWindow(index, parent);
    }
    @SuppressWarnings("deprecation")
    public void showShareWindow(int index, View parent) {
    	view = inflater.inflate(R.layout.must_mark_text, null);
        TextView mustText = (TextView) view.findViewById(R.id.must_text);
        // index must fall within arrays; the value is used as a string resource id.
        mustText.setText(toastId[index]);
        // An empty background together with outside-touchable lets taps outside the popup dismiss
        // it.
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        //设置菜单的宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(AppHelper.dpToPx(context, 120));
        //设置点击菜单以外的区域以后，菜单的状态
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        //显示菜单的位置
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, AppHelper.dpToPx(context, 60));
	}
}
