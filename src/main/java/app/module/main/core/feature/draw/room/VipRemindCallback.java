package app.module.main.core.feature.draw.room;

import android.content.DialogInterface;

import com.lanberix.huabar.new_version.listeners.IDialogOperateListener;
import com.lanberix.huabar.new_version.main.draw.activity.CreatePaintingRoomActivity;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;

/**
 * The "needs a VIP card" remind of the room form: confirm opens the VIP purchase page on the card
 * needed (0 green, 1 gold, 2 black); cancel keeps the form as it is.
 */
public class VipRemindCallback implements IDialogOperateListener<Void, Void> {
    public final CreatePaintingRoomActivity activity;
    public final int cardLevel;

    public VipRemindCallback(CreatePaintingRoomActivity activity, int cardLevel) {
        this.activity = activity;
        this.cardLevel = cardLevel;
    }

    @Override
    public void onOperatePositive(Void v, Void s) {
        VipTradingActivity.open(activity, cardLevel);
    }

    @Override
    public void onOperateNegative(Void v, Void s) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
