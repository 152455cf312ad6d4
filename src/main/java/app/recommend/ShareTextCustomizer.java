/*
 * Rewrites the outgoing share text before it is sent. A fixed intro is put in front, and shorter
 * texts also get a link tail built from the popup's note fields. For share pages it also changes
 * fields on the shared SharePopupWindow.
 */
package app.recommend;

import app.util2.AppHelper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.view.SharePopupWindow;

/**
 * 参数：SharePopupWindow    分享弹出框
 * 操作：文本自定义操作
 */
public class ShareTextCustomizer implements ShareContentCustomizeCallback {
    
    public final SharePopupWindow sharePopup;
    
    public ShareTextCustomizer(SharePopupWindow sharePopup) {
        this.sharePopup = sharePopup;
    }
    
    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        String shareContent = paramsToShare.getText();
        // Texts of 123 characters or more are left as they are. For example, a 100-character text
        // gets the intro but, being 85 or longer, no link tail.
        if (shareContent.length() < 123) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(sharePopup.context
                    .getText(R.string.weibo_share_content));
            buffer.append("  ");
            buffer.append(shareContent);
            // The tail also needs a non-blank noteid, and this is checked before the share-page
            // branch may replace that id.
            if (shareContent.length() < 85 && !AppHelper.isBlank(sharePopup.noteid)) {
                buffer.append("  ");
                String tail = "";
                if (sharePopup.isBook) {
                    tail = sharePopup.context.getString(R.string.look_book);
                } else if (sharePopup.isSharePage) {
                    tail = sharePopup.context.getString(R.string.look_share);
                    // Swaps the note id for the shared id and clears jid on the popup itself, so
                    // the change outlives this call.
                    sharePopup.noteid = sharePopup.mSharedJid;
                    sharePopup.jid = "";
                } else {
                    tail = sharePopup.context.getString(R.string.look_process);
                }
                buffer.append(tail);
                buffer.append(sharePopup.dyn_pre + sharePopup.noteid
                        + sharePopup.jid);
            }
            paramsToShare.setText(buffer.toString());
        }
    }
}
