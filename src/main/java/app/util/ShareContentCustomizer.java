/*
 * Rewrites the text of an outgoing share. Short texts get a prefix from resources. When the text
 * is shorter still and a note id is set, a labelled link is also added, chosen by the kind of
 * content ShareUtil is sharing.
 */
package app.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.ShareUtil;

import app.util2.AppHelper;

/**
 * 分享内容的自定义
 */

public class ShareContentCustomizer implements ShareContentCustomizeCallback {
    public final ShareUtil shareUtil;

    public ShareContentCustomizer(ShareUtil shareUtil) {
        this.shareUtil = shareUtil;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        String shareText = paramsToShare.getText();
        // Texts of 123 characters or more are left untouched. A 100-character text gets the prefix
        // only; a 50-character text with a note id also gets the link.
        if (shareText.length() < 123) {
            StringBuffer sb = new StringBuffer();
            sb.append(shareUtil.mContext.getText(R.string.weibo_share_content)).append("  ").append(shareText);
            if (shareText.length() < 85 && !AppHelper.isBlank(shareUtil.mNoteId)) {
                sb.append("  ");
                if (shareUtil.isBook || shareUtil.isBook()) {
                    sb.append(shareUtil.mContext.getString(R.string.look_book));
                    sb.append(shareUtil.dyn_pre + shareUtil.mNoteId + shareUtil.mJid);
                } else if (shareUtil.isSharePage || shareUtil.isPage()) {
                    sb.append(shareUtil.mContext.getString(R.string.look_share));
                    // This branch overwrites ShareUtil's mNoteId and mJid. Later uses of the same
                    // ShareUtil therefore see the shared jid as the note id and an empty jid.
                    shareUtil.mNoteId = shareUtil.mSharedJid;
                    shareUtil.mJid = "";
                    sb.append(shareUtil.dyn_pre + shareUtil.mNoteId + shareUtil.mJid);
                } else if (shareUtil.isSpace3D()) {
                    sb.append(UiUtils.getString2(R.string.view_space_3d));
                    // Only the prefix is appended here, with no id.
                    sb.append(shareUtil.dyn_pre);
                } else {
                    sb.append(shareUtil.mContext.getString(R.string.look_process));
                    sb.append(shareUtil.dyn_pre + shareUtil.mNoteId + shareUtil.mJid);
                }
            }
            paramsToShare.setText(sb.toString());
        }
    }
}
