/*
 * Reacts to save messages for the share popup. For the codes it handles, it may toast a save
 * result and then hides the common dialog.
 */
package app.recommend;

import android.os.Handler;
import android.os.Message;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.view.SharePopupWindow;

/**
 * 参数：SharePopupWindow    弹出框对象
 * 操作：提示保存结果并关闭对话框
 */
public class ShareSaveHandler extends Handler {
    
    public final SharePopupWindow sharePopup;
    
    public ShareSaveHandler(SharePopupWindow sharePopup) {
        super();
        this.sharePopup = sharePopup;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Dispatches on what, not arg1: 9 toasts save_success, 10 toasts save_failed, 1000 only
        // hides the dialog, and other codes are ignored.
        switch (msg.what) {
        case 9:
            AppHelper.showToastRes(sharePopup.context, R.string.save_success);
            AppHelper.dismissCommonDialog();
            break;
        case 10:
            AppHelper.showToastRes(sharePopup.context, R.string.save_failed);
            AppHelper.dismissCommonDialog();
            break;
        case 1000:
            AppHelper.dismissCommonDialog();
            break;
        default:
            break;
        }
    }
}
