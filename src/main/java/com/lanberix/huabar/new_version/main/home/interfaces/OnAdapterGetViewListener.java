/*
 * Single callback that receives a holder of type T when an adapter builds or binds a view.
 */
package com.lanberix.huabar.new_version.main.home.interfaces;

public interface OnAdapterGetViewListener<T> {

    void onAdapterGetView(T holder);
}
