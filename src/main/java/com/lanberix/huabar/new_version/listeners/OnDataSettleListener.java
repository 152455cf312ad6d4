/*
 * Callback that receives one value of type T to adjust or clean it.
 */
package com.lanberix.huabar.new_version.listeners;

/**
 * 用于对数据进行修正/清洗
 */

public interface OnDataSettleListener<T> {
    void onDataSettle(T t);
}
