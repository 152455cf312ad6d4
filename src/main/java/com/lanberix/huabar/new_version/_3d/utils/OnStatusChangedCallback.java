/*
 * A single callback that receives a status change as a pair of int codes, from and to.
 */
package com.lanberix.huabar.new_version._3d.utils;

/**
 * description：状态转换
 */
public interface OnStatusChangedCallback {
    void onStatusChanged(int from, int to);
}
