package lib.app.main.ui.view.dialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lanberix.huabar.new_version.utils.ShareApi;
import com.lanberix.huabar.new_version.view.dialog3.GroupPaintingBattleResultDialog;

/**
 * Fills each platform's share with the battle result: the saved result picture and the text (room
 * name and battle subject). The share as a picture share.
 */
public class ShareCompleteListener implements ShareApi.OnShareOutCallback {
    /** Platform share type of an image share. */
    public static final int SHARE_IMAGE = 2;

    public final GroupPaintingBattleResultDialog dialog;
    public final String imagePath;
    public final String content;

    public ShareCompleteListener(GroupPaintingBattleResultDialog dialog, String imagePath, String content) {
        this.dialog = dialog;
        this.imagePath = imagePath;
        this.content = content;
    }

    @Override
    public void onShareToQQ(int targetType, int platformId, Platform.ShareParams params) {
        fill(params);
    }

    @Override
    public void onShareToWechat(int targetType, int platformId, Platform.ShareParams params) {
        fill(params);
    }

    @Override
    public void onShareToWeibo(int targetType, OnekeyShare oks) {
        oks.setText(content);
        oks.setImagePath(imagePath);
    }

    private void fill(Platform.ShareParams params) {
        params.setShareType(SHARE_IMAGE);
        params.setText(content);
        params.setImagePath(imagePath);
    }
}
