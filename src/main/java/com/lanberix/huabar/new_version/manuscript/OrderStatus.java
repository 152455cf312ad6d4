/*
 * Holds the status codes an order string can carry, and maps them to Chinese display labels and a
 * status text color.
 */
package com.lanberix.huabar.new_version.manuscript;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.UiUtil;

public class OrderStatus {
    public static final String ALL = "waitanding";
    public static final String WAITING = "wait"; // 等待中
    public static final String ING = "ing"; // 进行中
    public static final String TERMINATE = "terminate"; // 已终止
    public static final String RECALL = "recall"; // 已撤回
    public static final String END = "end";
    public static final String REFUSE = "refuse"; // 已拒绝
    public static final String REFUND = "refund"; // 退款中
    public static final String OK = "ok"; //  已完成

    public static int getOrderStatusTextColor(boolean highlight) {
        // A highlighted status uses a fixed color; otherwise the color comes from
        // UiUtil.getSkinColor.
        return highlight ? UiUtil.getColor(R.color.new_color_FF5F58) : UiUtil.getSkinColor(R.color.new_color_F5A623);
    }

    public static String getOrderStatusText(String status) {
        // Matching ignores case, so "WAIT" and "wait" both give 等待中.
        if (WAITING.equalsIgnoreCase(status)) {
            return "等待中";
        } else if (ING.equalsIgnoreCase(status)) {
            return "进行中";
        } else if (REFUSE.equalsIgnoreCase(status)) {
            return "已拒绝";
        } else if (OK.equalsIgnoreCase(status)) {
            return "已完成";
        } else if (TERMINATE.equalsIgnoreCase(status)) {
            return "已终止";
        } else if (RECALL.equalsIgnoreCase(status)) {
            return "已撤回";
        } else if (REFUND.equalsIgnoreCase(status)) {
            return "退款中";
        } else {
            return "等待中";
        }
    }
}
