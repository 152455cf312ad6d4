/*
 * Dismisses the share popup on any click, ignoring which view was clicked.
 */
package app.recommend;

import android.view.View;

import com.lanberix.huabar.view.SharePopupWindow;

/**
 * 参数：SharePopupWindow    弹出窗口对象
 * 操作：点击操作，弹出框消失
 */
public class SharePopupDismissListener implements View.OnClickListener {
    
    /**
     * Popup closed on click; it must be non-null.
     */
    public final SharePopupWindow popupWindow;
    
    public SharePopupDismissListener(SharePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
    
    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
    }
}
