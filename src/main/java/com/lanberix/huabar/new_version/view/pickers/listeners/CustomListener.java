/*
 * Callback that hands over a custom layout view so the caller can populate it.
 */
package com.lanberix.huabar.new_version.view.pickers.listeners;

import android.view.View;

/**
 * 自定义布局监听器，拿到布局后可以自由发挥
 */
public interface CustomListener {

    void customLayout(View v);

}
