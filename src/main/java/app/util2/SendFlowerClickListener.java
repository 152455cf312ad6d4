/*
 * Click handler for the give-flower dialog. It sends the currently chosen flower count for an item
 * through HttpManager, together with the sender's stored account name, display name, title,
 * content and flower type. The constructor's handler is passed through to sendFlower unchanged.
 */
package app.util2;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.net.request.HttpManager;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;

public final class SendFlowerClickListener implements View.OnClickListener {
    public final Handler handler;
    public final int itemId;
    public final String title;
    public final String content;
    public final int flowerType;
    public final Context context;

    public SendFlowerClickListener(Handler handler, int itemId, String title, String content, int flowerType, Context context) {
        this.handler = handler;
        this.itemId = itemId;
        this.title = title;
        this.content = content;
        this.flowerType = flowerType;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // AppHelper.flowerCount is shared state set elsewhere. A value of zero or below only shows
        // a toast and leaves the shared dialog open. An empty account_username setting is sent as
        // an empty string.
        if (AppHelper.flowerCount > 0) {
            HttpManager.getInstance().sendFlower(this.handler, HuabaApplication.mSettings.getString("account_username", ""), this.itemId, 5, "" + AppHelper.flowerCount, AppHelper.getNicknameOrUsername(), this.title, this.content, this.flowerType);
            AppHelper.giveFlowerDialog.dismiss();
        } else {
            AppHelper.showToastRes(this.context, R.string.can_not_zero_flower);
        }
    }

}
