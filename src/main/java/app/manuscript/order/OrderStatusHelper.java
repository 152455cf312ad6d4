/*
 * Maps a demand status code to its display label and picks the color for an order's status text.
 */
package app.manuscript.order;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class OrderStatusHelper {
    public static String getStatusText(String demandStatus) {
        // Matching ignores case; null and any unknown code fall back to the same label as "wait".
        String statusText = "等待中";
        if ("wait".equalsIgnoreCase(demandStatus)) {
            statusText = "等待中";
        } else if ("ing".equalsIgnoreCase(demandStatus)) {
            statusText = "进行中";
        } else if ("refuse".equalsIgnoreCase(demandStatus)) {
            statusText = "已拒绝";
        } else if ("ok".equalsIgnoreCase(demandStatus)) {
            statusText = "已完成";
        } else if ("terminate".equalsIgnoreCase(demandStatus)) {
            statusText = "已终止";
        } else if ("recall".equalsIgnoreCase(demandStatus)) {
            statusText = "已撤回";
        } else if ("refund".equalsIgnoreCase(demandStatus)) {
            statusText = "退款中";
        }
        return statusText;
    }

    /**
     * Urgent orders use a fixed color from getColor, while other orders use getSkinColor, so only
     * the non-urgent color follows the skin.
     */
    public static int getStatusColor(boolean isUrgent) {
        if (isUrgent) {
            return UiUtils.getColor(R.color.new_color_FF5F58);
        } else {
            return UiUtils.getSkinColor(R.color.new_color_F5A623);
        }
    }
}
