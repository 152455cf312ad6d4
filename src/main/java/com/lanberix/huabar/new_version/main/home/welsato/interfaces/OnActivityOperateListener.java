/*
 * Callbacks for position-indexed input boxes: the EditText being created, text changes with a type
 * and a keyword, clicks, and search submission.
 */
package com.lanberix.huabar.new_version.main.home.welsato.interfaces;

import android.view.View;
import android.widget.EditText;

public interface OnActivityOperateListener {

    // 输入框创建后的回调
    void onEditTextCreated(EditText et);

    // 搜索框输入监听回调
    void afterTextChanged(int position, String type, String keyword);

    // 输入框点击事件接口回调
    void onEditTextClicked(int position, View v);

    // 搜索事件接口回调
    void onDoSearch(int position, String keyword);

}
